package com.teldevan.qdd;

import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.other.GuideActivity;
import com.teldevan.qdd.ui.activity.other.SplashActivity;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stub.backend.Backend;

/**
 * The start command (README "Start"): the backend stand-in, then the app from its launcher screen
 * as on a first run — splash ad, the guide, the main screen — until the home tab is filled; prints
 * each screen's texts and writes the home tab to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = App.backend();
        try {
            System.out.println("Backend stand-in at " + backend.url());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TextView skip = App.view(splash, R.id.tv_finish);
            // The splash counts as ready only once the skip label is shown with text, not merely
            // when the activity is created.
            App.until(() -> skip.isShown() && skip.getText().length() > 0);
            print("SplashActivity", App.texts(splash));

            GuideActivity guide = App.next(splash, GuideActivity.class);
            LazyViewPager pager = App.view(guide, R.id.viewpager);
            // Jumping to item 3 (the fourth page, counting from zero) is what lets the start
            // button become shown; the wait below depends on it.
            pager.setCurrentItem(3);
            View start = App.view(guide, R.id.tv_start_app);
            App.until(start::isShown);
            print("GuideActivity", App.texts(guide));
            start.performClick();

            MainActivity main = App.next(guide, MainActivity.class);
            RecyclerView list = App.view(main, R.id.swipe_target);
            // The adapter is checked for null first, because the list view exists before its
            // adapter is set.
            App.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
            View guideOk = App.view(main, R.id.guide_ok);
            App.until(guideOk::isShown);
            print("MainActivity (first-run hint over the home tab)", App.texts(main));
            // The first-run hint covers the home tab, so it is dismissed and waited out before the
            // banner is checked and the screen drawn.
            guideOk.performClick();
            View hint = App.view(main, R.id.home_guide);
            App.until(() -> !hint.isShown());
            ViewGroup banner = App.view(main, R.id.convenientBanner);
            App.until(() -> loaded(banner));
            // Glide cross-fades the banner in from the first frame drawn.
            App.shot(main, "target/start.png");
            // The second shot waits a further second of the looper's uptime clock, which App.until
            // advances in 100 ms steps, so the fade has run its course.
            long faded = SystemClock.uptimeMillis() + 1000;
            App.until(() -> SystemClock.uptimeMillis() >= faded);
            print("MainActivity", App.texts(main));
            App.shot(main, "target/start.png");
            System.out.println("Screenshot: 002_qdd/target/start.png");
        } finally {
            // Stopping in finally cancels in-flight requests even after a failed wait, so nothing
            // is delivered once the test is over.
            App.stop(backend);
        }
    }

    /** True once Glide has put a downloaded picture into one of the banner's images. */
    private static boolean loaded(View view) {
        // An ImageView counts as loaded when its drawable is a GlideDrawable, or a
        // TransitionDrawable so that an image still fading in also counts. Any other drawable,
        // including null, gives false.
        if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            return d instanceof GlideDrawable || d instanceof TransitionDrawable;
        }
        // Groups are searched depth-first, and the first loaded image anywhere ends the search;
        // views that are neither kind give false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loaded(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prints a heading line, then each text indented by two spaces, in the order App.texts
     * collected them.
     */
    private static void print(String screen, List<String> texts) {
        System.out.println("== " + screen);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }
}
