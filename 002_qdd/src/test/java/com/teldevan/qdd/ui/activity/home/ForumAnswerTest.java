/*
 * Tests replying in the forum through ForumAnswerActivity against the stub backend: a plain reply
 * to a post, a reply to one floor's reply with two pictures, and input refused before sending.
 * picture writes real JPEG files into the cache directory, and pickPictures hands their paths to
 * the screen as the multi-image picker's result. Both are static so ForumPostTest can reuse them.
 * get fetches stored uploads back over HTTP so their bytes can be checked. Each sending test waits
 * for the screen to finish and then looks up the new record in the backend's forum_replies list.
 */
package com.teldevan.qdd.ui.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.imgselect.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Replying to a post, or to one of its replies, with pictures from the gallery or without. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumAnswerTest {
    /**
     * Obtained in setUp and stopped in tearDown; the tests look up the replies it stored.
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

    /** A picture in the gallery, as the picker hands back its path. */
    static String picture(String name, int color) throws IOException {
        // A 64x48 bitmap filled with one colour, which keeps each file small and its content
        // known.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file name comes from name, so calling again with the same name overwrites the
        // earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 JPEG, so uploads can later be checked for the JPEG start bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Taps the add-picture tile and picks the pictures in the gallery screen it opens. */
    static void pickPictures(Activity screen, String... paths) {
        // Storage read permission is granted before the tap, because the picker reads the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView tiles = App.view(screen, R.id.recyclerview);
        // With nothing picked, the grid holds only the add tile, so exactly one child is expected
        // before tapping it.
        App.until(() -> tiles.getChildCount() == 1);
        tiles.getChildAt(0).findViewById(R.id.img).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The screen must cap the picker at three pictures.
        assertEquals(3, picker.intent.getIntExtra("max_select_count", 0));
        // Plays the picker: RESULT_OK with the paths under select_result, as an ArrayList because
        // putStringArrayListExtra needs one.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
        // One tile per picked picture plus the add tile, so two paths give three children.
        App.until(() -> tiles.getChildCount() == paths.length + 1);
    }

    /**
     * Reads the whole body at url into memory; the tests use it only to check the first bytes of
     * uploaded images.
     */
    static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void replyToAPostWithoutPictures() {
        App.loginAs(backend, "qdduser");
        ForumDetailActivity detail = ForumDetailTest.open("3");
        App.until(() -> App.texts(detail).contains("沙发"));
        App.view(detail, R.id.tv_to_answer).performClick();
        ForumAnswerActivity answer = App.next(detail, ForumAnswerActivity.class);

        ((EditText) App.view(answer, R.id.et_content)).setText("错开期限之后回款也更均匀了。");
        shadowOf(answer).clickMenuItem(R.id.single_right);
        App.until(answer::isFinishing);
        // The reply is found by its exact text. qid must name post 3, user must be 1 for qdduser,
        // to must be 102, and the images array must be empty.
        JsonObject reply = backend.find("forum_replies", "content", "错开期限之后回款也更均匀了。");
        assertEquals("3", reply.get("qid").getAsString());
        assertEquals("1", reply.get("user").getAsString());
        assertEquals("102", reply.get("to").getAsString());
        assertEquals(0, reply.getAsJsonArray("images").size());
    }

    @Test
    public void replyToAReplyWithPictures() throws IOException {
        App.loginAs(backend, "qdduser");
        ForumDetailActivity detail = ForumDetailTest.open("2");
        App.until(() -> App.texts(detail).contains("沙发"));
        // Taps the reply link inside the floor row that holds that author's name, which makes the
        // answer screen a reply to that floor.
        Rows.row(App.view(detail, R.id.swipe_target), "钱小多").findViewById(R.id.linear_reply).performClick();
        ForumAnswerActivity answer = App.next(detail, ForumAnswerActivity.class);
        EditText content = App.view(answer, R.id.et_content);
        // The hint holds the reply-to prefix; the stored content begins with it, as the lookup
        // below shows.
        assertEquals("回复钱小多：", content.getHint().toString());

        pickPictures(answer, picture("red", Color.RED), picture("blue", Color.BLUE));
        content.setText("风控确实不错，我也一直在投。");
        shadowOf(answer).clickMenuItem(R.id.single_right);
        App.until(answer::isFinishing);

        // Stored content is the hint prefix followed by the typed text, so the lookup needs both.
        JsonObject reply = backend.find("forum_replies", "content", "回复钱小多：风控确实不错，我也一直在投。");
        assertEquals("2", reply.get("refer_id").getAsString());
        assertEquals("101", reply.get("to").getAsString());
        assertEquals(2, reply.getAsJsonArray("images").size());
        // Downloads the first uploaded image. FF D8 are the JPEG start-of-image bytes, so the file
        // arrived as a JPEG.
        byte[] stored = get(backend.url() + reply.getAsJsonArray("images").get(0).getAsString());
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);

        // Reopening post 2 must show the new reply and the quoted floor as one text: author, floor
        // and original text, separated by non-breaking spaces and a newline.
        ForumDetailActivity again = ForumDetailTest.open("2");
        App.until(() -> App.texts(again).contains("风控确实不错，我也一直在投。"));
        assertTrue(App.texts(again).contains("钱小多\u00a0\u00a0\u00a0发表在\u00a0\u00a0\u00a01楼\n车贷周转标是平台的主力产品，风控不错。"));
    }

    @Test
    public void aTooShortReplyIsNotSent() {
        App.loginAs(backend, "qdduser");
        // Built directly with uId 3, without going through the detail screen.
        ForumAnswerActivity answer = Robolectric.buildActivity(ForumAnswerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumAnswerActivity.class).putExtra("uId", "3")).setup().get();
        shadowOf(answer).clickMenuItem(R.id.single_right);
        // Empty content gets one toast, and a four-character text gets the minimum-length toast.
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
        ((EditText) App.view(answer, R.id.et_content)).setText("同意楼主");
        shadowOf(answer).clickMenuItem(R.id.single_right);
        assertEquals("回复内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server, so forum_replies still holds the four records it had
        // at the start.
        assertEquals(4, backend.list("forum_replies").size());
    }
}
