/*
 * Drives a personal-center screen that loads account figures and routes taps to record, withdraw
 * and transfer screens. Once the activity exists it registers on the default EventBus and, only if
 * MyApplication holds a token, requests "home_basic". A success fills the delegate and stores the
 * bank-binding flag, while "NOT_LOGIN" wipes the stored session, posts NoLoginEvent and resets the
 * UI. Withdraw and transfer taps are gated by that flag and by the "is_cg" preference, and
 * otherwise open one shared TwoBtnDialog whose confirm tap is routed by btnFlag. Pull-to-refresh,
 * LoginResponse and FundTransferInfoResponse events all re-issue the same request.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.NoLoginEvent;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.FundTransferInfoResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.PersonalHomeResponse;
import com.teldevan.qdd.object.response.dataresult.PersonalHomeData;
import com.teldevan.qdd.ui.activity.personal.PersonalFundRecordActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalFundTransferActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalInvestRecordActivity;
import com.teldevan.qdd.ui.activity.personal.ReturnAdvanceActivity;
import com.teldevan.qdd.ui.activity.personal.WithdrawActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankRegisterActivity;
import com.teldevan.qdd.ui.activity.personal.setting.SettingOldActivity;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.LogUtil;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 老版个人中心
 */
public class OldPersonalFragment extends FragmentPresenter<OldPersonalDelegate> implements OnRefreshListener {

    /**
     * Values for btnFlag, which records which prompt the shared dialog is showing so the confirm
     * tap opens the matching screen.
     */
    private static final int BTN_REG = 0;
    private static final int BTN_BANK = 1;
    private TwoBtnDialog mDialog;
    /**
     * Holds "1" or "0" from the last successful home response and stays null until one arrives;
     * while null, a withdraw tap does nothing.
     */
    private String isBindBank;
    private int btnFlag;

