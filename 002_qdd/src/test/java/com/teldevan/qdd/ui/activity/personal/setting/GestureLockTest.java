/*
 * Tests the gesture lock. A pattern is set, changed and turned off from SafeControlActivity. The
 * lock is also opened at app start and on screen-on, including the five-try limit and the
 * forgotten-pattern route back through login. setUp clears both lock flags and logs in qdduser
 * before each test. draw turns cell digits into touch events at cell centres. lockWith stores a
 * pattern through the real set-up flow. returnResult hands a lock screen's result back to the
 * paused security centre.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.other.SplashActivity;
import com.teldevan.qdd.ui.widget.lockpattern.LockPatternUtils;
import com.teldevan.qdd.ui.widget.lockpattern.LockPatternView;
import com.teldevan.qdd.util.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

import static com.teldevan.qdd.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Patterns are drawn as cell digits, row * 3 + column.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // Clears the stored flag and the static field, so each test starts without a pattern.
        MyApplication.setIsSetLockPattern(false);
        MyApplication.isOnLockPattern = false;
        App.loginAs(backend, "qdduser");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    @Test
    public void setChangeAndTurnOffTheLock() {
        // The security centre reads these two extras; here email is unbound and mobile is bound.
        ActivityController<SafeControlActivity> controller = Robolectric.buildActivity(SafeControlActivity.class,
                new Intent().putExtra("isBindEmail", "0").putExtra("isBindMobile", "1")).setup();
        SafeControlActivity safe = controller.get();
        App.view(safe, R.id.switch_button_gestrue).performClick();
        LockPatternActivity set = App.next(safe, LockPatternActivity.class);
        // Three cells are rejected, since at least four must be joined.
        draw(set, 0, 1, 2);
        assertEquals("至少连接4个", text(set, R.id.tv_hint));
        draw(set, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", text(set, R.id.tv_hint));
        // A second draw that differs is refused, but the first pattern is kept. That is why a
        // single matching draw on the next line completes the set-up.
        draw(set, 0, 1, 2, 4);
        assertEquals("两次手势不同，请重新绘制", text(set, R.id.tv_hint));
        draw(set, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        assertTrue(MyApplication.isSetLockPattern());
        // The pattern is stored as its cell digits in drawn order, so 0,1,2,5 becomes "0125".
        assertEquals("0125", new LockPatternUtils(set).getLockPaternString());
        returnResult(controller, set);
        assertTrue(App.<CompoundButton>view(safe, R.id.switch_button_gestrue).isChecked());
        assertEquals(View.VISIBLE, App.view(safe, R.id.relative_update_gesture).getVisibility());

        App.view(safe, R.id.relative_update_gesture).performClick();
        LockPatternActivity update = App.next(safe, LockPatternActivity.class);
        // Changing first asks for the current pattern, then the new one twice.
        draw(update, 0, 1, 2, 5);
        assertEquals("绘制新的手势图案", text(update, R.id.tv_hint));
        draw(update, 6, 4, 2, 5);
        draw(update, 6, 4, 2, 5);
        assertTrue(update.isFinishing());
        assertEquals("6425", new LockPatternUtils(update).getLockPaternString());
        returnResult(controller, update);

        App.view(safe, R.id.switch_button_gestrue).performClick();
        // Turning the switch off opens the lock with target "close", and the current pattern must
        // be drawn to clear it.
        LockPatternActivity close = App.next(safe, LockPatternActivity.class);
        assertEquals("close", close.getIntent().getStringExtra("target"));
        draw(close, 6, 4, 2, 5);
        assertTrue(close.isFinishing());
        assertFalse(MyApplication.isSetLockPattern());
        // Besides the in-memory flag, the "lockPattren" preference must be false.
        assertFalse((Boolean) SharePrefUtil.get(close, "lockPattren", false));
        returnResult(controller, close);
        assertFalse(App.<CompoundButton>view(safe, R.id.switch_button_gestrue).isChecked());
    }

    @Test
    public void unlockWhenTheAppStarts() {
        lockWith(0, 4, 8, 7);
        // With "guide" set to "1", the splash screen opens the lock screen with target
        // main_unlock, as asserted below.
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "guide", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LockPatternActivity lock = App.next(splash, LockPatternActivity.class);
        assertEquals("main_unlock", lock.getIntent().getStringExtra("target"));
        draw(lock, 0, 1, 2, 5);
        // One miss leaves 4 tries, so five misses in all end the session, as fifthMissLogsOut
        // checks.
        assertEquals("手势密码错误，还可以尝试4次", text(lock, R.id.tv_hint));
        draw(lock, 0, 4, 8, 7);
        assertTrue(lock.isFinishing());
        App.next(lock, MainActivity.class);
    }

    @Test
    public void unlockOnScreenOnWithTheStoredAvatar() {
        lockWith(0, 4, 8, 7);
        // The stored avatar URL points at an image from the backend; the wait below passes once
        // Glide has set the drawable.
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "headUrl", backend.img("head"));
        LockPatternActivity lock = unlockScreen();
        ImageView head = App.view(lock, R.id.img_head);
        App.until(() -> head.getDrawable() instanceof GlideDrawable);
        draw(lock, 0, 4, 8, 7);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fifthMissLogsOut() {
        lockWith(0, 4, 8, 7);
        LockPatternActivity lock = unlockScreen();
        // Five wrong draws in a row use up every try.
        for (int i = 0; i < 5; i++) {
            draw(lock, 0, 1, 2, 5);
        }
        App.until(lock::isFinishing);
        assertEquals("手势密码已失效,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", backend.find("users", "username", "qdduser").get("token").getAsString());
        assertEquals("", MyApplication.getToken());
        // The login screen is opened with from="gestrue".
        assertEquals("gestrue", App.next(lock, LoginAndRegActivity.class).getIntent().getStringExtra("from"));
    }

    @Test
    public void forgotPatternLogsInAgain() {
        lockWith(0, 4, 8, 7);
        LockPatternActivity lock = unlockScreen();
        App.view(lock, R.id.tv_forget).performClick();
        // Confirming "forgot" clears the pattern and sends the user to log in again with the
        // password.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm).performClick();
        App.until(lock::isFinishing);
        assertFalse(MyApplication.isSetLockPattern());
        LoginAndRegActivity login = App.next(lock, LoginAndRegActivity.class);
        App.type(login, R.id.et_username, "qdduser");
        App.type(login, R.id.et_password, "123456");
        App.view(login, R.id.tv_login).performClick();
        App.until(login::isFinishing);
        // A fresh login stores the token the backend issued.
        assertEquals(backend.find("users", "username", "qdduser").get("token").getAsString(), MyApplication.getToken());
        App.next(login, MainActivity.class);
    }

    /** The lock as the screen-on receiver opens it. */
    private LockPatternActivity unlockScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockPatternActivity.class)
                .putExtra("target", "unlock").putExtra("lockFlag", "3");
        return Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
    }

    /**
     * Sets the given pattern by drawing it twice on a fresh security centre, then checks that the
     * preference records a pattern.
     */
    private void lockWith(int... cells) {
        SafeControlActivity safe = Robolectric.buildActivity(SafeControlActivity.class, new Intent()
                .putExtra("isBindEmail", "0").putExtra("isBindMobile", "1")).setup().get();
        App.view(safe, R.id.switch_button_gestrue).performClick();
        LockPatternActivity set = App.next(safe, LockPatternActivity.class);
        draw(set, cells);
        draw(set, cells);
        assertTrue((Boolean) SharePrefUtil.get(set, "lockPattren", false));
    }

    /** Back on the security centre, which was paused while the lock screen showed. */
    private static void returnResult(ActivityController<SafeControlActivity> safe, Activity lock) {
        // The security centre is paused first, so that after the result the resume step can
        // refresh the switch from the new state.
        safe.pause();
        shadowOf(safe.get()).receiveResult(lock.getIntent(), shadowOf(lock).getResultCode(), null);
        safe.resume();
    }

    /** Draws through the centres of the cells, as a finger would. */
    static void draw(Activity activity, int... cells) {
        // Each cell's side is a third of the shorter edge, measured from the view's centre. On a
        // 900×900 view cell = 300, so digit 5 (row 1, column 2) lands at x = 450 + 300 = 750, y =
        // 450.
        LockPatternView view = App.view(activity, R.id.lpv_lock);
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        // One DOWN event, then a MOVE for each further cell, each 1 ms later, and an UP at the
        // last point. With a single cell that is DOWN then UP.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Column is digit % 3 and row is digit / 3 (integer division), and each is shifted by
            // −1 so the middle cell sits at the centre. On an unlaid view of size 0 every point
            // lands at the same spot.
            float x = view.getWidth() / 2f + (cells[i] % 3 - 1) * cell;
            float y = view.getHeight() / 2f + (cells[i] / 3 - 1) * cell;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
