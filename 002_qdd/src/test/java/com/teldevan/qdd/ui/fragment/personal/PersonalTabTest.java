/*
 * Robolectric tests for the personal tab of MainActivity, run against the in-memory backend. setUp
 * stores custody and amount-visibility preferences, and each test logs in or clears the token as
 * it needs. personalTab builds a fresh MainActivity, taps tab 3 and waits for the fragment tagged
 * PersonalDelegate.NEWFRAGMENT, and text reads summary views through fragment tags. Hub entries
 * and dialogs are checked through the intent the activity started next, and backend state is
 * changed between steps to make the tab refresh or log out. tearDown cancels every queued Volley
 * request before stopping the backend.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.network.volley.VolleyFactory;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.personal.MessageCateActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalCgInvestRecordActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalClaimsTransferActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalEvaluationResultActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalFundDetailActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalInfoActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalInvestRecordActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalInviteFriendActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalNewFundRecordActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalNewWelfareActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalReturnNoticeActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankActivity;
import com.teldevan.qdd.object.bean.PersonalDialog;
import com.teldevan.qdd.ui.activity.personal.PersonalRiskEvaluationActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankRegisterActivity;
import com.teldevan.qdd.ui.activity.personal.setting.LockPatternActivity;
import com.teldevan.qdd.util.SharePrefUtil;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
    /**
     * Server whose stored users the tests read and change, and on which login opens new sessions.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // Defaults for every test are is_cg 1, is_cg_newuser 0 and show_or_hide true. Tests that
        // need other values overwrite them before calling personalTab.
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "is_cg", "1");
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "is_cg_newuser", "0");
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "show_or_hide", true);
    }

    @After
    public void tearDown() {
        // The predicate accepts every request, so all queued requests are cancelled and no answer
        // from this test is handled after the backend stops.
        VolleyFactory.getRequestQueue().cancelAll(request -> true);
        App.stop(backend);
    }

    private MainActivity personalTab() {
        // Each call builds a new activity, so a test can call it twice to see the tab again after
        // earlier steps have changed the stored state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = App.view(main, android.R.id.tabs);
        // Index 3 selects the personal tab.
        tabs.getChildTabViewAt(3).performClick();
        // The fragment tagged NEWFRAGMENT is present once the tab has added its summary. The tests
        // then read summary views through it.
        App.until(() -> main.getSupportFragmentManager().findFragmentByTag(PersonalDelegate.NEWFRAGMENT) != null);
        return main;
    }

    private static View tabView(MainActivity main) {
        // Serves views that sit on the tab's own root rather than inside a summary fragment, such
        // as the guide overlay.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabPersonalFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no personal tab");
    }

    private static TextView text(Activity main, String tag, int id) {
        // A tag that has not been added gives a null fragment, and then a NullPointerException on
        // getView.
        Fragment fragment = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView().findViewById(id);
    }

    @Test
    public void newSummaryHidesAmountsAndRefreshesTheBalance() {
        App.loginAs(backend, "qdduser");
        MainActivity main = personalTab();
        TextView balance = text(main, PersonalDelegate.NEWFRAGMENT, R.id.tv_balance);
        // 20000.00 is qdduser's seeded balance and appears once the account answer arrives; 277.91
        // is the same user's future income.
        App.until(() -> "20000.00".equals(balance.getText().toString()));
        assertEquals("277.91", text(main, PersonalDelegate.NEWFRAGMENT, R.id.tv_future_income).getText().toString());
        assertEquals("qdduser", App.<TextView>view(main, R.id.tv_username).getText().toString());
        // The unread-message dot is visible for this user.
        assertEquals(View.VISIBLE, App.view(main, R.id.img_message_point).getVisibility());

        // relative_hide toggles the masking. The first tap shows **** and stores show_or_hide as
        // false, and the second tap restores 20000.00.
        main.findViewById(R.id.relative_hide).performClick();
        assertEquals("****", balance.getText().toString());
        assertFalse((Boolean) SharePrefUtil.get(main, "show_or_hide", true));
        main.findViewById(R.id.relative_hide).performClick();
        assertEquals("20000.00", balance.getText().toString());

        // find hands back the stored user, so setting balance here changes the server's next
        // answer. Tapping linear_cg_avail fetches again and shows 25000.00.
        backend.find("users", "username", "qdduser").addProperty("balance", "25000.00");
        main.findViewById(R.id.linear_cg_avail).performClick();
        App.until(() -> "25000.00".equals(balance.getText().toString()));
    }

    @Test
    public void hubEntriesOpenTheirScreens() {
        App.loginAs(backend, "qdduser");
        // With is_evaluate set to pass, the risk entry is expected to open the evaluation result
        // screen.
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "is_evaluate", "pass");
        MainActivity main = personalTab();
        // ids and screens are paired by index, so an entry added to one array needs its screen at
        // the same place in the other.
        int[] ids = {R.id.tv_invest_record, R.id.tv_fund, R.id.tv_personal_property, R.id.tv_return,
                R.id.tv_transfer_claims, R.id.tv_welfare, R.id.tv_invite_friend, R.id.tv_risk_assessment, R.id.tv_bank,
                R.id.relative_personal_info, R.id.relative_message};
        Class<?>[] screens = {PersonalCgInvestRecordActivity.class, PersonalNewFundRecordActivity.class,
                PersonalFundDetailActivity.class, PersonalReturnNoticeActivity.class, PersonalClaimsTransferActivity.class,
                PersonalNewWelfareActivity.class, PersonalInviteFriendActivity.class,
                PersonalEvaluationResultActivity.class, BankActivity.class, PersonalInfoActivity.class,
                MessageCateActivity.class};
        // Drops the intents started while the tab loaded. Each tap must then start exactly one
        // activity for each getNextStartedActivity below to match its entry.
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void switchShowsTheOldSummaryAndItsRecords() {
        App.loginAs(backend, "qdduser");
        MainActivity main = personalTab();
        // relative_change shows the old summary, whose balance 2998.00 and income 300.00 differ
        // from the new summary's, and then hides the new summary.
        main.findViewById(R.id.relative_change).performClick();
        App.until(() -> "2998.00".equals(text(main, PersonalDelegate.OLDFRAGMENT, R.id.tv_balance).getText().toString()));
        assertEquals("300.00", text(main, PersonalDelegate.OLDFRAGMENT, R.id.tv_futrue_income).getText().toString());
        App.until(() -> !text(main, PersonalDelegate.NEWFRAGMENT, R.id.tv_balance).isShown());

        // Clears earlier starts, so the intent read next comes from the record tap.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.linear_invest_record).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalInvestRecordActivity.class.getName(), started.getComponent().getClassName());
        // The old summary's record entry passes type old_personal.
        assertEquals("old_personal", started.getStringExtra("type"));
    }

    @Test
    public void loggedOutTabOffersLoginAndRegister() {
        // An empty token makes the tab show layout_nologin.
        MyApplication.setToken("");
        MainActivity main = personalTab();
        assertEquals(View.VISIBLE, App.view(main, R.id.layout_nologin).getVisibility());
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tv_login).performClick();
        // Login is asserted only by page 0, while register is asserted by LoginAndRegActivity and
        // page 1. The default -1 makes a missing extra fail.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("page", -1));
        main.findViewById(R.id.tv_reg).performClick();
        Intent reg = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAndRegActivity.class.getName(), reg.getComponent().getClassName());
        assertEquals(1, reg.getIntExtra("page", -1));
    }

    @Test
    public void loginElsewhereLogsOutOnRefresh() {
        App.loginAs(backend, "qdduser");
        MainActivity main = personalTab();
        TextView balance = text(main, PersonalDelegate.NEWFRAGMENT, R.id.tv_balance);
        App.until(() -> "20000.00".equals(balance.getText().toString()));
        // A second backend login for the same user is expected to make the app's session out of
        // date. The refresh that follows must then log the app out.
        backend.login("qdduser");
        ((NewPersonalFragment) main.getSupportFragmentManager().findFragmentByTag(PersonalDelegate.NEWFRAGMENT)).onRefresh();
        // Logging out empties the token, shows the toast 登录状态已失效，请重新登录, shows layout_nologin again
        // and resets the balance to 0.00.
        App.until(() -> "".equals(MyApplication.getToken()));
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, App.view(main, R.id.layout_nologin).getVisibility());
        assertEquals("0.00", balance.getText().toString());
    }

    @Test
    public void afterLoginGuideThenLockThenEvaluation() {
        // The test starts logged out, with no lock pattern, the personal guide not yet seen and
        // is_evaluate set to no, so every after-login step is due.
        MyApplication.setToken("");
        MyApplication.setIsSetLockPattern(false);
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "tab_personal_guide", false);
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "is_evaluate", "no");
        MainActivity main = personalTab();
        // The login comes after the tab is built, and the PersonalDialog event posted next is what
        // starts the after-login steps.
        App.loginAs(backend, "qdduser");
        EventBus.getDefault().post(new PersonalDialog());
        // The lock screen starts at once when the event is posted, with target set.
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(LockPatternActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("set", lock.getStringExtra("target"));
        View tab = tabView(main);
        // The guide overlay shows on the tab's root at the same time. guide_ok hides it and stores
        // tab_personal_guide as true.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_guidance).getVisibility());
        tab.findViewById(R.id.guide_ok).performClick();
        App.until(() -> tab.findViewById(R.id.layout_guidance).getVisibility() == View.GONE);
        assertTrue((Boolean) SharePrefUtil.get(main, "tab_personal_guide", false));

        // A second activity, now logged in and with the guide seen, loads the balance and then
        // offers the risk evaluation in a dialog.
        MainActivity again = personalTab();
        App.until(() -> "20000.00".equals(text(again, PersonalDelegate.NEWFRAGMENT, R.id.tv_balance).getText().toString()));
        // The wait passes only when the latest dialog holds tv_evaluate, so any other dialog shown
        // first does not satisfy it.
        App.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_evaluate) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_evaluate).performClick();
        Intent evaluate = shadowOf(again).getNextStartedActivity();
        assertEquals(PersonalRiskEvaluationActivity.class.getName(), evaluate.getComponent().getClassName());
        assertTrue(evaluate.getBooleanExtra("isNeedHint", false));
    }

    @Test
    public void afterLoginWithoutCustodyOffersToOpenIt() {
        // The lock pattern is already set and the guide already seen, so custody is the only step
        // left: is_cg is 0 for user newbie.
        MyApplication.setToken("");
        MyApplication.setIsSetLockPattern(true);
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "tab_personal_guide", true);
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "is_cg", "0");
        MainActivity main = personalTab();
        App.loginAs(backend, "newbie");
        EventBus.getDefault().post(new PersonalDialog());
        // The dialog is read right after posting, with no wait, so the event must show it
        // synchronously. Its commit button opens BankRegisterActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_dredge_commit).performClick();
        assertEquals(BankRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
