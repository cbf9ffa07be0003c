/*
 * Drives the personal account screen. If a token is stored when the fragment is created, it loads
 * home data ('cg_home_basic') and the available balance ('cg_approve'), and it sends the screen's
 * clicks to other activities. Recharge, withdraw, bank and risk-assessment clicks first check the
 * isCg, pay-password and bank-bind flags. When one of these is missing, the fragment shows a
 * TwoBtnDialog and records in btnFlag where its confirm button should lead. Replies arrive in
 * response(), which caches BankHomeData for the recharge screen and clears the session on
 * 'NOT_LOGIN'. EventBus events retrigger the loads from onActivityCreated until onDestroy
 * unregisters the fragment.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.CgInfo;
import com.teldevan.qdd.object.bean.NoLoginEvent;
import com.teldevan.qdd.object.bean.RechargeSucceedEvent;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BankHomeResponse;
import com.teldevan.qdd.object.response.CgAvailResponse;
import com.teldevan.qdd.object.response.CgTenderResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.dataresult.BankHomeData;
import com.teldevan.qdd.ui.activity.personal.PersonalCgInvestRecordActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalClaimsTransferActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalEvaluationResultActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalFundDetailActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalInviteFriendActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalNewFundRecordActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalNewWelfareActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalReturnNoticeActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalRiskEvaluationActivity;
import com.teldevan.qdd.ui.activity.personal.RechargeActivity;
import com.teldevan.qdd.ui.activity.personal.RechargeMessageActivity;
import com.teldevan.qdd.ui.activity.personal.WithdrawActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankRegisterActivity;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewPersonalFragment extends FragmentPresenter<NewPersonalDelegate> implements OnRefreshListener {


    private TwoBtnDialog twoBtnDialog;
    /**
     * Holds the action for the shared dialog's confirm button. It is set next to every showDilog
     * call and read in the tv_two_btn_confirm case of onClick.
     */
    private int btnFlag;
    /**
     * BTN_REG and BTN_CG both lead to BankRegisterActivity. BTN_PSD and BTN_BANK open BankActivity
     * with the flag 'psdinfo' or 'cginfo'.
     */
    private static final int BTN_PSD = 1;
    private static final int BTN_BANK = 2;
    private static final int BTN_CG = 3;
    private static final int BTN_REG = 0;

    /**
     * Holds the last home data whose reply code was '0'. While it is null, a recharge tap that
     * passes every check still starts nothing.
     */
    private BankHomeData bankHomeData;

    /**
     * Tells the presenter base class which delegate type to create for viewDelegate.
     */
    protected Class<NewPersonalDelegate> getDelegateClass() {
        return NewPersonalDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // Without a token nothing loads here; the loads start later, when a LoginResponse event
        // arrives.
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            showDialog();
            request();
            refreshAvail();
        }
        // Passes this fragment both as the refresh listener (onRefresh) and as the click listener.
        viewDelegate.setListener(this, this);
        // Restores the masking choice that the relative_hide click saved. With no saved value, the
        // default true shows the amounts.
        MyApplication.setIsShowFund((Boolean) SharePrefUtil.get(mContext,"show_or_hide",true));
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // The dialog's confirm button is not in this list. It reaches onClick because every
        // TwoBtnDialog here is built with this fragment as its listener.
        viewDelegate.setOnClickListener(this, R.id.tv_invest_record, R.id.tv_fund, R.id.tv_bank, R.id.tv_recharge, R.id.tv_personal_property, R.id.linear_cg_avail,R.id.tv_return,
                R.id.tv_withdraw,R.id.tv_welfare,R.id.tv_transfer_claims,R.id.tv_risk_assessment,R.id.relative_hide,R.id.tv_invite_friend);
    }

    /**
     * Can be set by setCg, by refreshCgFlag from preferences, or by the CgInfo event. Only '1'
     * counts as opened; null, empty or any other value does not.
     */
    private String isCg;

    public void setCg(String isCg) {
        this.isCg = isCg;
    }

    /**
     * 显示提示Dialog
     * type:recharge=充值 withdraw=提现
     */
    private void showHintDialog(String type, String flag) {
        // The dialog is built lazily once and reused by every prompt in this fragment.
        if (twoBtnDialog == null) {
            twoBtnDialog = new TwoBtnDialog(mContext, this);
        }
        // A type other than 'recharge' or 'withdraw' shows nothing, but btnFlag is still set
        // below.
        switch (type) {
            case "recharge":
                twoBtnDialog.showDilog("提示", "尚未开通银行存管，未开通时无法充值", flag);
                break;
            case "withdraw":
                twoBtnDialog.showDilog("提示", "尚未开通银行存管，未开通时无法提现", flag);
                break;
        }
        // BTN_REG sends the confirm button to BankRegisterActivity.
        btnFlag = BTN_REG;
    }

    /**
     *刷新是不是开通存管的标志 1:开通，0:没开通
     */
    private void refreshCgFlag() {
        // Preferences are read only when isCg is empty, so a value from setCg or the CgInfo event
        // is kept. A missing 'is_cg' entry reads as '1' here.
        if (TextUtils.isEmpty(isCg)) {
            isCg = (String) SharePrefUtil.get(mContext, "is_cg", "1");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_return:
                startActivty(PersonalReturnNoticeActivity.class,new Bundle());
                break;
            case R.id.tv_bank:
                //银行存管
                MobclickAgent.onEvent(mContext, "mine_custody");
                refreshCgFlag();
                if (TextUtils.isEmpty(isCg) || !isCg.equals("1")) {
                    startActivty(BankRegisterActivity.class);
                } else {
                    // A pay-password flag of '1' opens BankActivity in 'cginfo' mode; any other
                    // value opens it in 'psdinfo' mode.
                    if(MyApplication.getPaypasswordbindsta().equals("1")){
                        Bundle mBundle = new Bundle();
                        mBundle.putString("flag","cginfo");
                        startActivty(BankActivity.class,mBundle);
                    }else {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("flag", "psdinfo");
                        startActivty(BankActivity.class, mBundle);
                    }
                }
                break;
            case R.id.tv_two_btn_confirm:
                // The dialog is closed before navigating, whatever btnFlag holds.
                twoBtnDialog.close();
                switch (btnFlag) {
                    //去开户
                    case BTN_REG:
                        startActivty(BankRegisterActivity.class);
                        break;
                    //去设置交易密码
                    case BTN_PSD:

                        Bundle mBundle = new Bundle();
                        mBundle.putString("flag", "psdinfo");
                        startActivty(BankActivity.class, mBundle);

                        break;
                    //去绑定银行卡
                    case BTN_BANK:

                        Bundle mBundle2 = new Bundle();
                        mBundle2.putString("flag","cginfo");
                        startActivty(BankActivity.class,mBundle2);

                        break;
                    //去开户
                    case BTN_CG:

                        startActivty(BankRegisterActivity.class);

                        break;
                }
                break;

            case R.id.tv_recharge:
                //充值
                MobclickAgent.onEvent(mContext, "mine_recharge");
                refreshCgFlag();
                if (TextUtils.isEmpty(isCg) || !isCg.equals("1")) {
                    showHintDialog("recharge", "dialog_cg");
                } else {
                    // A missing 'paypasswordbindsta' entry reads as '1', so only an explicit '0'
                    // triggers the password prompt.
                    boolean isPwd = ((String) SharePrefUtil.get(mContext, "paypasswordbindsta", "1")).equals("0");

                    //交易密码
                    if (isPwd) {
                        if (twoBtnDialog == null) {
                            twoBtnDialog = new TwoBtnDialog(mContext, this);
                        }
                        btnFlag = BTN_PSD;
                        twoBtnDialog.showDilog("温馨提示", "尚未设置交易密码", "dialog_psd");
                    }else {
                        // For recharge the password check comes before the bank-bind check;
                        // withdraw checks in the opposite order.
                        if (MyApplication.getIsBankBind().equals("0")) {
                            if (twoBtnDialog == null) {
                                twoBtnDialog = new TwoBtnDialog(mContext, this);
                            }
                            btnFlag = BTN_BANK;
                            twoBtnDialog.showDilog("温馨提示", "尚未绑定银行卡,未绑定时无法充值", "dialog_bankbind");
                        } else {
                            // Copies nine fields of the cached home data into the bundle for the
                            // recharge screen.
                            if(bankHomeData!=null&& MyApplication.getIsBankBind().equals("1")){
                                Bundle mBundle = new Bundle();
                                mBundle.putString("availableAmount", bankHomeData.getAvailableAmount());
                                mBundle.putString("cardNo", bankHomeData.getCardNo());
                                mBundle.putString("accountid", bankHomeData.getAccountid());
                                mBundle.putString("name", bankHomeData.getName());
                                mBundle.putString("bank_url", bankHomeData.getPay_cg_url());
                                mBundle.putString("cg_mobile", bankHomeData.getCg_mobile());
                                mBundle.putString("bank_name", bankHomeData.getBank_name());
                                mBundle.putString("bank_icon", bankHomeData.getBank_icon());
                                mBundle.putString("one_limit", bankHomeData.getOne_limit());
                                // A flag of '1' goes straight to RechargeActivity. An empty flag
                                // or any other value goes to RechargeMessageActivity.
                                if(!TextUtils.isEmpty(MyApplication.getDirectrechargepage())&&MyApplication.getDirectrechargepage().equals("1")){
                                    startActivty(RechargeActivity.class,mBundle);
                                }else {
                                    startActivty(RechargeMessageActivity.class, mBundle);
                                }
                            }
                        }

                    }
                }
                break;

            //隐藏可用余额
            case R.id.relative_hide:
                // Flips the flag, for example true to false, then saves it under 'show_or_hide'
                // and masks or unmasks the amounts.
                if(MyApplication.isShowFund()){
                    MyApplication.setIsShowFund(false);
                }else{
                    MyApplication.setIsShowFund(true);
                }
                SharePrefUtil.put(mContext,"show_or_hide",MyApplication.isShowFund());
                viewDelegate.hideOrShow(MyApplication.isShowFund());
                break;
            //刷新可用余额
            case R.id.linear_cg_avail:
                // Reloads only the balance, with a loading dialog and the rotating indicator.
                showDialog();
                refreshAvail();
                break;
            case R.id.tv_withdraw:
                //提现
                MobclickAgent.onEvent(mContext, "mine_withdraw");
                refreshCgFlag();
                if (TextUtils.isEmpty(isCg) || !isCg.equals("1")) {
                    showHintDialog("withdraw", "dialog_cg");
                } else {
                    //交易密码是否开通
                    String isPsdWithDrawBind = (String) SharePrefUtil.get(mContext, "paypasswordbindsta", "1");
                    //银行卡是否开通
                    if (!TextUtils.isEmpty(MyApplication.getIsBankBind())&&MyApplication.getIsBankBind().equals("0")) {
                        if (twoBtnDialog == null) {
                            twoBtnDialog = new TwoBtnDialog(mContext, this);
                        }
                        btnFlag = BTN_BANK;
                        twoBtnDialog.showDilog("温馨提示", "尚未绑定银行卡,未绑定时无法提现", "dialog_bankbind");
                    } else if (isPsdWithDrawBind.equals("0")) {
                        if (twoBtnDialog == null) {
                            twoBtnDialog = new TwoBtnDialog(mContext, this);
                        }
                        btnFlag = BTN_PSD;
                        twoBtnDialog.showDilog("温馨提示", "尚未设置交易密码", "dialog_psd");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, WithdrawActivity.class);
                        intent.setAction("newpersonal");
                        // The request code 101 is matched in onActivityResult, which reloads home
                        // data only when WithdrawActivity returns result code 200.
                        startActivityForResult(intent,101);
                    }
                }
                break;

            case R.id.tv_invest_record:
                //投资记录
                Bundle recordBundle = new Bundle();
                recordBundle.putString("type","new-personal");
                startActivty(PersonalCgInvestRecordActivity.class, recordBundle);

                break;

            case R.id.tv_fund:
                //资金记录
                startActivty(PersonalNewFundRecordActivity.class);
                break;
            case R.id.tv_personal_property:
                //资产详情
                MobclickAgent.onEvent(mContext, "mine_assets");
                startActivty(PersonalFundDetailActivity.class);
                break;

            case R.id.tv_transfer_claims:
                startActivty(PersonalClaimsTransferActivity.class);
                break;
            case R.id.tv_invite_friend:
                //邀请好友
                MobclickAgent.onEvent(mContext, "mine_invite");
                startActivty(PersonalInviteFriendActivity.class);
                break;
            case R.id.tv_welfare:
                //福利中心
                startActivty(PersonalNewWelfareActivity.class);
                break;
            case R.id.tv_risk_assessment:
                //风险评估
                refreshCgFlag();
                if (TextUtils.isEmpty(isCg) || !isCg.equals("1")) {
                    if (twoBtnDialog == null) {
                        twoBtnDialog = new TwoBtnDialog(mContext, this);
                    }
                    btnFlag = BTN_CG;
                    twoBtnDialog.showDilog("提示", "尚未开通银行存管", "dialog_cg");
                } else {
                    // A missing 'is_evaluate' entry reads as 'no', so a user without a stored
                    // result goes to the evaluation with isNeedHint set to true.
                    String is_evaluate = (String) SharePrefUtil.get(mContext, "is_evaluate", "no");
                    if(is_evaluate.equals("no")) {
                        Bundle b = new Bundle();
                        b.putBoolean("isNeedHint", true);
                        startActivty(PersonalRiskEvaluationActivity.class, b);
                    }else{
                        startActivty(PersonalEvaluationResultActivity.class,new Bundle());
                    }
                }

                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values must match. For example, request 101 returning RESULT_OK (-1) does not
        // reload.
        if (resultCode == 200&&requestCode == 101) {
            request();
        }
    }

    private void request() {
        // Passes no parameters. The reply comes back to response() as a BankHomeResponse.
        httpRequest(new DiverseRequest<>(mContext, this, "cg_home_basic", BankHomeResponse.class, null));
    }

    private void refreshAvail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "refresh_amount");
        httpRequest(new DiverseRequest<>(mContext, this, "cg_approve", CgAvailResponse.class, params));
        // Starts the rotating indicator. It stops in stopRefreshOrLoadMore, in the CgAvailResponse
        // branch, or on a parse error.
        viewDelegate.startRotate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the login state on every resume, so a login or logout made elsewhere shows
        // when the user returns.
        changeUI();
    }

    private void changeUI() {
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            viewDelegate.setLoginState(true);
        } else {
            viewDelegate.setLoginState(false);
        }
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        // Guards against a reply arriving when there is no delegate.
        if (viewDelegate != null) {
            viewDelegate.stopRefresh();
            viewDelegate.endRotate();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Every reply stops both indicators. A balance reply can therefore end a pull-to-refresh
        // that was started for home data.
        stopRefreshOrLoadMore();
        if (obj instanceof BankHomeResponse) {
            BankHomeResponse bankHomeResponse = (BankHomeResponse) obj;
            if (bankHomeResponse.getCode().equals("0")) {
                BankHomeData data = bankHomeResponse.getBankHomeData();
                this.bankHomeData = data;
                // Stores the bank-bind flag in memory and in preferences, where the recharge and
                // withdraw checks read it.
                MyApplication.setIsBankBind(bankHomeData.getBankbindsta());
                SharePrefUtil.put(mContext, "bankbind", bankHomeData.getBankbindsta());
                SharePrefUtil.put(mContext, "cg_mobile", bankHomeData.getCg_mobile());
                SharePrefUtil.put(mContext, "headUrl", data.getUser_logo());
                viewDelegate.setUIData(data.getAvailableAmount(), data.getAllot_info().getDai_rate(), data.getAllot_info().getTotal_rate());
                viewDelegate.hideOrShow(MyApplication.isShowFund());
                // Posts the home data so that other EventBus subscribers receive the same data.
                EventBus.getDefault().post(data);
            } else if (bankHomeResponse.getCode().equals("NOT_LOGIN")) {
                // Clears the token and user name in memory and in preferences. changeUI then shows
                // the logged-out state, and NoLoginEvent tells the subscribers.
                MyApplication.setToken("");
                MyApplication.setUserName("");
                SharePrefUtil.remove(mContext, "token");
                SharePrefUtil.remove(mContext, "username");
                changeUI();
                EventBus.getDefault().post(new NoLoginEvent());
                Tools.showToast(MyApplication.getGlobalContext(), bankHomeResponse.getMsg());
            } else {
                Tools.showToast(MyApplication.getGlobalContext(), bankHomeResponse.getMsg());
            }
        } else if (obj instanceof CgAvailResponse) {
            viewDelegate.endRotate();
            CgAvailResponse response = (CgAvailResponse) obj;
            // A balance reply with a code other than '0' only stops the rotation and leaves the
            // shown balance unchanged.
            if (response.getCode().equals("0")) {
                String availableBalance = response.getData().getAvailBal();
                viewDelegate.refreshCgAail(availableBalance);
                // the balance may arrive before the home data has loaded
                if (bankHomeData != null) {
                    // Keeps the cached availableAmount current, because the recharge bundle reads
                    // it from bankHomeData.
                    bankHomeData.setAvailableAmount(availableBalance);
                }
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        // A network error stops both indicators and changes no data.
        stopRefreshOrLoadMore();

    }

    @Override
    public void responseParseError(String json, String tag) {
        // A parse error stops only the rotating indicator, not the pull-to-refresh.
        super.responseParseError(json, tag);
        if (viewDelegate != null) {
            viewDelegate.endRotate();
        }
    }

    @Subscribe
    public void onEventMainThread(LoginResponse response) {
        // After a login event, both the home data and the balance are reloaded.
        request();
        refreshAvail();
    }

    @Subscribe
    public void onEventMainThread(CgTenderResponse response) {
        // A CgTenderResponse event also reloads the home data and the balance.
        request();
        refreshAvail();
    }

    @Subscribe
    public void onEventMainThread(RechargeSucceedEvent rechargeSucceedEvent) {
        // A successful recharge refreshes only the balance.
        refreshAvail();
    }

    @Subscribe
    public void onEventMainThread(CgInfo info) {
        // Overwrites isCg even when setCg set it. Here a missing 'is_cg' entry reads as '0',
        // unlike the '1' default in refreshCgFlag.
        isCg = (String) SharePrefUtil.get(mContext, "is_cg", "0");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the home data, not the balance.
        request();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applies the current masking choice again whenever the fragment becomes visible.
        if (!hidden) {
            viewDelegate.hideOrShow(MyApplication.isShowFund());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the fragment from EventBus, matching the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

}
