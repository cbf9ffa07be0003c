/*
 * Robolectric tests of the package (bundle) invest detail screen. setUp logs in, opens the invest
 * tab of MainActivity, taps the first package row and waits for the detail screen's four tabs. The
 * first test invests 10000 through the custody page, then checks the backend's loans, balance and
 * coupon, the updated remaining amount, the record tab and the user's records. The second test
 * opens a child loan and checks the risk tab's URL.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.google.gson.JsonObject;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalCgInvestRecordActivity;
import com.teldevan.qdd.ui.fragment.invest.AssembleInvestFragment;
import com.teldevan.qdd.ui.fragment.invest.AssembleRiskFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvestAssembleDetailActivityTest {
    private Backend backend;
    /**
     * Detail screen opened in setUp, shared by the helpers and both tests.
     */
    private InvestAssembleDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // mInstance is static and outlives a test. Clearing it makes the wait below see this run's
        // fragment, not an earlier one.
        AssembleInvestFragment.mInstance = null;
        App.loginAs(backend, "qdduser");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) App.view(main, android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // Waits for the package list fragment, its view and at least one shown row before tapping.
        App.until(() -> AssembleInvestFragment.mInstance != null && AssembleInvestFragment.mInstance.getView() != null
                && ((RecyclerView) AssembleInvestFragment.mInstance.getView().findViewById(R.id.swipe_target)).getChildCount() > 0);
        // Start-up intents such as the permission request are drained, so App.next then sees only
        // the detail screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start-up's permission request
        }
        ((RecyclerView) AssembleInvestFragment.mInstance.getView().findViewById(R.id.swipe_target))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        detail = App.next(main, InvestAssembleDetailActivity.class);
        // Four tabs mean the package data has loaded.
        App.until(() -> ((TabLayout) App.view(detail, R.id.tablayout)).getTabCount() == 4);
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    /**
     * Reads a TextView's text on the detail screen by id.
     */
    private String text(int id) {
        return ((TextView) App.view(detail, id)).getText().toString();
    }

    /** The page of the tab at index, once shown. */
    private Fragment page(int index) {
        ((ViewPager) App.view(detail, R.id.viewpager)).setCurrentItem(index);
        // Same tag scheme as FragmentPagerAdapter. Setting the pager item creates the page if
        // needed, and the wait covers both the fragment and its view.
        String tag = "android:switcher:" + R.id.viewpager + ":" + index;
        App.until(() -> detail.getSupportFragmentManager().findFragmentByTag(tag) != null
                && detail.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return detail.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void investsInAPackageAndItsTabsShowIt() throws Exception {
        assertEquals("多多集2026010期", text(R.id.tv_title));
        // 80,000 is the package's remaining amount, formatted with grouping.
        assertEquals("80,000", text(R.id.tv_need_money));
        assertEquals("立即投资", text(R.id.tv_invest));
        assertTrue(App.texts(page(0).getView()).toString(), App.texts(page(0).getView()).get(0).startsWith("多多集将您的出借资金"));
        App.until(() -> App.texts(page(1).getView()).containsAll(Arrays.asList("QD2026130", "5万", "立即投资", "QD2026131")));

        ((EditText) App.view(detail, R.id.et_num)).setText("10000");
        // Typing 10000 must fill the invest dialog with the expected interest, the 30-day stacking
        // coupon and its extra interest.
        assertTrue(App.texts(detail.viewDelegate.mDialogInvest).toString(),
                App.texts(detail.viewDelegate.mDialogInvest).containsAll(Arrays.asList("221.91", "30天叠加券", "+86.29")));
        App.view(detail, R.id.tv_invest).performClick();
        // The tap queues exactly one tender job before the custody page opens.
        App.until(() -> backend.list("tender_jobs").size() == 1);
        // Custody.confirm returns 1000 when the custody page succeeds.
        assertEquals(1000, Custody.confirm(detail));

        // The 10000 goes to QD2026130, leaving 20000 there. QD2026131 stays at 50000 and the
        // user's balance ends at 10000.00.
        assertEquals("20000", backend.find("loans", "loansn", "QD2026130").get("remaining").getAsString());
        assertEquals("50000", backend.find("loans", "loansn", "QD2026131").get("remaining").getAsString());
        assertEquals("10000.00", backend.find("users", "username", "qdduser").get("balance").getAsString());
        List<JsonObject> packs = backend.all("tenders", "packagesn", "DDJ2026010");
        // The newest tender row of the package must carry the chosen coupon.
        assertEquals("CP1003", packs.get(packs.size() - 1).get("couponsn").getAsString());
        // 80,000 minus 10000 leaves 70,000 shown.
        App.until(() -> text(R.id.tv_need_money).equals("70,000"));
        // The record tab masks user names and lists the new tender as a success.
        App.until(() -> App.texts(page(2).getView()).containsAll(Arrays.asList("q**", "10000.00", "投资成功", "张**")));

        PersonalCgInvestRecordActivity records = Screens.records();
        App.until(() -> App.texts(records).contains("多多集2026010期"));
        // Personal records list the package by its own name, not its child loan.
        assertFalse(App.texts(records).contains("多多集子标2026130期"));
    }

    @Test
    public void projectRowOpensTheLoanAndRiskTabShowsTheNotice() {
        RecyclerView projects = page(1).getView().findViewById(R.id.swipe_target);
        // Row 1 is the second child loan, and the holder must exist before it can be clicked.
        App.until(() -> projects.findViewHolderForAdapterPosition(1) != null);
        projects.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent loan = shadowOf(detail).getNextStartedActivity();
        assertEquals(InvestDetailActivity.class.getName(), loan.getComponent().getClassName());
        assertEquals("QD2026130", loan.getStringExtra("sn"));
        InvestDetailActivity sub = Robolectric.buildActivity(InvestDetailActivity.class, loan).setup().get();
        App.until(() -> ((TextView) App.view(sub, R.id.tv_sn)).getText().length() > 0);
        // A child loan opened from a package offers a way back to the package.
        assertTrue(App.view(sub, R.id.tv_back_assemble).isShown());

        Fragment risk = page(3);
        assertTrue(risk instanceof AssembleRiskFragment);
        // The risk tab takes its page URL from the fragment arguments, built on the backend base.
        assertEquals(backend.url() + "/h5/protocol_risk_informed", risk.getArguments().getString("url"));
    }
}
