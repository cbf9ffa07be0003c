/*
 * Robolectric tests of the forum reached from the home screen. openForum and page are
 * package-visible helpers: one starts MainActivity and taps the forum shortcut, the other selects
 * a tab and returns that page's view. The first test checks the hot and new lists and opens a post
 * and a notice. The second test logs in, then checks categories, the user's page, and the intents
 * that the search and post buttons send.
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
import com.teldevan.qdd.object.response.dataresult.ForumClassifyData;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.more.NoticeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum from the home page: hot and new posts, categories, my page, search and new post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ForumTest {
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
     * Waits until the shortcut view exists, clicks it, and returns the ForumActivity that
     * MainActivity started.
     */
    static ForumActivity openForum() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.until(() -> main.findViewById(R.id.linear_forum) != null);
        App.view(main, R.id.linear_forum).performClick();
        return App.next(main, ForumActivity.class);
    }

    /** Shows the forum's page at that tab and returns its view. */
    static View page(ForumActivity forum, int position) {
        TabLayout tabs = App.view(forum, R.id.tablayout);
        tabs.getTabAt(position).select();
        // A FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the fragment for the selected tab. getView() may still be null, which is why
        // callers re-ask inside App.until.
        Fragment page = forum.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page.getView();
    }

    @Test
    public void hotAndNewPagesListPostsAndOpenOne() {
        ForumActivity forum = openForum();
        // Pages load asynchronously, so the view is looked up again on every check until the
        // expected post appears.
        App.until(() -> App.texts(page(forum, 0)).contains("分散投资的几点心得"));
        List<String> hot = App.texts(page(forum, 0));
        // The hot list must show the notice first, then the beginner post, then the car-loan post.
        // Each comparison uses positions in the page's text list.
        assertTrue(hot.indexOf("【公告】论坛发帖规范") < hot.indexOf("新手体验标怎么投？"));
        assertTrue(hot.indexOf("新手体验标怎么投？") < hot.indexOf("车贷周转标的收益如何"));
        // Reply counts are rendered as text on each row.
        assertTrue(hot.contains("2 条回复"));

        App.until(() -> App.texts(page(forum, 1)).contains("周末签到打卡"));
        // On the new page, the newest post's title must be the first text on the page.
        assertEquals("周末签到打卡", App.texts(page(forum, 1)).get(0));

        Rows.tap(page(forum, 0), "车贷周转标的收益如何");
        ForumDetailActivity detail = App.next(forum, ForumDetailActivity.class);
        assertEquals("2", detail.getIntent().getStringExtra("uId"));

        // A notice row opens NoticeDetailActivity, not the post detail screen. Its body goes to
        // the WebView through loadDataWithBaseURL.
        Rows.tap(page(forum, 0), "【公告】论坛发帖规范");
        NoticeDetailActivity notice = App.next(forum, NoticeDetailActivity.class);
        App.until(() -> App.texts(notice).contains("3022"));
        assertTrue(shadowOf((WebView) App.view(notice, R.id.webview)).getLastLoadDataWithBaseURL().data.contains("请文明发帖"));
    }

    @Test
    public void categoriesMyPageAndTheWaysToSearchAndPost() {
        // The user's page (tab 3) shows account data, so this test logs in first.
        App.loginAs(backend, "qdduser");
        ForumActivity forum = openForum();
        App.until(() -> App.texts(page(forum, 2)).contains("投资交流"));
        List<String> cates = App.texts(page(forum, 2));
        // A category's post count is the text right after its name, here "2".
        assertEquals("2", cates.get(cates.indexOf("投资交流") + 1));

        App.until(() -> App.texts(page(forum, 3)).contains("未认证"));
        assertTrue(App.texts(page(forum, 3)).contains("qdduser"));
        assertEquals(View.VISIBLE, page(forum, 3).findViewById(R.id.img_point).getVisibility());

        Rows.tap(page(forum, 2), "投资交流");
        // getNextStartedActivity only inspects the intent, so the category, search and post
        // screens are never built.
        Intent category = shadowOf(forum).getNextStartedActivity();
        assertEquals(ForumCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("typeFlag"));

        App.view(forum, R.id.tv_search).performClick();
        assertEquals(ForumSearchActivity.class.getName(), shadowOf(forum).getNextStartedActivity().getComponent().getClassName());
        App.view(forum, R.id.tv_post).performClick();
        Intent post = shadowOf(forum).getNextStartedActivity();
        assertEquals(ForumPostActivity.class.getName(), post.getComponent().getClassName());
        // The post screen receives all seven categories as a serialized ForumClassifyData under
        // "obj".
        assertEquals(7, ((ForumClassifyData) post.getSerializableExtra("obj")).getData().size());
    }
}
