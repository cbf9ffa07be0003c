/*
 * Tests reached from the personal info and settings screens. These are the emergency-contact and
 * beneficiary forms, feedback, the more-settings screen (push switch, cache clearing, rating link)
 * and the settings hub (row labels, sharing, update check, logout). setUp logs in qdduser with a
 * lock pattern marked as set. openPersonalInfo keeps the personal info screen and its controller
 * in fields. returnResult then pauses it, hands a form's result back and resumes it so the row
 * labels reload. pick is the picker helper from AccountTest.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.sqlmodel.UpdateModel;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.other.UpdateDialogActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalInfoActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.android.api.JPushInterface;
import stub.backend.Backend;

import static com.teldevan.qdd.ui.activity.personal.setting.AccountTest.pick;
import static com.teldevan.qdd.App.text;
import static com.teldevan.qdd.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsTest {
    private Backend backend;
    /**
     * Set only by openPersonalInfo; a test must call that before returnResult, which reads both
     * fields.
     */
    private ActivityController<PersonalInfoActivity> controller;
    private PersonalInfoActivity info;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        MyApplication.setIsSetLockPattern(true);
        App.loginAs(backend, "qdduser");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    @Test
    public void setTheEmergencyContactOnce() {
        openPersonalInfo();
        App.view(info, R.id.relative_urgency).performClick();
        UrgencyContactAcivity urgency = App.next(info, UrgencyContactAcivity.class);
        type(urgency, R.id.et_realname, "王小多");
        // Ten digits fail the local phone check. showedToast matches any toast shown, not only the
        // latest.
        type(urgency, R.id.et_phone, "1370013700");
        App.view(urgency, R.id.tv_submit).performClick();
        App.until(() -> ShadowToast.showedToast("请输入正确的手机号"));
        type(urgency, R.id.et_phone, "13700137000");
        App.view(urgency, R.id.tv_submit).performClick();
        App.until(urgency::isFinishing);
        // User 1's profile now holds the contact number.
        assertEquals("13700137000", backend.find("profiles", "user", "1").get("emergence_mobile").getAsString());
        returnResult(urgency);
        assertEquals("已设置", text(info, R.id.tv_urgency));

        App.view(info, R.id.relative_urgency).performClick();
        UrgencyContactAcivity set = App.next(info, UrgencyContactAcivity.class);
        App.until(() -> "13700137000".equals(text(set, R.id.et_phone)));
        assertEquals("王小多", text(set, R.id.et_realname));
        // Once a contact is set, the form reopens filled in with the phone field locked.
        assertFalse(App.view(set, R.id.et_phone).isEnabled());
    }

    @Test
    public void setTheBeneficiaryWithTheRelationPicker() {
        openPersonalInfo();
        App.view(info, R.id.relative_benefit).performClick();
        BenefitActivity benefit = App.next(info, BenefitActivity.class);
        type(benefit, R.id.et_realname, "王大多");
        type(benefit, R.id.et_phone, "13600136000");
        type(benefit, R.id.et_idcard, "11010119600101002X");
        // Submit stays disabled until a relation is chosen, even with every text field typed.
        assertFalse(App.view(benefit, R.id.tv_submit).isEnabled());
        App.view(benefit, R.id.relative_relation).performClick();
        // Wheel index 2 shows 父母 and is saved as relation "3", as the profile check below shows.
        pick(2);
        assertEquals("父母", text(benefit, R.id.tv_relation));
        App.view(benefit, R.id.tv_submit).performClick();
        App.until(benefit::isFinishing);
        JsonObject profile = backend.find("profiles", "user", "1");
        assertEquals("3", profile.get("beneficiary_relation").getAsString());
        assertEquals("11010119600101002X", profile.get("beneficiary_cert").getAsString());
        returnResult(benefit);
        assertEquals("已设置", text(info, R.id.tv_benefit));

        App.view(info, R.id.relative_benefit).performClick();
        BenefitActivity set = App.next(info, BenefitActivity.class);
        App.until(() -> "父母".equals(text(set, R.id.tv_relation)));
        assertEquals("王大多", text(set, R.id.et_realname));
    }

    @Test
    public void sendFeedback() {
        openPersonalInfo();
        App.view(info, R.id.relative_advice).performClick();
        AdviceActivity advice = App.next(info, AdviceActivity.class);
        type(advice, R.id.et_advice, "希望增加夜间模式");
        // Text alone does not enable submit; a category must also be picked, and the complaint
        // button is stored as cate "3".
        assertFalse(App.view(advice, R.id.tv_submit).isEnabled());
        App.view(advice, R.id.complain_rb).performClick();
        type(advice, R.id.et_advice, "提现到账太慢了，希望能够加快处理速度");
        App.view(advice, R.id.tv_submit).performClick();
        App.until(advice::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The first feedback row; it holds the second text, since the first was never submitted.
        JsonObject feedback = backend.list("feedback").get(0).getAsJsonObject();
        assertEquals("3", feedback.get("cate").getAsString());
        assertEquals("1", feedback.get("user").getAsString());
        assertEquals("提现到账太慢了，希望能够加快处理速度", feedback.get("feedback").getAsString());
    }

    @Test
    public void moreSettingsPushCacheAndRating() throws IOException {
        // A 2048-byte file in the cache dir, shown as 2048 / 1024 = 2.00KB.
        cacheFile(2048);
        openPersonalInfo();
        App.view(info, R.id.relative_setting).performClick();
        // Built from the intent the info screen started, rather than through App.next, so the
        // controller can pause and resume it.
        ActivityController<MoreSettingActivity> more = Robolectric.buildActivity(MoreSettingActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        assertEquals("开启", text(more.get(), R.id.tv_notification));
        assertEquals("2.00KB", text(more.get(), R.id.tv_cache_size));

        App.view(more.get(), R.id.relative_notification).performClick();
        NotificationActivity notification = App.next(more.get(), NotificationActivity.class);
        // The more-settings screen is paused while the switch flips, and on resume its label must
        // read 关闭.
        more.pause();
        App.view(notification, R.id.switch_button_notification).performClick();
        assertFalse(App.<CompoundButton>view(notification, R.id.switch_button_notification).isChecked());
        assertTrue(JPushInterface.isPushStopped(notification));
        more.resume();
        assertEquals("关闭", text(more.get(), R.id.tv_notification));

        App.view(more.get(), R.id.relative_clear).performClick();
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("确定要清除 2.00KB 缓存数据吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm).performClick();
        App.until(() -> "0KB".equals(text(more.get(), R.id.tv_cache_size)));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // Clearing empties the cache dir, and a second clear finds nothing and only shows a toast.
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);
        App.view(more.get(), R.id.relative_clear).performClick();
        assertEquals("当前没有缓存数据", ShadowToast.getTextOfLatestToast());

        App.view(more.get(), R.id.relative_grade).performClick();
        Intent rate = shadowOf(more.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a market details link for the package id com.teldevan.qdd.
        assertEquals("market://details?id=com.teldevan.qdd", rate.getDataString());
    }

    @Test
    public void settingsHubRowsAndShare() {
        // Storage permissions are granted up front, so the share row's check does not stop the
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Changed in the backend before the hub opens, so the hub's first load shows 已设置 for the
        // contact.
        backend.find("profiles", "user", "1").addProperty("emergence_mobile", "13700137000");
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        App.until(() -> "已设置".equals(text(hub, R.id.tv_urgency)));
        assertEquals("未设置", text(hub, R.id.tv_benefit));
        assertEquals("开启", text(hub, R.id.tv_notification));
        assertEquals("当前版本 4.2.5", text(hub, R.id.tv_version));

        App.view(hub, R.id.relative_share).performClick();
        App.until(() -> hub.findViewById(R.id.linear_weichat_friend) != null);
        App.view(hub, R.id.linear_weichat_friend).performClick();
        App.until(() -> ShadowToast.showedToast("分享成功"));
        // ShareAction records the last platform and media, which lets the chosen platform and the
        // share link be checked. After sharing, the panel is gone.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertEquals(backend.url() + "/h5/share_app", ShareAction.lastMedia.getUrl());
        assertNull(hub.findViewById(R.id.linear_weichat_friend));

        App.view(hub, R.id.relative_safe).performClick();
        Intent safe = shadowOf(hub).getNextStartedActivity();
        assertEquals(SafeControlActivity.class.getName(), safe.getComponent().getClassName());
        // The security row passes isBindMobile "1" to SafeControlActivity.
        assertEquals("1", safe.getStringExtra("isBindMobile"));
    }

    @Test
    public void settingsHubUpdateCheckAndLogout() {
        // Setting the site version to 4.3.0, above the 4.2.5 shown in the hub, makes the
        // MainActivity start-up store an UpdateModel. The test waits for that row before opening
        // the hub.
        backend.db.getAsJsonObject("site").addProperty("version", "4.3.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        App.until(() -> DataSupport.findFirst(UpdateModel.class) != null);
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        App.view(hub, R.id.relative_update).performClick();
        UpdateDialogActivity update = App.next(hub, UpdateDialogActivity.class);
        // The hub's update row passes the stored model to the update dialog.
        assertEquals("4.3.0", ((UpdateModel) update.getIntent().getSerializableExtra("update")).getVersion_currect());

        App.view(hub, R.id.relative_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm).performClick();
        App.until(hub::isFinishing);
        assertEquals("", MyApplication.getToken());
        assertEquals("", backend.find("users", "username", "qdduser").get("token").getAsString());
    }

    private void openPersonalInfo() {
        controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        info = controller.get();
        // The urgency label is filled once the profile has loaded; rows clicked earlier could
        // still show empty states.
        App.until(() -> !text(info, R.id.tv_urgency).isEmpty());
    }

    /** Back on the personal info screen, which was paused while the form showed. */
    private void returnResult(Activity form) {
        controller.pause();
        shadowOf(info).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        controller.resume();
    }

    /**
     * Writes size zero bytes to img.cache in the app's cache dir, and try-with-resources closes
     * the stream even if the write fails.
     */
    private static void cacheFile(int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }
}
