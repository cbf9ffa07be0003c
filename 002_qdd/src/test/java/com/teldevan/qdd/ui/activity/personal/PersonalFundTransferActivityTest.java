/*
 * Opens PersonalFundTransferActivity with the stub backend, fills an amount and the SMS code the
 * backend issued, submits, and checks the balances moved between the old_accounts and users
 * tables. A second opening then shows a different fee and leads through the menu to the transfer
 * records. The other test checks the amount clamp, the minimum amount, and that a wrong code
 * leaves the balance untouched.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.widget.EditText;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moving the legacy balance into the custody account, and the transfer records. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFundTransferActivityTest {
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
     * Returns the started activity once the given fee text appears; that text doubles as the sign
     * that the account data has loaded.
     */
    private PersonalFundTransferActivity open(String fee) {
        PersonalFundTransferActivity transfer = Robolectric.buildActivity(PersonalFundTransferActivity.class).setup().get();
        App.until(() -> App.texts(transfer).contains(fee));
        return transfer;
    }

    /**
     * Sends a code and waits until the send button is disabled before reading that code from the
     * backend for the code field.
     */
    private void fill(PersonalFundTransferActivity transfer, String amount) {
        ((EditText) App.view(transfer, R.id.transfer_money)).setText(amount);
        App.view(transfer, R.id.verification_send_tv).performClick();
        App.until(() -> !App.view(transfer, R.id.verification_send_tv).isEnabled());
        ((EditText) App.view(transfer, R.id.verification_code_edittext)).setText(backend.smsCode("13800138000"));
    }

    @Test
    public void movesTheLegacyBalanceAndListsTheTransfer() {
        PersonalFundTransferActivity transfer = open("收取费用 0元");
        assertTrue(App.texts(transfer).containsAll(Arrays.asList("王小明", "6212462190000012345", "2998.00", "13800138000")));
        fill(transfer, "500");
        App.view(transfer, R.id.tv_submit).performClick();
        App.until(transfer::isFinishing);
        // Worked numbers: the legacy balance 2998.00 minus 500 gives 2498.00, and the user balance
        // 20000.00 plus 500 gives 20500.00.
        assertEquals("2498.00", backend.find("old_accounts", "user", "1").get("balance").getAsString());
        assertEquals("20500.00", backend.find("users", "id", "1").get("balance").getAsString());

        // After one transfer, the fee text the test waits for changes from 0 to 5.
        PersonalFundTransferActivity again = open("收取费用 5元");
        shadowOf(again).clickMenuItem(R.id.single_right);
        PersonalFundTransferRecordActivity records = App.next(again, PersonalFundTransferRecordActivity.class);
        App.until(() -> App.texts(records).contains("转入成功"));
        assertTrue(App.texts(records).containsAll(Arrays.asList("资金转入记录", "500.00")));
    }

    @Test
    public void amountRulesAndTheCodeAreChecked() {
        PersonalFundTransferActivity transfer = open("收取费用 0元");
        EditText amount = App.view(transfer, R.id.transfer_money);
        amount.setText("5000");
        // Typing more than the legacy balance is cut back to the 2998.00 available.
        assertEquals("2998.00", amount.getText().toString());

        fill(transfer, "50");
        App.view(transfer, R.id.tv_submit).performClick();
        assertEquals("转入资金必须大于100元", ShadowToast.getTextOfLatestToast());

        // A valid amount is then paired with whichever of two codes differs from the issued one,
        // so the entered code never matches.
        amount.setText("200");
        ((EditText) App.view(transfer, R.id.verification_code_edittext)).setText(
                "123456".equals(backend.smsCode("13800138000")) ? "654321" : "123456");
        App.view(transfer, R.id.tv_submit).performClick();
        App.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(transfer.isFinishing());
        assertEquals("2998.00", backend.find("old_accounts", "user", "1").get("balance").getAsString());
    }
}
