/*
 * Drives RechargeMessageActivity, the SMS recharge. setUp does the shared steps: it opens the
 * screen, checks the phone field is prefilled, enters 300 and sends a code. It gates on the
 * backend holding a code and on the send button being disabled. The two tests then enter the right
 * code or a wrong one.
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

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The recharge, SMS variant, opened with no extras as the bank-card page opens it. */
@RunWith(RobolectricTestRunner.class)
public class RechargeMessageActivityTest {
    private Backend backend;
    /**
     * Built fresh in setUp for each test, already holding the amount and a sent code.
     */
    private RechargeMessageActivity recharge;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        App.loginAs(backend, "qdduser");
        recharge = Robolectric.buildActivity(RechargeMessageActivity.class).setup().get();
        App.until(() -> App.texts(recharge).contains("20000.00"));
        assertEquals("13800138000", ((EditText) App.view(recharge, R.id.et_phone)).getText().toString());
        ((EditText) App.view(recharge, R.id.et_recharge)).setText("300");
        App.view(recharge, R.id.tv_sendcode).performClick();
        App.until(() -> backend.smsCode("13800138000") != null && !App.view(recharge, R.id.tv_sendcode).isEnabled());
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    @Test
    public void rechargesWithTheSmsCode() {
        ((EditText) App.view(recharge, R.id.et_code)).setText(backend.smsCode("13800138000"));
        App.view(recharge, R.id.tv_submit).performClick();
        App.until(recharge::isFinishing);
        // Worked numbers: 20000.00 plus 300 gives 20300.00, and the record's way is sms.
        assertEquals("20300.00", backend.find("users", "id", "1").get("balance").getAsString());
        assertEquals("sms", backend.find("recharges", "amount", "300.00").get("way").getAsString());
    }

    @Test
    public void wrongCodeIsRefused() {
        ((EditText) App.view(recharge, R.id.et_code)).setText("000000".equals(backend.smsCode("13800138000")) ? "111111" : "000000");
        // The code typed just above is whichever of two values differs from the issued one, so it
        // never matches.
        App.view(recharge, R.id.tv_submit).performClick();
        App.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        assertEquals("20000.00", backend.find("users", "id", "1").get("balance").getAsString());
        // A refused code leaves no recharge record for the amount.
        assertNull(backend.find("recharges", "amount", "300.00"));
    }
}
