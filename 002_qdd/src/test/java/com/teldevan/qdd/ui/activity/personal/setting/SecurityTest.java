/*
 * Robolectric tests of the security centre. Each test starts from a fresh stub backend with
 * qdduser logged in and no lock pattern set, and stops that backend afterwards. Every test reaches
 * SafeControlActivity through openSecurityCentre, which builds the centre from the intent the
 * personal info screen starts. From there the tests drive the phone binding, email binding or
 * password change screens and check both their views and the records left in the backend. Results
 * from those child screens are handed back to the centre by hand with receiveResult.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalInfoActivity;
import com.teldevan.qdd.ui.activity.personal.setting.bind.BindEmailActivity;
import com.teldevan.qdd.ui.activity.personal.setting.bind.BindPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

import static com.teldevan.qdd.App.type;
import static com.teldevan.qdd.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // The lock-pattern flag is set through a static setter on the application, so it is reset
        // here to give every test a known gesture state; the first test relies on it to expect the
        // gesture switch off.
        MyApplication.setIsSetLockPattern(false);
        App.loginAs(backend, "qdduser");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    @Test
    public void securityCentreShowsTheBoundPhone() {
        SafeControlActivity safe = openSecurityCentre();
        // In the stub data qdduser has a bound phone but no email, so only the phone row reads as
        // verified.
        assertEquals("已认证", text(safe, R.id.tv_bindphone));
        assertEquals("未认证", text(safe, R.id.tv_bindemail));
        assertFalse(App.<CompoundButton>view(safe, R.id.switch_button_gestrue).isChecked());
        assertEquals(View.GONE, App.view(safe, R.id.relative_update_gesture).getVisibility());

        App.view(safe, R.id.relative_phone).performClick();
        BindPhoneActivity phone = App.next(safe, BindPhoneActivity.class);
        // The phone field is filled only after the binding screen loads, with the masked number.
        // Disabling it and hiding submit means a bound phone is shown but cannot be changed here.
        App.until(() -> "138****8000".equals(text(phone, R.id.et_one)));
        assertFalse(App.view(phone, R.id.et_one).isEnabled());
        assertEquals(View.GONE, App.view(phone, R.id.tv_submit).getVisibility());
    }

    @Test
    public void bindAnEmailWithItsCode() {
        SafeControlActivity safe = openSecurityCentre();
        App.view(safe, R.id.relative_email).performClick();
        BindEmailActivity email = App.next(safe, BindEmailActivity.class);
        App.view(email, R.id.tv_sendcode).performClick();
        // Asking for a code with the address field still empty only produces the toast asking for
        // the email to bind.
        assertEquals("请输入要绑定的邮箱", ShadowToast.getTextOfLatestToast());
        type(email, R.id.et_one, "duo@example.com");
        App.view(email, R.id.tv_sendcode).performClick();
        // Once the code request succeeds, the send button's text turns into a 60-second countdown;
        // waiting for it ensures the backend has stored the code read next.
        App.until(() -> "60秒后重发".equals(text(email, R.id.tv_sendcode)));
        // The code is read back from the stub backend, keyed by the email address it was sent to.
        type(email, R.id.et_two, backend.smsCode("duo@example.com"));
        App.view(email, R.id.tv_submit).performClick();
        App.until(email::isFinishing);
        // The email is stored on profile "1", which is qdduser's id in the stub data.
        assertEquals("duo@example.com", backend.find("profiles", "user", "1").get("email").getAsString());
        // 200 is the result code the binding screen finishes with after a successful bind, and the
        // centre checks for it below.
        assertEquals(200, shadowOf(email).getResultCode());

        // The centre's started-for-result intent is fed back with 200, which makes the centre mark
        // the email verified. Reopening the screen then shows the bound address, with no submit
        // button.
        shadowOf(safe).receiveResult(shadowOf(safe).getNextStartedActivityForResult().intent, 200, null);
        assertEquals("已认证", text(safe, R.id.tv_bindemail));
        App.view(safe, R.id.relative_email).performClick();
        BindEmailActivity bound = App.next(safe, BindEmailActivity.class);
        App.until(() -> "duo@example.com".equals(text(bound, R.id.et_one)));
        assertEquals(View.GONE, App.view(bound, R.id.tv_submit).getVisibility());
    }

    @Test
    public void changeLoginPasswordThenLogInWithIt() {
        SafeControlActivity safe = openSecurityCentre();
        App.view(safe, R.id.relative_update_psd).performClick();
        SetUpdatePsdActivity change = App.next(safe, SetUpdatePsdActivity.class);
        // Identical old and new passwords are refused straight away with a toast, before any other
        // check.
        type(change, R.id.et_original_psd, "123456");
        type(change, R.id.et_new_psd, "123456");
        type(change, R.id.et_confirm_psd, "123456");
        App.view(change, R.id.tv_submit).performClick();
        assertEquals("原密码和新密码不可一致", ShadowToast.getTextOfLatestToast());
        // A wrong original password with a valid matching new pair gets past the local checks, and
        // the error toast arrives from the backend, hence the wait rather than an immediate
        // assert.
        type(change, R.id.et_original_psd, "1234567");
        type(change, R.id.et_new_psd, "qdd2026x");
        type(change, R.id.et_confirm_psd, "qdd2026x");
        App.view(change, R.id.tv_submit).performClick();
        App.until(() -> ShadowToast.showedToast("原密码错误"));
        // Only the original field is corrected; the new and confirm fields still hold qdd2026x.
        type(change, R.id.et_original_psd, "123456");
        App.view(change, R.id.tv_submit).performClick();
        App.until(change::isFinishing);
        assertEquals("修改密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // A successful change clears the stored token to an empty string, and the backend now
        // holds the new password.
        assertEquals("", MyApplication.getToken());
        assertEquals("qdd2026x", backend.find("users", "username", "qdduser").get("password").getAsString());
        // Returning 200 to the centre makes it finish as well, leaving the user to log in again.
        shadowOf(safe).receiveResult(shadowOf(safe).getNextStartedActivityForResult().intent, 200, null);
        assertTrue(safe.isFinishing());

        // A fresh login with the new password stores the token the backend now holds for qdduser.
        LoginAndRegActivity login = Robolectric.buildActivity(LoginAndRegActivity.class).setup().get();
        type(login, R.id.et_username, "qdduser");
        type(login, R.id.et_password, "qdd2026x");
        App.view(login, R.id.tv_login).performClick();
        App.until(login::isFinishing);
        assertEquals(backend.find("users", "username", "qdduser").get("token").getAsString(), MyApplication.getToken());
    }

    /** The personal info screen fetches the bindings and opens the security centre with them. */
    private SafeControlActivity openSecurityCentre() {
        // The info screen is built without extras, like a normal launch.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The urgency field reading "未设置" shows that the info screen has loaded its data; clicking
        // earlier could start the centre before the bindings are known.
        App.until(() -> "未设置".equals(text(info, R.id.tv_urgency)));
        App.view(info, R.id.relative_safe).performClick();
        // The centre is started for a result, so its intent is taken from that queue. The test
        // builds the centre from that exact intent so that the extras the info screen put in reach
        // it.
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(SafeControlActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SafeControlActivity.class, intent).setup().get();
    }
}
