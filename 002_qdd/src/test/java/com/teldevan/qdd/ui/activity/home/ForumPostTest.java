/*
 * Tests writing a new post in ForumPostActivity. The user chooses a category from a wheel dialog,
 * enters a title and text, attaches a gallery picture through ForumAnswerTest's helpers, and the
 * test checks the stored post. find walks a view tree depth-first to reach the dialog's
 * NumberPicker and confirm button, and pickCategory uses it. open waits until the screen has
 * fetched its categories, so tests can pick one. The second test sends in stages to see each
 * missing or short field refused with its own toast.
 */
package com.teldevan.qdd.ui.activity.home;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A new post: a category from the picker, a title, the text and pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumPostTest {
    /**
     * Obtained in setUp and stopped in tearDown; the stored posts are looked up on it.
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
     * Pre-order depth-first search. root is returned when it is of type and, if text is given, its
     * texts contain text; otherwise the first match among children in order, or null. A matching
     * container stops the search at itself.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || App.texts(root).contains(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the category picker, turns its wheel to the category and confirms. */
    private static void pickCategory(ForumPostActivity screen, int index) {
        App.view(screen, R.id.relative_type).performClick();
        // The picker is taken as the latest dialog shown, so nothing else may open a dialog
        // between the click and this line.
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // Sets the wheel straight to index. For example, value 6 shows the category name checked
        // below and is stored as cate 7.
        find(root, NumberPicker.class, null).setValue(index);
        find(root, Button.class, "确定").performClick();
    }

    /** The post screen as the forum opens it without categories: it fetches them itself. */
    private static ForumPostActivity open() {
        // Opening the picker makes the screen fetch its categories; once the wheel's maximum
        // reaches 6 they have loaded, and the dialog is closed so pickCategory can open a new one.
        ForumPostActivity screen = Robolectric.buildActivity(ForumPostActivity.class).setup().get();
        App.view(screen, R.id.relative_type).performClick();
        App.until(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, null).getMaxValue() == 6);
        ShadowDialog.getLatestDialog().dismiss();
        return screen;
    }

    @Test
    public void postsWithCategoryTitleTextAndPictures() throws IOException {
        App.loginAs(backend, "qdduser");
        ForumPostActivity screen = open();
        pickCategory(screen, 6);
        assertEquals("投资区", ((TextView) App.view(screen, R.id.tv_name)).getText().toString());
        ((EditText) App.view(screen, R.id.et_title)).setText("十二月加息标开抢");
        ((EditText) App.view(screen, R.id.et_content)).setText("本月加息标收益不错，截图分享给大家参考。");
        // One green JPEG goes through the same picker flow as a reply; the add tile must allow up
        // to three.
        ForumAnswerTest.pickPictures(screen, ForumAnswerTest.picture("shot", Color.GREEN));
        shadowOf(screen).clickMenuItem(R.id.single_right);
        App.until(screen::isFinishing);

        JsonObject post = backend.find("forum_posts", "title", "十二月加息标开抢");
        // Wheel value 6 is stored as cate 7, and user 1 is the logged-in qdduser.
        assertEquals("7", post.get("cate").getAsString());
        assertEquals("1", post.get("user").getAsString());
        assertEquals("本月加息标收益不错，截图分享给大家参考。", post.get("content").getAsString());
        assertEquals(1, post.getAsJsonArray("images").size());
        // The first byte FF of the uploaded file starts the JPEG marker.
        assertEquals((byte) 0xFF, ForumAnswerTest.get(backend.url() + post.getAsJsonArray("images").get(0).getAsString())[0]);
    }

    @Test
    public void eachMissingPartIsNamedBeforeSending() {
        App.loginAs(backend, "qdduser");
        ForumPostActivity screen = open();
        // Each send shows the toast for the first check that fails, in order: category, then title
        // length, then content length.
        shadowOf(screen).clickMenuItem(R.id.single_right);
        assertEquals("请选择主题类型", ShadowToast.getTextOfLatestToast());
        pickCategory(screen, 1);
        ((EditText) App.view(screen, R.id.et_title)).setText("问");
        shadowOf(screen).clickMenuItem(R.id.single_right);
        assertEquals("标题长度不能少于2个字", ShadowToast.getTextOfLatestToast());
        ((EditText) App.view(screen, R.id.et_title)).setText("请教");
        ((EditText) App.view(screen, R.id.et_content)).setText("怎么投？");
        shadowOf(screen).clickMenuItem(R.id.single_right);
        assertEquals("内容太少啦，请至少输入10个字", ShadowToast.getTextOfLatestToast());
        // No attempt was stored, so forum_posts still holds the five records it had at the start.
        assertEquals(5, backend.list("forum_posts").size());
    }
}
