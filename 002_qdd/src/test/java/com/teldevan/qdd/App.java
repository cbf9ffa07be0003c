package com.teldevan.qdd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.teldevan.qdd.constant.AppConstant;
import com.teldevan.qdd.service.update.NewDownloadService;
import com.teldevan.qdd.ui.activity.other.UpdateDialogActivity;
import com.teldevan.qdd.ui.widget.lockpattern.LockPatternView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.teldevan.qdd.network.volley.VolleyFactory;
import com.teldevan.qdd.util.SharePrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in, screens started as the app starts them, and the main
 * looper run until an answer lands.
 */
public final class App {
    private App() {
    }

    /**
     * A fresh backend stand-in, with the app's server URLs pointed at it. What the app keeps in
     * static fields across tests is forgotten: SharePrefUtil's cached preferences (so each test
     * reads its own app's), the user, the skin, the gesture lock and update flags; the default EventBus is
     * replaced, so screens left over from earlier tests no longer receive this test's events. The
     * external storage stays the one AppConstant took its download folder from, as on a device.
     */
    public static Backend backend() throws IOException {
        cancelRequests();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(SharePrefUtil.class, "mSharePre", null);
        MyApplication.setToken("");
        MyApplication.setUserName("");
        MyApplication.setSkin(null);
        MyApplication.setIsSetLockPattern(false);
        MyApplication.isOnLockPattern = false;
        UpdateDialogActivity.isShowing = false;
        NewDownloadService.isRunning = false;
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstant.downloadApkPath).getParent().getParent());
        Backend backend = new Backend().start();
        System.setProperty("qdd.server", backend.url());
        return backend;
    }

    /**
     * Ends a test: requests still in flight are cancelled before the backend goes, so that their
     * answers or failures are not delivered into the next test's main looper.
     */
    public static void stop(Backend backend) {
        cancelRequests();
        backend.stop();
    }

    private static void cancelRequests() {
        VolleyFactory.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Logs a seeded user in on the backend and keeps the token where the app keeps it, as a
     * finished log-in leaves it; for tests that start logged in.
     */
    public static String loginAs(Backend backend, String username) {
        String token = backend.login(username);
        MyApplication.setToken(token);
        MyApplication.setUserName(username);
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "token", token);
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "username", username);
        return token;
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until `from` starts another screen, checks its class and starts it with that intent.
     * The system's permission prompts (MainActivity asks for storage) are passed over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started[0].getAction()));
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The texts of the shown text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The view with that id on the screen. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return (T) view;
    }

    /** The text of the text view with that id on the screen. */
    public static String text(Activity activity, int id) {
        return App.<TextView>view(activity, id).getText().toString();
    }

    /** Types into the edit text with that id on the screen. */
    public static void type(Activity activity, int id, String text) {
        App.<EditText>view(activity, id).setText(text);
    }

    /** Draws a gesture over the cells of a lock pattern view, given as digits row * 3 + column. */
    public static void drawPattern(LockPatternView view, String cells) {
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int c = cells.charAt(i) - '0';
            float x = view.getWidth() / 2f + (c % 3 - 1) * cell, y = view.getHeight() / 2f + (c / 3 - 1) * cell;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
            if (i == cells.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static void shot(Activity activity, String file) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of a page the app would show in a WebView, fetched as a browser asks for it. */
    public static String page(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(new URI(url).toASCIIString()).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** In the option picker shown last, turns its last wheel to row and confirms. */
    public static void pickOption(int row) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(picker, NumberPicker.class);
        wheels.get(wheels.size() - 1).setValue(row);
        for (Button button : views(picker, Button.class)) {
            if ("确定".contentEquals(button.getText())) {
                button.performClick();
            }
        }
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The newest showing dialog that holds the view with that id (a loading dialog may be newer). */
    public static Dialog dialog(int id) {
        until(() -> findDialog(id) != null);
        return findDialog(id);
    }

    private static Dialog findDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }
}
