/*
 * Tests ForumDetailActivity opened by post uid. It shows the post, its author and its floors of
 * replies, raises the view count on the server, and sends its pictures to ImagePageActivity. A
 * second test checks that a stale login closes the screen with a toast. open is static so other
 * tests in the package can start the detail screen the same way.
 */
package com.teldevan.qdd.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post with its floors of replies; its pictures open full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ForumDetailTest {
    /**
     * Obtained in setUp and stopped in tearDown; the view count and login state are read from or
     * changed on it.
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
     * Passes the uid as the uId extra and runs setup, so the screen has been created, started and
     * resumed before it is returned.
     */
    static ForumDetailActivity open(String uId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class).putExtra("uId", uId);
        return Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePostItsRepliesAndItsPicturesFullScreen() {
        ForumDetailActivity detail = open("2");
        // Waiting for a later floor's label means the post and its replies have all loaded before
        // the texts are read.
        App.until(() -> App.texts(detail).contains("板凳"));
        List<String> texts = App.texts(detail);
        assertTrue(texts.containsAll(Arrays.asList("帖子详情", "车贷周转标的收益如何", "qdduser", "上海", "主题 1", "回帖 1",
                "投了三期车贷周转标，按月付息很稳定，大家怎么看？", "沙发", "钱小多", "投资人委员会·华北", "车贷周转标是平台的主力产品，风控不错。",
                "稳健派老李", "同投，三期都按时回款了，继续加仓。")));
        // Opening the post must leave the server's view count for post 2 at 211.
        assertEquals("211", backend.find("forum_posts", "uid", "2").get("views").getAsString());

        // The picture grid sits inside the list under swipe_target; both pictures must be laid out
        // before the second is tapped.
        RecyclerView pictures = (RecyclerView) App.view(detail, R.id.swipe_target).findViewById(R.id.recycler_img);
        App.until(() -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).performClick();
        ImagePageActivity full = App.next(detail, ImagePageActivity.class);
        // Every picture URL is passed in order, and the tapped one shows as 2 of 2.
        assertEquals(Arrays.asList(backend.img("forum_car_1"), backend.img("forum_car_2")),
                full.getIntent().getStringArrayListExtra("lists"));
        assertTrue(App.texts(full).contains("帖子图片 2/2"));
    }

    @Test
    public void anExpiredLoginClosesThePost() {
        App.loginAs(backend, "qdduser");
        // A second login on the backend makes the token the app holds from loginAs stale, so the
        // post request is refused and the screen must finish with the expired-login toast.
        backend.login("qdduser");
        ForumDetailActivity detail = open("2");
        App.until(detail::isFinishing);
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
