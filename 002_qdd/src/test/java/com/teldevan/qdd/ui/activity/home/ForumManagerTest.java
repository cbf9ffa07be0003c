/*
 * Tests the three lists reached from the forum's own page: my posts, my replies and replies to me.
 * myPage waits until the page at index 3 shows the user's name, then returns that page. The unread
 * test follows a reply from the list into its detail, checks that the server marks it read, and
 * returns a result. It then checks that the row is recoloured and that the page's unread dot is
 * hidden.
 */
package com.teldevan.qdd.ui.activity.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My page of the forum: my posts, my replies and the replies to me, unread ones marked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ForumManagerTest {
    /**
     * Obtained in setUp and stopped in tearDown; the read flag of reply 3 is checked on it.
     */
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

    /**
     * The page is fetched again after the wait, so the view returned is the one showing the loaded
     * data.
     */
    private static View myPage(ForumActivity forum) {
        App.until(() -> App.texts(ForumTest.page(forum, 3)).contains("qdduser"));
        return ForumTest.page(forum, 3);
    }

    @Test
    public void listsMyPostsAndMyReplies() {
        App.loginAs(backend, "qdduser");
        ForumActivity forum = ForumTest.openForum();
        myPage(forum).findViewById(R.id.relative_post).performClick();
        ForumManagerActivity posts = App.next(forum, ForumManagerActivity.class);
        App.until(() -> App.texts(posts).contains("车贷周转标的收益如何"));
        assertTrue(App.texts(posts).containsAll(Arrays.asList("我的帖子", "已发布", "2026-11-25 14:30", "2")));

        myPage(forum).findViewById(R.id.relative_answer).performClick();
        ForumManagerActivity replies = App.next(forum, ForumManagerActivity.class);
        App.until(() -> App.texts(replies).contains("分散投资的几点心得"));
        assertTrue(App.texts(replies).containsAll(Arrays.asList("我的回复", "2026-11-28 10:00")));
        // The row opens the replied-to post with both its uid and the reply's id as extras.
        Rows.tap(App.view(replies, R.id.swipe_target), "分散投资的几点心得");
        ForumDetailActivity detail = App.next(replies, ForumDetailActivity.class);
        assertEquals("3", detail.getIntent().getStringExtra("uId"));
        assertEquals("4", detail.getIntent().getStringExtra("itemId"));
    }

    @Test
    public void readingAnUnreadReplyToMeClearsItsMark() {
        App.loginAs(backend, "qdduser");
        ForumActivity forum = ForumTest.openForum();
        View mine = myPage(forum);
        // The dot is visible at the start because one reply to the user is still unread.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_point).getVisibility());
        mine.findViewById(R.id.relative_answer_manager).performClick();
        ForumManagerActivity toMe = App.next(forum, ForumManagerActivity.class);
        App.until(() -> App.texts(toMe).contains("稳健派老李 回复"));
        assertTrue(App.texts(toMe).containsAll(Arrays.asList("回复我的", "车贷周转标的收益如何", "同投，三期都按时回款了，继续加仓。")));

        Rows.tap(App.view(toMe, R.id.swipe_target), "稳健派老李 回复");
        // The row starts the detail for a result, which the list uses when the user comes back.
        ShadowActivity.IntentForResult opened = shadowOf(toMe).getNextStartedActivityForResult();
        assertEquals("3", opened.intent.getStringExtra("itemId"));
        // Robolectric does not launch the next activity itself, so the test builds it from the
        // intent; loading it is what marks reply 3 read on the server.
        ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, opened.intent).setup().get();
        App.until(() -> App.texts(detail).contains("板凳"));
        assertEquals("1", backend.find("forum_replies", "id", "3").get("read").getAsString());

        // Even a cancelled result is enough: on return the list must recolour the row's title to
        // 0xffcccccc and the forum page must hide its dot.
        shadowOf(toMe).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        TextView rowTitle = Rows.row(App.view(toMe, R.id.swipe_target), "稳健派老李 回复").findViewById(R.id.tv_title);
        App.until(() -> rowTitle.getCurrentTextColor() == 0xffcccccc);
        App.until(() -> mine.findViewById(R.id.img_point).getVisibility() == View.GONE);
    }
}
