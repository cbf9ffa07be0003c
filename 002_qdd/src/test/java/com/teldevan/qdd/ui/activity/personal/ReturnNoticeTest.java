/*
 * Checks ReturnAdvanceActivity for legacy notices and PersonalReturnNoticeActivity for custody
 * notices. Both are built from tenders seeded through tender and dated relative to today, so the
 * current-month totals do not depend on the run date. Each list has a totals header followed by
 * period rows, and rows counts only the period rows. The legacy test pages the plan with
 * onLoadMore; the custody test groups by month, scrolls to later rows and opens a record detail.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The repayment notices, legacy and custody, computed from the tenders' repayment plans. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ReturnNoticeTest {
    /**
     * Formats due dates the way the rows print them, ahead of the time of day.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        App.loginAs(backend, "qdduser");
        // Every test starts from an empty tenders array and adds its own tenders through tender.
        backend.db.add("tenders", new JsonArray());
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    /**
     * Seeds a status 1 tender for user 1 on the given day at 09:00 and returns it, so a test can
     * add fields.
     */
    private JsonObject tender(String sn, String money, LocalDate day) {
        JsonObject t = new JsonObject();
        t.addProperty("tendersn", sn);
        t.addProperty("user", "1");
        t.addProperty("loansn", "QD2026120");
        t.addProperty("money", money);
        t.addProperty("time", day.format(DAY) + " 09:00:00");
        t.addProperty("status", "1");
        backend.list("tenders").add(t);
        return t;
    }

    private static int rows(RecyclerView list) {
        // Gives the item count minus the header item, or 0 while no adapter is set, so wait
        // conditions can run before loading.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    @Test
    public void oldNoticesShowThisMonthAndPageThePlan() {
        LocalDate start = LocalDate.now().minusMonths(1);
        // Worked numbers: 10000.00 at 12 per cent a year over 12 months gives 10000 × 0.12 / 12 =
        // 100.00 interest a month, the received total asserted below. The last period repays
        // 10000.00 plus 100.00 = 10100.00.
        JsonObject t = tender("T2025000201", "10000.00", start);
        t.addProperty("account", "old");
        t.addProperty("title", "房贷周转2025031期");
        t.addProperty("yearrate", "12");
        t.addProperty("loanmonth", "12");
        // This tender has no account field, unlike the first.
        tender("T2026000202", "1000.00", start);

        ReturnAdvanceActivity notices = Robolectric.buildActivity(ReturnAdvanceActivity.class).setup().get();
        RecyclerView list = App.view(notices, R.id.swipe_target);
        App.until(() -> rows(list) == 10);
        assertEquals(Arrays.asList("本月待回款(元)", "0.00", "本月已回款(元)", "100.00"), App.texts(list).subList(0, 4));
        // Period 2 of 12 falls due two months after the tender day.
        assertEquals(Arrays.asList("房贷周转2025031期", "2/12期", start.plusMonths(2).format(DAY) + " 09:00:00", "100.00",
                "0.00", "100.00"), App.texts(list).subList(4, 10));

        ((OnLoadMoreListener) notices).onLoadMore();
        App.until(() -> rows(list) == 11);
        // Scrolling to the last position binds its row, so its texts can be read.
        list.scrollToPosition(11);
        App.until(() -> App.texts(list).contains("12/12期"));
        assertTrue(App.texts(list).containsAll(Arrays.asList("12/12期", "10100.00", "10000.00")));
    }

    @Test
    public void custodyNoticesGroupByMonthAndOpenTheRecord() {
        tender("T2026000301", "1200.00", LocalDate.now().minusMonths(1));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        JsonObject day = tender("T2026000302", "1000.00", tomorrow.minusDays(73));
        day.addProperty("isloanday", "1");
        // Worked numbers: 1000 at 10 per cent for 73 days gives 1000 × 0.10 × 73 / 365 = 20.00
        // interest, due tomorrow as a single period of 1020.00.
        day.addProperty("loanday", "73");
        day.addProperty("yearrate", "10");
        // Tomorrow may fall in the next month, in which case this month's pending totals are 0.00.
        boolean thisMonth = tomorrow.getMonth() == LocalDate.now().getMonth();

        PersonalReturnNoticeActivity notices = Robolectric.buildActivity(PersonalReturnNoticeActivity.class).setup().get();
        RecyclerView list = App.view(notices, R.id.swipe_target);
        App.until(() -> rows(list) == 3);
        assertEquals(Arrays.asList("本月待收本金(元)", thisMonth ? "1000.00" : "0.00", "本月待收利息(元)", thisMonth ? "20.00" : "0.00",
                "本月已收本金(元)", "0.00", "本月已收利息(元)", "9.50"), App.texts(list).subList(0, 8));
        assertEquals(Arrays.asList("车贷周转2026120期", "1/1期", tomorrow.format(DAY) + " 09:00:00", "1020.00",
                "1000.00", "20.00", "车贷"), App.texts(list.getChildAt(1)));
        list.scrollToPosition(3);
        App.until(() -> list.findViewHolderForAdapterPosition(3) != null);
        // Position 3 shows period 3 of 3 under the same loan title.
        assertEquals(Arrays.asList("车贷周转2026120期", "3/3期"), App.texts(list.findViewHolderForAdapterPosition(3).itemView).subList(0, 2));

        list.scrollToPosition(1);
        App.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Clicking row 1 must start the detail screen with this tender's number and the custody
        // flag set.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PersonalRecordDetailActivity detail = App.next(notices, PersonalRecordDetailActivity.class);
        assertEquals("T2026000302", detail.getIntent().getStringExtra("tendersn"));
        assertTrue(detail.getIntent().getBooleanExtra("isCustody", false));
        App.until(() -> "1,000.00".equals(App.<TextView>view(detail, R.id.tv_tender_money).getText().toString()));
    }
}
