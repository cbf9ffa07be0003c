/*
 * Drives RechargeActivity, the web-gateway recharge: submitting an amount opens WebViewActivity.
 * Only after CustodyPage.confirm does the balance change and the recharge record turn to status 1.
 * Other tests cover the offline-transfer dialog copying the account number to the clipboard, the
 * amount input rules, and an expired token on opening. The open helper gates every test on the
 * 20000.00 balance text, so input starts only after loading.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recharge, web-gateway variant, opened with no extras as the bank-card page opens it. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        App.loginAs(backend, "qdduser");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private RechargeActivity open() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        App.until(() -> App.texts(recharge).contains("20000.00"));
        return recharge;
    }

    @Test
    public void rechargesOnTheCustodyPage() throws Exception {
        RechargeActivity recharge = open();
        assertTrue(App.texts(recharge).contains("工商银行"));
        ((EditText) App.view(recharge, R.id.et_recharge)).setText("500");
        App.view(recharge, R.id.tv_submit).performClick();
        WebViewActivity web = App.next(recharge, WebViewActivity.class);
        assertEquals("充值", web.getIntent().getStringExtra("title"));
        // Opening the gateway page alone must not move money.
        assertEquals("20000.00", backend.find("users", "id", "1").get("balance").getAsString());

        CustodyPage.confirm(web);
        assertEquals(1000, shadowOf(web).getResultCode());
        assertTrue(recharge.isFinishing());
        // Worked numbers: 20000.00 plus 500 gives the 20500.00 balance, and the record is found by
        // its amount formatted as 500.00.
        assertEquals("20500.00", backend.find("users", "id", "1").get("balance").getAsString());
        assertEquals("1", backend.find("recharges", "amount", "500.00").get("status").getAsString());
    }

    @Test
    public void offlineTransferCopiesTheAccountId() {
        RechargeActivity recharge = open();
        // The online-banking entry opens a dialog whose copy button puts the account number on the
        // clipboard and shows a confirmation toast.
        App.view(recharge, R.id.ll_recharge_wangyin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(dialog.getWindow().getDecorView()).contains("网银充值"));
        dialog.findViewById(R.id.tv_dialog_cope).performClick();
        ClipboardManager clipboard = (ClipboardManager) recharge.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6212462190000012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAmountsOutOfRange() {
        RechargeActivity recharge = open();
        EditText amount = App.view(recharge, R.id.et_recharge);
        // With an empty field, the submit click only shows a toast.
        App.view(recharge, R.id.tv_submit).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // An amount of 0.5 is refused by disabling submit, while 1000000 also shows the over-limit
        // toast.
        amount.setText("0.5");
        assertFalse(App.view(recharge, R.id.tv_submit).isEnabled());
        amount.setText("1000000");
        assertEquals("输入金额超过限制", ShadowToast.getTextOfLatestToast());
        assertFalse(App.view(recharge, R.id.tv_submit).isEnabled());
        // Input is cut to two decimals, so 12.345 becomes 12.34, and such an amount re-enables
        // submit.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        assertTrue(App.view(recharge, R.id.tv_submit).isEnabled());
    }

    @Test
    public void staleLoginIsToldOnOpening() {
        // A token the backend rejects gives the expired-login toast and leaves the balance
        // unshown.
        MyApplication.setToken("stale");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        App.until(() -> "登录状态已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(App.texts(recharge).contains("20000.00"));
    }
}
