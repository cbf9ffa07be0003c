/*
 * Drives the claims-transfer screens under Robolectric against the stub backend, checking both the
 * UI and the backend's debt records. Each test logs in, stores a custody mobile in shared
 * preferences and builds PersonalClaimsTransferActivity. The apply flow starts from the
 * transferable list, goes through PersonalApplyTransferActivity with its day picker, SMS code and
 * confirm dialog, and returns through the activity result. The cancel flows first seed an on-sale
 * debt straight into the backend. Lists and dialogs fill in asynchronously, so every wait goes
 * through App.until instead of asserting at once.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.fragment.personal.PersonalTransferableFragment;
import com.teldevan.qdd.ui.fragment.personal.PersonalTransferingFragment;
import com.teldevan.qdd.ui.fragment.personal.PersonalTransferredFragment;
import com.teldevan.qdd.util.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

import static com.teldevan.qdd.ui.activity.personal.InvestRecordsTest.list;
import static com.teldevan.qdd.ui.activity.personal.InvestRecordsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClaimsTransferTest {
    /**
     * Custody mobile stored under cg_mobile. The SMS assertions look up the codes the backend
     * issued for this number, and the cancel dialog shows it masked.
     */
    private static final String MOBILE = "13800138000";
    /**
     * A fresh backend for each test, created in setUp and stopped in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The backend must exist before loginAs, and the preference is written before any activity
        // is built, so every code sent in a test goes to MOBILE.
        backend = App.backend();
        App.loginAs(backend, "qdduser");
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "cg_mobile", MOBILE);
    }

    @After
    public void tearDown() {
        // Stops the per-test backend so the next test starts from its own seed data.
        App.stop(backend);
    }

    /**
     * Clicks the transfer button on the first transferable row and waits until the apply screen
     * shows that loan's title. Callers must wait for rows first, because getChildAt(0) is null on
     * an empty list.
     */
    private PersonalApplyTransferActivity applyFor(PersonalClaimsTransferActivity transfer, RecyclerView transferable) {
        transferable.getChildAt(0).findViewById(R.id.rl_app_transfer).performClick();
        PersonalApplyTransferActivity apply = App.next(transfer, PersonalApplyTransferActivity.class);
        App.until(() -> "车贷周转2026120期".equals(App.<TextView>view(apply, R.id.tv_tender_sn).getText().toString()));
        return apply;
    }

    /**
     * Sets the first NumberPicker found in the dialog's view tree, then presses the button
     * labelled 确定. In the apply test, value 2 is expected to display as 3天.
     */
    static void pick(Dialog picker, int value) {
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(value);
        button(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /**
     * Depth-first search for a Button whose text matches exactly. It returns the first match in
     * child order, or null; a leaf that is not a Button ends that branch.
     */
    static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void applyForATransferListsTheDebt() {
        // setup() drives the activity to resumed so its tab fragments attach; list then waits for
        // the transferable fragment's view.
        PersonalClaimsTransferActivity transfer = Robolectric.buildActivity(PersonalClaimsTransferActivity.class).setup().get();
        RecyclerView transferable = list(transfer, PersonalTransferableFragment.class);
        // The seed data gives two transferable investments. Waiting on the adapter count keeps the
        // click from landing on a list that has not loaded yet.
        App.until(() -> rows(transferable) == 2);
        PersonalApplyTransferActivity apply = applyFor(transfer, transferable);

        App.<EditText>view(apply, R.id.et_transfer_principal).setText("2000");
        apply.findViewById(R.id.img_select_days).performClick();
        // The picker is the latest dialog shown; picking 2 must show 3天 in the days field.
        pick(ShadowDialog.getLatestDialog(), 2);
        assertEquals("3天", App.<TextView>view(apply, R.id.et_financing_days).getText().toString());
        // Ticks the agreement before the code is sent; the wrong-code test also ticks it first.
        apply.findViewById(R.id.ll_agree_debt).performClick();
        apply.findViewById(R.id.tv_send_code).performClick();
        // Sending is asynchronous. The test waits until the backend has recorded a code for
        // MOBILE, then types that exact code.
        App.until(() -> backend.smsCode(MOBILE) != null);
        App.<EditText>view(apply, R.id.et_send_code).setText(backend.smsCode(MOBILE));
        apply.findViewById(R.id.tv_submit).performClick();
        // Submitting only opens a confirm dialog; its tv_confirm sends the actual request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Success is recognised by a showing dialog that contains tv_debt_reord. After it is
        // closed, the activity's result code must be 1000.
        App.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_debt_reord) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_close).performClick();
        assertEquals(1000, shadowOf(apply).getResultCode());

        // The backend must now hold a debt for tender T2026100001 with status 1, the typed
        // principal formatted to two decimals (2000 becomes 2000.00) and the 3 picked days.
        JsonObject debt = backend.find("debts", "tendersn", "T2026100001");
        assertEquals("1", debt.get("status").getAsString());
        assertEquals("2000.00", debt.get("debtoutmoney").getAsString());
        assertEquals("3", debt.get("debtoutdays").getAsString());
        assertTrue(backend.find("users", "id", "1").get("integral").getAsInt() < 1200);

        // Robolectric does not pass results between separately built activities, so the apply
        // result is handed to the claims screen by hand. Its refresh then shrinks the transferable
        // list from 2 rows to 1.
        shadowOf(transfer).receiveResult(apply.getIntent(), 1000, shadowOf(apply).getResultIntent());
        App.until(() -> rows(transferable) == 1);
        TabLayout tabs = App.view(transfer, R.id.tablayout);
        // The on-sale tab lists the new debt as 2000.00元, and the transferred tab shows one row
        // titled after the same loan.
        tabs.getTabAt(1).select();
        RecyclerView onSale = list(transfer, PersonalTransferingFragment.class);
        App.until(() -> rows(onSale) == 1);
        assertTrue(App.texts(onSale).contains("2000.00元"));
        tabs.getTabAt(2).select();
        RecyclerView sold = list(transfer, PersonalTransferredFragment.class);
        App.until(() -> rows(sold) == 1);
        assertTrue(App.texts(sold).contains("车贷周转2026120期转让"));
    }

    @Test
    public void wrongCodeOrTooLittleIsRefused() {
        PersonalClaimsTransferActivity transfer = Robolectric.buildActivity(PersonalClaimsTransferActivity.class).setup().get();
        RecyclerView transferable = list(transfer, PersonalTransferableFragment.class);
        App.until(() -> rows(transferable) == 2);
        PersonalApplyTransferActivity apply = applyFor(transfer, transferable);
        // The agreement is ticked first so that only the principal is at fault. 50 is below the
        // 100 minimum, and the toast appears on the send-code click, before any code is sent.
        apply.findViewById(R.id.ll_agree_debt).performClick();
        App.<EditText>view(apply, R.id.et_transfer_principal).setText("50");
        apply.findViewById(R.id.tv_send_code).performClick();
        assertEquals("转让本金不能低于100元", ShadowToast.getTextOfLatestToast());

        // 1000 passes the minimum, so a real code is sent this time.
        App.<EditText>view(apply, R.id.et_transfer_principal).setText("1000");
        apply.findViewById(R.id.tv_send_code).performClick();
        App.until(() -> backend.smsCode(MOBILE) != null);
        // Types a code that always differs from the issued one: 111111 if the backend sent 000000,
        // otherwise 000000.
        App.<EditText>view(apply, R.id.et_send_code).setText("000000".equals(backend.smsCode(MOBILE)) ? "111111" : "000000");
        apply.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The rejection arrives as a toast after the request, and no debt may exist for the tender
        // afterwards.
        App.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, backend.find("debts", "tendersn", "T2026100001"));
    }

    /**
     * Seeds an on-sale debt (status 1, owned by user 1) straight into the backend's debts list.
     * The on-sale tab then has exactly one row without going through the apply flow.
     */
    private void debtOnSale() {
        JsonObject debt = new JsonObject();
        String[][] fields = {{"debtsn", "ZQ2026099"}, {"debttitle", "车贷周转2026120期转让"}, {"loansn", "QD2026120"},
                {"debtoutmoney", "3000.00"}, {"tendermoney", "0.00"}, {"fuwufee", "15.00"}, {"guanlifee", "2.34"},
                {"debtstarttime", "2026-12-16 10:00:00"}, {"debtendtime", "2026-12-19 10:00:00"}, {"status", "1"},
                {"user", "1"}, {"tendersn", "T2026100002"}};
        for (String[] f : fields) {
            debt.addProperty(f[0], f[1]);
        }
        backend.list("debts").add(debt);
    }

    /**
     * Selects tab 1 and waits for one row. Callers must run debtOnSale first, or the count never
     * reaches 1.
     */
    private RecyclerView onSaleTab(PersonalClaimsTransferActivity transfer) {
        App.<TabLayout>view(transfer, R.id.tablayout).getTabAt(1).select();
        RecyclerView onSale = list(transfer, PersonalTransferingFragment.class);
        App.until(() -> rows(onSale) == 1);
        return onSale;
    }

    @Test
    public void cancelATransferInProgress() {
        debtOnSale();
        PersonalClaimsTransferActivity transfer = Robolectric.buildActivity(PersonalClaimsTransferActivity.class).setup().get();
        RecyclerView onSale = onSaleTab(transfer);
        // Cancelling opens an SMS dialog that shows the mobile masked, keeping only its first
        // three and last four digits.
        onSale.getChildAt(0).findViewById(R.id.rl_cancel_transfer).performClick();
        App.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone) != null);
        Dialog sms = ShadowDialog.getLatestDialog();
        assertEquals("138****8000", ((TextView) sms.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) sms.findViewById(R.id.et_phone)).setText(backend.smsCode(MOBILE));
        // The code is read from the backend as soon as the dialog appears. tv_cancel submits the
        // cancellation; the on-sale list then empties and the debt's status becomes 3.
        sms.findViewById(R.id.tv_cancel).performClick();
        App.until(() -> rows(onSale) == 0);
        assertEquals("3", backend.find("debts", "debtsn", "ZQ2026099").get("status").getAsString());
    }

    @Test
    public void tooManyCodesLeadToTheHotline() {
        debtOnSale();
        // Five earlier sends for MOBILE are logged before the activity starts. Cancelling then
        // brings up a two-button dialog instead of the SMS dialog.
        for (int i = 0; i < 5; i++) {
            JsonObject sent = new JsonObject();
            sent.addProperty("mobile", MOBILE);
            sent.addProperty("at", 0L);
            backend.list("sms_log").add(sent);
        }
        PersonalClaimsTransferActivity transfer = Robolectric.buildActivity(PersonalClaimsTransferActivity.class).setup().get();
        RecyclerView onSale = onSaleTab(transfer);
        onSale.getChildAt(0).findViewById(R.id.rl_cancel_transfer).performClick();
        App.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm) != null);
        // Confirming starts a dial intent instead of cancelling, so the debt keeps status 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm).performClick();
        Intent dial = shadowOf(transfer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getData().toString());
        assertEquals("1", backend.find("debts", "debtsn", "ZQ2026099").get("status").getAsString());
    }
}
