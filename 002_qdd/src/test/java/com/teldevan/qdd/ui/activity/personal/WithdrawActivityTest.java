/*
 * Drives WithdrawActivity in its two modes, chosen by the intent action, against the stub backend
 * with "qdduser" logged in. The tests check fees, amount limits, SMS codes, unfinished
 * withdrawals, a frozen account and the legacy account. open() builds the page for an action and
 * waits for a text that only appears once the account has loaded. fill() enters the amount and a
 * fresh SMS code, and balance() reads user 1's custody balance. In the custody tests, money is
 * deducted only after CustodyPage.confirm completes the web step.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custody withdrawal ("newpersonal") and the legacy one ("oldpersonal"). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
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

    /**
     * The shown text proves the data has loaded: the formatted balance "20,000.00" for
     * "newpersonal", or "2,998.00" for "oldpersonal".
     */
    private WithdrawActivity open(String action, String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).setAction(action);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        App.until(() -> App.texts(withdraw).contains(shown));
        return withdraw;
    }

    /** Types the amount, asks for the SMS code and types it. */
    private void fill(WithdrawActivity withdraw, String amount, String mobile) {
        ((EditText) App.view(withdraw, R.id.et_withdraw)).setText(amount);
        // The code is typed only after the backend holds one for the mobile and the send button
        // has turned disabled, so the field gets the code from this send.
        App.view(withdraw, R.id.tv_withdraw_sendcode).performClick();
        App.until(() -> backend.smsCode(mobile) != null);
        App.until(() -> !App.view(withdraw, R.id.tv_withdraw_sendcode).isEnabled());
        ((EditText) App.view(withdraw, R.id.et_withdraw_code)).setText(backend.smsCode(mobile));
    }

    /**
     * User 1 is the account whose balance the custody withdrawals change.
     */
    private String balance() {
        return backend.find("users", "id", "1").get("balance").getAsString();
    }

    @Test
    public void withdrawsOnTheCustodyPageWithTheCoupon() throws Exception {
        WithdrawActivity withdraw = open("newpersonal", "20,000.00");
        assertTrue(App.texts(withdraw).containsAll(java.util.Arrays.asList("6222 **** **** 4567", "快速到账", "普通到账",
                "免费提现券（免2元手续费）")));
        fill(withdraw, "1000", "13800138000");
        // The fee is 2.5 management plus 0.0 handling, since the free-withdrawal coupon removes
        // the 2 yuan handling fee. Confirming therefore gives 20000.00 − 1000 − 2.5 = 18997.50.
        assertTrue(App.texts(withdraw).contains("提现费用2.5元 （管理费2.5元+手续费0.0元）"));
        App.view(withdraw, R.id.tv_submit).performClick();
        WebViewActivity web = App.next(withdraw, WebViewActivity.class);
        assertEquals("提现", web.getIntent().getStringExtra("title"));
        // Nothing is deducted until the custody page is confirmed.
        assertEquals("20000.00", balance());

        CustodyPage.confirm(web);
        assertTrue(withdraw.isFinishing());
        // The page finishes with result code 200. Withdrawal 103 is recorded with status 0, and
        // the coupon is marked used.
        assertEquals(200, shadowOf(withdraw).getResultCode());
        assertEquals("18997.50", balance());
        assertEquals("0", backend.find("withdraws", "id", "103").get("status").getAsString());
        assertEquals("1", backend.find("cash_coupons", "consn", "TX2026110001").get("used").getAsString());
    }

    @Test
    public void amountIsCappedAndChecked() {
        WithdrawActivity withdraw = open("newpersonal", "20,000.00");
        // Asking for a code with no amount is refused with a toast before any code is sent.
        App.view(withdraw, R.id.tv_withdraw_sendcode).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        EditText amount = App.view(withdraw, R.id.et_withdraw);
        amount.setText("30000");
        // An amount above the limit is replaced at once with 19902.99, which is below the 20000.00
        // balance.
        assertEquals("19902.99", amount.getText().toString());

        fill(withdraw, "2", "13800138000");
        App.view(withdraw, R.id.tv_submit).performClick();
        // Two is below the custody minimum of 3. The legacy page's minimum is 2.
        assertEquals("最少提现3元", ShadowToast.getTextOfLatestToast());

        amount.setText("100");
        ((EditText) App.view(withdraw, R.id.et_withdraw_code)).setText("999999".equals(backend.smsCode("13800138000")) ? "111111" : "999999");
        App.view(withdraw, R.id.tv_submit).performClick();
        App.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves no withdrawal record for the amount.
        assertNull(backend.find("withdraws", "amount", "100.00"));
    }

    @Test
    public void unfinishedWithdrawalIsContinuedNextTime() throws Exception {
        WithdrawActivity withdraw = open("newpersonal", "20,000.00");
        // Choosing ordinary withdrawal shows the bank account field. Submit stays disabled until
        // that field is filled, even with the amount and code entered.
        App.view(withdraw, R.id.ll_ordinary).performClick();
        assertEquals(View.VISIBLE, App.view(withdraw, R.id.rl_bank_account).getVisibility());
        fill(withdraw, "600", "13800138000");
        assertFalse(App.view(withdraw, R.id.tv_submit).isEnabled());
        ((EditText) App.view(withdraw, R.id.et_bank_account)).setText("102421000012");
        App.view(withdraw, R.id.tv_submit).performClick();
        // Closing the custody page without confirming leaves the 600.00 withdrawal at status -1.
        App.next(withdraw, WebViewActivity.class).finish();
        assertEquals("-1", backend.find("withdraws", "amount", "600.00").get("status").getAsString());

        // Reopening the page shows a dialog offering to continue the pending 600.00 withdrawal,
        // with the bank account field already filled from it.
        WithdrawActivity again = open("newpersonal", "20,000.00");
        Dialog pending = ShadowDialog.getLatestDialog();
        App.until(() -> App.texts(pending.getWindow().getDecorView()).contains("提现申请已通过审核确认提现?"));
        assertTrue(App.texts(pending.getWindow().getDecorView()).contains("600.00元"));
        assertEquals("102421000012", ((EditText) App.view(again, R.id.et_bank_account)).getText().toString());
        pending.findViewById(R.id.tv_two_btn_confirm).performClick();
        CustodyPage.confirm(App.next(again, WebViewActivity.class));
        // Once confirmed, the withdrawal goes through the "human" channel at status 0. The balance
        // becomes 20000.00 − 600 − 0.50 = 19399.50.
        assertEquals("0", backend.find("withdraws", "amount", "600.00").get("status").getAsString());
        assertEquals("human", backend.find("withdraws", "amount", "600.00").get("channel").getAsString());
        assertEquals("19399.50", balance());
    }

    @Test
    public void unfinishedWithdrawalCanBeCancelled() {
        WithdrawActivity withdraw = open("newpersonal", "20,000.00");
        fill(withdraw, "50", "13800138000");
        App.view(withdraw, R.id.tv_submit).performClick();
        App.next(withdraw, WebViewActivity.class).finish();

        WithdrawActivity again = open("newpersonal", "20,000.00");
        Dialog pending = ShadowDialog.getLatestDialog();
        // Cancelling the pending dialog finishes the page, deletes the unfinished record and
        // leaves the balance at 20000.00.
        pending.findViewById(R.id.tv_two_btn_cancel).performClick();
        App.until(again::isFinishing);
        assertNull(backend.find("withdraws", "amount", "50.00"));
        assertEquals("20000.00", balance());
    }

    @Test
    public void frozenAccountCanOnlyCallSupport() {
        // Setting "frozen" on the backend's custody account before the page opens makes it show
        // only the freeze dialog. Cancelling that dialog closes the page.
        backend.find("cg_accounts", "user", "1").addProperty("frozen", "1");
        WithdrawActivity withdraw = open("newpersonal", "20,000.00");
        Dialog frozen = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(frozen.getWindow().getDecorView())
                .contains("由于您的帐户存在异常提现行为，提现功能已被暂时冻结，请拨打客服电话进行处理！"));
        frozen.findViewById(R.id.tv_two_btn_cancel).performClick();
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void secondCodeWithinAMinuteIsRefusedInADialog() {
        // The first code is sent through one page. A second page asking again for the same mobile
        // is refused in a dialog, and the voice-code row becomes visible.
        fill(open("newpersonal", "20,000.00"), "100", "13800138000");
        WithdrawActivity again = open("newpersonal", "20,000.00");
        ((EditText) App.view(again, R.id.et_withdraw)).setText("100");
        App.view(again, R.id.tv_withdraw_sendcode).performClick();
        App.until(() -> ShadowDialog.getLatestDialog() != null
                && App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("验证码已发送，请60秒后再试"));
        assertEquals(View.VISIBLE, App.view(again, R.id.linear_voice).getVisibility());
    }

    @Test
    public void legacyWithdrawalIsDoneAtOnce() {
        // The legacy mode shows linear_check and the old account's 2,998.00 balance. Its minimum
        // is 2, so 1 is refused with a toast.
        WithdrawActivity withdraw = open("oldpersonal", "2,998.00");
        assertEquals(View.VISIBLE, App.view(withdraw, R.id.linear_check).getVisibility());
        fill(withdraw, "1", "13800138000");
        App.view(withdraw, R.id.tv_submit).performClick();
        assertEquals("最少提现2元", ShadowToast.getTextOfLatestToast());

        ((EditText) App.view(withdraw, R.id.et_withdraw)).setText("100");
        // The legacy withdrawal needs no custody page. The old account goes from 2998.00 to
        // 2898.00, the record is marked "old", and the custody balance stays at 20000.00.
        App.view(withdraw, R.id.tv_submit).performClick();
        App.until(withdraw::isFinishing);
        assertEquals("2898.00", backend.find("old_accounts", "user", "1").get("balance").getAsString());
        assertEquals("old", backend.find("withdraws", "amount", "100.00").get("account").getAsString());
        assertEquals("20000.00", balance());
    }
}
