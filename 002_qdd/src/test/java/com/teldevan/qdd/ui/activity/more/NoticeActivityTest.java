/*
 * Tests for the notice list and its detail screen against the stub backend's public_notices
 * records. Opening a notice raises its viewCount on the backend. The list shows the new count once
 * it gets a result back from the detail screen. A second test checks paging and the toast for an
 * unknown notice serial.
 */
package com.teldevan.qdd.ui.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    @Test
    public void listsNoticesAndCountsEachReading() {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        App.until(() -> App.texts(notices).contains("关于银行存管账户开通的提示"));
        assertTrue(App.texts(notices).containsAll(Arrays.asList("系统消息", "请尚未开通存管账户的用户尽快开通。",
                "2026-12-10", "57", "积分商城上新公告")));
        // The list sets RESULT_OK as its own result when it is created.
        assertEquals(Activity.RESULT_OK, shadowOf(notices).getResultCode());

        RecyclerView list = App.view(notices, R.id.swipe_target);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        NoticeDetailActivity detail = App.next(notices, NoticeDetailActivity.class);
        // The detail screen shows the count after its own view, so 57 on the list becomes 58 here
        // and in the backend record.
        App.until(() -> App.texts(detail).contains("58"));
        assertTrue(App.texts(detail).containsAll(Arrays.asList("公告详情", "关于银行存管账户开通的提示", "2026-12-10")));
        assertTrue(shadowOf((WebView) App.view(detail, R.id.webview)).getLastLoadDataWithBaseURL().data.contains("为保障资金安全"));
        assertEquals("58", backend.find("public_notices", "news_sn", "N2026003").get("viewCount").getAsString());

        // Any result from the detail screen, even RESULT_CANCELED, makes the list reload and show
        // the new count.
        shadowOf(notices).receiveResult(detail.getIntent(), Activity.RESULT_CANCELED, null);
        App.until(() -> App.texts(notices).contains("58"));
    }

    @Test
    public void pagesOlderNoticesAndReportsAMissingOne() {
        // The loop adds twenty copies of a seeded notice. Because i runs from 10 to 29 and stays
        // two-digit, each copy gets a distinct serial and date; together with the seeded notices
        // that gives the 24 items expected after paging.
        for (int i = 10; i < 30; i++) {
            JsonObject n = backend.find("public_notices", "news_sn", "N2026001").deepCopy();
            n.addProperty("news_sn", "N20250" + i);
            n.addProperty("add_time", "2025-06-" + i);
            backend.list("public_notices").add(n);
        }
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = App.view(notices, R.id.swipe_target);
        // The first page holds 15 items, and onLoadMore adds the remaining 9.
        App.until(() -> list.getAdapter().getItemCount() == 15);
        notices.onLoadMore();
        App.until(() -> list.getAdapter().getItemCount() == 24);

        // An unknown serial in the "sn" extra makes the detail screen show a not-found toast.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("sn", "N1999");
        Robolectric.buildActivity(NoticeDetailActivity.class, missing).setup();
        App.until(() -> "公告不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
