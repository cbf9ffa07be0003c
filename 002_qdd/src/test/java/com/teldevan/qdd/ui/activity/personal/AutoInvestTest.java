/*
 * Tests for auto-investment rules: the list in AutoInvestActivity and the add and edit form in
 * AutoInvestDetailActivity, checked against the backend's autotenders records. Each test logs in
 * first, and rules() opens the list and waits for its rows. The backend starts with rules "1" and
 * "2", so a new rule gets id "3". pick and rows are helpers shared from ClaimsTransferTest and
 * InvestRecordsTest.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

import static com.teldevan.qdd.ui.activity.personal.ClaimsTransferTest.pick;
import static com.teldevan.qdd.ui.activity.personal.InvestRecordsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AutoInvestTest {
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

    private AutoInvestActivity rules() {
        AutoInvestActivity rules = Robolectric.buildActivity(AutoInvestActivity.class).setup().get();
        RecyclerView list = App.view(rules, R.id.swipe_target);
        App.until(() -> App.texts(list).contains("账户余额投标"));
        return rules;
    }

    /**
     * Returns null for a rule that was deleted or never created.
     */
    private JsonObject rule(String id) {
        return backend.find("autotenders", "id", id);
    }

    @Test
    public void addARule() {
        AutoInvestActivity rules = rules();
        RecyclerView list = App.view(rules, R.id.swipe_target);
        // The add action comes from the options menu, driven here with a RoboMenuItem.
        rules.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        AutoInvestDetailActivity add = App.next(rules, AutoInvestDetailActivity.class);
        // linear_two selects amount tendering, stored as tender_type "1" with the typed amount as
        // tender_val.
        add.findViewById(R.id.linear_two).performClick();
        App.<EditText>view(add, R.id.et_num).setText("500");
        add.findViewById(R.id.relative_return).performClick();
        pick(ShadowDialog.getLatestDialog(), 1);
        add.findViewById(R.id.relative_rate).performClick();
        pick(ShadowDialog.getLatestDialog(), 3);
        add.findViewById(R.id.tv_limit_start).performClick();
        // The month pickers store index + 1: index 2 gives min_loanmonth 3 and index 5 gives
        // max_loanmonth 6.
        pick(ShadowDialog.getLatestDialog(), 2);
        add.findViewById(R.id.tv_limit_end).performClick();
        pick(ShadowDialog.getLatestDialog(), 5);
        add.findViewById(R.id.tv_submit).performClick();
        App.until(add::isFinishing);
        // A saved form returns result code 200, and the list reloads when it receives that result.
        assertEquals(200, shadowOf(add).getResultCode());

        JsonObject rule = rule("3");
        assertEquals("1", rule.get("tender_type").getAsString());
        assertEquals("500", rule.get("tender_val").getAsString());
        assertEquals("1", rule.get("repayment").getAsString());
        assertEquals("8", rule.get("minyearrate").getAsString());
        assertEquals("3", rule.get("min_loanmonth").getAsString());
        assertEquals("6", rule.get("max_loanmonth").getAsString());
        shadowOf(rules).receiveResult(add.getIntent(), 200, null);
        App.until(() -> rows(list) == 3 && App.texts(list).contains("期限3-6个月"));
    }

    @Test
    public void formChecksAmountAndTerm() {
        AutoInvestDetailActivity add = Robolectric.buildActivity(AutoInvestDetailActivity.class).setup().get();
        add.findViewById(R.id.linear_two).performClick();
        // A lone "." counts as no amount, and 50 fails the 100-yuan minimum.
        App.<EditText>view(add, R.id.et_num).setText(".");
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("您当前选择的是金额投标，请输入投标金额", ShadowToast.getTextOfLatestToast());
        App.<EditText>view(add, R.id.et_num).setText("50");
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("投资金额最少100元", ShadowToast.getTextOfLatestToast());
        App.<EditText>view(add, R.id.et_num).setText("500");
        add.findViewById(R.id.tv_limit_start).performClick();
        // Index 11 gives 12 months and index 2 gives 3, so the minimum exceeds the maximum and no
        // rule is saved.
        pick(ShadowDialog.getLatestDialog(), 11);
        add.findViewById(R.id.tv_limit_end).performClick();
        pick(ShadowDialog.getLatestDialog(), 2);
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("投标最小期限不能大于最大期限", ShadowToast.getTextOfLatestToast());
        assertNull(rule("3"));
    }

    @Test
    public void editSwitchAndDelete() {
        AutoInvestActivity rules = rules();
        RecyclerView list = App.view(rules, R.id.swipe_target);
        list.getChildAt(0).findViewById(R.id.relative_surface).performClick();
        AutoInvestDetailActivity edit = App.next(rules, AutoInvestDetailActivity.class);
        // Editing fills the form from the rule, with the amount shown to two decimals.
        assertEquals("1000.00", App.<EditText>view(edit, R.id.et_num).getText().toString());
        App.<EditText>view(edit, R.id.et_num).setText("2000");
        edit.findViewById(R.id.tv_submit).performClick();
        App.until(edit::isFinishing);
        assertEquals("2000", rule("1").get("tender_val").getAsString());
        // Saving an edit keeps rule 1 switched on, with status "1".
        assertEquals("1", rule("1").get("status").getAsString());

        SwitchButton off = list.getChildAt(1).findViewById(R.id.switch_button_trade);
        // Toggling the second row's switch updates rule 2's status on the backend without opening
        // the form.
        off.setChecked(true);
        App.until(() -> "1".equals(rule("2").get("status").getAsString()));

        // Deleting rule 2 leaves one row, the amount rule showing "金额:".
        list.getChildAt(1).findViewById(R.id.relative_delete).performClick();
        App.until(() -> rows(list) == 1);
        assertNull(rule("2"));
        assertTrue(App.texts(list).contains("金额:"));
    }
}
