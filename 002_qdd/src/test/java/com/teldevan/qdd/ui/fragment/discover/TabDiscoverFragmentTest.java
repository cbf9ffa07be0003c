/*
 * Drives the discover tab of the main screen through Robolectric. openDiscoverTab builds the main
 * activity, taps the third tab, waits for its content and keeps the fragment found by its tag. One
 * check walks the notice ticker, hot goods, shortcuts and service call, logging in partway so the
 * same rows behave differently before and after. The other checks how activity rows open: as an
 * in-app web page, in an outside browser, or as a signed page that needs a login first.
 */
package com.teldevan.qdd.ui.fragment.discover;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TabWidget;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.discover.shop.ShopActivity;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.more.BorrowActivity;
import com.teldevan.qdd.ui.activity.more.HelpCenterActivity;
import com.teldevan.qdd.ui.activity.more.NoticeDetailActivity;
import com.teldevan.qdd.ui.activity.more.financial.FinancialSyjsActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.shop.GoodsDetailActivity;
import com.teldevan.qdd.ui.widget.textview.VerticalTextView;
import com.teldevan.qdd.util.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 1000dp-tall screen lets the activity list lay out every row reached by adapter position,
 * since a row that is not laid out has no view holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TabDiscoverFragmentTest {
    private Backend backend;
    private MainActivity main;
    private TabDiscoverFragment discover;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private void openDiscoverTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = App.view(main, android.R.id.tabs);
        tabs.getChildTabViewAt(2).performClick();
        // The tab's data loads asynchronously, and the coupon name appearing marks it as loaded.
        App.until(() -> App.texts(main).contains("10元提现券"));
        discover = (TabDiscoverFragment) main.getSupportFragmentManager().findFragmentByTag("发现");
    }

    private void clickRow(int position) {
        RecyclerView list = discover.getView().findViewById(R.id.swipe_target);
        App.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void showsNoticeTickerHotGoodsAndActivities() {
        openDiscoverTab();
        assertTrue(App.texts(main).containsAll(Arrays.asList("关于银行存管账户开通的提示",
                "30元话费充值", "800积分", "蓝牙耳机", "1000积分")));
        // The activity list holds three activities plus one extra row.
        assertEquals(1 + 3, ((RecyclerView) discover.getView().findViewById(R.id.swipe_target)).getAdapter().getItemCount());

        // Dismissing the guide saves a flag in shared preferences.
        discover.getView().findViewById(R.id.guide_ok).performClick();
        assertEquals(true, SharePrefUtil.get(main, "tab_discover_guide", false));

        JsonObject notice = new JsonObject();
        notice.addProperty("news_sn", "N2026009");
        notice.addProperty("title", "元旦放假安排");
        notice.addProperty("add_time", "2026-12-28");
        notice.addProperty("summary", "元旦放假三天");
        notice.addProperty("content", "<p>元旦放假三天</p>");
        notice.addProperty("viewCount", "0");
        backend.list("public_notices").add(notice);
        // A notice added to the backend shows only after a refresh reloads the ticker.
        discover.onRefresh();
        App.until(() -> App.texts(main).contains("元旦放假安排"));

        ((VerticalTextView) discover.getView().findViewById(R.id.tv_vertical_text)).performClick();
        assertEquals("N2026009", App.next(main, NoticeDetailActivity.class).getIntent().getStringExtra("sn"));

        RecyclerView hot = discover.getView().findViewById(R.id.recycler_commodity);
        // While logged out, tapping a hot good sends the user to the login screen. After login,
        // the third good opens its detail with its product number and needaddress set to 1.
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        App.next(main, LoginAndRegActivity.class);
        App.loginAs(backend, "qdduser");
        hot.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = App.next(main, GoodsDetailActivity.class).getIntent();
        assertEquals("P20261203", detail.getStringExtra("prosn"));
        assertEquals(1, detail.getIntExtra("needaddress", -1));

        discover.getView().findViewById(R.id.tv_shop).performClick();
        App.next(main, ShopActivity.class);
        discover.getView().findViewById(R.id.tv_help).performClick();
        App.next(main, HelpCenterActivity.class);
        discover.getView().findViewById(R.id.tv_tools).performClick();
        App.next(main, FinancialSyjsActivity.class);
        discover.getView().findViewById(R.id.tv_borrow).performClick();
        App.next(main, BorrowActivity.class);
        discover.getView().findViewById(R.id.tv_service).performClick();
        // The service shortcut first asks for confirmation in a dialog, and only confirming it
        // starts the dial intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void opensActivityBannersAsTheirTargetSays() throws Exception {
        openDiscoverTab();
        // Row 1 opens inside the app, and the page behind its URL is fetched to check that it is
        // served.
        clickRow(1);
        WebViewActivity page = App.next(main, WebViewActivity.class);
        String url = page.getIntent().getStringExtra("url");
        assertEquals(backend.url() + "/h5/act_jiaxi/client/android", url);
        assertEquals("钱多多", page.getIntent().getStringExtra("title"));
        assertTrue(App.page(url).contains("act_jiaxi"));

        // Row 3 is handed to an outside browser through ACTION_VIEW instead of the in-app view.
        clickRow(3);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(backend.url() + "/h5/act_novice/client/android", browser.getDataString());

        // Row 2 needs a login: while logged out, tapping it shows a toast and opens the login
        // screen.
        clickRow(2);
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        App.next(main, LoginAndRegActivity.class);
        String token = App.loginAs(backend, "qdduser");
        clickRow(2);
        String signed = App.next(main, WebViewActivity.class).getIntent().getStringExtra("url");
        // Once logged in, the URL carries the session token, a numeric timestamp and a
        // 32-character lowercase hex sign. It is checked with a regex because the timestamp
        // varies.
        assertTrue(signed, signed.matches(backend.url() + "/h5/act_invite/client/android/token/" + token
                + "/timestamp/\\d+/sign/[0-9a-f]{32}"));
    }
}
