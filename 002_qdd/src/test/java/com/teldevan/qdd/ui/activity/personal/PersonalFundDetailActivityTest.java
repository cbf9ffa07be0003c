/*
 * Seeds one tender of 1000 for user 1, opens PersonalFundDetailActivity, and checks every text it
 * shows, in order, plus the three pie slice values. Gating on the total text keeps the assertions
 * from running before the account data has loaded.
 */
package com.teldevan.qdd.ui.activity.personal;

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

import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;
import stub.backend.Backend;

import static org.junit.Assert.assertEquals;

/** The asset details and their pie. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFundDetailActivityTest {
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

    @Test
    public void showsTheAssetsAndThePie() {
        JsonObject tender = new JsonObject();
        tender.addProperty("user", "1");
        tender.addProperty("loansn", "QD2026120");
        tender.addProperty("money", "1000");
        tender.addProperty("time", "2026-12-10 09:00:00");
        backend.db.add("tenders", new JsonArray());
        backend.list("tenders").add(tender);

        PersonalFundDetailActivity detail = Robolectric.buildActivity(PersonalFundDetailActivity.class).setup().get();
        App.until(() -> App.texts(detail).contains("21023.75"));
        // The total 21023.75 is the sum of the shown 20000.00 withdrawable, 23.75 pending interest
        // and 1000.00 pending principal. The list is compared whole, so adding or reordering any
        // label breaks it.
        assertEquals(Arrays.asList("资产详情", "总资产(元)", "21023.75", "可提现(元)", "20000.00", "待收收益(元)", "23.75",
                "待收本金(元)", "1000.00", "可投金额(元)", " + 20000.00", "体验金(元)", "1000.00", "处理中(元)", "0.00",
                "累计投资(元)", "1000.00", "累计收益(元)", "95.00"), App.texts(detail));
        List<SliceValue> pie = ((PieChartView) App.view(detail, R.id.chart)).getPieChartData().getValues();
        // Slices are read by index: 0 is the 20000 balance, 1 the 23.75 pending interest and 2 the
        // 1000 pending principal, each within 0.01.
        assertEquals(20000f, pie.get(0).getValue(), 0.01f);
        assertEquals(23.75f, pie.get(1).getValue(), 0.01f);
        assertEquals(1000f, pie.get(2).getValue(), 0.01f);
    }
}
