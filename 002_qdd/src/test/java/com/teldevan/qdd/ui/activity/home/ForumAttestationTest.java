/*
 * Tests forum certification. From the forum page at index 3, an uncertified user opens
 * ForumAttestationActivity, takes a photo through the camera intent and submits it. The test plays
 * the camera by writing a JPEG to the URI the screen put in EXTRA_OUTPUT and then returning
 * RESULT_OK. It then checks the backend's forum_members record, the uploaded bytes, and how the
 * forum page and a second tap show the pending review. A second test checks that submitting
 * without a photo is refused and leaves the record unchanged.
 */
package com.teldevan.qdd.ui.activity.home;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Forum certification: a photo from the camera, uploaded for review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumAttestationTest {
    /**
     * Obtained in setUp and stopped in tearDown; both tests read the forum_members record of user
     * 1 from it.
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

    @Test
    public void aPhotoFromTheCameraIsSentForReview() throws IOException {
        App.loginAs(backend, "qdduser");
        ForumActivity forum = ForumTest.openForum();
        // The page is fetched again inside the condition because its content loads after the forum
        // opens.
        App.until(() -> App.texts(ForumTest.page(forum, 3)).contains("未认证"));
        View mine = ForumTest.page(forum, 3);
        mine.findViewById(R.id.relative_attestation).performClick();
        ForumAttestationActivity cert = App.next(forum, ForumAttestationActivity.class);

        // Permission and a mounted external-storage state are set before the camera is chosen,
        // since the photo is written to a URI the screen creates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The add tile opens a chooser, and its take-photo item starts the capture intent checked
        // below.
        App.view(cert, R.id.img_increase).performClick();
        App.view(cert, R.id.tv_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(cert).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen's own output URI is used, and the result carries no data, so the screen must
        // read the photo back from that URI.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (OutputStream out = cert.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(cert).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The delete icon becomes visible only once a photo has been accepted into the slot.
        assertEquals(View.VISIBLE, App.view(cert, R.id.img_delete).getVisibility());

        App.view(cert, R.id.tv_submit).performClick();
        App.until(cert::isFinishing);
        assertEquals("认证图片上传成功，请等待审核!", ShadowToast.getTextOfLatestToast());
        // certimgsta must read 2 after the upload; noPhotoNoSubmit expects 0 when nothing is sent.
        JsonObject member = backend.find("forum_members", "user", "1");
        assertEquals("2", member.get("certimgsta").getAsString());
        // The second byte of the stored file must be D8, as in every JPEG start marker.
        assertEquals((byte) 0xD8, ForumAnswerTest.get(backend.url() + member.get("certimg").getAsString())[1]);

        // The forum page must change its label to the under-review text, and a second tap on the
        // row then gives the in-review toast.
        App.until(() -> App.texts(ForumTest.page(forum, 3)).contains("审核中"));
        mine.findViewById(R.id.relative_attestation).performClick();
        assertEquals("认证信息正在审核中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPhotoNoSubmit() {
        App.loginAs(backend, "qdduser");
        // Built directly, with no photo chosen, so submit meets the empty-photo check.
        ForumAttestationActivity cert = Robolectric.buildActivity(ForumAttestationActivity.class).setup().get();
        App.view(cert, R.id.tv_submit).performClick();
        assertEquals("请先选择一张身份证明照片", ShadowToast.getTextOfLatestToast());
        assertEquals("0", backend.find("forum_members", "user", "1").get("certimgsta").getAsString());
    }
}
