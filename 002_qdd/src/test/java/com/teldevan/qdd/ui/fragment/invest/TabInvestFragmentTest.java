/*
 * Robolectric tests that drive the invest tab of MainActivity against the in-memory backend. setUp
 * logs in as qdduser, opens the second tab, waits for the first package title and keeps the tab's
 * root view in tab. Each test switches among the package, normal and debt lists through the
 * tv_assemble, tv_normal and tv_debt labels, and reaches each list through its fragment's static
 * mInstance. The filter helper opens the filter panel, taps rows in its option lists and closes
 * it, with real-time pauses between taps. Rows are reached by adapter position with clickRow or by
 * title among attached children with rowWith, and detail screens are checked through the intent
 * the activity started next.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.invest.InvestAssembleDetailActivity;
import com.teldevan.qdd.ui.activity.invest.InvestDebtDetailActivity;
import com.teldevan.qdd.ui.activity.invest.InvestDetailActivity;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.SharePrefUtil;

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
public class TabInvestFragmentTest {
    /**
     * Server whose seeded lists the tests change directly, through find and list, before the app
     * fetches them.
     */
    private Backend backend;
    private MainActivity main;
    /**
     * Root view of the TabInvestFragment found in setUp. It holds the guide, the three list labels
     * and the filter label, so every test reaches those views through it.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // These static fields outlive a single test, so they are cleared before the activity is
        // built. The tests read them as the fragments of this test's activity, and clearing them
        // keeps a leftover instance from an earlier test from being taken for one.
        AssembleInvestFragment.mInstance = null;
        NormalInvestFragment.mInstance = null;
        DebtInvestFragment.mInstance = null;
        // The session is set up before MainActivity is built.
        App.loginAs(backend, "qdduser");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = App.view(main, android.R.id.tabs);
        // Index 1 selects the invest tab.
        tabs.getChildTabViewAt(1).performClick();
        // The first package title appearing shows that the default package list has loaded, so
        // every test starts with data on screen.
        App.until(() -> App.texts(main).contains("多多集2026010期"));
        // If no TabInvestFragment is attached, tab stays null and every test fails on its first
        // lookup.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabInvestFragment) {
                tab = f.getView();
            }
        }
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private static void clickRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which makes
        // the click throw a NullPointerException. Callers first make sure the row is on screen, as
        // filter does by waiting for it.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the filter panel, picks the options (recycler id, position) and closes it with 确定. */
    private void filter(View panel, int... picks) {
        // The same label opens and closes the panel. It reads 确定 while the panel is open and 筛选
        // while it is closed, and both states are asserted below.
        TextView label = tab.findViewById(R.id.tv_filtrate);
        // Waits out the window left by any earlier tap, such as the closing tap of a previous
        // filter call in the same test.
        pause();
        label.performClick();
        App.until(panel::isShown);
        assertEquals("确定", label.getText().toString());
        // picks holds pairs of recycler id and row position, so its length must be even; an odd
        // count reads past the end and throws ArrayIndexOutOfBoundsException. For example, picks
        // (recyclerview_limit, 0, recyclerview_state, 1) taps row 0 of the limit list and then row
        // 1 of the state list.
        for (int i = 0; i < picks.length; i += 2) {
            int id = picks[i], position = picks[i + 1];
            // The option lists are laid out after the panel shows, so each row is waited for
            // before clickRow, which would otherwise get a null holder.
            App.until(() -> ((RecyclerView) panel.findViewById(id)).findViewHolderForAdapterPosition(position) != null);
            clickRow(panel.findViewById(id), position);
        }
        // Without this second pause the closing tap would fall within 400 ms of the opening one.
        // It would then be ignored and leave the panel open.
        pause();
        label.performClick();
        // isShown is checked straight after the tap with no wait, so the panel must hide
        // synchronously.
        assertFalse(panel.isShown());
        assertEquals("筛选", label.getText().toString());
    }

    /** The filter button takes no second tap within 400 ms of real time. */
    private static void pause() {
        try {
            // 450 ms leaves a 50 ms margin over the 400 ms window. This is a wall-clock sleep, not
            // a step of Robolectric's scheduler clock.
            Thread.sleep(450);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of cutting the pause short unnoticed.
            throw new AssertionError(e);
        }
    }

    @Test
    public void tabShellSwitchesListsAndDismissesItsGuide() {
        // The invest guide shows on this first visit, and dismissing it stores
        // tab_new_invest_guide as true.
        View guide = tab.findViewById(R.id.guideview);
        assertTrue(guide.isShown());
        tab.findViewById(R.id.guide_ok).performClick();
        App.until(() -> !guide.isShown());
        assertEquals(true, SharePrefUtil.get(main, "tab_new_invest_guide", false));

        // Each sub-tab label shows its own list fragment and hides the one shown before: normal
        // replaces package, debt replaces normal, and package replaces debt.
        tab.findViewById(R.id.tv_normal).performClick();
        // The instance can exist before its view does, so the view is checked for null before its
        // texts are read.
        App.until(() -> NormalInvestFragment.mInstance.getView() != null
                && App.texts(NormalInvestFragment.mInstance.getView()).contains("车贷周转2026120期"));
        assertFalse(AssembleInvestFragment.mInstance.isVisible());

        tab.findViewById(R.id.tv_debt).performClick();
        App.until(() -> DebtInvestFragment.mInstance.getView() != null
                && App.texts(DebtInvestFragment.mInstance.getView()).contains("车贷周转2026100期转让"));
        assertFalse(NormalInvestFragment.mInstance.isVisible());
        RecyclerView debts = DebtInvestFragment.mInstance.getView().findViewById(R.id.swipe_target);
        // rowWith looks only at attached children, so the list is scrolled first to bring the
        // third row onto the screen.
        debts.scrollToPosition(2);
        App.until(() -> rowWith(debts, "车贷周转2026120期转让") != null);
        View sold = rowWith(debts, "车贷周转2026120期转让");
        // The sold-out transfer shows 0 in tv_money.
        assertEquals("0", ((TextView) sold.findViewById(R.id.tv_money)).getText().toString());

        tab.findViewById(R.id.tv_assemble).performClick();
        App.until(() -> AssembleInvestFragment.mInstance.isVisible() && !DebtInvestFragment.mInstance.isVisible());
    }

    @Test
    public void packageListFiltersCountsDownAndOpensThePackage() {
        AssembleInvestFragment fragment = AssembleInvestFragment.mInstance;
        List<String> rows = App.texts(fragment.getView());
        // These are the seeded figures of the first package: rate 9.0, 10 and 90 with the unit 天,
        // and the 活动+0.5% bonus. rows.toString() is the failure message, so a miss prints every
        // text found.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("多多集2026010期", "9.0", "10", "90", "天", "活动+0.5%")));
        assertTrue(rows.contains("多多集2026011期"));
        // The countdown reads one day and 23 hours. Minutes and seconds are left open because they
        // change while the test runs.
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.matches("1天 23:\\d\\d:\\d\\d")));

        // Row 2 of the limit options hides package 2026010 but keeps 2026011.
        filter(((AssembleDelegate) fragment.viewDelegate).filtrateView, R.id.recyclerview_limit, 2);
        App.until(() -> !App.texts(fragment.getView()).contains("多多集2026010期"));
        assertTrue(App.texts(fragment.getView()).contains("多多集2026011期"));

        // With limit row 0 and state row 1 picked in one call, 2026010 is back and 2026011 is
        // gone.
        filter(((AssembleDelegate) fragment.viewDelegate).filtrateView, R.id.recyclerview_limit, 0, R.id.recyclerview_state, 1);
        App.until(() -> App.texts(fragment.getView()).contains("多多集2026010期"));
        assertFalse(App.texts(fragment.getView()).contains("多多集2026011期"));

        // Row 0 is package 2026010. Its intent carries sn DDJ2026010, may_tending 1 and the 0.5
        // bonus as add_rate, all as strings.
        clickRow(fragment.getView().findViewById(R.id.swipe_target), 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(InvestAssembleDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("DDJ2026010", started.getStringExtra("sn"));
        assertEquals("1", started.getStringExtra("may_tending"));
        assertEquals("0.5", started.getStringExtra("add_rate"));
    }

    @Test
    public void normalListFiltersPagesAndOpensTheLoan() {
        // find returns the stored object, so the copies go straight into the server's loans list.
        // They get loansn QD202620 to QD202623 and titles 安心投202620期 to 安心投202623期, and keep every
        // other field of QD2026122.
        JsonObject template = backend.find("loans", "loansn", "QD2026122");
        for (int i = 0; i < 4; i++) {
            JsonObject copy = template.deepCopy();
            copy.addProperty("loansn", "QD20262" + i);
            copy.addProperty("title", "安心投20262" + i + "期");
            backend.list("loans").add(copy);
        }
        tab.findViewById(R.id.tv_normal).performClick();
        App.until(() -> NormalInvestFragment.mInstance.getView() != null
                && App.texts(NormalInvestFragment.mInstance.getView()).contains("车贷周转2026120期"));
        NormalInvestFragment fragment = NormalInvestFragment.mInstance;
        RecyclerView list = fragment.getView().findViewById(R.id.swipe_target);
        // The first page holds 10 rows. Loading more brings the count to 13, so the list runs past
        // one page.
        assertEquals(10, list.getAdapter().getItemCount());
        ((SwipeToLoadLayout) fragment.getView().findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        App.until(() -> list.getAdapter().getItemCount() == 13);

        // Tender type row 3 cuts the list to 5 rows, with loan QD2026122 first.
        filter(((NormalInvestDelegate) fragment.viewDelegate).filtrateView, R.id.recyclerview_tender_type, 3);
        App.until(() -> list.getAdapter().getItemCount() == 5);
        // The count changes before the rows are laid out, so row 0 is waited for before its texts
        // are read and it is clicked.
        App.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(App.texts(list).contains("安心投2026122期"));
        assertTrue(App.texts(list).containsAll(Arrays.asList("8.8", "10", "60", "天", "期限", "分期")));

        clickRow(list, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(InvestDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("QD2026122", started.getStringExtra("sn"));
        // The title extra is 安心投, without the period number that the row title carries.
        assertEquals("安心投", started.getStringExtra("title"));
    }

    @Test
    public void normalListCountsDownAndReloadsWhenTheLoanOpens() {
        // start_at is in Unix seconds, so this loan opens 3 seconds from now. Its countdown starts
        // at 00:00:03 or less, which the pattern below allows.
        backend.find("loans", "loansn", "QD2026123").addProperty("start_at", System.currentTimeMillis() / 1000 + 3);
        tab.findViewById(R.id.tv_normal).performClick();
        App.until(() -> NormalInvestFragment.mInstance.getView() != null
                && App.texts(NormalInvestFragment.mInstance.getView()).contains("车贷周转2026120期"));
        RecyclerView list = NormalInvestFragment.mInstance.getView().findViewById(R.id.swipe_target);
        // The scroll attaches the loan's row, which rowWith needs.
        list.scrollToPosition(4);
        App.until(() -> rowWith(list, "多多标2026123期") != null);
        View row = rowWith(list, "多多标2026123期");
        TextView clock = row.findViewById(R.id.cv_countdownView);
        assertTrue(clock.isShown());
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("00:00:0[0-3]"));
        // The row is looked up again on each check because the reload can bind the title to a
        // different child view. The check passes once the countdown hides and the progress bar
        // shows.
        App.until(() -> {
            View now = rowWith(list, "多多标2026123期");
            return now != null && !now.findViewById(R.id.cv_countdownView).isShown()
                    && now.findViewById(R.id.number_progress).isShown();
        });
    }

    /**
     * Scans only the children the RecyclerView has attached, so a row that is off screen gives
     * null even if the adapter holds it.
     */
    private static View rowWith(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void debtListFiltersAndOpensTheTransfer() {
        tab.findViewById(R.id.tv_debt).performClick();
        App.until(() -> DebtInvestFragment.mInstance.getView() != null
                && App.texts(DebtInvestFragment.mInstance.getView()).contains("车贷周转2026100期转让"));
        DebtInvestFragment fragment = DebtInvestFragment.mInstance;
        List<String> rows = App.texts(fragment.getView());
        // These are the seeded figures of the first transfer: rate 9.2, the amount 8,000 with a
        // thousands comma, 剩余29天 and 30天后可转.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("9.2", "8,000", "剩余29天", "30天后可转")));
        assertTrue(rows.contains("车贷周转2026100期转让(二)"));

        // State row 1 drops transfer (二) of loan 2026100.
        filter(((DebtInvestDelegate) fragment.viewDelegate).filtrateView, R.id.recyclerview_state, 1);
        App.until(() -> !App.texts(fragment.getView()).contains("车贷周转2026100期转让(二)"));

        // After filtering, row 0 is transfer ZQ2026050. Its intent carries that debtsn and status
        // 1, both as strings.
        clickRow(fragment.getView().findViewById(R.id.swipe_target), 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(InvestDebtDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ZQ2026050", started.getStringExtra("debtsn"));
        assertEquals("1", started.getStringExtra("status"));
    }
}
