/*
 * Drives the member-centre tab. It reads the account-opening flag "is_cg" and the new-user flag
 * "is_cg_newuser" from shared preferences, has PersonalDelegate draw the logged-in or logged-out
 * layout, and sends clicks to the login, registration, message, profile and settings screens. Most
 * of the flow arrives through EventBus. A PersonalDialog event re-reads both flags and runs
 * judgeDialog, which may start lock-pattern setup and then shows the first-use guidance, the
 * account-opening dialog or the risk-evaluation dialog. A BankHomeData event sets the
 * unread-message dot and the head image. The fragment registers with the bus in onActivityCreated
 * and unregisters in onDestroy, so events only arrive between those two calls.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.NoLoginEvent;
import com.teldevan.qdd.object.bean.PersonalDialog;
import com.teldevan.qdd.object.bean.PersonalGuidanceEvent;
import com.teldevan.qdd.object.response.MessageResponse;
import com.teldevan.qdd.object.response.dataresult.BankHomeData;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.personal.MessageCateActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalInfoActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalRiskEvaluationActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankRegisterActivity;
import com.teldevan.qdd.ui.activity.personal.setting.LockPatternActivity;
import com.teldevan.qdd.ui.activity.personal.setting.SettingOldActivity;
import com.teldevan.qdd.ui.widget.dialog.DredgeBankDialog;
import com.teldevan.qdd.ui.widget.dialog.EvaluateDialog;
import com.teldevan.qdd.util.SharePrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会员中心
 */
public class TabPersonalFragment extends FragmentPresenter<PersonalDelegate> implements EvaluateDialog.EvaluateDialogInter {

    public static final String TAG = TabPersonalFragment.class.getSimpleName();
    /**
     * Account-opening flag as stored under "is_cg": "0" means not opened and "1" means opened. It
     * is refreshed on creation and on every PersonalDialog event.
     */
    private String isCg;
    private String isNewUser;
    /**
     * Which profile view is shown, 0 or 1. relative_change flips it, and relative_personal_info
     * uses it to choose SettingOldActivity (0) or PersonalInfoActivity (1). It starts at 1, and a
     * PersonalDialog event sets it back to 1.
     */
    private int currentPage = 1;
    /**
     * Created on the first showEvaluateDialog call that passes the "is_evaluate" check, then
     * reused; btnEvaluate dismisses it.
     */
    private EvaluateDialog evaluateDialog;
    /**
     * Once true, neither judgeDialog nor a BankHomeData event opens the risk-evaluation dialog
     * again for this fragment instance. It is set when that dialog is shown and at the end of
     * every judgeDialog run.
     */
    private boolean isShowEvaluate = false;
    /**
     * Created lazily in judgeDialog with this fragment as its second argument and reused
     * afterwards; the commit case in onClick closes it.
     */
    private DredgeBankDialog dredgeBankDialog;


