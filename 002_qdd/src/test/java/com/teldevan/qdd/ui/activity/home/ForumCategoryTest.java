/*
 * Tests a forum category list in ForumCategoryActivity, which shows ten posts per page. The test
 * seeds ten extra posts cloned from post 3 so that category 2 spans two pages. It then checks that
 * load-more appends the rest, that refresh reloads page one with a newer post first, and that
 * tapping a row opens that post's detail. Last, it checks that a refresh the server refuses clears
 * the list.
 */
package com.teldevan.qdd.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A category's posts, ten a page: load more appends the next page, refresh starts again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ForumCategoryTest {
    /**
     * Obtained in setUp and stopped in tearDown; post adds records to its forum_posts list.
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

    private void post(String uid, String title, String atime) {
        // Deep-copies post 3 so the seeded record is not changed, and the new post keeps its
        // category and other fields.
        JsonObject post = backend.find("forum_posts", "uid", "3").deepCopy();
        post.addProperty("uid", uid);
        post.addProperty("title", title);
        post.addProperty("atime", atime);
        backend.list("forum_posts").add(post);
    }

    @Test
    public void pagesWithLoadMoreAndRefresh() {
        for (int i = 0; i < 10; i++) {
            // Later i gives a later time. The category then holds twelve posts: page one shows the
            // two seeded ones and the old posts 9 down to 2, and page two shows 1 and 0, as the
            // assertions below require.
            post(String.valueOf(100 + i), "旧帖" + i, "2026-10-1" + i + " 08:00");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumCategoryActivity.class)
                .putExtra("typeFlag", "2").putExtra("typeName", "投资交流");
        ForumCategoryActivity category = Robolectric.buildActivity(ForumCategoryActivity.class, intent).setup().get();
        RecyclerView list = App.view(category, R.id.swipe_target);
        // The item count, not the child count, is checked, because rows past the screen need not
        // be laid out.
        App.until(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(App.texts(category).containsAll(java.util.Arrays.asList("投资交流", "分散投资的几点心得", "1条回复", "旧帖9")));
        assertTrue(!App.texts(category).contains("旧帖1"));

        SwipeToLoadLayout swipe = App.view(category, R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        // Load-more appends the two remaining posts to the first ten, giving 12.
        App.until(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(App.texts(category).contains("旧帖0"));

        // The newest time puts this post first after the refresh.
        post("200", "刚发的新帖", "2026-12-01 08:00");
        swipe.setRefreshing(true);
        App.until(() -> App.texts(category).contains("刚发的新帖"));
        // Refresh starts from page one again, so the count is back to 10 and not 13.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("刚发的新帖", App.texts(list).get(0));

        Rows.tap(list, "刚发的新帖");
        // The row passes its post uid, here 200, as the uId extra.
        assertEquals("200", App.next(category, ForumDetailActivity.class).getIntent().getStringExtra("uId"));

        // A refresh the server refuses empties the list on screen too.
        backend.on("qian_faq:category", req -> {
            // The handler throws Backend.Fail with code 1 and this message instead of returning
            // data; the screen is expected to show the message as a toast.
            throw new Backend.Fail("1", "系统繁忙");
        });
        swipe.setRefreshing(true);
        App.until(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        App.until(() -> !App.texts(list).contains("刚发的新帖"));
    }
}
