/*
 * Tests the two-step change of the custody account's mobile number. The flow is entered from
 * BankActivity opened with flag "cginfo". In the first step the old number is proved with an SMS
 * code. In the second step a new number and that number's code are entered. setUp logs in qdduser
 * and sets the trade-password flag to "1" before any screen opens. open() keeps the bank screen in
 * a field, so the success test can check that it shows the new number once the change screen has
 * finished.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.backend.Backend;

import static com.teldevan.qdd.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing the custody account's mobile in two steps. */
@RunWith(RobolectricTestRunner.class)
public class SetUserMobileActivityTest {
    private Backend backend;
    /**
     * Set by open(); read after the change to check that the bank screen shows the new number.
     */
    private BankActivity bank;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        App.loginAs(backend, "qdduser");
        // Sets the trade-password flag to "1" for every test in this class.
        MyApplication.setPaypasswordbindsta("1");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private SetUserMobileActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankActivity.class).putExtra("flag", "cginfo");
        bank = Robolectric.buildActivity(BankActivity.class, intent).setup().get();
        // The masked old number appears once the account info has loaded; clicking the change row
        // before that could act on an empty screen.
        App.until(() -> App.texts(bank).contains("138****8000"));
        App.view(bank, R.id.tv_fragment_bank_change).performClick();
        return App.next(bank, SetUserMobileActivity.class);
    }

    /**
     * Step one: sends a code to the old number 13800138000, types the code the backend issued and
     * checks it. The step is complete when the "提交更改" text shows, which marks step two.
     */
    private void verifyTheOldNumber(SetUserMobileActivity set) {
        App.view(set, R.id.tv_set_user_sendcode).performClick();
        App.until(() -> !App.view(set, R.id.tv_set_user_sendcode).isEnabled());
        type(set, R.id.et_set_user_code, backend.smsCode("13800138000"));
        App.view(set, R.id.tv_set_user_check).performClick();
        App.until(() -> App.texts(set).contains("提交更改"));
    }

    @Test
    public void changesTheMobileInTwoSteps() {
        SetUserMobileActivity set = open();
        assertTrue(App.texts(set).containsAll(Arrays.asList("修改电子账户手机号码", "138****8000")));
        verifyTheOldNumber(set);
        assertTrue(App.texts(set).contains("设置电子账户手机号码"));

        // Clears whatever the mobile field already holds before the new number is typed.
        App.view(set, R.id.iv_user_mobile_delete).performClick();
        type(set, R.id.et_set_user_mobile, "13912345678");
        App.view(set, R.id.tv_set_user_sendcode).performClick();
        App.until(() -> !App.view(set, R.id.tv_set_user_sendcode).isEnabled());
        type(set, R.id.et_set_user_code, backend.smsCode("13912345678"));
        App.view(set, R.id.tv_set_user_commit).performClick();
        App.until(set::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // User 1 is qdduser's row; the stored mobile must now be the new number.
        assertEquals("13912345678", backend.find("cg_accounts", "user", "1").get("cg_mobile").getAsString());
        assertTrue(App.texts(bank).contains("13912345678"));
    }

    @Test
    public void wrongCodeAndBadNumbersAreRefused() {
        SetUserMobileActivity set = open();
        // A code the backend never issued is refused, and the screen stays on step one.
        type(set, R.id.et_set_user_code, "000000");
        App.view(set, R.id.tv_set_user_check).performClick();
        App.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(App.texts(set).contains("提交更改"));

        verifyTheOldNumber(set);
        // In step two, send with no new number typed is refused with one toast text. A 7-digit
        // number is refused with a slightly different text, so both checks are asserted
        // separately.
        App.view(set, R.id.tv_set_user_sendcode).performClick();
        App.until(() -> "请输入合法的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        type(set, R.id.et_set_user_mobile, "1391234");
        App.view(set, R.id.tv_set_user_sendcode).performClick();
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the backend; the old number is still stored.
        assertEquals("13800138000", backend.find("cg_accounts", "user", "1").get("cg_mobile").getAsString());
    }
}
