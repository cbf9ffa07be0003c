/*
 * Drives PersonalCgFundRecordActivity against the stub backend with an empty tender table. The
 * first test checks the current month label, opens the month dialog from the date layout, moves
 * the second number picker and confirms, then checks that the chosen month's rows replace the
 * empty-month text. The second test sets a token the backend rejects and expects the expired-login
 * toast. Each test logs in as qdduser first and stops the backend afterwards.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.app.Dialog;

import com.google.gson.JsonArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The month filter of the custody statement (nothing opens it: started as the manifest allows). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCgFundRecordActivityTest {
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
     * Collects every view of the given type under view, the root included, depth first: a parent
     * comes before its children, and children come in index order. The get(1) below relies on that
     * order to pick the second picker.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    @Test
    public void showsTheMonthPicked() {
        // Gives the backend an empty tenders array before the activity starts its first load.
        backend.db.add("tenders", new JsonArray());
        PersonalCgFundRecordActivity records = Robolectric.buildActivity(PersonalCgFundRecordActivity.class).setup().get();
        LocalDate now = LocalDate.now();
        App.until(() -> App.texts(records).contains("本月暂无流水"));
        assertTrue(App.texts(records).contains(now.getYear() + "-" + now.getMonthValue()));

        App.view(records, R.id.date_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Worked example: in month 5 the second picker is set to 2, and the assertions below
        // expect the label year-3, two months back. The value chosen is therefore one below the
        // month number the test expects.
        find(picker.getWindow().getDecorView(), NumberPicker.class).get(1).setValue(now.getMonthValue() - 3);
        // Only the button labelled with the confirm text is clicked; other dialog buttons are left
        // alone.
        for (Button button : find(picker.getWindow().getDecorView(), Button.class)) {
            if (button.getText().toString().equals("确定")) {
                button.performClick();
            }
        }
        String month = now.minusMonths(2).getYear() + "-" + now.minusMonths(2).getMonthValue();
        App.until(() -> App.texts(records).contains("回款收益"));
        assertTrue(App.texts(records).containsAll(Arrays.asList(month, "邀请佣金", "+12.00", "+95.00")));
        // The chosen month must list commission and repayment rows but no red-packet reward row.
        assertFalse(App.texts(records).contains("红包奖励"));
    }

    @Test
    public void staleLoginIsTold() {
        MyApplication.setToken("stale");
        Robolectric.buildActivity(PersonalCgFundRecordActivity.class).setup();
        App.until(() -> "登录状态已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
