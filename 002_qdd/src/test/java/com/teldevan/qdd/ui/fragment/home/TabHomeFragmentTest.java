/*
 * Drives the home tab of the main screen through Robolectric, changing the backend's site object
 * and user records between loads to steer what the home receives. Helpers wait for the loan list,
 * trigger a refresh and wait for it to end, find the latest showing dialog that holds a view, and
 * read a text view from a dialog or activity window. The checks cover the dashboard and its
 * refresh, a stale login, maintenance, the update download, one-time pop-ups for a market
 * campaign, coupons and the red packet rain, and the novice experience loan. Pop-ups are checked
 * to open once: after a refresh, no further activity starts.
 */
package com.teldevan.qdd.ui.fragment.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.object.bean.HomeMarketBasicBean;
import com.teldevan.qdd.object.sqlmodel.UpdateModel;
import com.teldevan.qdd.service.update.NewDownloadService;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.other.CouponDialogActivity;
import com.teldevan.qdd.ui.activity.other.MarketBasicActivity;
import com.teldevan.qdd.ui.activity.other.RedPacketDialogActivity;
import com.teldevan.qdd.ui.activity.other.UpdateDialogActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.redpacket.RedPacket;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed 360 by 1600 dp screen keeps the list rows and home views read here laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TabHomeFragmentTest {
    private Backend backend;
    private Context app;
    private JsonObject site;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        app = RuntimeEnvironment.getApplication();
        // site is the backend's live site record, so properties set on it change the next answers
        // the app receives.
        site = backend.db.getAsJsonObject("site");
        // Write access to external storage is granted for the update download, which saves the
        // package file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    /** The main screen as the splash opens it, once its home tab shows the loans. */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = App.view(main, R.id.swipe_target);
        // The wait ends once the adapter holds more than two items, so rows 1 and 2 read by the
        // dashboard check exist.
        App.until(() -> list.getAdapter().getItemCount() > 2);
        return main;
    }

    private void refresh(MainActivity main) {
        ((SwipeToLoadLayout) App.view(main, R.id.swipeToLoadLayout)).setRefreshing(true);
        // Setting the layout to refreshing starts the home reload, and the wait ends when the
        // layout stops refreshing.
        App.until(() -> !((SwipeToLoadLayout) App.view(main, R.id.swipeToLoadLayout)).isRefreshing());
    }

    /** The latest dialog, once it is one that holds the view id. */
    private static Dialog dialogWith(int id) {
        // The dialog must be both showing and holding the id, because an earlier dialog can still
        // be the latest while the next one is on its way.
        App.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Object dialogOrActivity, int id) {
        // Dialogs and activities each have a window, and the text is read from its decor view, so
        // the id must be found within that window.
        View root = dialogOrActivity instanceof Dialog ? ((Dialog) dialogOrActivity).getWindow().getDecorView()
                : ((android.app.Activity) dialogOrActivity).getWindow().getDecorView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Taps the middle of a real packet that no packet drawn over it covers. While none is, an
     * uncovered fake one is tapped, which rolls it again.
     */
    private static void tapRealPacket(View rain) {
        // The rain view keeps its packets in a private field, read here by reflection. Later
        // entries in the list are treated as drawn over earlier ones.
        List<RedPacket> packets = ReflectionHelpers.getField(rain, "redpacketlist");
        for (int tries = 0; tries < 100; tries++) {
            RedPacket fake = null;
            // Scanning from the last packet down visits the topmost first. A packet counts as
            // covered when any later packet contains its center.
            for (int i = packets.size() - 1; i >= 0; i--) {
                RedPacket packet = packets.get(i);
                boolean covered = false;
                for (int j = i + 1; j < packets.size(); j++) {
                    covered |= packets.get(j).isContains(packet.x + packet.width / 2f, packet.y + packet.height / 2f);
                }
                if (!covered && packet.isRealRed) {
                    tap(rain, packet);
                    return;
                }
                // Reads as (covered || fake != null) ? fake : packet. Only the first uncovered
                // fake met, which is the topmost, is kept; later ones are ignored.
                fake = covered || fake != null ? fake : packet;
            }
            // With no uncovered packet at all there is nothing to tap, so the loop stops and the
            // error is thrown. The error is also thrown after 100 fake taps without a real packet
            // coming free.
            if (fake == null) {
                break;
            }
            tap(rain, fake);
        }
        throw new AssertionError("no real packet to tap");
    }

    private static void tap(View rain, RedPacket packet) {
        float x = packet.x + packet.width / 2f, y = packet.y + packet.height / 2f;
        // Only a down event at the packet's center is sent.
        rain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void theDashboardShowsInitAndARefreshFollowsTheState() {
        App.loginAs(backend, "qdduser");
        MainActivity main = home();
        List<String> texts = App.texts(main);
        assertTrue(texts.containsAll(List.of("车贷周转2026120期", "企业经营2026121期", "编号 ZQ2026050", "8,000", "活动+0.5%")));
        // The banner holds two pages, counted as the children of its second child.
        assertEquals(2, ((ViewGroup) ((ViewGroup) App.view(main, R.id.convenientBanner)).getChildAt(1)).getChildCount());
        assertEquals("1260203000", text(main, R.id.tv_total_lend));
        assertEquals("9.86", text(main, R.id.tv_total_rate));
        assertEquals("1000", text(main, R.id.novice_money));
        RecyclerView list = App.view(main, R.id.swipe_target);
        View onSale = list.getChildAt(1), upcoming = list.getChildAt(2);
        assertTrue(onSale.findViewById(R.id.number_progress).isShown());
        assertFalse(onSale.findViewById(R.id.cv_countdownView).isShown());
        assertFalse(upcoming.findViewById(R.id.number_progress).isShown());
        // The upcoming loan's countdown reads one hour and fifty-odd minutes, so it starts within
        // two hours. The on-sale loan shows its progress bar instead.
        assertTrue(((TextView) upcoming.findViewById(R.id.cv_countdownView)).getText().toString().matches("01:5\\d:\\d\\d"));
        assertTrue(App.view(main, R.id.img_sign_point).isShown());
        assertTrue(App.view(main, R.id.img_message_point).isShown());
        // The invest-authorization flag is set after the logged-in home loads, so the guide is
        // checked only once the flag reads "1".
        App.until(() -> "1".equals(MyApplication.getIsAuthInvest()));
        assertTrue(App.view(main, R.id.home_guide).isShown());
        App.view(main, R.id.guide_ok).performClick();
        assertEquals(true, SharePrefUtil.get(app, "tab_new_home_guide", false));

        JsonObject user = backend.find("users", "username", "qdduser");
        LocalDate today = LocalDate.now();
        // The sign date is added as year-month-day without zero padding, so month 3 and day 7 end
        // it in -3-7.
        user.getAsJsonArray("signed").add(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth());
        for (JsonObject message : backend.all("messages", "user", "1")) {
            message.addProperty("is_view", "1");
        }
        // Today is marked as signed, every message as viewed, and the total rate is changed. One
        // refresh then shows that the sign dot, the message dot and the total rate all follow the
        // new state.
        site.addProperty("total_rate", "9.90");
        refresh(main);
        App.until(() -> !App.view(main, R.id.img_sign_point).isShown() && !App.view(main, R.id.img_message_point).isShown());
        assertEquals("9.90", text(main, R.id.tv_total_rate));
        // The guide stays hidden after the refresh because dismissing it stored its flag.
        assertFalse(App.view(main, R.id.home_guide).isShown());
    }

    @Test
    public void aStaleTokenIsClearedButTheHomeStillLoads() {
        // A token that the backend does not accept is saved in preferences along with a username.
        SharePrefUtil.put(app, "token", "stale");
        SharePrefUtil.put(app, "username", "qdduser");
        home();
        // The home still loads and the invest-authorization flag reads "2". Both the in-memory
        // token and the saved token and username are cleared.
        App.until(() -> "2".equals(MyApplication.getIsAuthInvest()));
        assertEquals("", MyApplication.getToken());
        assertFalse(SharePrefUtil.contains(app, "token"));
        assertFalse(SharePrefUtil.contains(app, "username"));
    }

    @Test
    public void duringMaintenanceTheMaintenancePageOpens() {
        // With stop set to "1", the main screen opens the maintenance page, marked by its maintain
        // extra.
        site.addProperty("stop", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewActivity page = App.next(main, WebViewActivity.class);
        assertEquals("停机维护", page.getIntent().getStringExtra("title"));
        assertEquals("1", page.getIntent().getStringExtra("maintain"));
        assertEquals(backend.url() + "/h5/maintain", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedForInstall() {
        // Setting the site version makes the home open the update prompt and store the offered
        // version through LitePal.
        site.addProperty("version", "4.2.6");
        site.addProperty("update_desc", "新春版本");
        UpdateDialogActivity prompt = App.next(home(), UpdateDialogActivity.class);
        assertEquals("4.2.6", DataSupport.findFirst(UpdateModel.class).getVersion_currect());
        assertTrue(App.texts(prompt).containsAll(List.of("新春版本", "立即更新")));
        App.view(prompt, R.id.tv_update).performClick();
        // Tapping update closes the prompt and starts the download service with the package URL.
        assertTrue(prompt.isFinishing());

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(backend.url() + "/files/qianduoduo.apk", start.getStringExtra("url"));
        // Robolectric only records started services, so the service is built from that intent and
        // its start command is run here. The wait ends when the service clears isRunning.
        Robolectric.buildService(NewDownloadService.class, start).create().startCommand(0, 1);
        App.until(() -> !NewDownloadService.isRunning);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must hold 64 * 1024 = 65536 bytes, and the install intent must carry the
        // package archive type.
        assertEquals(64 * 1024, new File(com.teldevan.qdd.constant.AppConstant.downloadApkPath, "qianduoduo.apk").length());
    }

    @Test
    public void theMarketPopUpOpensOnce() {
        JsonObject market = site.getAsJsonObject("market_pop");
        // Turning the market pop-up on makes the first home load open it, with its title and image
        // passed in a serialized bean.
        market.addProperty("on", "1");
        MainActivity main = home();
        MarketBasicActivity pop = App.next(main, MarketBasicActivity.class);
        HomeMarketBasicBean bean = (HomeMarketBasicBean) pop.getIntent().getSerializableExtra("obj");
        assertEquals("新春理财节", bean.getAct_comm_pop_title());
        assertEquals(backend.img("market_newyear"), bean.getAct_comm_pop_image_url());
        refresh(main);
        // No activity starts after the refresh, so the pop-up opens only once.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theRedPacketRainCountsDownRainsAndIsPlayedOnce() {
        App.loginAs(backend, "qdduser");
        JsonObject rain = site.getAsJsonObject("red_rain");
        rain.addProperty("tag", "R2026");
        // start_in 3 makes the countdown show between one and three seconds before the rain
        // starts.
        rain.addProperty("start_in", 3);
        MainActivity main = home();
        View countdown = App.view(main, R.id.linear_rain);
        assertTrue(countdown.isShown());
        assertTrue(((TextView) countdown.findViewById(R.id.cv_countdownView)).getText().toString().matches("00:00:0[1-3]"));

        // When the countdown ends, the rain screen opens with the rain's tag and an actTime of 10,
        // and the home countdown hides.
        RedPacketDialogActivity rainScreen = App.next(main, RedPacketDialogActivity.class);
        assertEquals("R2026", rainScreen.getIntent().getStringExtra("actTag"));
        assertEquals(10, rainScreen.getIntent().getLongExtra("actTime", 0));
        assertFalse(App.view(main, R.id.linear_rain).isShown());
        // Ten real packets are tapped, each one after any rerolls of the fakes covering it.
        for (int i = 0; i < 10; i++) {
            tapRealPacket(App.view(rainScreen, R.id.red_packet_view));
        }
        assertTrue(text(rainScreen, R.id.tv_time).endsWith("已抢到10个红包"));
        // The result dialog shows the added rate. The backend's first rain_plays entry records 10
        // packets for user 1 under the rain's tag.
        assertEquals("+0.60%", text(dialogWith(R.id.img_kown), R.id.tv_add_rate));
        JsonObject play = backend.list("rain_plays").get(0).getAsJsonObject();
        assertEquals(10, play.get("count").getAsInt());
        assertEquals("1", play.get("user").getAsString());
        assertEquals("R2026", play.get("tag").getAsString());

        // A rain that has already started (start_in -1) but still runs for 600 seconds is not
        // offered again to a user who played it: there is no countdown and no rain screen.
        rain.addProperty("start_in", -1);
        rain.addProperty("seconds", 600);
        refresh(main);
        assertFalse(App.view(main, R.id.linear_rain).isShown());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anAnswerTheGsonPathCannotTakeIsReadByTheFallback() {
        App.loginAs(backend, "qdduser");
        // With novice_coupon set to the string "0", the home must still fill its list and totals.
        // The novice block stays hidden, and the about-us address is built from the backend URL.
        backend.find("users", "username", "qdduser").addProperty("novice_coupon", "0");
        MainActivity main = home();
        assertTrue(App.texts(main).containsAll(List.of("车贷周转2026120期", "编号 ZQ2026050")));
        assertEquals("1260203000", text(main, R.id.tv_total_lend));
        assertFalse(App.view(main, R.id.notive_layout).isShown());
        assertEquals(backend.url() + "/h5/about_us", Constant.SAFE_ABOUT_US);
    }

    @Test
    public void theFallbackParseOffersTheUsersCouponsOnce() {
        App.loginAs(backend, "newbie");
        // The coupon pop-up opens for the newbie once its switch is set. The newbieone preference
        // becomes "1", so a refresh does not open it again.
        site.getAsJsonObject("coupons_popup").addProperty("optional_date_switchflag", "1");
        MainActivity main = home();
        CouponDialogActivity coupons = App.next(main, CouponDialogActivity.class);
        assertTrue(App.texts(coupons).containsAll(List.of("您有2张优惠券可以使用", "+ 1%", "30天收益翻倍")));
        assertEquals("1", SharePrefUtil.get(app, "newbieone", "0"));
        refresh(main);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theNoviceExperienceLoanUsesTheCouponOnce() {
        App.loginAs(backend, "qdduser");
        MainActivity main = home();
        App.view(main, R.id.tv_novice_invest).performClick();
        // The confirm dialog names the 1000 experience coupon, and confirming invests it.
        Dialog confirm = dialogWith(R.id.tv_two_btn_confirm);
        assertEquals("本次将使用1000元体验券，\n确定投资？", text(confirm, R.id.tv_content));
        confirm.findViewById(R.id.tv_two_btn_confirm).performClick();
        // The success dialog shows the rate. The backend has spent the user's coupon and recorded
        // a 1000 tender.
        Dialog success = dialogWith(R.id.tv_novice_confirm);
        assertEquals("1.91", text(success, R.id.tv_rate));
        assertEquals("知道了", text(success, R.id.tv_novice_confirm));
        JsonObject user = backend.find("users", "username", "qdduser");
        assertEquals("0", user.get("novice_coupon").getAsString());
        assertEquals("1000", backend.find("novice_tenders", "user", "1").get("money").getAsString());

        success.findViewById(R.id.tv_novice_confirm).performClick();
        // With the coupon spent, a second tap shows the one-button no-coupon dialog.
        App.view(main, R.id.tv_novice_invest).performClick();
        assertEquals("您暂时没有可用的体验券", text(dialogWith(R.id.tv_one_btn_confirm), R.id.tv_content));
    }
}
