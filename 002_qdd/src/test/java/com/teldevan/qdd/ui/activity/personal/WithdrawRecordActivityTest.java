/*
 * Opens the legacy withdrawal page, follows its right menu item to the withdrawal records, and
 * cancels the pending record. The test checks the list texts, the confirm dialog, and the record
 * status and old-account balance in the backend.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The withdrawal records, reached from the legacy withdrawal's menu, and cancelling a pending one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WithdrawRecordActivityTest {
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
    public void cancelsAPendingWithdrawalAndRefundsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).setAction("oldpersonal");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        // With checkActivities on, Robolectric throws when a started activity cannot be resolved
        // from the manifest, so the menu click also proves WithdrawRecordActivity can be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(withdraw).clickMenuItem(R.id.single_right);
        WithdrawRecordActivity records = App.next(withdraw, WithdrawRecordActivity.class);
        App.until(() -> App.texts(records).contains("待处理"));
        // The list mixes a pending 200.00 withdrawal, which has the cancel button, with a paid
        // 1000.00 one.
        assertTrue(App.texts(records).containsAll(Arrays.asList("2026-12-01 16:05:00", "200.00", "取消提现", "已打款", "1000.00")));

        RecyclerView list = App.view(records, R.id.swipe_target);
        // Row 0 is the pending withdrawal, whose button opens the confirm dialog.
        list.getChildAt(0).findViewById(R.id.tv_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(confirm.getWindow().getDecorView()).contains("确定取消此次提现吗？"));
        confirm.findViewById(R.id.tv_two_btn_confirm).performClick();
        // After the cancel, the row reads "个人取消", record 102 has status 4, and the old account's
        // balance is 3200.00.
        App.until(() -> App.texts(records).contains("个人取消"));
        assertEquals("4", backend.find("withdraws", "id", "102").get("status").getAsString());
        assertEquals("3200.00", backend.find("old_accounts", "user", "1").get("balance").getAsString());
    }
}
