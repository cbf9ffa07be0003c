/*
 * Drives the older bank-withdrawal screen: it loads the member's cash-out info, lets the user pick
 * a coupon, toggle the fee option and request an SMS or voice code, then submits the withdrawal.
 * Every request goes to the "member_cashout" endpoint with a different "type" and response class,
 * and response() routes each result by its runtime class. A handler ticks a shared 60-second
 * countdown for whichever code was sent. An EventBus subscription reloads the info after a coupon
 * exchange. The EventBus registration made in onActivityCreated and the handler's pending ticks
 * are both undone in onDestroy.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.CouponBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ExchangeResultResponse;
import com.teldevan.qdd.object.response.FundTransferInfoResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.OldBankCashoutResponse;
import com.teldevan.qdd.object.response.VoiceCodeResponse;
import com.teldevan.qdd.object.response.WithdrawResponse;
import com.teldevan.qdd.object.response.dataresult.WithdrawData;
import com.teldevan.qdd.ui.activity.personal.RechargeHintActivity;
import com.teldevan.qdd.ui.activity.personal.WithdrawDelegate;
import com.teldevan.qdd.ui.activity.shop.GoodsDetailActivity;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WithdrawOldFragment extends FragmentPresenter<WithdrawDelegate> {
    public static final int MSG_CODE = 0;
    public static final int MSG_VOICE = 1;
    private OneBtnDialog oneBtnDialog;
    private TwoBtnDialog twoBtnDialog;
    /**
     * Rebuilt on each member-info response with a placeholder "no coupon" entry first, then the
     * server's coupons; it has to be cleared before a reload, otherwise entries pile up.
     */
    private ArrayList<CouponBean> couPonlists = new ArrayList<>();
    /**
     * withdraw_prosn comes from the member-info response and gates the coupon-purchase button;
     * checkFee holds "1" or "0", is toggled by linear_check and is sent as "checkfee" with the
     * cash-out.
     */
    private String withdraw_prosn, notify_url, checkFee = "1";
    /**
     * Seconds left in the countdown; the SMS and voice timers share it, and it is reset to 60 once
     * a run reaches zero.
     */
    private int limitTime = 60;
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected Class<WithdrawDelegate> getDelegateClass() {
        return WithdrawDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the shared withdraw delegate to lay itself out for the old flow.
        viewDelegate.newAndOld("old");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister call in onDestroy, so exchange events reach this fragment
        // only while it is alive.
        EventBus.getDefault().register(this);
        requestUserInfo();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_withdraw_sendcode, R.id.tv_voice, R.id.tv_submit,
                R.id.tv_get_coupon, R.id.tv_coupons, R.id.linear_check, R.id.tv_rule);
    }

    @Subscribe
    public void onEventMainThread(ExchangeResultResponse response) {
        // The member-info response appends to this list, so it is emptied first; without the clear
        // the placeholder and the old coupons would appear twice.
        couPonlists.clear();
        requestUserInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Submits only when the delegate's own input checks pass.
                if (viewDelegate.judgeCondition()) requestCashout();
                break;
            case R.id.tv_voice:
                requestVoiceCode();
                break;
            // Confirm button of the two-button dialog; that dialog was built with this fragment as
            // its listener, so its click lands here and opens the dialer with the number in the
            // URI.
            case R.id.tv_two_btn_confirm:
                twoBtnDialog.close();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-000-000"));
                startActivity(intent);
                break;
            case R.id.tv_get_coupon:
                // Does nothing until member info has supplied a product code.
                if (!TextUtils.isEmpty(withdraw_prosn)) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("prosn", withdraw_prosn);/*发送商品编码*/
                    mBundle.putInt("needaddress", 0);
                    startActivty(GoodsDetailActivity.class, mBundle);
                }
                break;
            case R.id.tv_coupons:
                viewDelegate.showOptions();
                break;
            case R.id.tv_withdraw_sendcode:
                // An empty amount, or one at or below zero such as "0", shows a toast instead of
                // requesting a code.
                if (!TextUtils.isEmpty(viewDelegate.getMoney()) && !(Double.parseDouble(viewDelegate.getMoney()) <= 0)) {
                    requestSmsCode();
                } else
                    Tools.showToast(MyApplication.getGlobalContext(), "请输入提现金额");
                break;
            case R.id.tv_rule:
                Bundle mBundle = new Bundle();
                mBundle.putString("flag", "withdraw");
                startActivty(RechargeHintActivity.class, mBundle);
                break;
            case R.id.linear_check:
                // Flips between "1" and "0", starting from "1"; getRequestCashout reads the
                // current value when the withdrawal is submitted.
                if (checkFee.equals("0")) {
                    checkFee = "1";
                    viewDelegate.changeCheckState(true);
                } else {
                    checkFee = "0";
                    viewDelegate.changeCheckState(false);
                }
                break;
        }
    }

    public boolean isPickerViewShow() {
        // Reports whether the delegate's coupon picker is open, so a caller can decide to close it
        // with closeOptionPickerView.
        return viewDelegate.pvOptions.isShowing();
    }

    public void closeOptionPickerView() {
        viewDelegate.closeOptionsPickerView();
    }

    private void requestUserInfo() {
        // Each request method shows the progress dialog and posts a map to "member_cashout"; the
        // response class passed here is what response() later dispatches on.
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "member_cashout", WithdrawResponse.class, getRequestInfoData()));
    }

    private void requestSmsCode() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "member_cashout", GetCodeResponse.class, getRequestSmsCode()));
    }

    private void requestVoiceCode() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "member_cashout", VoiceCodeResponse.class, getRequestVoiceCode()));
    }

    private void requestCashout() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "member_cashout", OldBankCashoutResponse.class, getRequestCashout()));
    }

    private HashMap<String, Object> getRequestInfoData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "get_member_info");
        return map;
    }

    private HashMap<String, Object> getRequestCashout() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "cashout_submit");
        map.put("checkfee", checkFee);
        map.put("smscode", viewDelegate.getCode());
        // The delegate's submit data is merged last, so any key it shares with checkfee or smscode
        // replaces those values.
        map.putAll(viewDelegate.getSubmitRequestData());

        return map;
    }

    private HashMap<String, Object> getRequestSmsCode() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "get_smscode");
        map.put("sms_type ", "short");
        return map;
    }

    private HashMap<String, Object> getRequestVoiceCode() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "get_smscode");
        map.put("sms_type ", "voice");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof WithdrawResponse) {
            WithdrawResponse response = (WithdrawResponse) obj;
            if (response.getCode().equals("0")) {
                WithdrawData data = response.getData();
                // For member info it stores the product code and notify URL, fills the amount,
                // card and phone fields, and passes the parsed numbers to the delegate for the fee
                // calculation.
                withdraw_prosn = data.getWithdraw_prosn();
                notify_url = data.getNotify_url();
                viewDelegate.setBasicUI(mDrawbleRequest, data.getAvai_amount(), data.getBanknum(), data.getMobile());
                viewDelegate.setCalculateData(Double.parseDouble(data.getAvai_amount()), Double.parseDouble(data.getCut_amount()),
                        Double.parseDouble(data.getFee()), Double.parseDouble(data.getPoint()));
                CouponBean bean = new CouponBean();
                bean.setDesc("不使用提现卷");
                couPonlists.add(bean);
                couPonlists.addAll(data.getCoupons());
                // Example: two server coupons give a list of three, so size > 1 enables the
                // picker; no coupons leave only the placeholder and the picker is hidden.
                if (couPonlists.size() > 1) {
                    viewDelegate.setPvOptions(couPonlists);
                    viewDelegate.setCoupons(true, couPonlists);
                } else viewDelegate.setCoupons(false, null);
            } else viewDelegate.toast(response.getMsg());

        } else if (obj instanceof OldBankCashoutResponse) {
            OldBankCashoutResponse response = (OldBankCashoutResponse) obj;
            if (response.getCode().equals("0")) {
                // On success an event is posted for other subscribers and the host activity is
                // closed; the server message is shown either way.
                EventBus.getDefault().post(new FundTransferInfoResponse());
                mContext.finish();
            }
            viewDelegate.toast(response.getMsg());
        } else if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            String code = response.getCode();
            // The voice-code option is revealed whatever the SMS result is.
            viewDelegate.showVoiceCode();
            if (code.equals("0")) {
                /*success*/
                mHandler.sendEmptyMessage(MSG_CODE);
                viewDelegate.controlCountDownUi("0"); /*code:0, voice:1*/
                viewDelegate.toast(response.getMsg());
            } else if (code.equals("-90002")) {
                /*show msg*/
                if (oneBtnDialog == null)
                    oneBtnDialog = new OneBtnDialog(mContext);
                oneBtnDialog.showDilog("提示", response.getMsg());
            } else if (code.equals("-90004")) {
                /*show dialog*/
                if (twoBtnDialog == null)
                    twoBtnDialog = new TwoBtnDialog(mContext, this);
                twoBtnDialog.showDilog("提示", response.getMsg());
            } else viewDelegate.toast(response.getMsg());
        } else if (obj instanceof VoiceCodeResponse) {
            VoiceCodeResponse response = (VoiceCodeResponse) obj;
            String code = response.getCode();
            // Handled like the SMS result, except that the one-button case uses code "-90003" and
            // the voice countdown is started.
            if (code.equals("0")) {
                /*success*/
                mHandler.sendEmptyMessage(MSG_VOICE);
                viewDelegate.controlCountDownUi("1"); /*code:0, voice:1*/
            } else if (code.equals("-90003")) {/*show msg*/
                if (oneBtnDialog == null)
                    oneBtnDialog = new OneBtnDialog(mContext);
                oneBtnDialog.showDilog("提示", response.getMsg());
            } else if (code.equals("-90004")) {/*show dialog*/
                if (twoBtnDialog == null)
                    twoBtnDialog = new TwoBtnDialog(mContext, this);
                twoBtnDialog.showDilog("提示", response.getMsg());
            } else viewDelegate.toast(response.getMsg());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued countdown ticks so none runs against the view after destruction.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs a countdown one message per second: it shows limitTime, then decrements it and reposts
     * itself; at zero it shows 0 and resets to 60. Starting from 60 that gives 61 updates about a
     * second apart.
     */
    private class MyHandler extends Handler {
        private WeakReference<WithdrawOldFragment> mActivity = null;

        public MyHandler(WithdrawOldFragment activity) {
            super();
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WithdrawOldFragment activity = mActivity.get();
            // Each tick checks the weak reference and requires the delegate to still exist before
            // touching the view.
            if (activity != null && viewDelegate != null) {
                if (msg.what == MSG_CODE) {
                    viewDelegate.codeCountDown(limitTime);
                    if (limitTime > 0) {
                        limitTime--;
                        // Reposts the same message type, so the tick keeps updating the countdown
                        // text it started with.
                        mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    } else limitTime = 60;
                } else if (msg.what == MSG_VOICE) {
                    viewDelegate.voiceCountDown(limitTime);
                    if (limitTime > 0) {
                        limitTime--;
                        mHandler.sendEmptyMessageDelayed(MSG_VOICE, 1000);
                    } else limitTime = 60;
                }
            }
        }
    }
}
