/*
 * Tests the account-info screen SettingOldActivity and the real-name and bank-card screens it
 * opens. qdduser has a real name and a card, and newbie has neither. setUp gives each test a fresh
 * backend and marks a lock pattern as set. accountInfo opens the screen and waits for its
 * real-name label. pick and find work a dialog's NumberPicker and are shared with
 * PersonalSettingsTest. A child screen's result is handed back between controller.pause() and
 * controller.resume(), so the labels are reread from the backend on resume.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.personal.setting.bind.BindBankActivity;
import com.teldevan.qdd.ui.activity.personal.setting.bind.BindRealNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import stub.backend.Backend;

import static com.teldevan.qdd.App.text;
import static com.teldevan.qdd.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // Runs before every test in this class, together with the fresh backend.
        MyApplication.setIsSetLockPattern(true);
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    @Test
    public void accountInfoFromThePersonalTabThenLogOut() {
        App.loginAs(backend, "qdduser");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the fourth tab, then waits below, because the row views are not found until
        // that tab's content is inflated.
        App.<TabHost>view(main, android.R.id.tabhost).setCurrentTab(3);
        App.until(() -> main.findViewById(R.id.relative_change) != null);
        App.view(main, R.id.relative_change).performClick();
        App.view(main, R.id.relative_personal_info).performClick();
        SettingOldActivity account = App.next(main, SettingOldActivity.class);
        App.until(() -> "已绑定".equals(text(account, R.id.tv_bindbank)));
        assertEquals("已认证", text(account, R.id.tv_bindname));

        App.view(account, R.id.relative_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm).performClick();
        App.until(account::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Logout clears the token in two places: locally and in the backend's users row.
        assertEquals("", MyApplication.getToken());
        assertEquals("", backend.find("users", "username", "qdduser").get("token").getAsString());
    }

    @Test
    public void viewTheRealName() {
        App.loginAs(backend, "qdduser");
        SettingOldActivity account = accountInfo();
        App.view(account, R.id.relative_realname).performClick();
        BindRealNameActivity name = App.next(account, BindRealNameActivity.class);
        App.until(() -> "王多多".equals(text(name, R.id.et_realname)));
        // For a verified user the id number comes back masked, the name field is read-only and the
        // submit button is gone.
        assertEquals("110101********4518", text(name, R.id.et_idcard));
        assertFalse(App.view(name, R.id.et_realname).isEnabled());
        assertEquals(View.GONE, App.view(name, R.id.tv_submit).getVisibility());
    }

    @Test
    public void withoutRealNameTheRowsAskToCallService() {
        App.loginAs(backend, "newbie");
        SettingOldActivity account = accountInfo();
        assertEquals("未认证", text(account, R.id.tv_bindname));
        App.view(account, R.id.relative_bank).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // newbie has no real name, so the bank row opens this dialog instead of the bank screen.
        assertTrue(App.texts(dialog.getWindow().getDecorView()).contains("尚未实名认证,请先联系客服进行实名认证"));
        dialog.findViewById(R.id.tv_two_btn_confirm).performClick();
        // Confirming starts a dial intent for the service number.
        assertEquals("tel:400-000-0000", shadowOf(account).getNextStartedActivity().getDataString());
    }

    @Test
    public void bindABankCardWithTheBankPicker() {
        // Adds a profile for user 2 with a name and id but no card, so newbie counts as verified
        // and reaches the bank form.
        JsonObject profile = new JsonObject();
        profile.addProperty("user", "2");
        profile.addProperty("realname", "李新");
        profile.addProperty("certinumber", "310101199512120021");
        backend.list("profiles").add(profile);
        App.loginAs(backend, "newbie");
        // The controller is kept so the screen can be paused and resumed around receiveResult at
        // the end.
        ActivityController<SettingOldActivity> controller = Robolectric.buildActivity(SettingOldActivity.class).setup();
        SettingOldActivity account = controller.get();
        App.until(() -> "未绑定".equals(text(account, R.id.tv_bindbank)));
        App.view(account, R.id.relative_bank).performClick();
        BindBankActivity bank = App.next(account, BindBankActivity.class);
        App.until(() -> "李新".equals(text(bank, R.id.et_realname)));
        assertFalse(App.view(bank, R.id.et_idcard).isEnabled());
        type(bank, R.id.et_bankbranch, "上海徐汇支行");
        type(bank, R.id.et_banknum, "6217000010012345678");
        App.view(bank, R.id.tv_submit).performClick();
        // Branch and card number alone are not enough; submitting without a chosen bank gives this
        // toast.
        assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
        App.view(bank, R.id.tv_bankname).performClick();
        // Option index 3 on the bank wheel is 中国建设银行, as the next assertion checks.
        pick(3);
        assertEquals("中国建设银行", text(bank, R.id.tv_bankname));
        App.view(bank, R.id.tv_submit).performClick();
        App.until(bank::isFinishing);
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        JsonObject card = backend.find("profiles", "user", "2");
        assertEquals("中国建设银行", card.get("bankname").getAsString());
        assertEquals("6217000010012345678", card.get("banknum").getAsString());

        controller.pause();
        // Result code 200 with no data; on resume the label is reloaded and now reads 已绑定.
        shadowOf(account).receiveResult(bank.getIntent(), 200, null);
        controller.resume();
        assertEquals("已绑定", text(account, R.id.tv_bindbank));
    }

    @Test
    public void changeTheBankCardAndItsBlocks() {
        App.loginAs(backend, "qdduser");
        ActivityController<SettingOldActivity> controller = Robolectric.buildActivity(SettingOldActivity.class).setup();
        SettingOldActivity account = controller.get();
        App.until(() -> "已绑定".equals(text(account, R.id.tv_bindbank)));
        App.view(account, R.id.relative_bank).performClick();
        BindBankActivity bank = App.next(account, BindBankActivity.class);
        App.until(() -> "6225880112345678".equals(text(bank, R.id.et_banknum)));
        assertFalse(App.view(bank, R.id.et_banknum).isEnabled());
        // The first click on the update row asks for confirmation and switches the form into edit
        // mode, labelled 确认修改. The second click below submits the change.
        App.view(bank, R.id.linear_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm).performClick();
        assertEquals("确认修改", text(bank, R.id.tv_update));
        App.view(bank, R.id.tv_bankname).performClick();
        pick(0);
        type(bank, R.id.et_bankbranch, "北京海淀支行");
        type(bank, R.id.et_banknum, "6222020200112233445");
        App.view(bank, R.id.linear_update).performClick();
        App.until(bank::isFinishing);
        JsonObject profile = backend.find("profiles", "user", "1");
        // The change is stored as a request: status 101, new card in bankchange_to, and the old
        // banknum left in place.
        assertEquals("101", profile.get("bankchangestatus").getAsString());
        assertEquals("6222020200112233445", profile.getAsJsonObject("bankchange_to").get("banknum").getAsString());
        assertEquals("6225880112345678", profile.get("banknum").getAsString());

        controller.pause();
        // This time the bank screen's own result intent is passed back, and the label becomes 审核中.
        shadowOf(account).receiveResult(bank.getIntent(), 200, shadowOf(bank).getResultIntent());
        controller.resume();
        assertEquals("审核中", text(account, R.id.tv_bindbank));
        App.view(account, R.id.relative_bank).performClick();
        BindBankActivity again = App.next(account, BindBankActivity.class);
        App.view(again, R.id.linear_update).performClick();
        // While the status is 101, a new edit attempt is refused with a toast and no dialog.
        assertEquals("您的申请正在审核中", ShadowToast.getTextOfLatestToast());

        // Writes status 301 straight into the backend's profile object, which the reopened screen
        // then reads.
        profile.addProperty("bankchangestatus", "301");
        SettingOldActivity reopened = accountInfo();
        App.view(reopened, R.id.relative_bank).performClick();
        BindBankActivity approved = App.next(reopened, BindBankActivity.class);
        App.view(approved, R.id.linear_update).performClick();
        // With status 301, editing is refused with the 24-hour message.
        assertEquals("24小时内不支持在线修改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staleSessionIsCleared() {
        App.loginAs(backend, "qdduser");
        // Blanking the token on the backend makes the next request fail as a stale session, which
        // must also clear the local token.
        backend.find("users", "username", "qdduser").addProperty("token", "");
        Robolectric.buildActivity(SettingOldActivity.class).setup();
        App.until(() -> "登录状态已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MyApplication.getToken());
    }

    /**
     * Opens a fresh account screen and returns once the real-name label is non-empty, which is the
     * sign that its profile request has answered.
     */
    private SettingOldActivity accountInfo() {
        SettingOldActivity account = Robolectric.buildActivity(SettingOldActivity.class).setup().get();
        App.until(() -> !text(account, R.id.tv_bindname).isEmpty());
        return account;
    }

    /** Turns the shown picker's wheel to an option and confirms. */
    static void pick(int index) {
        // Searches the latest dialog's view tree for its first NumberPicker, sets the wheel, then
        // clicks the button labelled 确定. A dialog lacking either one makes find return null, and
        // the test fails with a NullPointerException.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(root, v -> v instanceof NumberPicker)).setValue(index);
        find(root, v -> v instanceof Button && "确定".equals(((Button) v).getText().toString())).performClick();
    }

    /**
     * Depth-first search in pre-order: the view itself is tested before its children, and the
     * first match in child order wins.
     */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        // No match anywhere in this subtree.
        return null;
    }
}
