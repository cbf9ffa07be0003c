/*
 * Tests the invite-friend screen against the stub backend: the code and link it shows, copying to
 * the clipboard, sharing, the storage-permission gate before sharing, and the rebate record with
 * its claim. setUp marks the user as custody-enabled through is_cg. It also clears ShareAction's
 * static lastPlatform and lastMedia, which record the latest share for the assertions. invite()
 * waits until the code has loaded, because every test reads it or the views around it.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.SharePrefUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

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

import static com.teldevan.qdd.ui.activity.personal.InvestRecordsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class InviteFriendTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        App.loginAs(backend, "qdduser");
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "is_cg", "1");
        // These fields are static and would keep the previous test's share, so they are reset for
        // the null checks.
        ShareAction.lastPlatform = null;
        ShareAction.lastMedia = null;
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private PersonalInviteFriendActivity invite() {
        PersonalInviteFriendActivity invite = Robolectric.buildActivity(PersonalInviteFriendActivity.class).setup().get();
        // The code arrives from the backend asynchronously; an empty TextView means it has not
        // loaded yet.
        App.until(() -> App.<TextView>view(invite, R.id.tv_invite_code).getText().length() > 0);
        return invite;
    }

    @Test
    public void codeLinkAndShare() {
        // Storage permissions are granted up front so that the share runs at once; the next test
        // covers the case where it waits for a permission result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalInviteFriendActivity invite = invite();
        String code = App.<TextView>view(invite, R.id.tv_invite_code).getText().toString();
        String url = App.<TextView>view(invite, R.id.tv_invite_url).getText().toString();
        // The link is the backend's base url followed by /h5/invite?code= and the shown code.
        assertEquals(backend.url() + "/h5/invite?code=" + code, url);

        invite.findViewById(R.id.img_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制到剪切板", ShadowToast.getTextOfLatestToast());

        // tv_invite opens the share panel. After the WeChat share succeeds the panel is gone, so
        // its button can no longer be found.
        invite.findViewById(R.id.tv_invite).performClick();
        invite.findViewById(R.id.linear_weichat_friend).performClick();
        App.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertEquals(url, ShareAction.lastMedia.getUrl());
        assertTrue(ShareAction.lastMedia.getDescription().contains(code));
        assertNull(invite.findViewById(R.id.linear_weichat_friend));

        // Reopens the panel; copying the link replaces the earlier code on the clipboard.
        invite.findViewById(R.id.tv_invite).performClick();
        invite.findViewById(R.id.linear_url).performClick();
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareWaitsForTheStoragePermission() {
        PersonalInviteFriendActivity invite = invite();
        // Without the permission, the QQ tap shares nothing. Delivering a grant (result 0) for
        // request code 1 completes the pending share and closes the panel.
        invite.findViewById(R.id.tv_invite).performClick();
        invite.findViewById(R.id.linear_qq_friend).performClick();
        assertNull(ShareAction.lastPlatform);
        invite.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastPlatform);
        assertNull(invite.findViewById(R.id.linear_qq_friend));
    }

    @Test
    public void rebateRecordAndClaim() {
        PersonalInviteFriendActivity invite = invite();
        invite.findViewById(R.id.tv_invite_record).performClick();
        InviteFriendRecordActivity record = App.next(invite, InviteFriendRecordActivity.class);
        RecyclerView list = App.view(record, R.id.swipe_target);
        // Three rebate rows load, one of them marked 未到领取日期, and the first can be claimed.
        // Claiming changes it to 处理中 and leaves user 1's balance at 20030.00 in the backend.
        App.until(() -> rows(list) == 3);
        App.until(() -> App.texts(list).contains("未到领取日期"));
        TextView status = list.getChildAt(0).findViewById(R.id.tv_status);
        assertEquals("立即领取", status.getText().toString());
        status.performClick();
        App.until(() -> App.texts(list).contains("处理中"));
        assertEquals("20030.00", backend.find("users", "id", "1").get("balance").getAsString());
    }
}
