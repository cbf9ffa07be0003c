/*
 * Checks PersonalInfoActivity in three cases: the camera path for a new avatar, logging out with a
 * session, and logging out without one. The camera test writes a JPEG where the camera intent
 * asked for it, returns the result, and reads the uploaded logo back over its URL. Login happens
 * inside each test rather than in setUp, because the last test needs no session.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    @Test
    public void cameraAvatarIsUploadedAndServed() throws Exception {
        App.loginAs(backend, "qdduser");
        // Both are set before the activity is built, so they are in place when the take-photo path
        // runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The unset label in tv_urgency serves as the sign that the profile has loaded.
        App.until(() -> "未设置".equals(App.<TextView>view(info, R.id.tv_urgency).getText().toString()));
        assertEquals("qdduser", App.<TextView>view(info, R.id.tv_username).getText().toString());

        info.findViewById(R.id.relative_head).performClick();
        info.findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's path starts with /external/; stripping that prefix and joining the rest
        // to the external storage directory gives the file the camera would have written.
        File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        // A blank 64 by 48 RGB image is enough, since the test only needs a real JPEG at that
        // path.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

        App.until(() -> backend.find("users", "username", "qdduser").has("logo"));
        String logo = backend.find("users", "username", "qdduser").get("logo").getAsString();
        // The logo URL must point at the backend's files path with the avatar_1_ prefix, 1 being
        // this user's id.
        assertTrue(logo.startsWith(backend.url() + "/files/avatar_1_"));
        // Opening the URL shows that the backend serves the uploaded file, not just that it stores
        // the field.
        try (InputStream in = new URL(logo).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void logoutEndsTheSession() {
        String token = App.loginAs(backend, "qdduser");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.relative_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_two_btn_confirm).performClick();
        App.until(info::isFinishing);
        // Logout must clear the token, set is_evaluate to no, and leave no backend user holding
        // the old token.
        assertEquals("", MyApplication.getToken());
        assertEquals("no", SharePrefUtil.get(info, "is_evaluate", ""));
        assertEquals(null, backend.find("users", "token", token));
    }

    @Test
    public void logoutWithoutSessionOnlyCloses() {
        // With an empty token, logout skips the dialog: the activity finishes at once and shows
        // the expired-login toast.
        MyApplication.setToken("");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.relative_logout).performClick();
        assertTrue(info.isFinishing());
        assertEquals("您的登录已失效", ShadowToast.getTextOfLatestToast());
    }
}
