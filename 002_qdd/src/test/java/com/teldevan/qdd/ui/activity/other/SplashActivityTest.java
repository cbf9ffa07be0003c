/*
 * Tests for the launch flow from SplashActivity: the guide on first run, and the direct jump to
 * MainActivity once the "guide" pref is "1". They also check the timing offline and with the
 * server down, and the gesture check when a lock pattern is stored. Each test builds the splash
 * with launch() and follows the activities it starts with App.next.
 */
package com.teldevan.qdd.ui.activity.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.personal.setting.LockPatternActivity;
import com.teldevan.qdd.ui.widget.lockpattern.LockPatternView;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;
import com.teldevan.qdd.util.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Backend backend;
    private Context app;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstRunGoesThroughTheGuideAndLaterRunsStraightToMain() {
        SplashActivity splash = launch();
        TextView skip = App.view(splash, R.id.tv_finish);
        // The skip button shows a countdown of 1 to 5 seconds before its label, with a publicity
        // image already loaded.
        App.until(() -> skip.isShown() && skip.getText().toString().matches("[1-5]s 立即跳过"));
        assertNotNull(((ImageView) App.view(splash, R.id.img_publicity)).getDrawable());
        skip.performClick();

        // Skipping on the first run opens the guide and finishes the splash.
        GuideActivity guide = App.next(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());
        ((LazyViewPager) App.view(guide, R.id.viewpager)).setCurrentItem(3);
        // Only the fourth page, index 3, shows the start button.
        TextView start = App.view(guide, R.id.tv_start_app);
        App.until(start::isShown);
        assertEquals("立即体验", start.getText().toString());
        start.performClick();
        App.next(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
        // Finishing the guide stores "guide" as "1", so the next launch goes straight to main.
        assertEquals("1", SharePrefUtil.get(app, "guide", "0"));

        SplashActivity later = launch();
        App.next(later, MainActivity.class);
    }

    @Test
    public void offlineItPausesTwoSecondsAndWithTheServerDownItGoesAtOnce() {
        SharePrefUtil.put(app, "guide", "1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        long t = SystemClock.uptimeMillis();
        SplashActivity offline = launch();
        App.next(offline, MainActivity.class);
        // With no active network, the splash waits at least 2000 ms of uptime and never shows the
        // skip button.
        assertTrue(SystemClock.uptimeMillis() - t >= 2000);
        assertFalse(App.view(offline, R.id.tv_finish).isShown());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Stopping the backend while online makes the splash leave in under 2000 ms, so a failed
        // request does not wait out the offline pause.
        App.stop(backend);
        t = SystemClock.uptimeMillis();
        SplashActivity serverDown = launch();
        App.next(serverDown, MainActivity.class);
        assertTrue(SystemClock.uptimeMillis() - t < 2000);
    }

    @Test
    public void withALockSetItAsksForThePatternBeforeTheMainScreen() {
        SharePrefUtil.put(app, "guide", "1");
        App.loginAs(backend, "qdduser");
        // The lock is set through the "lockPattren" key, spelled as it stands, together with the
        // pattern string and a logged-in user.
        SharePrefUtil.put(app, "lockPattren", true);
        SharePrefUtil.put(app, "lock_pattern_string", "0124");
        SplashActivity splash = launch();
        App.view(splash, R.id.tv_finish).performClick();
        LockPatternActivity lock = App.next(splash, LockPatternActivity.class);
        // Unlocking from the splash uses target "main_unlock", while screen-on unlocks use
        // "unlock".
        assertEquals("main_unlock", lock.getIntent().getStringExtra("target"));
        // Pressing back does not close the lock screen.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        LockPatternView pattern = App.view(lock, R.id.lpv_lock);
        App.drawPattern(pattern, "0125");
        // A wrong pattern leaves 4 tries and keeps the screen open; the stored pattern then opens
        // main and finishes the lock screen.
        assertEquals("手势密码错误，还可以尝试4次", ((TextView) App.view(lock, R.id.tv_hint)).getText().toString());
        App.drawPattern(pattern, "0124");
        App.next(lock, MainActivity.class);
        assertTrue(lock.isFinishing());
    }
}
