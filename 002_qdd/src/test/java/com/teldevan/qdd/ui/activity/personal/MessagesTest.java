/*
 * Tests the message screens against the stub backend: the category dots, opening a message and
 * marking it read, image messages that open a web page, and mark-all-read on the old list. setUp
 * removes message 1 from the seed data before any screen loads. It also registers the test on the
 * default EventBus, so each MessageResponse posted is counted in allRead. Read state is checked
 * through each message's is_view field in the backend. tearDown unregisters before stopping the
 * backend, so later tests do not deliver events to this instance.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.response.MessageResponse;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import stub.backend.Backend;

import static com.teldevan.qdd.ui.activity.personal.InvestRecordsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MessagesTest {
    private Backend backend;
    /**
     * Counts the MessageResponse events received; each test that reads everything expects exactly
     * one.
     */
    private int allRead;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        App.loginAs(backend, "qdduser");
        // Runs before any activity is built, so no screen ever fetches message 1.
        backend.list("messages").remove(backend.find("messages", "id", "1"));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        App.stop(backend);
    }

    @Subscribe
    public void onEvent(MessageResponse event) {
        allRead++;
    }

    /**
     * Returns a message's is_view flag from the backend; the tests expect 1 once it has been read.
     */
    private String isView(String id) {
        return backend.find("messages", "id", id).get("is_view").getAsString();
    }

    @Test
    public void readingAMessageMarksItRead() {
        MessageCateActivity cates = Robolectric.buildActivity(MessageCateActivity.class).setup().get();
        RecyclerView cateList = App.view(cates, R.id.swipe_target);
        App.until(() -> App.texts(cateList).contains("网站公告"));
        // The first category starts with its unread dot visible.
        assertEquals(View.VISIBLE, cateList.getChildAt(0).findViewById(R.id.img_point).getVisibility());

        cateList.getChildAt(0).performClick();
        MessageListActivity list = App.next(cates, MessageListActivity.class);
        RecyclerView messages = App.view(list, R.id.swipe_target);
        App.until(() -> App.texts(messages).contains("回款通知"));
        assertEquals(2, rows(messages));
        messages.getChildAt(0).performClick();
        MessageDetailActivity detail = App.next(list, MessageDetailActivity.class);
        assertTrue(App.texts(detail).contains("回款通知"));
        // Opening the detail marks message 101 read in the backend asynchronously, hence the wait.
        App.until(() -> "1".equals(isView("101")));

        // Robolectric does not route the result back on its own, so it is delivered by hand. The
        // category screen then refreshes and hides the dot, exactly one event has been posted, and
        // message 104 stays unread.
        shadowOf(cates).receiveResult(list.getIntent(), Activity.RESULT_OK, null);
        App.until(() -> cateList.getChildAt(0).findViewById(R.id.img_point).getVisibility() != View.VISIBLE);
        assertEquals(1, allRead);
        assertEquals("0", backend.find("messages", "id", "104").get("is_view").getAsString());
    }

    @Test
    public void imageMessageOpensItsPage() {
        MessageCateActivity cates = Robolectric.buildActivity(MessageCateActivity.class).setup().get();
        RecyclerView cateList = App.view(cates, R.id.swipe_target);
        App.until(() -> App.texts(cateList).contains("活动消息"));
        cateList.getChildAt(1).performClick();
        MessageListActivity list = App.next(cates, MessageListActivity.class);
        RecyclerView messages = App.view(list, R.id.swipe_target);
        // Waits for both the adapter count and a laid-out child, because the click needs a real
        // child view.
        App.until(() -> rows(messages) == 1 && messages.getChildCount() == 1);
        messages.getChildAt(0).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The image message opens WebViewActivity with a url on the backend's host.
        assertEquals(backend.url() + "/h5/act1212", page.getStringExtra("url"));
    }

    @Test
    public void oldListMarksAllRead() {
        MessageListOldActivity old = Robolectric.buildActivity(MessageListOldActivity.class).setup().get();
        RecyclerView messages = App.view(old, R.id.swipe_target);
        App.until(() -> rows(messages) == 3);
        // Simulates the toolbar's single_right item. Marking all read posts one event and sets
        // message 101's flag to 1.
        old.onOptionsItemSelected(new RoboMenuItem(R.id.single_right));
        App.until(() -> allRead == 1);
        assertEquals("1", isView("101"));
    }
}
