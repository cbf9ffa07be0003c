/*
 * Tests for the loan application form, driven through its fields against the stub backend. fill()
 * builds the activity, types the name, amount and phone, checks the phone-length rule and the SMS
 * send, enters a code and picks a region. Each test then submits and checks whether a loan_leads
 * record was written.
 */
package com.teldevan.qdd.ui.activity.more;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BorrowActivityTest {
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
     * Focus is moved to the field and recorded as the shadow activity's current focus before the
     * text is set, so getCurrentFocus() returns this field while the text changes.
     */
    private static void type(BorrowActivity borrow, int id, String text) {
        borrow.findViewById(id).requestFocus();
        shadowOf(borrow).setCurrentFocus(borrow.findViewById(id));
        ((EditText) borrow.findViewById(id)).setText(text);
    }

    /** Fills the form with the code typed, picking 福田区 of 广东省深圳市. */
    private BorrowActivity fill(String code) {
        // A null code means the test types the real code the backend issued for the phone.
        BorrowActivity borrow = Robolectric.buildActivity(BorrowActivity.class).setup().get();
        type(borrow, R.id.et_realname, "李四");
        type(borrow, R.id.et_num, "50000");
        // A 10-digit number is rejected with a toast before any code is sent; the 11-digit number
        // typed next passes.
        type(borrow, R.id.et_phone, "1391234567");
        borrow.findViewById(R.id.tv_sendcode).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(borrow, R.id.et_phone, "13912345678");
        borrow.findViewById(R.id.tv_sendcode).performClick();
        App.until(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // After the code is sent, the send button shows a 60-second countdown.
        assertTrue(App.texts(borrow).contains("60秒后重发"));
        type(borrow, R.id.et_code, code == null ? backend.smsCode("13912345678") : code);
        // Submit stays disabled until a region is picked, even with every other field filled.
        assertFalse(borrow.findViewById(R.id.tv_submit).isEnabled());
        borrow.findViewById(R.id.tv_area).performClick();
        App.pickOption(1);
        assertEquals("广东省深圳市福田区", ((TextView) borrow.findViewById(R.id.tv_area)).getText().toString());
        assertTrue(borrow.findViewById(R.id.tv_submit).isEnabled());
        return borrow;
    }

    @Test
    public void appliesForALoanWithRegionAndSmsCode() {
        BorrowActivity borrow = fill(null);
        borrow.findViewById(R.id.tv_submit).performClick();
        App.until(borrow::isFinishing);
        assertEquals("申请已提交，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
        // The lead stores the region both as the full text and as a distid value.
        JsonObject lead = backend.list("loan_leads").get(0).getAsJsonObject();
        assertEquals("李四", lead.get("username").getAsString());
        assertEquals("50000", lead.get("amount").getAsString());
        assertEquals("13912345678", lead.get("mobile").getAsString());
        assertEquals("广东省深圳市福田区", lead.get("district").getAsString());
        assertEquals("440304", lead.get("distid").getAsString());
    }

    @Test
    public void aWrongCodeKeepsTheForm() {
        // The typed code is chosen to differ from the real one: if the backend issued "000000",
        // the test types "111111", otherwise "000000".
        BorrowActivity borrow = fill("000000".equals(backend.smsCode("13912345678")) ? "111111" : "000000");
        borrow.findViewById(R.id.tv_submit).performClick();
        App.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(borrow.isFinishing());
        // A rejected code leaves the form open and writes no lead.
        assertEquals(0, backend.list("loan_leads").size());
    }
}
