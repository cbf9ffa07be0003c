/*
 * Robolectric test of the safety screen reached from the home shortcut. It has three tabs:
 * disclosure, about us and safety. The page helper selects a tab and finds its fragment by the
 * pager tag. The test checks that rows on the first two tabs open WebViewActivity with
 * backend-based URLs, and that the third tab's WebView loads the safety page.
 */
package com.teldevan.qdd.ui.activity.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Disclosure, about us and safety: lists of pages from the home page's safety shortcut. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SafeActivityTest {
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

    private static View page(SafeActivity safe, int position) {
        ((TabLayout) App.view(safe, R.id.tablayout)).getTabAt(position).select();
        // The fragment tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>"
        // scheme.
        Fragment page = safe.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page.getView();
    }

    @Test
    public void eachTabOpensItsPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page URLs come from Constant.SAFE_ABOUT_US and related values set while the main
        // screen starts. Tapping the shortcut before they point at the stub backend would open
        // wrong links.
        App.until(() -> Constant.SAFE_ABOUT_US != null && Constant.SAFE_ABOUT_US.startsWith(backend.url()));
        App.view(main, R.id.linear_safe).performClick();
        SafeActivity safe = App.next(main, SafeActivity.class);
        assertTrue(App.texts(safe).containsAll(Arrays.asList("信息披露", "关于我们", "安全保障")));

        App.until(() -> App.texts(page(safe, 0)).contains("备案信息"));
        Rows.tap(page(safe, 0), "备案信息");
        Intent record = shadowOf(safe).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("备案信息", record.getStringExtra("title"));
        // Each row's URL is the backend base plus an /h5 path, so it changes with the stub
        // server's address.
        assertEquals(backend.url() + "/h5/info_record", record.getStringExtra("url"));

        App.until(() -> App.texts(page(safe, 1)).contains("合作伙伴"));
        assertTrue(App.texts(page(safe, 1)).containsAll(Arrays.asList("企业背景", "免责声明")));
        Rows.tap(page(safe, 1), "合作伙伴");
        WebViewActivity partner = App.next(safe, WebViewActivity.class);
        assertEquals(backend.url() + "/h5/about_partner", partner.getIntent().getStringExtra("url"));
        assertTrue(App.texts(partner).contains("合作伙伴"));

        // The third tab's root view is itself a WebView. The loop waits for it to load the safety
        // URL, with no row to tap.
        WebView safety = (WebView) page(safe, 2);
        App.until(() -> (backend.url() + "/h5/about_safety").equals(shadowOf(safety).getLastLoadedUrl()));
    }
}
