/*
 * Drives the points-ledger screen against the backend's integral_log table through Robolectric.
 * Each check logs a user in before building the activity, so the first load is already for that
 * user. One check seeds sign-in entries and follows the ledger through its first page and one
 * load-more; the other checks what a user with no entries sees.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {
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
    public void listsMyPointsLedgerNewestFirstAndPages() {
        // i runs from 10 to 24, so 15 entries are added, each worth 5 points. The one with i = 24
        // has the latest timestamp, and it must show for the list to be newest first.
        for (int i = 10; i < 25; i++) {
            JsonObject sign = new JsonObject();
            sign.addProperty("user", "1");
            sign.addProperty("integral", "5");
            sign.addProperty("integral_inout", "1");
            sign.addProperty("type", "每日签到");
            sign.addProperty("timeadd", "2026-12-" + i + " 08:00");
            backend.list("integral_log").add(sign);
        }
        App.loginAs(backend, "qdduser");
        IntegralActivity ledger = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        // The balance arrives from an asynchronous load, so the checks wait until it is on screen.
        App.until(() -> App.texts(ledger).contains("1200"));
        assertTrue(App.texts(ledger).containsAll(Arrays.asList("积分记录", "剩余积分：", "积分排名：", "1",
                "+ 5", "每日签到", "2026-12-24 08:00")));
        RecyclerView rows = App.view(ledger, R.id.swipe_target);
        // The adapter holds one row beyond the ledger entries, and the first page fills 15 entry
        // rows.
        assertEquals(1 + 15, rows.getAdapter().getItemCount());
        ledger.onLoadMore();
        // One load-more lifts the entry rows from 15 to 19, so the user's ledger holds four
        // entries beyond the first page.
        App.until(() -> rows.getAdapter().getItemCount() == 1 + 19);
    }

    @Test
    public void aNewUserHasNoPointsYet() {
        App.loginAs(backend, "newbie");
        IntegralActivity ledger = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        App.until(() -> App.texts(ledger).contains("您暂时还未有积分"));
        assertTrue(App.texts(ledger).containsAll(Arrays.asList("0", "2")));
    }
}
