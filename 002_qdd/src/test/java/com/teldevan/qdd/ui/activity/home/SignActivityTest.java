/*
 * Robolectric tests of the daily sign-in screen. One test seeds earlier sign-ins for the month,
 * signs in from the home shortcut and checks points, the streak count and the calendar marks. It
 * then checks the result code that clears the home dot, and that a second visit adds nothing. The
 * other tests cover the reward and lucky-draw links and an expired login. day reads the calendar
 * grid that DPCManager holds, and openSign records the for-result intent so its result can be fed
 * back to MainActivity.
 */
package com.teldevan.qdd.ui.activity.home;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.sign.DPCManager;
import com.teldevan.qdd.ui.widget.sign.DPInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in from the home page: once a day, with its points and the month's calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SignActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        MyApplication.setToken("");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    /** The calendar day of this month, as the sign-in screen last drew it. */
    private static DPInfo day(LocalDate date) {
        // The month grid pads weeks with null cells, so nulls are skipped and days are matched by
        // their number text. An absent day fails the test.
        for (DPInfo[] week : DPCManager.getInstance().obtainDPInfo(date.getYear(), date.getMonthValue())) {
            for (DPInfo info : week) {
                if (info != null && info.strG.equals(String.valueOf(date.getDayOfMonth()))) {
                    return info;
                }
            }
        }
        throw new AssertionError(date);
    }

    private static SignActivity openSign(MainActivity main, ShadowActivity.IntentForResult[] opened) {
        App.view(main, R.id.rl_sign).performClick();
        // The for-result intent is kept in opened[0] so the test can later hand MainActivity the
        // sign screen's result.
        opened[0] = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(SignActivity.class, opened[0].intent).setup().get();
    }

    @Test
    public void signsInOnceADayFromHome() {
        LocalDate today = LocalDate.now();
        JsonObject user = backend.find("users", "username", "qdduser");
        JsonArray signed = user.getAsJsonArray("signed");
        // At most four earlier days, never before day 1. For example, on day 10 before is 4 and
        // count is 5, while on day 1 before is 0 and count is 1.
        int before = Math.min(4, today.getDayOfMonth() - 1);
        for (int d = 1; d <= before; d++) {
            // Dates are written as year-month-day with no zero padding.
            signed.add(today.getYear() + "-" + today.getMonthValue() + "-" + d);
        }
        int count = before + 1;
        // The fifth day in a row earns 15 points and any other earns 5. With 1200 points to start,
        // that gives 1215 or 1205.
        int points = count == 5 ? 15 : 5;
        App.loginAs(backend, "qdduser");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = App.view(main, R.id.img_sign_point);
        App.until(() -> dot.getVisibility() == View.VISIBLE);

        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        SignActivity sign = openSign(main, opened);
        App.until(() -> App.texts(sign).contains("签到成功,今日已赚取" + points + "积分"));
        assertTrue(App.texts(sign).contains("qdduser"));
        assertTrue(App.texts(sign).contains(String.valueOf(1200 + points)));
        assertTrue(App.texts(sign).stream().anyMatch(t -> t.startsWith("已累计签到" + count + "天")));
        // The backend's stored integral must match the screen, so points are credited on the
        // server too.
        assertEquals(String.valueOf(1200 + points), user.get("integral").getAsString());
        assertTrue(day(today).isDecorBG);
        assertEquals(before > 0, day(today.withDayOfMonth(1)).isDecorBG);
        // On the last day of the month the check short-circuits, so no day of the next month is
        // looked up.
        assertFalse(today.getDayOfMonth() < today.lengthOfMonth() && day(today.plusDays(1)).isDecorBG);

        sign.onBackPressed();
        // Backing out returns code 1000, and feeding it to MainActivity must hide the home sign
        // dot.
        assertEquals(1000, shadowOf(sign).getResultCode());
        shadowOf(main).receiveResult(opened[0].intent, 1000, null);
        assertEquals(View.GONE, dot.getVisibility());

        // Opening again must show the same total and leave the signed list at count entries: a
        // second sign-in on the same day adds nothing.
        SignActivity again = openSign(main, opened);
        App.until(() -> App.texts(again).contains(String.valueOf(1200 + points)));
        assertEquals(count, signed.size());
        assertEquals(String.valueOf(1200 + points), user.get("integral").getAsString());
    }

    @Test
    public void opensTheExtraRewardAndLuckyDrawPages() {
        App.loginAs(backend, "qdduser");
        // The sign screen is built directly, without going through MainActivity.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        App.until(() -> App.texts(sign).contains("qdduser"));
        shadowOf(sign).clickMenuItem(R.id.single_right);
        WebViewActivity reward = App.next(sign, WebViewActivity.class);
        assertEquals(backend.url() + "/h5/other_integral", reward.getIntent().getStringExtra("url"));
        assertTrue(App.texts(reward).contains("额外奖励"));

        App.view(sign, R.id.tv_sweepstakes).performClick();
        WebViewActivity draw = App.next(sign, WebViewActivity.class);
        assertEquals(backend.url() + "/h5/lucky_turntable", draw.getIntent().getStringExtra("url"));
        assertTrue(App.texts(draw).contains("积分抽奖"));
    }

    @Test
    public void anExpiredLoginEndsTheSignIn() {
        App.loginAs(backend, "qdduser");
        // A second backend login for the same user makes the token the app holds stale.
        backend.login("qdduser");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // A stale token must close the screen with a toast and clear the stored token, without
        // recording any sign-in.
        App.until(sign::isFinishing);
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", MyApplication.getToken());
        assertEquals(0, backend.find("users", "username", "qdduser").getAsJsonArray("signed").size());
    }
}
