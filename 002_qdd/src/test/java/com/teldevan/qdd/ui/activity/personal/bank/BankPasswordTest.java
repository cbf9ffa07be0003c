/*
 * Covers setting the trade password on BankActivity's password tab (flag "psdinfo") and the checks
 * on its input. The success test marks the password unset everywhere, sends a code, submits it
 * with the ID number, and confirms on the custody web page. It then feeds the web page's result
 * back into BankActivity, which clears both fields and posts one BankRechargeResponse on the
 * default EventBus, counted by a Posted subscriber. The second test goes through a bad ID format,
 * an ID mismatch and a wrong code, then fills the day's code quota so the voice-code button leads
 * to a dial dialog.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.response.BankRechargeResponse;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.personal.CustodyPage;
import com.teldevan.qdd.util.SharePrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the trade password through the custody page. */
@RunWith(RobolectricTestRunner.class)
public class BankPasswordTest {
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
     * Posted collects each BankRechargeResponse posted on the bus it is registered with. The
     * default EventBus outlives a single test, so the success test unregisters it at the end.
     */
    public static class Posted {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(BankRechargeResponse event) {
            events.add(event);
        }
    }

    private BankActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankActivity.class).putExtra("flag", "psdinfo");
        BankActivity bank = Robolectric.buildActivity(BankActivity.class, intent).setup().get();
        App.until(() -> App.texts(bank).contains("138****8000"));
        return bank;
    }

    /**
     * Both fields are filled before the commit click, so each call submits one code and ID pair.
     */
    private void fill(BankActivity bank, String code, String idNo) {
        ((EditText) App.view(bank, R.id.et_fragment_bank_password_code)).setText(code);
        ((EditText) App.view(bank, R.id.et_fragment_bank_password_idcard)).setText(idNo);
        App.view(bank, R.id.tv_fragment_bank_password_commit).performClick();
    }

    @Test
    public void setsTheTradePassword() throws Exception {
        JsonObject user = backend.find("users", "id", "1");
        user.addProperty("paypasswordbindsta", "0");
        MyApplication.setPaypasswordbindsta("0");
        // The unset state is written to the backend user, MyApplication and shared preferences, so
        // none of them reports the password as already set.
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "paypasswordbindsta", "0");
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        BankActivity bank = open();

        App.view(bank, R.id.tv_bank_password_scode).performClick();
        App.until(() -> !App.view(bank, R.id.tv_bank_password_scode).isEnabled());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        fill(bank, backend.smsCode("13800138000"), "360102199001011234");
        WebViewActivity web = App.next(bank, WebViewActivity.class);
        assertEquals("设置交易密码", web.getIntent().getStringExtra("title"));
        // The backend keeps "0" until the custody page is confirmed.
        assertEquals("0", user.get("paypasswordbindsta").getAsString());

        CustodyPage.confirm(web);
        assertEquals("1", user.get("paypasswordbindsta").getAsString());
        // Robolectric does not return the web page's result by itself. receiveResult hands its
        // intent and result code to BankActivity, which then clears the code and ID fields.
        shadowOf(bank).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), null);
        assertEquals("", App.<EditText>view(bank, R.id.et_fragment_bank_password_code).getText().toString());
        assertEquals("", App.<EditText>view(bank, R.id.et_fragment_bank_password_idcard).getText().toString());
        assertEquals(1, posted.events.size());
        EventBus.getDefault().unregister(posted);
    }

    @Test
    public void refusesBadInputAndDialsWhenCodesRunOut() {
        BankActivity bank = open();
        // A ten-character ID is refused locally. An 18-character ID ending in X passes the format
        // check but does not match the account. The matching ID with a wrong code is refused too,
        // and none of these start an activity.
        fill(bank, "123456", "3601021990");
        assertEquals("请输入有效身份证号码", ShadowToast.getTextOfLatestToast());
        fill(bank, "123456", "36010219900101123X");
        App.until(() -> "身份证号码与开户信息不一致".equals(ShadowToast.getTextOfLatestToast()));
        fill(bank, "123456", "360102199001011234");
        App.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(bank).getNextStartedActivity());

        // This adds a send log dated today for the mobile, with count 5. It puts the number at the
        // daily limit, so the next voice-code request is refused in a dialog.
        JsonObject log = new JsonObject();
        log.addProperty("mobile", "13800138000");
        log.addProperty("day", LocalDate.now().toString());
        log.addProperty("count", 5);
        log.addProperty("last", 0L);
        backend.list("code_sends").add(log);
        App.view(bank, R.id.tv_voice).performClick();
        App.until(() -> ShadowDialog.getLatestDialog() != null
                && App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今日获取验证码次数已达上限，请联系客服"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm).performClick();
        // Confirming the limit dialog starts an ACTION_DIAL intent with the customer-service
        // number as a tel: URI.
        Intent dial = shadowOf(bank).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getData().toString());
    }
}