    @Override
    protected Class<OldPersonalDelegate> getDelegateClass() {
        return OldPersonalDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroy; the @Subscribe handlers below only receive
        // events between the two calls.
        EventBus.getDefault().register(this);
        // With no token no request is sent, and the screen keeps the logged-out state that
        // changeUI sets in onResume.
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            request();
        }
        viewDelegate.setListener(this,this);
    }

    private void request() {

        // Sends no parameters (null map); the reply comes back through response() as a
        // PersonalHomeResponse.
        httpRequest(new DiverseRequest<>(mContext,this,
                "home_basic", PersonalHomeResponse.class,null));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this,R.id.linear_invest_record,
                R.id.linear_fund_return,
                R.id.linear_fund_record,
                R.id.linear_withdraw,
                R.id.fund_transfer_btn,R.id.relative_hide
        );
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // The refresh indicator is stopped before the type check, so every reply ends it, whatever
        // its type.
        if (viewDelegate != null){
            viewDelegate.stopRefresh();
        }
        if (obj instanceof PersonalHomeResponse) {
            PersonalHomeResponse response = (PersonalHomeResponse) obj;
            // Code "0" means success; any other code except "NOT_LOGIN" only shows the server
            // message.
            if (response.getCode().equals("0")) {
                PersonalHomeData data = response.getData();
                isBindBank = data.getBankbindsta();
                viewDelegate.setUIData(data.getAvailableAmount(),data.getDai_rate(),data.getDai_money());
                // Reapplied after setUIData so new amounts respect the current show/hide choice.
                viewDelegate.hideOrShow(MyApplication.isShowFund());
            } else if (response.getCode().equals("NOT_LOGIN")) {
                // Clears the session both in memory and in preferences before changeUI runs, so
                // changeUI finds an empty token and blanks the amounts.
                MyApplication.setToken("");
                MyApplication.setUserName("");
                SharePrefUtil.remove(mContext, "token");
                SharePrefUtil.remove(mContext, "username");
                EventBus.getDefault().post(new NoLoginEvent());
                changeUI();
                Tools.showToast(mContext, response.getMsg());
            }else {
                Tools.showToast(mContext, response.getMsg());
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        // A network failure only stops the indicator; amounts already shown stay on screen.
        stopRefreshOrLoadMore();
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        if (viewDelegate != null){
            viewDelegate.stopRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.linear_invest_record:

                Bundle recordBunlde = new Bundle();
                recordBunlde.putString("type","old_personal");
                startActivty(PersonalInvestRecordActivity.class,recordBunlde);

                break;

            case R.id.linear_fund_return:
                //跳转至回款提前界面
                Bundle bundle = new Bundle();
                startActivty(ReturnAdvanceActivity.class, bundle);
                break;

            case R.id.linear_fund_record:
                startActivty(PersonalFundRecordActivity.class);
                break;

            case R.id.linear_withdraw:
                // Only "1" opens WithdrawActivity with action "oldpersonal" and only "0" shows the
                // binding prompt; null or any other value ignores the tap.
                if (!TextUtils.isEmpty(isBindBank) && isBindBank.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,WithdrawActivity.class);
                    intent.setAction("oldpersonal");
                    startActivity(intent);
                }else if (!TextUtils.isEmpty(isBindBank) && isBindBank.equals("0")) {
                    // The dialog is built lazily once and reused by both prompts; btnFlag is set
                    // before it is shown so the confirm branch matches the message.
                    if (mDialog == null) {
                        mDialog = new TwoBtnDialog(mContext, this);
                    }
                    btnFlag = BTN_BANK;
                    mDialog.showDilog("温馨提示",
                            "为了您的资金安全，请先绑定银行卡");
                }
                break;

            case R.id.fund_transfer_btn:
                // A missing "is_cg" preference defaults to "0", so it is treated as not opened and
                // shows the prompt.
                if (((String) SharePrefUtil.get(mContext,"is_cg","0")).equals("1")) {
                    startActivty(PersonalFundTransferActivity.class);
                }else {//未开通存管

                    if (mDialog == null) {
                        mDialog = new TwoBtnDialog(mContext, this);
                    }
                    btnFlag = BTN_REG;
                    mDialog.showDilog("温馨提示",
                            "尚未开通银行存管，未开通时无法进行此操作，立即开通？","dialog_cg");
                }
                break;

            case R.id.relative_hide://隐藏或显示余额

                // Flips the global flag, persists it under "show_or_hide" and redraws the amounts
                // with the new state.
                if (MyApplication.isShowFund()){
                    MyApplication.setIsShowFund(false);
                } else{
                    MyApplication.setIsShowFund(true);
                }
                LogUtil.d("MyApplication.isShowFund()"+MyApplication.isShowFund());
                SharePrefUtil.put(mContext,"show_or_hide", MyApplication.isShowFund());
                viewDelegate.hideOrShow(MyApplication.isShowFund());
                break;

            case R.id.tv_two_btn_confirm://确认跳转

                // This id belongs to the dialog's confirm button; the dialog was given this
                // fragment in its constructor, and mDialog exists because one of the prompts above
                // opened it.
                mDialog.close();
                switch (btnFlag){

                    case BTN_REG://去开通存管
                        startActivty(BankRegisterActivity.class);
                        break;

                    case BTN_BANK://绑定银行卡
                        startActivty(SettingOldActivity.class);
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 with result 200 marks the card as bound locally, so the next withdraw tap
        // opens WithdrawActivity without waiting for a fresh home response.
        if (resultCode == 200 && requestCode == 101) {
            //绑卡结束
            isBindBank = "1";
        }
    }

    /** 登录或者退出登录时改变UI */
    private void changeUI(){
        // With a token only the login state changes and the amounts are left for response() to
        // fill; without one they are blanked.
        if (!TextUtils.isEmpty(MyApplication.getToken())) {//如果token不为空
            viewDelegate.setLoginState(true);
        } else {//退出登录
            viewDelegate.setUIData("","","");
            viewDelegate.setLoginState(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a login or logout made elsewhere shows up here.
        changeUI();
    }

    @Override
    public void onRefresh() {
        request();
    }

    /**
     * 登录后，存管已开通时刷新数据
     */
    @Subscribe
    public void onEventMainThread(LoginResponse response) {

        // The preference defaults to "1", so data reloads only when it has been stored as "0".
        if (((String) SharePrefUtil.get(mContext,"is_cg_newuser","1")).equals("0")){//存管开通
            request();
        }
    }

    @Subscribe
    public void onEventMainThread(FundTransferInfoResponse response) {
        // Any posted FundTransferInfoResponse reloads the figures so they reflect the transfer.
        request();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again the global show/hide flag is reapplied, since it
        // may have changed while hidden.
        if (!hidden) {
            viewDelegate.hideOrShow(MyApplication.isShowFund());
        }
    }

    /**
     * Unregistering here keeps the bus from holding and calling into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
