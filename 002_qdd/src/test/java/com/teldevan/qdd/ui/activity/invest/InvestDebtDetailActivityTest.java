/*
 * Robolectric tests of the debt-transfer detail screen. open() logs in via setUp, switches the
 * invest tab to transfers, taps the first transfer and waits for its number. The tests buy part
 * and then all of a transfer through Custody.confirm and check the backend's debt and balance.
 * They also cover the amount checks that block a purchase and the links to the original loan and
 * the FAQ.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalCgInvestRecordActivity;
import com.teldevan.qdd.ui.fragment.invest.AssembleInvestFragment;
import com.teldevan.qdd.ui.fragment.invest.DebtInvestFragment;
import com.teldevan.qdd.ui.fragment.invest.TabInvestFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvestDebtDetailActivityTest {
    private Backend backend;
    /**
     * Screen set by open(), which each test must call before using text or buy.
     */
    private InvestDebtDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        AssembleInvestFragment.mInstance = null;
        // Both list fragments keep static instances, cleared here so the waits in open() match
        // this run.
        DebtInvestFragment.mInstance = null;
        App.loginAs(backend, "qdduser");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    /** Starts the app, opens 债转 on the invest tab and taps the open transfer. */
    private void open() {
        // The invest tab first shows packages. Its view must exist before the transfer switch can
        // be found.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) App.view(main, android.R.id.tabs)).getChildTabViewAt(1).performClick();
        App.until(() -> AssembleInvestFragment.mInstance != null && AssembleInvestFragment.mInstance.getView() != null);
        // The transfer switch lives in TabInvestFragment's view, found by scanning the attached
        // fragments.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabInvestFragment) {
                f.getView().findViewById(R.id.tv_debt).performClick();
            }
        }
        App.until(() -> DebtInvestFragment.mInstance.getView() != null
                && ((RecyclerView) DebtInvestFragment.mInstance.getView().findViewById(R.id.swipe_target)).getChildCount() > 0);
        // Start-up intents such as the permission request are drained, so App.next sees only the
        // detail screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start-up's permission request
        }
        ((RecyclerView) DebtInvestFragment.mInstance.getView().findViewById(R.id.swipe_target))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        detail = App.next(main, InvestDebtDetailActivity.class);
        // A non-empty transfer number means the detail has loaded.
        App.until(() -> text(R.id.tv_sn).length() > 0);
    }

    private String text(int id) {
        return ((TextView) App.view(detail, id)).getText().toString();
    }

    /**
     * Sets the amount, then taps invest, which runs the screen's checks.
     */
    private void buy(String amount) {
        ((EditText) App.view(detail, R.id.et_num)).setText(amount);
        App.view(detail, R.id.tv_invest).performClick();
    }

    @Test
    public void buysPartOfATransferThroughTheCustodyPage() throws Exception {
        open();
        assertEquals("债转标", text(R.id.tv_title));
        assertEquals("ZQ2026050", text(R.id.tv_sn));
        // 13,400 and 8000 are separate fields: tv_need_money and the transferable amount tv_money.
        assertEquals("13,400", text(R.id.tv_need_money));
        assertEquals("8000", text(R.id.tv_money));
        assertEquals("29", text(R.id.tv_left_time));
        assertEquals("立即承接", text(R.id.tv_invest));

        ((EditText) App.view(detail, R.id.et_num)).setText("5000");
        // Typing 5000 must show 35.28 and 20,000.00 in the invest dialog before anything is sent.
        assertTrue(App.texts(detail.viewDelegate.mDiaglogInvest).containsAll(Arrays.asList("35.28", "20,000.00")));
        buy("5000");
        assertEquals(1000, Custody.confirm(detail));

        JsonObject debt = backend.find("debts", "debtsn", "ZQ2026050");
        // 8000 minus 5000 leaves 3000.00 to transfer, with ratio 77. The user's balance ends at
        // 15000.00.
        assertEquals("3000.00", debt.get("debtoutmoney").getAsString());
        assertEquals(77, debt.get("ratio").getAsInt());
        assertEquals("15000.00", backend.find("users", "username", "qdduser").get("balance").getAsString());
        // The screen refreshes tv_money to the new 3000.
        App.until(() -> text(R.id.tv_money).equals("3000"));

        App.view(detail, R.id.linear_debt_record).performClick();
        InvestDebtRecordActivity records = App.next(detail, InvestDebtRecordActivity.class);
        // The transfer's record screen masks names and lists the new 5000.00 purchase beside an
        // earlier 5400.00.
        App.until(() -> App.texts(records).containsAll(Arrays.asList("q**", "5000.00", "李**", "5400.00")));

        PersonalCgInvestRecordActivity mine = Screens.records();
        // Personal records list the purchase as a debt transfer under the source loan's name.
        App.until(() -> App.texts(mine).containsAll(Arrays.asList("债权转让", "车贷周转2026100期转让", "5000.00")));
    }

    @Test
    public void buyingAllThatIsLeftClosesTheTransfer() throws Exception {
        open();
        buy("9000");
        // An amount above the 8000 left is capped to 8000 in the field before the custody page
        // opens.
        assertEquals("8000", ((EditText) App.view(detail, R.id.et_num)).getText().toString());
        assertEquals(1000, Custody.confirm(detail));
        JsonObject debt = backend.find("debts", "debtsn", "ZQ2026050");
        // Buying the rest sets status "2", and the button's text changes and it is disabled.
        assertEquals("2", debt.get("status").getAsString());
        assertEquals("已转让", debt.get("debtstatus_str").getAsString());
        App.until(() -> text(R.id.tv_invest).equals("已转让"));
        assertFalse(App.view(detail, R.id.tv_invest).isEnabled());
    }

    @Test
    public void amountChecksStopThePurchase() {
        // The balance is lowered before open() so the screen loads 1000.00.
        backend.find("users", "username", "qdduser").addProperty("balance", "1000.00");
        open();
        // An empty amount gives a toast, and 50 is under the 100 minimum.
        App.view(detail, R.id.tv_invest).performClick();
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        buy("50");
        assertEquals("每次投标至少100.0元", ShadowToast.getTextOfLatestToast());
        buy("2000");
        // 2000 exceeds the 1000 balance, so a dialog appears instead of the custody page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("余额不足", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // None of the three attempts queues a tender or changes the transfer.
        assertEquals(0, backend.list("tender_jobs").size());
        assertEquals("8000.00", backend.find("debts", "debtsn", "ZQ2026050").get("debtoutmoney").getAsString());
    }

    @Test
    public void linksLeadToTheOriginalLoanAndTheQuestions() {
        open();
        App.view(detail, R.id.origin_loan_layout).performClick();
        Intent loan = shadowOf(detail).getNextStartedActivity();
        assertEquals(InvestDetailActivity.class.getName(), loan.getComponent().getClassName());
        // The transfer links to its source loan QD2026100, which shows as fully funded.
        assertEquals("QD2026100", loan.getStringExtra("sn"));
        InvestDetailActivity origin = Robolectric.buildActivity(InvestDetailActivity.class, loan).setup().get();
        App.until(() -> ((TextView) App.view(origin, R.id.tv_invest)).getText().toString().equals("已满标"));

        App.view(detail, R.id.linear_question).performClick();
        Intent faq = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        // The FAQ link opens WebViewActivity at the backend's debt FAQ page.
        assertEquals(backend.url() + "/h5/debt_faq", faq.getStringExtra("url"));
    }
}
