/*
 * Covers PersonalNewFundRecordActivity's two fragments: the today page, and the history page
 * grouped under month headers. The first test makes a recharge through RechargeMessageActivity and
 * adds a tender timed now, so both land on today. The history tests select tab 1 and read the
 * NormalDecoration headers. The last test fails one load-more through a backend route handler and
 * checks that a second call fetches the missing items. Fragments are found by class via page, and
 * texts gives an empty list until the fragment has a view.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.fragment.personal.PersonalHistoryFundRecordFragment;
import com.teldevan.qdd.ui.fragment.personal.PersonalTodayFundRecordFragment;
import com.teldevan.qdd.ui.widget.recyclerview.NormalDecoration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The custody statement: today's records and the history under month headers. */
@RunWith(RobolectricTestRunner.class)
public class PersonalNewFundRecordActivityTest {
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
     * Returns the first attached fragment of the type that already has a view, or null; callers
     * must handle null.
     */
    private static Fragment page(PersonalNewFundRecordActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static List<String> texts(PersonalNewFundRecordActivity activity, Class<?> type) {
        Fragment f = page(activity, type);
        return f == null ? Arrays.asList() : App.texts(f.getView());
    }

    @Test
    public void todayShowsTheRechargeAndTheTender() {
        // The 300 recharge is made through the SMS recharge screen with the issued code, and it
        // finishes before the statement opens.
        RechargeMessageActivity recharge = Robolectric.buildActivity(RechargeMessageActivity.class).setup().get();
        App.until(() -> App.texts(recharge).contains("20000.00"));
        ((EditText) App.view(recharge, R.id.et_recharge)).setText("300");
        App.view(recharge, R.id.tv_sendcode).performClick();
        App.until(() -> !App.view(recharge, R.id.tv_sendcode).isEnabled());
        ((EditText) App.view(recharge, R.id.et_code)).setText(backend.smsCode("13800138000"));
        App.view(recharge, R.id.tv_submit).performClick();
        App.until(recharge::isFinishing);
        JsonObject tender = new JsonObject();
        tender.addProperty("user", "1");
        tender.addProperty("loansn", "QD2026120");
        tender.addProperty("money", "1000");
        // Epoch seconds for now put the tender on today's page, whereas the other tests seed a
        // time string instead.
        tender.addProperty("time", System.currentTimeMillis() / 1000);
        backend.db.add("tenders", new JsonArray());
        backend.list("tenders").add(tender);

        PersonalNewFundRecordActivity records = Robolectric.buildActivity(PersonalNewFundRecordActivity.class).setup().get();
        Class<?> today = PersonalTodayFundRecordFragment.class;
        App.until(() -> texts(records, today).contains("+300.00"));
        assertTrue(texts(records, today).containsAll(Arrays.asList("充值", "投标", "-1000.00")));
        // A repayment row must not appear on the today page.
        assertFalse(texts(records, today).contains("回款收益"));
    }

    @Test
    public void historyIsGroupedByMonth() {
        backend.db.add("tenders", new JsonArray());
        PersonalNewFundRecordActivity records = Robolectric.buildActivity(PersonalNewFundRecordActivity.class).setup().get();
        ((TabLayout) App.view(records, R.id.tablayout)).getTabAt(1).select();
        Class<?> history = PersonalHistoryFundRecordFragment.class;
        App.until(() -> texts(records, history).contains("红包奖励"));
        assertEquals(Arrays.asList("提现", "2026-11-18 09:30:00", "-1000.00"), texts(records, history).subList(0, 3));
        RecyclerView list = page(records, history).getView().findViewById(R.id.swipe_target);
        // The decoration at index 0 names the month header for an adapter position. Positions 0
        // and 4 carry headers one month apart, so the first month holds four rows.
        NormalDecoration months = (NormalDecoration) list.getItemDecorationAt(0);
        assertEquals("2026-11", months.getHeaderName(0));
        assertEquals("2026-10", months.getHeaderName(4));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        backend.db.add("tenders", new JsonArray());
        // Ten extra cashin funds lengthen the history, so a load-more has items to fetch.
        for (int day = 1; day <= 10; day++) {
            JsonObject f = new JsonObject();
            f.addProperty("user", "1");
            f.addProperty("account", "cg");
            f.addProperty("code", "cashin");
            f.addProperty("name", "充值");
            f.addProperty("amount", "100.00");
            f.addProperty("add", "1");
            f.addProperty("time", String.format("2026-08-%02d 10:00:00", day));
            backend.list("funds").add(f);
        }
        PersonalNewFundRecordActivity records = Robolectric.buildActivity(PersonalNewFundRecordActivity.class).setup().get();
        ((TabLayout) App.view(records, R.id.tablayout)).getTabAt(1).select();
        Class<?> history = PersonalHistoryFundRecordFragment.class;
        App.until(() -> texts(records, history).contains("提现"));
        PersonalHistoryFundRecordFragment fragment = (PersonalHistoryFundRecordFragment) page(records, history);
        RecyclerView list = fragment.getView().findViewById(R.id.swipe_target);
        assertEquals(15, list.getAdapter().getItemCount());
        // Every request on the cg_funds: route throws until the handler is cleared with null, so
        // the first onLoadMore fails.
        backend.on("cg_funds:", req -> {
            throw new IllegalStateException("server down");
        });
        // Counting toasts before the call lets the wait detect a new toast even when its text
        // matches an earlier one.
        int toasts = ShadowToast.shownToastCount();
        fragment.onLoadMore();
        App.until(() -> ShadowToast.shownToastCount() > toasts);
        backend.on("cg_funds:", null);
        fragment.onLoadMore();
        // The retry must add two items, taking the count from 15 to 17, which shows the failed
        // page was requested again.
        App.until(() -> list.getAdapter().getItemCount() == 17);
    }
}
