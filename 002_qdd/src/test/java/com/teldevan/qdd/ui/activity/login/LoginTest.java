/*
 * Covers logging in, registering and recovering a password against the stub backend. The tests
 * drive the login, registration, find-password and reset screens as a user would, and check
 * toasts, dialogs, started screens, the saved token and the backend's user records. setUp clears
 * the saved token and lock-pattern flag so that each test starts logged out, and it keeps the
 * device id because the backend files each image captcha under it. Helpers type credentials, pass
 * the captcha step of recovery, seed today's code-send counts, run out the resend countdown and
 * read the current dialog's text.
 */
package com.teldevan.qdd.ui.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.personal.setting.LockPatternActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import stub.backend.Backend;

import static com.teldevan.qdd.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;
    private String device;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        MyApplication.setToken("");
        // With no lock pattern set, a successful login goes on to LockPatternActivity with target
        // "set", which logInFromThePersonalTab expects.
        MyApplication.setIsSetLockPattern(false);
        device = MyApplication.getDeviceId_2();
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    @Test
    public void logInFromThePersonalTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Tab 3 is the personal tab, and its login link exists only once that tab's view is built.
        App.<TabHost>view(main, android.R.id.tabhost).setCurrentTab(3);
        App.until(() -> main.findViewById(R.id.tv_login) != null);
        App.view(main, R.id.tv_login).performClick();
        // Main is paused before the login and resumed after it, so it runs its resume path with
        // the new token; that is when the tab shows qdduser and hides the logged-out layout.
        controller.pause();
        LoginAndRegActivity login = App.next(main, LoginAndRegActivity.class);
        logIn(login, "qdduser", "123456");
        controller.resume();

        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(backend.find("users", "username", "qdduser").get("token").getAsString(), MyApplication.getToken());
        assertEquals("qdduser", App.<TextView>view(main, R.id.tv_username).getText().toString());
        assertEquals(View.GONE, App.view(main, R.id.layout_nologin).getVisibility());
        assertEquals("set", App.next(main, LockPatternActivity.class).getIntent().getStringExtra("target"));
    }

    @Test
    public void logInChecksLengthsAndPassword() {
        LoginAndRegActivity login = Robolectric.buildActivity(LoginAndRegActivity.class).setup().get();
        type(login, R.id.et_username, "qdduser");
        // A five-character password keeps the login button disabled and six characters enable it.
        // A wrong six-character password is refused by the server, which leaves the screen open
        // and the token empty.
        type(login, R.id.et_password, "12345");
        assertFalse(App.view(login, R.id.tv_login).isEnabled());
        type(login, R.id.et_password, "654321");
        App.view(login, R.id.tv_login).performClick();
        App.until(() -> ShadowToast.showedToast("用户名或密码错误"));
        assertFalse(login.isFinishing());
        assertEquals("", MyApplication.getToken());
    }

    @Test
    public void passwordStaysMaskedUntilTheEyeIsTapped() {
        LoginAndRegActivity login = Robolectric.buildActivity(LoginAndRegActivity.class).setup().get();
        type(login, R.id.et_password, "123456");
        assertTrue(masked(login));
        App.view(login, R.id.rl_hint).performClick();
        assertFalse(masked(login));
        App.view(login, R.id.rl_hint).performClick();
        assertTrue(masked(login));
    }

    @Test
    public void registerInTwoSteps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.<TabHost>view(main, android.R.id.tabhost).setCurrentTab(3);
        App.until(() -> main.findViewById(R.id.tv_reg) != null);
        App.view(main, R.id.tv_reg).performClick();
        LoginAndRegActivity reg = App.next(main, LoginAndRegActivity.class);
        App.view(reg, R.id.tv_reg_agreement).performClick();
        Intent agreement = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("注册协议", agreement.getStringExtra("title"));
        assertEquals(backend.url() + "/h5/reg_protocol", agreement.getStringExtra("url"));

        // The captcha is drawn for this device after the screen opens, so the test waits for the
        // backend to hold one before typing it.
        App.until(() -> backend.captcha(device) != null);
        type(reg, R.id.et_username, "duoduo8");
        type(reg, R.id.et_phone, "13700137000");
        type(reg, R.id.et_imgcode, backend.captcha(device));
        App.view(reg, R.id.tv_reg).performClick();
        // Step one is done when the toast shows the masked phone and the code field exists.
        App.until(() -> ShadowToast.showedToast("验证码已发送至137****7000") && reg.findViewById(R.id.et_code) != null);
        // Going back while a code is on its way asks for confirmation, and cancelling keeps the
        // registration open.
        reg.onBackPressed();
        assertEquals("验证码正飞奔而来请稍加等待", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_cancel).performClick();
        assertFalse(reg.isFinishing());
        type(reg, R.id.et_password, "abc12345");
        type(reg, R.id.et_code, backend.smsCode("13700137000"));
        App.view(reg, R.id.tv_reg).performClick();
        App.until(reg::isFinishing);

        JsonObject user = backend.find("users", "username", "duoduo8");
        // The backend keeps the password as submitted, so it is compared with the typed text.
        assertEquals("abc12345", user.get("password").getAsString());
        assertEquals(user.get("token").getAsString(), MyApplication.getToken());
        assertTrue(ShadowToast.showedToast("注册成功"));
    }

    @Test
    public void registerStepOneChecks() {
        // Starting with page 1 shows the registration form without going through MainActivity.
        LoginAndRegActivity reg = Robolectric.buildActivity(LoginAndRegActivity.class,
                new Intent().putExtra("page", 1)).setup().get();
        App.until(() -> backend.captcha(device) != null);
        // Each case fails in turn. A two-letter name breaks the 3-to-20 length rule on the device
        // with an immediate toast, the phone number is already taken, and a wrong image code is
        // refused; the user count stays at the seeded 2.
        type(reg, R.id.et_username, "ab");
        type(reg, R.id.et_phone, "13800138000");
        type(reg, R.id.et_imgcode, backend.captcha(device));
        App.view(reg, R.id.tv_reg).performClick();
        assertEquals("用户名的长度只能在3位到20位之间", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_username, "duoduo8");
        App.view(reg, R.id.tv_reg).performClick();
        App.until(() -> ShadowToast.showedToast("该手机号已被注册"));
        type(reg, R.id.et_imgcode, "abcd");
        App.view(reg, R.id.tv_reg).performClick();
        App.until(() -> ShadowToast.showedToast("图形验证码错误"));
        assertEquals(2, backend.list("users").size());
    }

    @Test
    public void findPasswordBySmsAndVoiceThenLogIn() {
        LoginAndRegActivity login = Robolectric.buildActivity(LoginAndRegActivity.class).setup().get();
        App.view(login, R.id.tv_find_password).performClick();
        FindPsdActivity find = stepTwo(App.next(login, FindPsdActivity.class), "13900139000");
        // The SMS code is kept so the voice request can be seen to replace it. That request is
        // made after the countdown runs out, and the newer code is the one that resets newbie's
        // password.
        String sms = backend.smsCode("13900139000");
        assertEquals(View.VISIBLE, App.view(find, R.id.linear_voice).getVisibility());
        countdown();
        App.view(find, R.id.tv_voice).performClick();
        App.until(() -> !sms.equals(backend.smsCode("13900139000")));
        App.until(() -> App.view(find, R.id.tv_voice_countdown).getVisibility() == View.VISIBLE);
        type(find, R.id.et_code, backend.smsCode("13900139000"));
        type(find, R.id.et_psd, "newpass1");
        App.view(find, R.id.tv_submit).performClick();
        App.until(find::isFinishing);
        assertTrue(ShadowToast.showedToast("密码重置成功，请重新登录"));
        assertEquals("newpass1", backend.find("users", "username", "newbie").get("password").getAsString());

        // The original login screen is still open, so the new password is tried there.
        logIn(login, "newbie", "newpass1");
        assertEquals(backend.find("users", "username", "newbie").get("token").getAsString(), MyApplication.getToken());
    }

    @Test
    public void codeLimitsShowTheirDialogs() {
        // With 5 SMS and 2 voice sends recorded for today, step two's SMS is refused with a
        // dialog, yet one voice call still goes through. The next voice request hits the daily
        // total, and confirming that dialog opens the dialer with the service number.
        sendsToday("13900139000", 5, 2);
        FindPsdActivity find = stepTwo(Robolectric.buildActivity(FindPsdActivity.class).setup().get(), "13900139000");
        assertEquals("今日短信验证码次数已用完，请使用语音验证码", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one_btn_confirm).performClick();
        App.view(find, R.id.tv_voice).performClick();
        App.until(() -> backend.smsCode("13900139000") != null);
        countdown();
        App.view(find, R.id.tv_voice).performClick();
        App.until(() -> "今日获取验证码次数已用完，请联系客服 400-000-0000".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm).performClick();
        Intent dial = shadowOf(find).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // With 3 voice sends and no SMS, only the voice channel is used up, so its own dialog
        // appears.
        sendsToday("13800138000", 0, 3);
        FindPsdActivity again = stepTwo(Robolectric.buildActivity(FindPsdActivity.class).setup().get(), "13800138000");
        countdown();
        App.view(again, R.id.tv_voice).performClick();
        App.until(() -> "今日语音验证码次数已用完，请使用短信验证码".equals(dialogText()));
    }

    @Test
    public void resetPasswordWithAReceivedCode() {
        stepTwo(Robolectric.buildActivity(FindPsdActivity.class).setup().get(), "13900139000");
        // The reset screen gets the mobile and code extras that the find-password step would pass,
        // using the code the backend actually sent.
        UpdatePsdActivity reset = Robolectric.buildActivity(UpdatePsdActivity.class, new Intent()
                .putExtra("mobile", "13900139000").putExtra("verify_code", backend.smsCode("13900139000"))).setup().get();
        type(reset, R.id.et_new_psd, "newpass2");
        type(reset, R.id.et_confrim_psd, "newpass2");
        App.view(reset, R.id.tv_submit).performClick();
        App.until(reset::isFinishing);
        assertEquals("newpass2", backend.find("users", "username", "newbie").get("password").getAsString());
    }

    @Test
    public void theResetScreenClearsAndShowsItsFieldsAndSendsTheCodeToTheMobile() {
        String[] asked = new String[1];
        // Replaces the backend's handler for this request so it captures the mobile parameter and
        // answers with an empty object.
        backend.on("recover_pwd:get_mobileverify", req -> {
            asked[0] = req.p("mobile");
            return new JsonObject();
        });
        UpdatePsdActivity reset = Robolectric.buildActivity(UpdatePsdActivity.class, new Intent()
                .putExtra("mobile", "13900139000").putExtra("verify_code", "123456")).setup().get();
        EditText password = App.view(reset, R.id.et_new_psd);
        type(reset, R.id.et_new_psd, "newpass2");
        App.view(reset, R.id.rl_new_hint).performClick();
        // The eye turns masking off, and the delete icon then empties the field.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        App.view(reset, R.id.rl_new_delete).performClick();
        assertEquals("", password.getText().toString());
        App.view(reset, R.id.tv_sendcode).performClick();
        // The button turning disabled marks the request as made, after which the captured mobile
        // is checked.
        App.until(() -> !App.view(reset, R.id.tv_sendcode).isEnabled());
        assertEquals("13900139000", asked[0]);
    }

    private static boolean masked(LoginAndRegActivity login) {
        return App.<EditText>view(login, R.id.et_password).getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    private void logIn(LoginAndRegActivity login, String username, String password) {
        type(login, R.id.et_username, username);
        type(login, R.id.et_password, password);
        App.view(login, R.id.tv_login).performClick();
        // A successful login shows as the screen finishing.
        App.until(login::isFinishing);
    }

    /** Passes the first step with the captcha drawn for this device; the SMS code is then sent. */
    private FindPsdActivity stepTwo(FindPsdActivity find, String mobile) {
        App.until(() -> backend.captcha(device) != null);
        type(find, R.id.et_phone, mobile);
        type(find, R.id.et_code, backend.captcha(device));
        App.view(find, R.id.tv_next).performClick();
        App.until(() -> find.findViewById(R.id.et_psd) != null
                && App.view(find, R.id.linear_voice).getVisibility() == View.VISIBLE);
        return find;
    }

    private void sendsToday(String mobile, int sms, int voice) {
        JsonObject sends = new JsonObject();
        sends.addProperty("mobile", mobile);
        // Counts are keyed by mobile and today's ISO date, so the backend reads them as today's
        // sends: short for SMS and voice for voice calls.
        sends.addProperty("day", LocalDate.now().toString());
        sends.addProperty("short", sms);
        sends.addProperty("voice", voice);
        backend.list("code_sends").add(sends);
    }

    /** Lets the 60 s resend countdown run out. */
    private static void countdown() {
        // Advances the main looper by 61 s, one more than the countdown, so its last tick has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog was shown, it is no longer showing or it has no tv_content, so
        // App.until can poll it without throwing.
        TextView content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_content);
        return content == null ? null : content.getText().toString();
    }
}
