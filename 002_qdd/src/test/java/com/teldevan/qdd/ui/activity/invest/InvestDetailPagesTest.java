/*
 * Checks the screens opened from a loan's detail against the stub backend: invest records, the
 * repayment plan and project info. Each screen is reached through Screens.loan and App.next and
 * read as text once App.until sees the expected content. The backend is obtained in setUp and
 * stopped in tearDown, and one test adds tenders to it before opening the screens so that paging
 * comes into play. Assertions compare against values seeded in the backend, such as masked
 * investor names, amounts, dates relative to today and image URLs.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages a loan's detail links to: invest records, repayment plan, project info. */
@RunWith(RobolectricTestRunner.class)
public class InvestDetailPagesTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    @Test
    public void investRecordsPageOnAndShowTheLoanStatus() {
        // Fifteen deep copies of a seeded tender on this loan, with money from 1000.00 to 1014.00,
        // join the seeded tenders so the records need more than one page.
        JsonObject template = backend.all("tenders", "loansn", "QD2026122").get(0);
        for (int i = 0; i < 15; i++) {
            JsonObject tender = template.deepCopy();
            tender.addProperty("money", (1000 + i) + ".00");
            backend.list("tenders").add(tender);
        }
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "安心投2026122期");
        App.view(detail, R.id.linear_record).performClick();
        InvestRecordActivity records = App.next(detail, InvestRecordActivity.class);
        RecyclerView list = App.view(records, R.id.swipe_target);
        // The first page stops at 15 rows. Loading more adds one row, a 20000.00 tender by 王**,
        // for 16 in all.
        App.until(() -> list.getAdapter().getItemCount() == 15);
        assertTrue(App.texts(records).toString(), App.texts(records).containsAll(Arrays.asList("王**", "1014.00", "立即投资")));
        ((SwipeToLoadLayout) App.view(records, R.id.swipeToLoadLayout)).setLoadingMore(true);
        App.until(() -> list.getAdapter().getItemCount() == 16);
        // Position 15 is the sixteenth row, and it gets a view holder only once scrolled into
        // view.
        list.scrollToPosition(15);
        App.until(() -> list.findViewHolderForAdapterPosition(15) != null);
        assertTrue(App.texts(list.findViewHolderForAdapterPosition(15).itemView).containsAll(Arrays.asList("王**", "20000.00")));
    }

    @Test
    public void investRecordsAreTheTendersThatWentThrough() {
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "车贷周转2026120期");
        App.view(detail, R.id.linear_record).performClick();
        InvestRecordActivity records = App.next(detail, InvestRecordActivity.class);
        RecyclerView list = App.view(records, R.id.swipe_target);
        App.until(() -> list.getAdapter().getItemCount() == 6 && list.findViewHolderForAdapterPosition(0) != null);
        List<String> first = App.texts(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(first.toString(), first.containsAll(Arrays.asList("q**", "2000.00")));
        // The first row must be the seeded 2000.00 tender by q**, with a date that starts with the
        // ISO form of the day 50 days before today.
        assertTrue(first.toString(), first.stream().anyMatch(t -> t.startsWith(LocalDate.now().minusDays(50).toString())));
    }

    @Test
    public void repaymentPlanComesWithAFullLoan() {
        // An open loan has no plan yet and shows the placeholder. A fully subscribed loan, shown
        // as 已满标, lists numbered monthly instalments from 1 to 3.
        InvestDetailActivity open = Screens.loan(backend, "qdduser", "车贷周转2026120期");
        App.view(open, R.id.linear_return).performClick();
        InvestReturnActivity none = App.next(open, InvestReturnActivity.class);
        App.until(() -> App.texts(none).contains("满标复审后生成还款计划"));

        InvestDetailActivity full = Screens.loan(backend, "qdduser", "车贷周转2026100期");
        assertEquals("已满标", ((TextView) App.view(full, R.id.tv_invest)).getText().toString());
        App.view(full, R.id.linear_return).performClick();
        InvestReturnActivity plan = App.next(full, InvestReturnActivity.class);
        App.until(() -> App.texts(plan).contains("2026-11-15"));
        List<String> rows = App.texts(plan.findViewById(R.id.swipe_target));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("1", "3", "2026-11-15", "2026-12-15", "2027-01-15")));
        // Either status is accepted, since the test does not fix which one applies.
        assertTrue(rows.contains("已还款") || rows.contains("待还款"));
    }

    @Test
    public void projectInfoShowsTheBorrowerAndOpensItsPhotos() throws Exception {
        InvestDetailActivity detail = Screens.loan(backend, "qdduser", "车贷周转2026120期");
        App.view(detail, R.id.linear_detail).performClick();
        InvestCgProjectDetailActivity info = App.next(detail, InvestCgProjectDetailActivity.class);
        App.until(() -> App.texts(info).contains("杭州某融资担保有限公司"));
        List<String> texts = App.texts(info);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("项目信息", "借款人信息", "性别:", "男", "户籍城市:", "浙江杭州",
                "借款人认证", "身份证认证", "征信证明", "车辆信息", "大众", "担保信息", "安全审核")));
        // The borrower info has gender and home-city fields, and the company section must be
        // absent.
        assertTrue(!texts.contains("企业信息"));

        RecyclerView photos = App.view(info, R.id.safe_recycler);
        App.until(() -> photos.findViewHolderForAdapterPosition(1) != null);
        assertTrue(App.texts(photos).containsAll(Arrays.asList("车辆正面", "行驶证")));
        // Tapping the second photo opens the gallery at index 1 with all three photo URLs in
        // order, and the stub backend serves that URL with a PNG content type.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(ImagePageActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("position", -1));
        List<String> urls = gallery.getStringArrayListExtra("lists");
        assertEquals(Arrays.asList(backend.img("car_front"), backend.img("car_license"), backend.img("id_card")), urls);
        assertEquals("image/png", new java.net.URL(urls.get(1)).openConnection().getContentType());
    }
}
