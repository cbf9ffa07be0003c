/*
 * Seeds one legacy-account tender, opens PersonalFundRecordActivity and checks its strip of eight
 * tabs. It then selects tabs 0, 2, 3 and 7 in turn and checks that each page holds only its own
 * kind of record. Pages are found through the page helper by each fragment's flag argument, so
 * every check reads only the fragment it names. A return fund is moved to the legacy account
 * mid-test, before the red-packet tab is selected.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The legacy statement: eight tabs, each one type of record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PersonalFundRecordActivityTest {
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

    /** The texts of the tab page whose flag is given. */
    private static List<String> page(PersonalFundRecordActivity activity, String flag) {
        // Scans every attached fragment for one whose flag argument matches and whose view exists.
        // When none matches it returns an empty list, so a wait condition is simply false instead
        // of throwing.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && flag.equals(f.getArguments().getString("flag")) && f.getView() != null) {
                return App.texts(f.getView());
            }
        }
        return Arrays.asList();
    }

    @Test
    public void tabsShowTheirTypeOfRecord() {
        JsonObject tender = new JsonObject();
        tender.addProperty("user", "1");
        tender.addProperty("loansn", "QD2026120");
        tender.addProperty("money", "1000");
        tender.addProperty("time", "2026-12-10 09:00:00");
        // The account value old marks this tender for the legacy statement.
        tender.addProperty("account", "old");
        backend.db.add("tenders", new JsonArray());
        backend.list("tenders").add(tender);

        PersonalFundRecordActivity records = Robolectric.buildActivity(PersonalFundRecordActivity.class).setup().get();
        TabLayout tabs = App.view(records, R.id.tablayout);
        assertEquals(8, tabs.getTabCount());
        assertEquals("红包", tabs.getTabAt(7).getText().toString());
        App.until(() -> page(records, "0").contains("投标"));
        // The first row's first four texts are the type, the time, a minus sign followed by a
        // space, and the amount with two decimals.
        assertEquals(Arrays.asList("投标", "2026-12-10 09:00:00", "- ", "1000.00"), page(records, "0").subList(0, 4));
        assertTrue(page(records, "0").containsAll(Arrays.asList("提现", "2026-12-01 16:05:00", "200.00", "提现手续费")));
        assertFalse(page(records, "0").contains("2026-11-18 09:30:00"));

        tabs.getTabAt(2).select();
        App.until(() -> page(records, "2").contains("提现手续费"));
        assertFalse(page(records, "2").contains("投标"));
        assertFalse(page(records, "2").contains("充值"));

        tabs.getTabAt(3).select();
        App.until(() -> page(records, "3").contains("投标"));
        assertFalse(page(records, "3").contains("提现"));

        // Setting account to old on the first return fund happens before tab 7 is selected, so
        // that page loads with the change already in place.
        backend.all("funds", "code", "return").get(0).addProperty("account", "old");
        tabs.getTabAt(7).select();
        App.until(() -> page(records, "7").contains("红包奖励"));
        assertEquals(Arrays.asList("红包奖励", "2026-11-11 11:11:00", "+ ", "20.00"), page(records, "7").subList(0, 4));
    }
}
