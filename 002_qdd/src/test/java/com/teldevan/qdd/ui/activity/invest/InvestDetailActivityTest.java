/*
 * Drives the loan detail screen end to end under Robolectric against an in-process stub backend.
 * Each test opens a loan through Screens.loan, types an amount and taps the invest button, then
 * checks both the screen and the records the backend changed. The backend is obtained in setUp and
 * stopped in tearDown, and tests edit its records directly with addProperty to set up a case.
 * Helpers wrap the shared steps: started reads the next launched screen, confirmDialog clicks
 * through the two-button dialog, panel reads the invest panel, and openCoupons with backTo carry a
 * coupon choice back by hand. Assertions that follow App.until expect the app's asynchronous
 * request to have finished.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.personal.CustodyPage;
import com.teldevan.qdd.ui.activity.personal.PersonalRiskEvaluationActivity;
import com.teldevan.qdd.ui.activity.personal.RechargeActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankRegisterActivity;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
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

import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;

import static com.teldevan.qdd.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvestDetailActivityTest {
    /**
     * Replaced in every setUp and stopped in tearDown; tests read and change its lists by
     * collection name, such as loans, users, coupons, tenders and tender_jobs.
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

    /** The next screen `from` starts, without starting it. */
    private static Intent started(android.app.Activity from) {
        // A one-element array holds the result because a lambda can only capture effectively final
        // locals. getNextStartedActivity takes the intent off Robolectric's queue, so the same
        // launch is never returned twice.
        Intent[] next = new Intent[1];
        App.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps 立即投资 with the amount typed in. */
    private static void invest(InvestDetailActivity detail, String amount) {
        ((EditText) App.view(detail, R.id.et_num)).setText(amount);
        App.view(detail, R.id.tv_invest).performClick();
    }

    /** The text of the two-button dialog now shown; confirms it. */
    private static String confirmDialog() {
        // Waits for the dialog to be showing and for its content view to exist, because the dialog
        // may only appear after the click has returned.
        App.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        // Confirming is what makes the screen launch the follow-up activity, which the tests then
        // read with started().
        dialog.findViewById(R.id.tv_two_btn_confirm).performClick();
        return content;
    }

    /** The tender the backend recorded last. */
    private JsonObject newestTender() {
        // Filters on user "1" and reads the last entry as the newest, so an empty list would throw
        // IndexOutOfBoundsException.
        List<JsonObject> tenders = backend.all("tenders", "user", "1");
        return tenders.get(tenders.size() - 1);
    }

    private boolean used(String couponsn) {
        return backend.find("coupons", "sn", couponsn).get("used").getAsBoolean();
    }

    private static List<String> panel(InvestDetailActivity detail) {
        // mDiaglogInvest is the invest panel held by the screen's view delegate; its texts include
        // the amount-dependent figures and the coupon chosen for that amount.
        return App.texts(detail.viewDelegate.mDiaglogInvest);
    }

    /**
     * Invests 10,000 in a loan with 137,000 left. After the custody page confirms, the loan has
     * 127,000 left, the balance drops from 20,000.00 to 10,000.00, and the auto-picked coupon
     * CP1003 is recorded on the tender and marked used.
     */
    @Test
    public void investsInALoanThroughTheCustodyPage() throws Exception {
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "车贷周转2026120期");
        assertEquals("车贷", text(detail, R.id.tv_title));
        assertEquals("9.5", text(detail, R.id.tv_rate));
        assertEquals("137,000", text(detail, R.id.tv_need_money));
        assertEquals("立即投资", text(detail, R.id.tv_invest));

        ((EditText) App.view(detail, R.id.et_num)).setText("10000");
        List<String> panel = panel(detail);
        // With 10000 typed, the panel shows the figures for this amount, including the auto-picked
        // 30天叠加券 with +78.08; the message prints the whole panel on failure.
        assertTrue(panel.toString(), panel.containsAll(Arrays.asList("231.64", "20,000.00", "30天叠加券", "+78.08")));

        App.view(detail, R.id.tv_invest).performClick();
        // Custody.confirm completes the custody page opened by the click and returns a code,
        // expected here to be 1000; the backend holds the new tender only after it.
        assertEquals(1000, Custody.confirm(detail));

        JsonObject loan = backend.find("loans", "loansn", "QD2026120");
        assertEquals("127000", loan.get("remaining").getAsString());
        assertEquals("10000.00", backend.find("users", "username", "qdduser").get("balance").getAsString());
        JsonObject tender = newestTender();
        assertEquals("10000.00", tender.get("money").getAsString());
        assertEquals("CP1003", tender.get("couponsn").getAsString());
        assertTrue(used("CP1003"));

        // The remaining figure changes only once the screen reloads, so the test waits for 127,000
        // (137,000 − 10,000) rather than asserting at once.
        App.until(() -> text(detail, R.id.tv_need_money).equals("127,000"));
        assertTrue(panel(detail).contains("10,000.00"));
        App.view(detail, R.id.linear_record).performClick();
        InvestRecordActivity records = App.next(detail, InvestRecordActivity.class);
        App.until(() -> App.texts(records).contains("10000.00"));
        // Names are masked on the record page, so qdduser shows as q**, and it must be the second
        // text on that screen.
        assertEquals(App.texts(records).toString(), 1, App.texts(records).indexOf("q**"));
    }

    /**
     * An instalment loan queues the tender as a job that the app polls. The first poll must come
     * before the custody page is confirmed and the second after it, and 5,000 leaves the loan at
     * 75,000 and the balance at 15,000.00 (20,000.00 − 5,000).
     */
    @Test
    public void instalmentLoanPollsUntilTheCustodyPage() throws Exception {
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "安心投2026122期");
        assertEquals("60", text(detail, R.id.tv_limit));
        invest(detail, "5000");
        App.until(() -> backend.list("tender_jobs").size() == 1
                && backend.list("tender_jobs").get(0).getAsJsonObject().get("polls").getAsInt() == 1);
        assertEquals(1000, Custody.confirm(detail));
        assertEquals(2, backend.list("tender_jobs").get(0).getAsJsonObject().get("polls").getAsInt());
        assertEquals("75000", backend.find("loans", "loansn", "QD2026122").get("remaining").getAsString());
        assertEquals("15000.00", backend.find("users", "username", "qdduser").get("balance").getAsString());
        App.until(() -> text(detail, R.id.tv_need_money).equals("75,000"));
    }

    @Test
    public void queuedTenderThatNoLongerFitsFailsWithTheReason() {
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "安心投2026122期");
        invest(detail, "5000");
        App.until(() -> backend.list("tender_jobs").size() == 1);
        // Shrinking the remaining amount to 3000 while the 5000 job waits makes the next poll
        // reject it. The toast shows the limit as 3,000.00, the job is removed and the balance
        // stays at 20000.00.
        backend.find("loans", "loansn", "QD2026122").addProperty("remaining", "3000");
        App.until(() -> "投资金额超过项目剩余可投金额3,000.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.list("tender_jobs").size());
        assertEquals("20000.00", backend.find("users", "username", "qdduser").get("balance").getAsString());
    }

    @Test
    public void amountChecksStopTheTender() {
        // Counts the seeded tenders so the last line can prove that none of the three rejected
        // attempts added a tender or a queued job.
        int seeded = backend.all("tenders", "user", "1").size();
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "车贷周转2026120期");
        // An empty amount and 50 are refused with toasts that are read straight after the click.
        // 30000 exceeds the 20,000.00 balance, so a dialog offers recharging, and confirming it
        // starts RechargeActivity.
        invest(detail, "");
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        invest(detail, "50");
        assertEquals("每次投标至少100元", ShadowToast.getTextOfLatestToast());
        invest(detail, "30000");
        assertEquals("余额不足", confirmDialog());
        assertEquals(RechargeActivity.class.getName(), started(detail).getComponent().getClassName());
        assertEquals(seeded, backend.list("tender_jobs").size() + backend.all("tenders", "user", "1").size());
    }

    @Test
    public void loggedOutUserIsSentToLogIn() {
        // No one is logged in, so the detail screen opened from MainActivity shows 立即登录, disables
        // the amount field and sends a tap to LoginAndRegActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(main, InvestDetailActivity.class).putExtra("sn", "QD2026120");
        InvestDetailActivity detail = Robolectric.buildActivity(InvestDetailActivity.class, intent).setup().get();
        App.until(() -> text(detail, R.id.tv_invest).equals("立即登录"));
        assertTrue(!App.view(detail, R.id.et_num).isEnabled());
        App.view(detail, R.id.tv_invest).performClick();
        assertEquals(LoginAndRegActivity.class.getName(), started(detail).getComponent().getClassName());

        App.loginAs(backend, "qdduser");
        // Logging in and then blanking the user's token in the backend makes the next detail load
        // fail; the screen finishes itself and shows a toast.
        backend.find("users", "username", "qdduser").addProperty("token", "");
        InvestDetailActivity stale = Robolectric.buildActivity(InvestDetailActivity.class, intent).setup().get();
        App.until(stale::isFinishing);
        assertEquals("您的登录已失效，请您重新登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each fix reveals the next check. newbie first lacks custody (BankRegisterActivity). With
     * is_cg set to "1", the trade password is missing (BankActivity, flag psdinfo). For qdduser,
     * bankbind "0" gives the unbound-card case (flag cginfo). No attempt creates a tender or a
     * job.
     */
    @Test
    public void accountChecksLeadToSettingUpTheAccount() {
        int seeded = backend.all("tenders", "user", "1").size();
        InvestDetailActivity detail = Screens.loan(backend, "newbie", "车贷周转2026120期");
        invest(detail, "1000");
        assertEquals("尚未开通银行存管", confirmDialog());
        assertEquals(BankRegisterActivity.class.getName(), started(detail).getComponent().getClassName());

        backend.find("users", "username", "newbie").addProperty("is_cg", "1");
        detail = Screens.loan(backend, "newbie", "车贷周转2026120期");
        invest(detail, "1000");
        assertEquals("尚未设置交易密码", confirmDialog());
        Intent bank = started(detail);
        assertEquals(BankActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("psdinfo", bank.getStringExtra("flag"));

        // bankbind is read from shared preferences, so qdduser, who passes the first two checks,
        // is made to fail the third.
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "bankbind", "0");
        detail = Screens.loan(backend, "qdduser", "车贷周转2026120期");
        invest(detail, "1000");
        assertEquals("尚未绑定银行卡", confirmDialog());
        assertEquals("cginfo", started(detail).getStringExtra("flag"));
        assertEquals(seeded, backend.list("tender_jobs").size() + backend.all("tenders", "user", "1").size());
    }

    @Test
    public void lowRiskScoreLeadsToTheRiskTest() {
        // A risk score of 30 is too low for this loan, so the dialog text begins with the risk
        // notice, and confirming opens the risk test with isNeedHint false.
        backend.find("users", "username", "qdduser").addProperty("risked_score", "30");
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "多多贝2026124期");
        assertEquals("多多贝", text(detail, R.id.tv_title));
        assertEquals("产品详情", text(detail, R.id.tender_detail_title));
        invest(detail, "1000");
        assertTrue(confirmDialog().startsWith("风险测评需达到"));
        Intent risk = started(detail);
        assertEquals(PersonalRiskEvaluationActivity.class.getName(), risk.getComponent().getClassName());
        assertEquals(false, risk.getBooleanExtra("isNeedHint", true));
    }

    /**
     * The panel picks the coupon again whenever the amount changes. 3000 gets a +1.0% coupon,
     * 60000 gets the 1%加息券, and 500 fits none, which leaves the 请选择优惠券 prompt.
     */
    @Test
    public void bestCouponFollowsTheAmount() {
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "车贷周转2026120期");
        EditText amount = App.view(detail, R.id.et_num);
        amount.setText("3000");
        assertTrue(panel(detail).toString(), panel(detail).containsAll(Arrays.asList("69.49", "+1.0%", "+7.31")));
        amount.setText("60000");
        assertTrue(panel(detail).toString(), panel(detail).containsAll(Arrays.asList("1%加息券", "+146.30")));
        amount.setText("200000");
        // An amount over the loan's remaining 137,000 is cut back to 137000 in the field itself.
        assertEquals("137000", amount.getText().toString());
        amount.setText("500");
        assertTrue(panel(detail).toString(), panel(detail).contains("请选择优惠券"));
    }

    /** Opens the coupon list from the invest panel. */
    private static InvestCouponActivity openCoupons(InvestDetailActivity detail) {
        // The coupon row lives in the invest panel rather than the activity layout, so it is found
        // through mDiaglogInvest.
        detail.viewDelegate.mDiaglogInvest.findViewById(R.id.coupon_layout).performClick();
        InvestCouponActivity coupons = App.next(detail, InvestCouponActivity.class);
        RecyclerView list = App.view(coupons, R.id.swipe_target);
        // Returns only once the list has five rows; the tests pick rows by position within them.
        App.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        return coupons;
    }

    /** Hands the screen that opened `child` for a result what `child` finished with. */
    private static void backTo(InvestDetailActivity detail, android.app.Activity child) {
        // Robolectric does not hand an activity's result to its caller on its own. So the child
        // must already be finishing, and its result code and intent are fed back through
        // receiveResult, together with the intent the detail screen started for a result.
        assertTrue(child.isFinishing());
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void chosenCouponGoesWithTheTender() throws Exception {
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "车贷周转2026120期");
        ((EditText) App.view(detail, R.id.et_num)).setText("10000");
        InvestCouponActivity coupons = openCoupons(detail);
        Intent asked = coupons.getIntent();
        // The detail screen must pass the loan serial and an isddj of "0" to the coupon screen.
        assertEquals("QD2026120", asked.getStringExtra("loansn"));
        assertEquals("0", asked.getStringExtra("isddj"));
        RecyclerView list = App.view(coupons, R.id.swipe_target);
        // A RecyclerView binds view holders only for visible positions, so the test scrolls first
        // and waits for position 2 to bind.
        list.scrollToPosition(2);
        App.until(() -> list.findViewHolderForAdapterPosition(2) != null);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(App.texts(row).containsAll(Arrays.asList("20元返现券", "单笔投资满5000元可用")));
        row.performClick();
        // Picking a row finishes the list with result code 1002, which backTo then hands to the
        // detail screen.
        assertEquals(1002, shadowOf(coupons).getResultCode());
        backTo(detail, coupons);
        assertTrue(panel(detail).toString(), panel(detail).containsAll(Arrays.asList("20元返现券", "+20.00")));

        App.view(detail, R.id.tv_invest).performClick();
        assertEquals(1000, Custody.confirm(detail));
        // The hand-picked CP1001 replaces the automatic CP1003, and only the picked coupon is
        // spent.
        assertEquals("CP1001", newestTender().get("couponsn").getAsString());
        assertTrue(used("CP1001"));
        assertTrue(!used("CP1003"));
    }

    @Test
    public void tenderWithoutACoupon() throws Exception {
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "车贷周转2026120期");
        ((EditText) App.view(detail, R.id.et_num)).setText("10000");
        InvestCouponActivity coupons = openCoupons(detail);
        // Cancelling returns with no coupon and clears the auto-picked one. Its +78.08 leaves the
        // panel, and the tender carries no couponsn field at all.
        App.view(coupons, R.id.tv_cancel).performClick();
        backTo(detail, coupons);
        assertTrue(panel(detail).contains("请选择优惠券"));
        assertTrue(!panel(detail).contains("+78.08"));

        App.view(detail, R.id.tv_invest).performClick();
        assertEquals(1000, Custody.confirm(detail));
        assertTrue(!newestTender().has("couponsn"));
        assertTrue(!used("CP1003"));
    }

    /**
     * A loan whose button reads 一键投资 hides the coupon row and reaches a custody page without a
     * data extra; investing 1000 takes it from 50,000 to 49,000 remaining.
     */
    @Test
    public void oneTapLoanInvestsThroughItsReturnPage() throws Exception {
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "多多标2026123期");
        App.until(() -> text(detail, R.id.tv_invest).equals("一键投资"));
        assertEquals("多多标", text(detail, R.id.tv_title));
        assertTrue(!detail.viewDelegate.mDiaglogInvest.findViewById(R.id.coupon_layout).isShown());
        invest(detail, "1000");
        assertEquals(1000, Custody.confirm(detail));
        assertEquals(null, Custody.page.getStringExtra("data"));
        assertEquals("49000", backend.find("loans", "loansn", "QD2026123").get("remaining").getAsString());
    }

    @Test
    public void loanOpensWhenItsCountdownEnds() {
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "多多标2026123期");
        // start_at is in epoch seconds. Setting it 3 s ahead and forcing a refresh makes the
        // screen show the countdown and 即将开始 until that moment passes, after which the button
        // becomes 一键投资.
        backend.find("loans", "loansn", "QD2026123").addProperty("start_at", System.currentTimeMillis() / 1000 + 3);
        ((SwipeToLoadLayout) App.view(detail, R.id.swipeToLoadLayout)).setRefreshing(true);
        App.until(() -> App.view(detail, R.id.cv_countdownView).isShown());
        assertEquals("即将开始", text(detail, R.id.tv_invest));
        App.until(() -> text(detail, R.id.tv_invest).equals("一键投资"));
    }

    @Test
    public void oneTapLoanAsksForTheBidAuthorisationFirst() throws Exception {
        // With autobid set to unautobidauth, the screen offers invest_auto_btn in place of
        // tv_invest. Authorising takes the SMS code the backend records for the phone, plus a
        // custody page confirmation, and a refresh then brings back the normal button.
        backend.find("users", "username", "qdduser").addProperty("autobid", "unautobidauth");
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "多多标2026123期");
        App.until(() -> App.view(detail, R.id.invest_auto_btn).isShown());
        assertTrue(!App.view(detail, R.id.tv_invest).isShown());
        App.view(detail, R.id.invest_auto_btn).performClick();
        InvestAuthActivity auth = App.next(detail, InvestAuthActivity.class);
        App.view(auth, R.id.send_code).performClick();
        App.until(() -> backend.smsCode("13800138000") != null);
        App.type(auth, R.id.et_code, backend.smsCode("13800138000"));
        App.view(auth, R.id.tv_validate).performClick();
        assertTrue(CustodyPage.confirm(App.next(auth, WebViewActivity.class)));
        ((SwipeToLoadLayout) App.view(detail, R.id.swipeToLoadLayout)).setRefreshing(true);
        App.until(() -> text(detail, R.id.tv_invest).equals("一键投资") && !App.view(detail, R.id.invest_auto_btn).isShown());
    }
}
