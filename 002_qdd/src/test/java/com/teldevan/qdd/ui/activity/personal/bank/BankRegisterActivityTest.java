/*
 * Robolectric tests for the custody-account registration screen, run against the Backend from
 * App.backend(). The fill helper types the four identity and card fields, asks for an SMS code and
 * reads that code back from the backend. The first test submits, confirms the mobile warning
 * dialog and checks the account row, the shared preference and the trade-password web page. It
 * then confirms that page and hands its result back so the screen closes. The second test checks a
 * local refusal of a bad id number and a server refusal for a user who already has an account.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.personal.CustodyPage;
import com.teldevan.qdd.util.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening the custody account, then setting the trade password on the custody page. */
@RunWith(RobolectricTestRunner.class)
public class BankRegisterActivityTest {
    /**
     * Created before each test and stopped after it, so every test starts from the backend's
     * seeded data.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    /**
     * Returns a freshly set-up registration screen with every field filled, including a code the
     * backend really issued for 13900139000.
     */
    private BankRegisterActivity fill(String idNo) {
        BankRegisterActivity register = Robolectric.buildActivity(BankRegisterActivity.class).setup().get();
        ((EditText) App.view(register, R.id.et_bank_register_name)).setText("李新");
        ((EditText) App.view(register, R.id.et_bank_register_idcard)).setText(idNo);
        ((EditText) App.view(register, R.id.et_bank_register_bank_card)).setText("6217001234567890123");
        ((EditText) App.view(register, R.id.et_bank_register_bank_mobile)).setText("13900139000");
        App.view(register, R.id.tv_sendcode).performClick();
        // Waits until the send button turns disabled, so the code below is read only after the
        // send click has taken effect.
        App.until(() -> !App.view(register, R.id.tv_sendcode).isEnabled());
        ((EditText) App.view(register, R.id.et_bank_register_code)).setText(backend.smsCode("13900139000"));
        return register;
    }

    @Test
    public void opensTheAccountAndSetsTheTradePassword() throws Exception {
        App.loginAs(backend, "newbie");
        // A full 18-character id number, unlike the short one in the second test, so the form
        // passes its local check.
        BankRegisterActivity register = fill("11010119900307123X");
        App.view(register, R.id.tv_bank_register_commit).performClick();
        // Commit does not submit at once; it shows a two-button dialog, and only its confirm
        // button goes on.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(confirm.getWindow().getDecorView()).contains("认证手机号需与银行预留手机号一致，否则无法完成充值！"));
        confirm.findViewById(R.id.tv_two_btn_confirm).performClick();
        WebViewActivity web = App.next(register, WebViewActivity.class);
        assertEquals("设置交易密码", web.getIntent().getStringExtra("title"));
        // User 2 is the row checked for the newbie login; user is held so the later flag change is
        // seen on the same object.
        JsonObject user = backend.find("users", "id", "2");
        assertEquals("1", user.get("is_cg").getAsString());
        assertEquals("1", SharePrefUtil.get(RuntimeEnvironment.getApplication(), "is_cg", "0"));
        assertEquals("建设银行", backend.find("cg_accounts", "user", "2").get("bank_name").getAsString());
        // The trade password is still unset here, because that only happens on the web page opened
        // above.
        assertEquals("0", user.get("paypasswordbindsta").getAsString());

        CustodyPage.confirm(web);
        // Passes only if the backend updates the same row object that was found above.
        assertEquals("1", user.get("paypasswordbindsta").getAsString());
        // Feeds the web page's own intent and result code back to the registration screen, which
        // must then finish.
        shadowOf(register).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), null);
        assertTrue(register.isFinishing());
    }

    @Test
    public void formAndRepeatOpeningAreRefused() {
        App.loginAs(backend, "newbie");
        // "110101" is far shorter than a full id number, so commit stops at the toast and no
        // dialog or request follows.
        BankRegisterActivity register = fill("110101");
        App.view(register, R.id.tv_bank_register_commit).performClick();
        assertEquals("请输入有效的身份证号码", ShadowToast.getTextOfLatestToast());

        // qdduser already has a custody account, so this second form is refused by the server even
        // after the dialog is confirmed.
        App.loginAs(backend, "qdduser");
        BankRegisterActivity again = Robolectric.buildActivity(BankRegisterActivity.class).setup().get();
        ((EditText) App.view(again, R.id.et_bank_register_name)).setText("王小明");
        ((EditText) App.view(again, R.id.et_bank_register_idcard)).setText("360102199001011234");
        ((EditText) App.view(again, R.id.et_bank_register_bank_card)).setText("6222021202001234567");
        ((EditText) App.view(again, R.id.et_bank_register_bank_mobile)).setText("13800138000");
        ((EditText) App.view(again, R.id.et_bank_register_code)).setText("123456");
        App.view(again, R.id.tv_bank_register_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm).performClick();
        App.until(again::isFinishing);
        assertEquals("您已开通银行存管，请勿重复开户", ShadowToast.getTextOfLatestToast());
        // The first screen, stopped by the local check, stays open; only the refused one finishes.
        assertFalse(register.isFinishing());
    }
}