    @Override
    protected Class<PersonalDelegate> getDelegateClass() {
        return PersonalDelegate.class;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // The defaults apply when nothing is stored yet: new user "1" and not opened "0". So a
        // fresh install is treated as a new user without an account.
        isNewUser = (String) SharePrefUtil.get(mContext, "is_cg_newuser", "1");
        isCg = (String) SharePrefUtil.get(mContext, "is_cg", "0");//0未开通，1 开通了乾多多
        // initUI runs only on a first creation, not when the fragment is restored from saved
        // state.
        if (null == savedInstanceState) {
            viewDelegate.initUI(isNewUser, isCg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login state can change while another screen is in front, so it is checked again
        // every time the fragment resumes.
        changeUI();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Registers this fragment as click listener for the listed ids; the
        // tv_dialog_dredge_commit case in onClick is not among them.
        viewDelegate.setOnClickListener(this, R.id.relative_change, R.id.relative_message, R.id.relative_above, R.id.linear_bottom, R.id.tv_login, R.id.tv_reg, R.id.relative_personal_info, R.id.guide_ok);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //登陆
            case R.id.tv_login:
                Bundle loginBundle = new Bundle();
                // The "page" extra picks the tab in LoginAndRegActivity: 0 here for login, and 1
                // in the registration case below.
                loginBundle.putInt("page", 0);
                startActivty(LoginAndRegActivity.class, loginBundle);
                break;
            //开通乾多多确定
            case R.id.tv_dialog_dredge_commit:
                // The dialog is closed before BankRegisterActivity starts, so it is not still
                // showing when the user comes back.
                dredgeBankDialog.close();
                startActivty(BankRegisterActivity.class);
                break;
            //注册
            case R.id.tv_reg:
                Bundle regBundle = new Bundle();
                regBundle.putInt("page", 1);
                startActivty(LoginAndRegActivity.class, regBundle);
                break;
            //引导页
            case R.id.guide_ok:
                // Storing this flag makes later judgeDialog runs skip the guidance and go on to
                // the account-opening or evaluation dialog.
                SharePrefUtil.put(getActivity(), "tab_personal_guide", true);
                viewDelegate.hidGuidance();
                break;
            //个人信息
            case R.id.relative_personal_info:
                if (currentPage == 0) {
                    startActivty(SettingOldActivity.class);
                } else {
                    startActivty(PersonalInfoActivity.class);
                }
                break;
            //消息
            case R.id.relative_message:
                startActivty(MessageCateActivity.class);
                break;
            //切换
            case R.id.relative_change:
                // Toggles between 0 and 1 (for example 1 becomes 0), and the delegate then redraws
                // for the new value.
                if (currentPage == 0) {
                    currentPage = 1;
                } else {
                    currentPage = 0;
                }
                viewDelegate.oldAndNew(currentPage);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide get onHiddenChanged rather than onResume, so the login
        // check is repeated here when the tab becomes visible.
        if (!hidden) {
            changeUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so the bus keeps no reference to this
        // fragment after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据是否登陆显示对应的界面
     */
    private void changeUI() {
        // A non-empty token counts as logged in. When logged out, the unread-message dot is also
        // cleared.
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            viewDelegate.setLoginState(true);
        } else {
            viewDelegate.setLoginState(false);
            viewDelegate.hasUnreadMsg(false);
        }
    }

    /**
     * 弹对话框
     *
     * @param isNewUser
     * @param isCg
     */
    private void judgeDialog(String isNewUser, String isCg) {
        //未设置手势密码时跳转设置
        if (!MyApplication.isSetLockPattern()) {
            // The extras ask LockPatternActivity to set a pattern ("target" = "set", "lockFlag" =
            // "1"), and isOnLockPattern is raised once it has started. The guidance and dialog
            // checks below still run in the same call.
            Bundle mBundle = new Bundle();
            mBundle.putString("target", "set");
            mBundle.putString("lockFlag", "1");
            Intent intents = new Intent(mContext, LockPatternActivity.class);
            intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents.putExtras(mBundle);
            startActivity(intents);
            MyApplication.isOnLockPattern = true;
        }
        // Order of precedence: guidance not yet acknowledged comes first, then the account-opening
        // dialog when isCg is "0", otherwise the evaluation dialog if it has not been shown yet.
        // Example: guide flag true, isCg "1" and isShowEvaluate false lead to showEvaluateDialog.
        boolean tab_personal_guide = (boolean) SharePrefUtil.get(getActivity(), "tab_personal_guide", false);
        if (!tab_personal_guide) {
            viewDelegate.showGuidance(isNewUser);
        } else {
            if (isCg.equals("0")) {
                if (dredgeBankDialog == null) {
                    dredgeBankDialog = new DredgeBankDialog(mContext, this);
                }
                // The isShowing check keeps a second PersonalDialog event from showing the same
                // dialog twice.
                if (!dredgeBankDialog.isShowing()) {
                    dredgeBankDialog.showDialog();
                }
            } else {
                if (!isShowEvaluate) {
                    showEvaluateDialog();
                }

            }
        }
        // Set whichever branch ran, so later BankHomeData events never open the evaluation dialog,
        // even when it was not shown here.
        isShowEvaluate = true;
    }

    /**
     * 显示风险评估dialog
     */
    private void showEvaluateDialog() {
        // The dialog appears only while "is_evaluate" is still "no", which is also the default
        // when the key is absent; any other stored value suppresses it.
        String isEvaluate = (String) SharePrefUtil.get(mContext, "is_evaluate", "no");
        if (isEvaluate.equals("no")) {
            //开通了乾多多，才弹出风险评估的dialog
            if (evaluateDialog == null) {
                evaluateDialog = new EvaluateDialog(mContext);
                // The listener is attached only when the dialog is built, and the same instance is
                // reused, so btnEvaluate reaches this fragment on every later show.
                evaluateDialog.setEvaluateDialogInter(this);
            }
            evaluateDialog.show();
            isShowEvaluate = true;
        }
    }

    /**
     * 弹出开通乾多多或风险评估的dialog
     *
     * @param response
     */
    @Subscribe
    public void onEventMainThread(PersonalDialog response) {
        // Both flags are re-read from preferences instead of being taken from the event. The
        // delegate is refreshed with them before judgeDialog decides which dialog to show.
        isNewUser = (String) SharePrefUtil.get(mContext, "is_cg_newuser", "1");
        isCg = (String) SharePrefUtil.get(mContext, "is_cg", "0");//0未开通，1 开通了乾多多
        viewDelegate.refreshCgInfo(isCg);
        viewDelegate.loginAgain(isNewUser);
        judgeDialog(isNewUser, isCg);
        currentPage = 1;
    }

    /**
     * 退出登陆
     *
     * @param noLoginEvent
     */
    @Subscribe
    public void onEventMainThread(NoLoginEvent noLoginEvent) {
        // Checks the token again, so the logged-out layout is shown and the unread dot is cleared.
        changeUI();
    }

    /**
     * 隐藏小红点
     *
     * @param response
     */
    @Subscribe
    public void onEventMainThread(MessageResponse response) {
        // Any MessageResponse clears the dot, whatever its content.
        viewDelegate.hasUnreadMsg(false);
    }

    /**
     * 首页数据
     *
     * @param data
     */
    @Subscribe
    public void onEventMainThread(BankHomeData data) {
        // Only "1" turns the unread-message dot on; any other value turns it off.
        if (data.getIs_have_site_message().equals("1")) {
            viewDelegate.hasUnreadMsg(true);
        } else {
            viewDelegate.hasUnreadMsg(false);
        }
        // Here the evaluation dialog is offered only to logged-in users whose account is opened
        // (isCg "1"), and only while isShowEvaluate is still false.
        if (isCg.equals("1") && !TextUtils.isEmpty(MyApplication.getToken())) {
            if (!isShowEvaluate) {
                showEvaluateDialog();
            }
        }
        // Loads the head image without animation, passing defaut_img for both fallback drawables.
        GlideProvider.loadImgByDontAnimate(this, viewDelegate.getImgHead(), data.getUser_logo(), R.drawable.defaut_img, R.drawable.defaut_img);

    }


    //是否显示引导
    @Subscribe
    public void onEventMainThread(PersonalGuidanceEvent event) {
        boolean tab_personal_guide = (boolean) SharePrefUtil.get(getActivity(), "tab_personal_guide", false);
        if (!tab_personal_guide) {
            if (!TextUtils.isEmpty(MyApplication.getToken())) {
            }
        }
    }

    /**
     * 点击“去测评”时候调用
     */
    @Override
    public void btnEvaluate() {
        // Dismisses the dialog before opening the evaluation screen with isNeedHint set to true.
        evaluateDialog.dismiss();
        Bundle b = new Bundle();
        b.putBoolean("isNeedHint", true);
        startActivty(PersonalRiskEvaluationActivity.class, b);
    }

}
