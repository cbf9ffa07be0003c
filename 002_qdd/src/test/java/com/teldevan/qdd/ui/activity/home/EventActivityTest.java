/*
 * Drives the activity-centre screen against the stub backend. A logged-in user sees two running
 * activities, and a refresh after one record's status changes leaves one. Tapping that one starts
 * WebViewActivity with a URL that carries the session token. A result code from that page then
 * sends the user back to login.
 */
package com.teldevan.qdd.ui.activity.home;

import android.support.v7.widget.RecyclerView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity centre: the running activities' banners, each opening its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EventActivityTest {
    /**
     * Obtained in setUp and passed to App.stop in tearDown; the test reads and edits its stored
     * records directly.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // Sets the stored token before each test, so earlier tests do not affect which user the
        // screen sees.
        MyApplication.setToken("");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    @Test
    public void listsRunningActivitiesAndOpensOne() {
        String token = App.loginAs(backend, "qdduser");
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView list = App.view(events, R.id.swipe_target);
        // Two rows must be laid out as children; the tall 1600dp screen qualifier leaves room for
        // them.
        App.until(() -> list.getChildCount() == 2);
        assertTrue(App.texts(events).contains("活动中心"));

        // The invite record's status is changed on the server before the refresh, and the count
        // must drop to one, so the list is rebuilt from the server rather than kept from the first
        // load.
        backend.find("activities", "code", "invite").addProperty("status", "0");
        ((SwipeToLoadLayout) App.view(events, R.id.swipeToLoadLayout)).setRefreshing(true);
        App.until(() -> list.getAdapter().getItemCount() == 1);

        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult page = shadowOf(events).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("双十二加息季", page.intent.getStringExtra("title"));
        // Only the prefix is checked because a timestamp follows the token that loginAs returned.
        assertTrue(page.intent.getStringExtra("url").startsWith(backend.url() + "/h5/activity_double12/client/android/token/" + token + "/timestamp/"));

        // The page returns result code 1001 with no data; the screen must answer with the
        // login-expired toast and start LoginAndRegActivity.
        shadowOf(events).receiveResult(page.intent, 1001, null);
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginAndRegActivity.class.getName(), shadowOf(events).getNextStartedActivity().getComponent().getClassName());
    }
}
