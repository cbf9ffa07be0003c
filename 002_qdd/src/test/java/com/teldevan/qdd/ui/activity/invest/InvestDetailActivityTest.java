package com.teldevan.qdd.ui.activity.invest;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.fragment.invest.AssembleInvestFragment;
import com.teldevan.qdd.ui.fragment.invest.DebtInvestFragment;
import com.teldevan.qdd.ui.fragment.invest.NormalInvestFragment;
import com.teldevan.qdd.ui.fragment.invest.TabInvestFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvestDetailActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        AssembleInvestFragment.mInstance = null;
        NormalInvestFragment.mInstance = null;
        DebtInvestFragment.mInstance = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Starts the app logged in as user, opens 企标 on the invest tab and taps the loan titled so. */
    private InvestDetailActivity openFromList(String user, String title) {
        App.loginAs(backend, user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) App.view(main, android.R.id.tabs)).getChildTabViewAt(1).performClick();
        App.until(() -> AssembleInvestFragment.mInstance != null && AssembleInvestFragment.mInstance.getView() != null);
        View tab = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabInvestFragment) {
                tab = f.getView();
            }
        }
        tab.findViewById(R.id.tv_normal).performClick();
        App.until(() -> NormalInvestFragment.mInstance.getView() != null
                && ((RecyclerView) NormalInvestFragment.mInstance.getView().findViewById(R.id.swipe_target)).getChildCount() > 1);
        RecyclerView list = NormalInvestFragment.mInstance.getView().findViewById(R.id.swipe_target);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int position = i;
            App.until(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (App.texts(row).contains(title)) {
                row.performClick();
                InvestDetailActivity detail = App.next(main, InvestDetailActivity.class);
                App.until(() -> text(detail, R.id.tv_sn).length() > 0);
                while (shadowOf(main).getNextStartedActivity() != null) {
                    // the start-up's permission request
                }
                return detail;
            }
        }
        throw new AssertionError(title);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) App.view(activity, id)).getText().toString();
    }

    private static List<String> panel(InvestDetailActivity detail) {
        return App.texts(detail.viewDelegate.mDiaglogInvest);
    }

    @Test
    public void investsInALoanThroughTheCustodyPage() throws Exception {
        InvestDetailActivity detail = openFromList("qdduser", "车贷周转2026120期");
        assertEquals("车贷", text(detail, R.id.tv_title));
        assertEquals("9.5", text(detail, R.id.tv_rate));
        assertEquals("150,000", text(detail, R.id.tv_need_money));
        assertEquals("立即投资", text(detail, R.id.tv_invest));

        ((EditText) App.view(detail, R.id.et_num)).setText("10000");
        List<String> panel = panel(detail);
        assertTrue(panel.toString(), panel.containsAll(java.util.Arrays.asList("231.64", "20,000.00", "30天叠加券", "+78.08")));

        App.view(detail, R.id.tv_invest).performClick();
        assertEquals(1000, Custody.confirm(detail));

        JsonObject loan = backend.find("loans", "loansn", "QD2026120");
        assertEquals("140000", loan.get("remaining").getAsString());
        assertEquals("10000.00", backend.find("users", "username", "qdduser").get("balance").getAsString());
        JsonObject tender = backend.all("tenders", "loansn", "QD2026120").get(2);
        assertEquals("10000.00", tender.get("money").getAsString());
        assertEquals("CP1003", tender.get("couponsn").getAsString());
        assertEquals("2", backend.find("coupons", "sn", "CP1003").get("status").getAsString());

        App.until(() -> text(detail, R.id.tv_need_money).equals("140,000"));
        assertTrue(panel(detail).contains("10,000.00"));
        App.view(detail, R.id.linear_record).performClick();
        InvestRecordActivity records = App.next(detail, InvestRecordActivity.class);
        App.until(() -> App.texts(records).contains("10000.00"));
        assertTrue(App.texts(records).toString(), App.texts(records).containsAll(java.util.Arrays.asList("q**", "张**", "30000.00")));
    }
}
