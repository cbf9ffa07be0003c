/*
 * Tests for the income calculator, reached from the financial tools screen. type() fills the
 * amount, months and annual rate and presses submit. The results are read back from the screen's
 * texts for each repayment type.
 */
package com.teldevan.qdd.ui.activity.more.financial;

import android.widget.EditText;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FinancialSyjsActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private static void type(FinancialSyjsActivity calc, String amount, String months, String rate) {
        ((EditText) App.view(calc, R.id.et_num)).setText(amount);
        ((EditText) App.view(calc, R.id.et_time)).setText(months);
        ((EditText) App.view(calc, R.id.et_rate)).setText(rate);
        // Submit reads all three fields at the moment of the click.
        calc.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void computesIncomeForBothRepaymentTypes() {
        FinancialToolsActivity tools = Robolectric.buildActivity(FinancialToolsActivity.class).setup().get();
        assertTrue(App.texts(tools).containsAll(Arrays.asList("理财工具", "收益计算器", "身价计算器", "存款利率计算器", "基金定投计算器")));
        tools.findViewById(R.id.relative_syjs).performClick();
        FinancialSyjsActivity calc = App.next(tools, FinancialSyjsActivity.class);
        assertTrue(App.texts(calc).containsAll(Arrays.asList("收益计算器", "按月付息到期还本", "等额本息")));

        // Monthly interest with principal at the end: 10000 at 12% a year for 12 months earns
        // 10000 × 0.12 × 12/12 = 1200.00, giving 11200.00 in total.
        type(calc, "10000", "12", "12");
        App.until(() -> App.texts(calc).contains("11200.00"));
        assertTrue(App.texts(calc).contains("1200.00"));

        // Switching to equal installments resets both result fields to 0.00 until the next submit.
        calc.findViewById(R.id.tv_right).performClick();
        assertEquals(2, App.texts(calc).stream().filter("0.00"::equals).count());
        calc.findViewById(R.id.tv_submit).performClick();
        // Equal installments at 1% a month give about 888.49 per payment. Twelve payments of that
        // come to 10661.88, of which 661.88 is interest.
        App.until(() -> App.texts(calc).contains("10661.88"));
        assertTrue(App.texts(calc).contains("661.88"));
    }

    @Test
    public void asksForEveryNumberAndRejectsAZeroTerm() {
        FinancialSyjsActivity calc = Robolectric.buildActivity(FinancialSyjsActivity.class).setup().get();
        type(calc, "10000", "", "12");
        // An empty field shows a toast before any calculation runs.
        assertEquals("亲，只有输入数据我们才能正确计算哦", ShadowToast.getTextOfLatestToast());
        // A zero-month term is rejected with a different message from the empty-field one.
        type(calc, "10000", "0", "12");
        App.until(() -> "请输入正确的数字".equals(ShadowToast.getTextOfLatestToast()));
    }
}
