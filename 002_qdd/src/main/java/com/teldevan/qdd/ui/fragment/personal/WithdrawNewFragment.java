/*
 * Runs a withdrawal screen. On start it loads account data from "cg_getaccount", passes balance,
 * fee and coupon figures to the WithdrawDelegate view, and may show a frozen-account dialog or a
 * pending-cashout dialog. Clicks send SMS or voice code requests, the cashout submission, or
 * cancel and continue requests, each through httpRequest with a DiverseRequest. Every reply comes
 * back through response(), which branches on the response class. The fields bankInfoData, btnFlag
 * and limitTime carry state between these steps, and EventBus events refresh the data, open the
 * notice page or close the host activity.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.CouponBean;
import com.teldevan.qdd.object.bean.RechargeSucceedEvent;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BankCancelCashoutResponse;
import com.teldevan.qdd.object.response.BankCashoutResponse;
import com.teldevan.qdd.object.response.BankInfoResponse;
import com.teldevan.qdd.object.response.ExchangeResultResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.VoiceCodeResponse;
import com.teldevan.qdd.object.response.dataresult.BankInfoData;
import com.teldevan.qdd.object.response.dataresult.WithdrawData;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.personal.PedestrianCrossActivity;
import com.teldevan.qdd.ui.activity.personal.WithdrawDelegate;
import com.teldevan.qdd.ui.activity.shop.GoodsDetailActivity;
import com.teldevan.qdd.ui.widget.dialog.CashoutDialog;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment presenter whose view work is done by WithdrawDelegate, created from the class returned
 * by getDelegateClass; this class only handles requests, replies, dialogs and the countdown.
 */
public class WithdrawNewFragment extends FragmentPresenter<WithdrawDelegate> {
    /**
     * Set only by a successful BankInfoResponse. The cancel and continue requests read its outsn,
     * so they can run only after that reply has arrived; the dialogs that trigger them are created
     * in the same branch.
     */
    private BankInfoData bankInfoData;
    // 弹框确认按钮的类型
    private int btnFlag;
    // 异常按钮
    private final static int EXCEPTION_BTN = 3;
    // 拨打电话权限请求码
    private final static int CALL_PHONE = 101;
    // 验证码次数超限提示
    private final static int VERIFY_LIMIT_HINT = 4;
    // 继续提现按钮
    private final static int CONTINUEW_CASH_BTN = 5;
    /**
     * Dialogs are created inside response() and are null until their branch has run, so onClick
     * checks exceptionBtnDialog, cashoutDialog and twoBtnDialog for null before closing them.
     */
    private CashoutDialog cashoutDialog;
    private TwoBtnDialog exceptionBtnDialog;
    private OneBtnDialog oneBtnDialog;
    private TwoBtnDialog twoBtnDialog;
    //优惠券
    private ArrayList<CouponBean> couPonlists = new ArrayList<>();
    //提现券商品编号
    private String withdraw_prosn;
    /**
     * Seconds left on the code countdown. The SMS and voice timers both read and decrement this
     * field, and it is reset to 60 when a countdown reaches zero.
     */
    private int limitTime = 60;
    /**
     * Drives the one-second countdown ticks. onDestroy clears its queue so that no tick keeps
     * posting after the fragment is gone.
     */
    private MyHandler mHandler = new MyHandler(this);
    // 语音验证码
    public static final int MSG_VOICE = 1;
    // 获取验证码
    public static final int MSG_CODE = 0;

