/*
 * Tests the custody and older investment-record screens against the stub backend: tab contents,
 * the time and status filters, the package detail with its sub-list, and the old record detail. It
 * also defines the static helpers list, fragment and rows; ClaimsTransferTest imports list and
 * rows, and InviteFriendTest and MessagesTest import rows. list waits for a fragment's view and
 * returns its swipe_target RecyclerView, and rows reports that list's adapter count, so tests can
 * wait on asynchronously loaded data. Filter taps are spaced 450 ms apart because of the button's
 * debounce.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.invest.InvestAssembleDetailActivity;
import com.teldevan.qdd.ui.activity.invest.InvestDetailActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.fragment.personal.PersonalCgInvestRecordFragment;
import com.teldevan.qdd.ui.fragment.personal.PersonalCgInvestRecordUndoFragment;
import com.teldevan.qdd.ui.fragment.personal.PersonalCgInvestRecordWaitDealFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class InvestRecordsTest {
    /**
     * A new backend per test, logged in as the same seeded user.
     */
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
     * Waits until a fragment of the given type is attached and has a view, then returns its
     * swipe_target RecyclerView. The fragment is looked up afresh on each check because the
     * manager's list changes while fragments attach.
     */
    static RecyclerView list(AppCompatActivity activity, Class<? extends Fragment> type) {
        App.until(() -> fragment(activity, type) != null && fragment(activity, type).getView() != null);
        return fragment(activity, type).getView().findViewById(R.id.swipe_target);
    }

    /**
     * Linear scan of the activity's support fragments. It returns the first instance of type,
     * subclasses included, or null.
     */
    static Fragment fragment(AppCompatActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Returns -1 while no adapter is set, so a wait for 0 rows cannot pass before the list has
     * loaded at all.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Builds the custody record activity with its type extra set to new-personal. setup() drives
     * it to resumed so the tab fragments attach.
     */
    private PersonalCgInvestRecordActivity records() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCgInvestRecordActivity.class);
        intent.putExtra("type", "new-personal");
        return Robolectric.buildActivity(PersonalCgInvestRecordActivity.class, intent).setup().get();
    }

    /** The filter button ignores a tap within 400 ms of the last one, so the test waits as a user would. */
    @Test
    public void custodyTabsAndTimeFilter() throws InterruptedException {
        // One extra novice-trial tender for user 1 raises the success list from the 4 rows the
        // other tests wait for to 5, adding a 新手体验标 row.
        JsonObject novice = new JsonObject();
        novice.addProperty("user", "1");
        novice.addProperty("money", "1000");
        novice.addProperty("income", "1.91");
        backend.list("novice_tenders").add(novice);
        PersonalCgInvestRecordActivity activity = records();
        RecyclerView success = list(activity, PersonalCgInvestRecordFragment.class);
        App.until(() -> rows(success) == 5);
        List<String> texts = App.texts(success);
        assertTrue(texts.contains("多多集2026008期"));
        assertTrue(texts.contains("5000.00"));
        assertTrue(texts.contains("新手体验标"));

        TextView filter = App.view(activity, R.id.tv_filtrate);
        // Opening the filter relabels the button 确定; the second tap applies the choice and
        // restores 筛选.
        filter.performClick();
        assertEquals("确定", filter.getText().toString());
        RecyclerView times = activity.findViewById(R.id.recyclerview_time);
        // Four time options are shown; choosing the second narrows the success list from 5 rows to
        // 2.
        App.until(() -> times.getChildCount() == 4);
        times.getChildAt(1).performClick();
        Thread.sleep(450);
        filter.performClick();
        assertEquals("筛选", filter.getText().toString());
        App.until(() -> rows(success) == 2);
        assertTrue(App.texts(success).contains("3000.00"));

        TabLayout tabs = App.view(activity, R.id.tablayout);
        // Tab 1 shows one row being processed by the bank and tab 2 one failed row. Back on tab 0
        // the list must still hold the filtered 2 rows, so the time filter survives tab switches.
        tabs.getTabAt(1).select();
        RecyclerView waiting = list(activity, PersonalCgInvestRecordWaitDealFragment.class);
        App.until(() -> rows(waiting) == 1);
        assertTrue(App.texts(waiting).contains("银行处理中"));
        tabs.getTabAt(2).select();
        RecyclerView undone = list(activity, PersonalCgInvestRecordUndoFragment.class);
        App.until(() -> rows(undone) == 1);
        assertTrue(App.texts(undone).contains("银行存管处理失败"));
        tabs.getTabAt(0).select();
        App.until(() -> rows(list(activity, PersonalCgInvestRecordFragment.class)) == 2);
    }

    @Test
    public void packageRecordOpensDetailAndSubList() {
        PersonalCgInvestRecordActivity activity = records();
        RecyclerView success = list(activity, PersonalCgInvestRecordFragment.class);
        // Without the novice seed there are 4 rows. The package row may come first or second, so
        // its index is chosen from the first row's texts.
        App.until(() -> rows(success) == 4);
        int row = App.texts(success.getChildAt(0)).contains("多多集2026008期") ? 0 : 1;
        success.getChildAt(row).performClick();
        PersonalRecordDetailActivity detail = App.next(activity, PersonalRecordDetailActivity.class);
        // Detail amounts use digit grouping, so a tender of 6000 shows as 6,000.00.
        App.until(() -> "6,000.00".equals(App.<TextView>view(detail, R.id.tv_tender_money).getText().toString()));
        assertEquals("10.20%", App.<TextView>view(detail, R.id.tv_actual_interest).getText().toString());
        assertEquals("6", App.text(detail, R.id.tv_loan_time));
        RecyclerView expect = App.view(detail, R.id.expect_interst_recycle);
        // Row 1 of the expected-interest list is bound by hand through the adapter, which checks
        // it whether or not the RecyclerView has laid it out. The assertion message prints the
        // row's texts if 加息券 or 2.46 is missing.
        RecyclerView.ViewHolder coupon = expect.getAdapter().createViewHolder(expect, expect.getAdapter().getItemViewType(1));
        expect.getAdapter().bindViewHolder(coupon, 1);
        assertTrue(App.texts(coupon.itemView).toString(), App.texts(coupon.itemView).containsAll(Arrays.asList("加息券", "2.46")));

        // The origin button is checked only through the intent it starts:
        // InvestAssembleDetailActivity with the package sn in the sn extra.
        detail.findViewById(R.id.rl_origin_duoduoset_detail).performClick();
        Intent origin = shadowOf(detail).getNextStartedActivity();
        assertEquals(InvestAssembleDetailActivity.class.getName(), origin.getComponent().getClassName());
        assertEquals("DDJ2026008", origin.getStringExtra("sn"));

        // The package's sub-list holds two loan tenders; the first opens a detail whose amount
        // shows as 3,000.00.
        detail.findViewById(R.id.rl_duoduoset_project).performClick();
        PersonalDDSetInvestRecordListActivity subs = App.next(detail, PersonalDDSetInvestRecordListActivity.class);
        RecyclerView subList = App.view(subs, R.id.swipe_target);
        App.until(() -> rows(subList) == 2);
        assertTrue(App.texts(subList).contains("企业经营2026098期"));
        subList.getChildAt(0).performClick();
        PersonalRecordDetailActivity subDetail = App.next(subs, PersonalRecordDetailActivity.class);
        App.until(() -> "3,000.00".equals(App.<TextView>view(subDetail, R.id.tv_tender_money).getText().toString()));

        // The loan-detail and service-agreement buttons are checked only by the class of the next
        // activity they start.
        subDetail.findViewById(R.id.rl_loan_detail).performClick();
        Intent loan = shadowOf(subDetail).getNextStartedActivity();
        assertEquals(InvestDetailActivity.class.getName(), loan.getComponent().getClassName());
        subDetail.findViewById(R.id.rl_service_protocol).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(subDetail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldRecordsAndTheirDetail() {
        // The old record screen takes type old_personal, and its list lives in the non-custody
        // PersonalInvestRecordFragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInvestRecordActivity.class);
        intent.putExtra("type", "old_personal");
        PersonalInvestRecordActivity activity = Robolectric.buildActivity(PersonalInvestRecordActivity.class, intent).setup().get();
        RecyclerView list = list(activity, com.teldevan.qdd.ui.fragment.personal.PersonalInvestRecordFragment.class);
        App.until(() -> rows(list) == 2);
        assertTrue(App.texts(list).contains("6/6期"));
        list.getChildAt(0).performClick();
        PInvestRecordDetailActivity detail = App.next(activity, PInvestRecordDetailActivity.class);
        RecyclerView plan = App.view(detail, R.id.recyclerview);
        // The chosen record's repayment plan has 12 rows, including a repaid one. The detail
        // activity must not finish itself once it has loaded.
        App.until(() -> rows(plan) == 12);
        assertTrue(App.texts(plan).contains("已回款"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void settledFilterShowsTheEmptyHint() throws InterruptedException {
        // Picking the third loan status leaves no matching records. App.texts finds the empty hint
        // inside the list itself, so the adapter renders the hint as a row rather than leaving the
        // list blank.
        PersonalCgInvestRecordActivity activity = records();
        RecyclerView success = list(activity, PersonalCgInvestRecordFragment.class);
        App.until(() -> rows(success) == 4);
        TextView filter = App.view(activity, R.id.tv_filtrate);
        filter.performClick();
        RecyclerView statuses = activity.findViewById(R.id.recyclerview_loan_status);
        App.until(() -> statuses.getChildCount() == 3);
        statuses.getChildAt(2).performClick();
        Thread.sleep(450);
        filter.performClick();
        App.until(() -> App.texts(success).contains("没有适合的投资记录，快去投资吧～"));
    }
}
