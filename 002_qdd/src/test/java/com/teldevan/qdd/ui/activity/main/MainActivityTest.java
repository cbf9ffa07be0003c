/*
 * Robolectric tests of the main screen, run against a stub backend that App.backend() starts for
 * each test and App.stop() shuts down afterwards. They check the four bottom tabs, the skin the
 * splash applies when the backend's site record names one, and the device record sent for push.
 * They also cover the gesture prompt on screen-on and how the home list reacts when the network
 * drops and returns. Tests seed state through the backend's db, SharePrefUtil and static
 * MyApplication flags before building an activity, then poll with App.until for results that
 * arrive asynchronously.
 */
package com.teldevan.qdd.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.other.SplashActivity;
import com.teldevan.qdd.ui.activity.personal.setting.LockPatternActivity;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.SharePrefUtil;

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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Stub server created fresh in setUp; tests seed and read its records directly.
     */
    private Backend backend;
    private Context app;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopping the backend after each test keeps one test's records from leaking into the
        // next.
        App.stop(backend);
    }

    @Test
    public void showsItsFourTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = App.view(main, android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // Labels are compared as an ordered list, so reordering the tabs fails this check as well
        // as renaming them.
        assertEquals(Arrays.asList("主页", "投资", "发现", "我的"), App.texts(tabs));
    }

    @Test
    public void theSplashNamingNewyearSkinsTheTabsAndTheHomeShortcuts() {
        // The skin is set in the backend's site record before the splash runs, so the splash must
        // fetch it from there. The "guide" pref of "1" makes the skip button lead to MainActivity
        // instead of the guide.
        backend.db.getAsJsonObject("site").addProperty("skin", "newyear");
        SharePrefUtil.put(app, "guide", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The skip button appears only after the splash has loaded, so the click waits for it.
        App.until(App.view(splash, R.id.tv_finish)::isShown);
        App.view(splash, R.id.tv_finish).performClick();
        MainActivity main = App.next(splash, MainActivity.class);

        TabWidget tabs = App.view(main, android.R.id.tabs);
        TextView home = tabs.getChildTabViewAt(0).findViewById(R.id.bottom_tab_text);
        TextView invest = tabs.getChildTabViewAt(1).findViewById(R.id.bottom_tab_text);
        assertEquals(0xFFE6A817, home.getCurrentTextColor());
        assertEquals(0xFFB22222, invest.getCurrentTextColor());
        // Comparing constant states shows the home tab icon was replaced, not left as the default
        // R.drawable.home_tab_home_icon.
        assertNotSame(ContextCompat.getDrawable(app, R.drawable.home_tab_home_icon).getConstantState(),
                home.getCompoundDrawables()[1].getConstantState());

        // The skin reaches past the tabs into the home page: the forum shortcut gets its own text
        // color and an icon other than R.drawable.home_forum.
        TextView forum = App.view(main, R.id.tv_home_forum);
        assertEquals(0xFF8B1A1A, forum.getCurrentTextColor());
        Drawable own = ContextCompat.getDrawable(app, R.drawable.home_forum);
        assertNotSame(own.getConstantState(), forum.getCompoundDrawables()[1].getConstantState());
    }

    @Test
    public void registersForPushAndReportsTheDevice() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Device registration is asynchronous, so the test polls until exactly one device record
        // exists.
        App.until(() -> backend.list("devices").size() == 1);
        JsonObject device = backend.list("devices").get(0).getAsJsonObject();
        // The push token stored is the value MyApplication.getDeviceId_2() returns, and noticeflag
        // is sent as the string "1".
        assertEquals(MyApplication.getDeviceId_2(), device.get("notice_token").getAsString());
        assertEquals("1", device.get("noticeflag").getAsString());
    }

    @Test
    public void turningTheScreenOnAsksForTheGestureOnce() {
        // The prompt is tested with a logged-in user, a stored pattern and the static lock flag
        // all set before the activity is built.
        App.loginAs(backend, "qdduser");
        SharePrefUtil.put(app, "lock_pattern_string", "0124");
        MyApplication.setIsSetLockPattern(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity listens for ACTION_SCREEN_ON; the first broadcast opens LockPatternActivity
        // with target "unlock".
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        LockPatternActivity lock = App.next(main, LockPatternActivity.class);
        assertEquals("unlock", lock.getIntent().getStringExtra("target"));
        // A second screen-on while the lock screen is already up must not start another one.
        // App.until runs once with an always-true condition before the check.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        App.until(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Drawing the stored pattern finishes the lock screen without starting anything else,
        // which leaves the user back on main.
        App.drawPattern(App.view(lock, R.id.lpv_lock), "0124");
        assertTrue(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());
    }

    @Test
    public void theNetworkReceiverKeepsTheFlagRequestsCheck() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION drives the app's
        // network receiver, observed here through MyApplication.isNetConnected().
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        App.until(() -> !MyApplication.isNetConnected());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = App.view(main, R.id.swipe_target);
        // Offline, the home screen shows the no-network toast and its list holds 2 items, the
        // baseline for the refresh below.
        App.until(() -> "当前没有可用网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount());

        // Restoring the saved NetworkInfo and broadcasting again sets the flag back; after that, a
        // pull-to-refresh must load more than those 2 items.
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        App.until(MyApplication::isNetConnected);
        ((SwipeToLoadLayout) App.view(main, R.id.swipeToLoadLayout)).setRefreshing(true);
        App.until(() -> list.getAdapter().getItemCount() > 2);
    }
}