    @Override
    protected Class<WithdrawDelegate> getDelegateClass() {
        return WithdrawDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes "new" to the delegate. This fragment shares WithdrawDelegate, which is given a
        // mode string here.
        viewDelegate.newAndOld("new");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is paired with the unregister call in onDestroy. Without it, none of the
        // @Subscribe handlers below would receive events.
        EventBus.getDefault().register(this);
        requestCgUserInfo();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Only these view ids get this fragment as listener. The dialog buttons tv_two_btn_cancel
        // and tv_two_btn_confirm reach onClick because the dialogs are constructed with this as
        // their listener.
        viewDelegate.setOnClickListener(this, R.id.tv_withdraw_sendcode, R.id.tv_voice,
                R.id.tv_submit, R.id.tv_get_coupon, R.id.tv_coupons,
                R.id.tv_bank_account, R.id.ll_fast, R.id.ll_ordinary);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                //提交
                if (viewDelegate.judgeCondition()) {
                    requestBank();
                }
                break;
            case R.id.tv_voice:
                //语音验证
                requestBankVoiceCode();
                break;
            case R.id.tv_two_btn_cancel:
                //取消常规提现
                cashoutDialog.close();
                requestCancelWithdraw();
                break;
            case R.id.tv_two_btn_confirm:
                //异常弹框呼叫，继续提现，验证码超限拨打客服
                if (btnFlag == EXCEPTION_BTN) {
                    if (exceptionBtnDialog!=null){
                        exceptionBtnDialog.close();
                    }
                    if (twoBtnDialog!=null){
                        twoBtnDialog.close();
                    }
                    // 呼叫
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The request code must match the case in onRequestPermissionsResult,
                        // which places the call once permission is granted.
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE);
                    } else {
                        mContext.startActivity(intent);
                        mContext.finish();
                    }
                } else if (btnFlag == CONTINUEW_CASH_BTN) { // 继续提现
                    if (cashoutDialog != null) {
                        cashoutDialog.close();
                    }
                    // Continue-withdrawal re-sends the pending order's outsn as type
                    // member_tocash. The reply is a BankCashoutResponse, so a successful one opens
                    // the same web page as a new submission.
                    requestCgToCashIndex();
                } else if (btnFlag == VERIFY_LIMIT_HINT) {
                    if (twoBtnDialog != null) {
                        twoBtnDialog.close();
                    }
                    // ACTION_DIAL only opens the dialer with the number filled in, so unlike the
                    // ACTION_CALL path above it needs no permission and does not finish the
                    // activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-123-456"));
                    startActivity(intent);
                }
                break;
            case R.id.ll_fast:
                //选择快速通道
                viewDelegate.selectPassageWay(0);
                break;
            case R.id.ll_ordinary:
                //选择普通通道
                viewDelegate.selectPassageWay(1);
                break;
            case R.id.tv_bank_account:
                //更换银行卡
                startActivty(PedestrianCrossActivity.class);
                break;
            case R.id.tv_get_coupon:
                //获取提现卷
                if (!TextUtils.isEmpty(withdraw_prosn)) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("prosn", withdraw_prosn);
                    mBundle.putInt("needaddress", 0);
                    startActivty(GoodsDetailActivity.class, mBundle);
                }
                break;
            case R.id.tv_coupons:
                viewDelegate.showOptions();
                break;
            case R.id.tv_withdraw_sendcode:
                // A missing or non-positive amount stops the SMS request with a toast. For
                // example, "0" parses to 0.0 and is rejected, while "10" goes on to
                // requestBankSmsCode.
                if (TextUtils.isEmpty(viewDelegate.getMoney()) || Double.parseDouble(viewDelegate.getMoney()) <= 0) {
                    Tools.showToast(MyApplication.getGlobalContext(), "请输入提现金额");
                } else {
                    requestBankSmsCode();
                }
                break;
        }
    }

    /**
     * 提现须知
     */
    @Subscribe
    public void onEventMainThread(WithdrawData withDraw) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "提现须知");
        bundle.putString("url", Constant.CACHOUT_DESC);
        startActivty(WebViewActivity.class, bundle);
    }

    @Subscribe
    public void onEventMainThread(ExchangeResultResponse response) {
        // The list must be cleared before reloading because the account-reply branch appends a
        // placeholder entry and the coupons each time. Without the clear, a refresh after a coupon
        // exchange would duplicate every entry.
        couPonlists.clear();
        requestCgUserInfo();
    }

    /**
     * eventbus监听充值成功的消息,返回结果并关闭页面
     */
    @Subscribe
    public void onEventMainThread(RechargeSucceedEvent response) {
        // The host activity returns result code 200 to its caller, then closes.
        mContext.setResult(200);
        mContext.finish();
    }

    /*
    * 请求银行信息
    * */
    private void requestCgUserInfo() {
        showDialog();
        // Every request calls showDialog first. Its reply type decides which branch of response()
        // handles it.
        httpRequest(new DiverseRequest<>(mContext, this, "cg_getaccount", BankInfoResponse.class, getRequestCgInfoData()));
    }

    /*
    * 提现入口
    * */
    private void requestCgToCashIndex() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "cg_getaccount", BankCashoutResponse.class, getBankCgToCashData()));
    }

    /*
    * 请求提现
    * */
    private void requestBank() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "cg_do_cashout", BankCashoutResponse.class, viewDelegate.getBankRequstData()));
    }

    /*
    * 取消提现
    * */
    private void requestCancelWithdraw() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "cg_do_cashout", BankCancelCashoutResponse.class, getRequestCgCacelWithdrawData()));
    }

    /*
    * 获取验证码
    * */
    private void requestBankSmsCode() {
        showDialog();
        // Both code requests use dotype get_smscode and differ only in sms_type, "short" or
        // "voice", and in the response class, which keeps their replies in separate branches.
        httpRequest(new DiverseRequest<>(mContext, this, "cg_do_cashout", GetCodeResponse.class, getRequestCgSmsData()));
    }

    /*
    * 获取语音验证码
    * */
    private void requestBankVoiceCode() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "cg_do_cashout", VoiceCodeResponse.class, getRequestCgVoiceData()));
    }

    @NonNull
    private HashMap<String, Object> getRequestCgSmsData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dotype", "get_smscode");
        map.put("sms_type", "short");
        return map;
    }

    @NonNull
    private HashMap<String, Object> getRequestCgVoiceData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dotype", "get_smscode");
        map.put("sms_type", "voice");
        return map;
    }

    @NonNull
    private HashMap<String, Object> getRequestCgCacelWithdrawData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dotype", "cancel_cashout_submit");
        map.put("outsn", bankInfoData.getOutsn());
        return map;
    }

    @NonNull
    private HashMap<String, Object> getBankCgToCashData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "member_tocash");
        map.put("outsn", bankInfoData.getOutsn());
        return map;
    }

    @NonNull
    private HashMap<String, Object> getRequestCgInfoData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "member_cashout");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof BankInfoResponse) {
            BankInfoResponse bankInfoResponse = (BankInfoResponse) obj;
            if (bankInfoResponse.getCode().equals("0")) {
                // Stored for later use, because the cancel and continue requests need its outsn.
                bankInfoData = bankInfoResponse.getBankInfoData();
                //账户信息
                viewDelegate.setBankInfo(bankInfoData);
                //记算提现金额
                viewDelegate.setCalculateData(Double.parseDouble(bankInfoData.getAvailBal()),
                        Double.parseDouble(bankInfoData.getCut_amount()),
                        Double.parseDouble(bankInfoData.getFee() + ""),
                        Double.parseDouble(bankInfoData.getPoint()));
                /*优惠券信息*/
                CouponBean bean = new CouponBean();
                // Index 0 is always this "no coupon" entry, so a size above 1 means the server
                // sent at least one coupon. For example, two coupons give a list of three and the
                // picker is enabled.
                bean.setDesc("不使用提现卷");
                couPonlists.add(bean);
                couPonlists.addAll(bankInfoData.getCoupons());
                if (couPonlists.size() > 1) {
                    viewDelegate.setPvOptions(couPonlists);
                    viewDelegate.setCoupons(true, couPonlists);
                } else {
                    viewDelegate.setCoupons(false, null);
                }

                //保存提现券商品编号
                withdraw_prosn = bankInfoData.getWithdraw_prosn();
                //用户提现异常弹窗
                if (bankInfoData.getIs_member_exception_order() != null) {
                    // "0" means the account is frozen: confirm calls customer service, and cancel
                    // finishes the activity. "1" means a pending cashout exists and opens the
                    // continue-or-cancel dialog. A null value or any other value shows nothing.
                    if (bankInfoData.getIs_member_exception_order().equals("0")) {
                        btnFlag = EXCEPTION_BTN;
                        twoBtnDialog = new TwoBtnDialog(mContext, this);
                        twoBtnDialog.showDilog("提示", "由于您的帐户存在异常提现行为，提现功能已被暂时冻结，请拨打客服电话进行处理！");
                        twoBtnDialog.setCloseCallBack(new TwoBtnDialog.CallBack() {
                            @Override
                            public void cancelCallback() {
                                mContext.finish();
                            }
                        });
                    } else if (bankInfoData.getIs_member_exception_order().equals("1")) {
                        //常规提现弹框
                        btnFlag = CONTINUEW_CASH_BTN;
                        cashoutDialog = new CashoutDialog(mContext, this, this);
                        viewDelegate.showCashoutDialog(cashoutDialog, bankInfoData);
                    }
                }
            } else {
                viewDelegate.toast(bankInfoResponse.getMsg());
            }
        } else if (obj instanceof BankCancelCashoutResponse) {//取消提现
            BankCancelCashoutResponse cancelCashoutResponse = (BankCancelCashoutResponse) obj;
            String code = cancelCashoutResponse.getCode();
            if (code.equals("0")) {
                mContext.finish();
            } else {
                viewDelegate.toast(cancelCashoutResponse.getMsg());
            }
        } else if (obj instanceof BankCashoutResponse) {//申请提现
            BankCashoutResponse bankCashoutResponse = (BankCashoutResponse) obj;
            String code = bankCashoutResponse.getCode();
            if (code.equals("0")) {
                Bundle bundle = new Bundle();
                // On success, the web page gets the post URL and a form-style body whose key is
                // jump_json_msg and whose value is the returned data. The withdrawal then
                // continues inside WebViewActivity.
                bundle.putCharSequence("data", "jump_json_msg=" +
                        bankCashoutResponse.getBankCashoutData().getData());
                bundle.putCharSequence("url", bankCashoutResponse.getBankCashoutData().getPost_url());
                bundle.putCharSequence("title", "提现");
                startActivty(WebViewActivity.class, bundle);

            } else if (code.equals("-12")) {
                btnFlag = EXCEPTION_BTN;
                exceptionBtnDialog = new TwoBtnDialog(mContext, this);
                exceptionBtnDialog.setCloseCallBack(new TwoBtnDialog.CallBack() {
                    @Override
                    public void cancelCallback() {
                        mContext.finish();
                    }
                });
                exceptionBtnDialog.showDilog("提示", "由于您的帐户存在异常提现行为，提现功能已被暂时冻结，请拨打客服电话进行处理！");
            } else {
                viewDelegate.toast(bankCashoutResponse.getMsg());
            }
        } else if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            String code = response.getCode();
            // Runs for every code reply, whether or not it succeeded.
            viewDelegate.showVoiceCode();
            if (code.equals("0")) {
                // The countdown starts from the current limitTime.
                mHandler.sendEmptyMessage(MSG_CODE);
                // The delegate is told to start the countdown UI with "0" here and with "1" in the
                // voice branch.
                viewDelegate.controlCountDownUi("0");
                viewDelegate.toast(response.getMsg());
            } else if (code.equals("-90002")) {
                // The one-button dialog is created once and reused for later messages.
                if (oneBtnDialog == null)
                    oneBtnDialog = new OneBtnDialog(mContext);
                oneBtnDialog.showDilog("提示", response.getMsg());
            } else if (code.equals("-90004")) {
                // Code -90004 gives both code types the same dialog, and its confirm opens the
                // dialer through the VERIFY_LIMIT_HINT branch of onClick.
                btnFlag = VERIFY_LIMIT_HINT;
                twoBtnDialog = new TwoBtnDialog(mContext, this);
                twoBtnDialog.showDilog("提示", response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof VoiceCodeResponse) {//语音验证码
            VoiceCodeResponse response = (VoiceCodeResponse) obj;
            String code = response.getCode();
            if (code.equals("0")) {
                // MSG_VOICE counts down on the same shared limitTime.
                mHandler.sendEmptyMessage(MSG_VOICE);
                viewDelegate.controlCountDownUi("1");
            } else if (code.equals("-90003")) {
                if (oneBtnDialog == null)
                    oneBtnDialog = new OneBtnDialog(mContext);
                oneBtnDialog.showDilog("提示", response.getMsg());
            } else if (code.equals("-90004")) {
                btnFlag = VERIFY_LIMIT_HINT;
                twoBtnDialog = new TwoBtnDialog(mContext, this);
                twoBtnDialog.showDilog("提示", response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    public boolean isPickerViewShow() {
        // Lets callers check and close the coupon picker. It reads pvOptions straight from the
        // delegate, which setPvOptions fills when coupons exist.
        return viewDelegate.pvOptions.isShowing();
    }

    public void closeOptionPickerView() {
        viewDelegate.closeOptionsPickerView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // This case matches the request code passed by onClick. A denial or an empty result
            // shows a toast, and a grant places the call and finishes the activity, just as the
            // path where permission was already held does.
            case CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 呼叫
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                        mContext.finish();
                    }
                } else {
                    viewDelegate.toast("拨打失败");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, which stops the self-reposting countdown.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the countdown on the main looper. Each tick shows limitTime, decrements it and posts
     * itself again after 1000 ms. Starting from 60, the ticks show 60 down to 0 over 60 seconds,
     * and then limitTime goes back to 60.
     */
    private class MyHandler extends Handler {

        private WeakReference<WithdrawNewFragment> mActivity = null;

        public MyHandler(WithdrawNewFragment activity) {
            mActivity = new WeakReference<WithdrawNewFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WithdrawNewFragment activity = mActivity.get();
            // Ticks are skipped when the fragment is no longer reachable or has no delegate.
            // Skipping a tick also ends the chain, because only a handled tick posts the next one.
            if (activity != null && viewDelegate != null) {
                if (msg.what == MSG_CODE) {
                    viewDelegate.codeCountDown(limitTime);
                    if (limitTime > 0) {
                        limitTime--;
                        mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    } else {
                        limitTime = 60;
                    }
                } else if (msg.what == MSG_VOICE) {
                    viewDelegate.voiceCountDown(limitTime);
                    if (limitTime > 0) {
                        limitTime--;
                        mHandler.sendEmptyMessageDelayed(MSG_VOICE, 1000);
                    } else {
                        limitTime = 60;
                    }
                }
            }
        }
    }
}
