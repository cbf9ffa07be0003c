/*
 * Runs the screen that moves funds into the custody account. onCreate draws a gradient strip
 * behind a transparent status bar, calls showDialog() and requests the account info. All four
 * requests go to the service name "cg_fund_transfer_to_cg_service" and differ only in the "type"
 * and "sms_type" entries of their parameter map. response() dispatches on the response class and
 * hands the results to PersonalFundTransferDelegate, which owns the widgets, the entered amount
 * and the code that the submit request reads back. After a code is sent, MyHandler ticks limitTime
 * once per second to drive the delegate's countdown text, and onDestroy drops any pending ticks.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.teldevan.qdd.R;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.FundTransferInfoResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.SubmitResponse;
import com.teldevan.qdd.object.response.VoiceCodeResponse;
import com.teldevan.qdd.object.response.dataresult.FundTransAcountInfo;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 类名：PersonalFundTransferActivity
 * 描述：资金转入存管账户
 */

public class PersonalFundTransferActivity extends ActivityPresenter<PersonalFundTransferDelegate> {
    /**
     * Seconds left in the current countdown. The SMS and voice countdowns both use it, counting
     * from 60 down to 0 and then resetting it to 60.
     */
    private int limitTime = 60;
    /**
     * The handler holds the activity only through a WeakReference, so a pending delayed message
     * does not keep a finished activity reachable.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Both dialogs are created the first time an error code needs them and are reused after that.
     */
    private TwoBtnDialog twoBtnDialog;
    private OneBtnDialog oneBtnDialog;

    @Override
    protected Class<PersonalFundTransferDelegate> getDelegateClass() {
        return PersonalFundTransferDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setOnClickListener(this);
        // showDialog() is called before each request in this class, here for the account info that
        // fills the page.
        showDialog();
        requestAcountInfo();
    }

    @Override
    protected void onDestroy() {
        // Removes every queued countdown message so the handler stops reposting itself once the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 网络请求用户信息
     */
    private void requestAcountInfo() {
        httpRequest(new DiverseRequest<FundTransferInfoResponse>(this, this, "cg_fund_transfer_to_cg_service"
                , FundTransferInfoResponse.class, getRequestAccountData()));
    }

    /**
     * 请求获取验证码
     */
    private void requestSmsCode(){
        // Uses the same "get_smscode" type as the voice request. Only sms_type ("short" or
        // "voice") tells them apart, so the response class decides which branch of response()
        // runs.
        httpRequest(new DiverseRequest<GetCodeResponse>(this, this, "cg_fund_transfer_to_cg_service"
                , GetCodeResponse.class, getRequestSmsData()));
    }

    /**
     * 语音验证码
     */
    private void requestVoiceCode() {
        httpRequest(new DiverseRequest<VoiceCodeResponse>(this, this, "cg_fund_transfer_to_cg_service"
                , VoiceCodeResponse.class, getRequestVoiceData()));
    }


    /**
     * 请求转账
     */
    private void requestTransfer(){
        // The amount and code are read from the delegate when the request is built, so the values
        // sent are those on screen at the moment of the tap.
        httpRequest(new DiverseRequest<SubmitResponse>(this, this, "cg_fund_transfer_to_cg_service"
                , SubmitResponse.class,getRequestTransfer()));
    }
    /**
     * 请求用户信息参数
     */
    private HashMap<String, Object> getRequestAccountData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "get_member_info");
        return map;
    }

    /**
     * 请求短信参数
     */
    private HashMap<String, Object> getRequestSmsData(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "get_smscode");
        map.put("sms_type", "short");
        return map;
    }

    /**
     * 请求语音验证码参数
     */
    private HashMap<String, Object> getRequestVoiceData(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "get_smscode");
        map.put("sms_type", "voice");
        return map;
    }


    /**
     * 请求转账参数
     */
    private HashMap<String, Object> getRequestTransfer(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "cg_fund_transfer_to_cg_submit");
        // Comes from the delegate's clamped amountDouble, not the raw text. For example, typing
        // 300 with 200 available and a fee sends "195".
        map.put("amount", viewDelegate.getTransferAmount());
        map.put("smscode", viewDelegate.getSmsCode());

        return map;
    }


    /**
     * Each response type is matched by class. A code of "0" means success, and other codes either
     * show a dialog or toast the server message.
     */
    @Override
    public void response(Object e) {
        super.response(e);
        if (e instanceof FundTransferInfoResponse){
            FundTransferInfoResponse fundTransferInfoResponse = (FundTransferInfoResponse) e;
            if (fundTransferInfoResponse.getCode().equals("0")){
                FundTransAcountInfo mAcountInfo = fundTransferInfoResponse.getData();
                String isChangeFee = mAcountInfo.getIs_charge_fee();
                String available_amount = mAcountInfo.getAvai_amount();
                // aboutRule must run before any edit or submit, because it stores the fee flag and
                // available amount that calculateAbout, calculateMax and judgeCondition depend on.
                viewDelegate.aboutRule(isChangeFee, available_amount);
                viewDelegate.setBasicUI(mAcountInfo.getName(), mAcountInfo.getAccountid(), available_amount, mAcountInfo.getMobile());
            }
        }else if (e instanceof GetCodeResponse){
            GetCodeResponse getCodeResponse=(GetCodeResponse) e;
            String flag=getCodeResponse.getCode();
            if (flag.equals("0")) {
                // what=0 starts the SMS countdown. The first message is handled at once and shows
                // 60.
                mHandler.sendEmptyMessage(0);
                viewDelegate.controlCountDownUi("0");
                viewDelegate.toast(getCodeResponse.getMsg());
            } else if (flag.equals("-90002")) {//显示语音验证码UI
                // On this code the voice-code row is revealed alongside the message dialog.
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(this);
                }
                oneBtnDialog.showDilog("提示", getCodeResponse.getMsg());
                viewDelegate.showVoiceCode();

            } else if (flag.equals("-90004")) {
                // The activity is passed to the two-button dialog, and the tv_two_btn_confirm case
                // in onClick closes it and opens the dialer.
                if (twoBtnDialog == null) {
                    twoBtnDialog = new TwoBtnDialog(this, this);
                }
                twoBtnDialog.showDilog("提示",getCodeResponse.getMsg());

            } else {
                viewDelegate.toast(getCodeResponse.getMsg());
            }
        }else if (e instanceof VoiceCodeResponse){//语音验证码
            VoiceCodeResponse voicecodeResponse = (VoiceCodeResponse) e;
            String flag = voicecodeResponse.getCode();
            if (flag.equals("0")) {
                // what=1 starts the voice countdown, and controlCountDownUi("1") swaps the voice
                // row for its countdown text.
                mHandler.sendEmptyMessage(1);
                viewDelegate.controlCountDownUi("1");
            } else if (flag.equals("-90003")) {
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(this);
                }
                oneBtnDialog.showDilog( "提示", voicecodeResponse.getMsg());

            } else if (flag.equals("-90004")) {
                if (twoBtnDialog == null) {
                    twoBtnDialog = new TwoBtnDialog(this, this);
                }
                twoBtnDialog.showDilog( "提示", voicecodeResponse.getMsg());

            } else {
                viewDelegate.toast(voicecodeResponse.getMsg());
            }
        }else if (e instanceof SubmitResponse){
            SubmitResponse submitResponse=(SubmitResponse) e;
            if (submitResponse.getCode().equals("0")) {
                // Posts an empty FundTransferInfoResponse on the default EventBus before
                // finishing. The toast below runs on success as well as on failure.
                EventBus.getDefault().post(new FundTransferInfoResponse());
                finish();
            }
            viewDelegate.toast(submitResponse.getMsg());
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Registers clicks for submit, send SMS, the protocol link, clearing the code and the
        // voice code. The dialog confirm id reaches onClick through the dialog instead.
        viewDelegate.setOnClickListener(this, R.id.tv_submit, R.id.verification_send_tv, R.id.open_account_protocol,
                R.id.clear_code_btn, R.id.tv_voice);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.single_right) {
            // Opens the transfer record page and still passes the item to super.
            startActivty(PersonalFundTransferRecordActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The bundle is only filled in the protocol case.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.tv_submit:
                // judgeCondition shows its own toast when a rule fails, so nothing is requested in
                // that case.
                if (viewDelegate.judgeCondition()){
                    showDialog();
                    requestTransfer();
                }
                break;
            case R.id.verification_send_tv:
                // An SMS code is requested only when the amount field holds a number above zero.
                if (viewDelegate.judgeCode()){
                    showDialog();
                    requestSmsCode();
                }
                break;
            case R.id.clear_code_btn:
                viewDelegate.clearSmsCode();
                break;
            case R.id.open_account_protocol://授权协议
                bundle = new Bundle();
                bundle.putString("title", "开户与授权协议");
                bundle.putString("url", Constant.AUTHORIZATION_PROTOCOL);
                startActivty(WebViewActivity.class, bundle);
                break;
            case R.id.tv_voice://语音验证码
                // The voice code is requested without any amount check, unlike the SMS code.
                showDialog();
                requestVoiceCode();
                break;
            // 二次确认按钮点击
            case R.id.tv_two_btn_confirm:
                if (twoBtnDialog != null) {
                    twoBtnDialog.close();
                }
                // 跳转到拨号界面，同时传递电话号码
                Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000-000-000"));
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                startActivity(dialIntent);
                break;
        }
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param activity
     */
    private void fullScreen(Activity activity) {
        // On API 21 and later the bar is made transparent with layout-fullscreen flags. On API
        // 19–20 the translucent flag is used instead, and both paths then add the gradient strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                // ORs the flag in so the window's existing flags are kept.
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
            addStatusBarBlue();
        }
    }

    /**
     * 布局加头，顶部状态栏TintColor为蓝色
     * 蓝色背景设置渐变，通知栏全透明
     * */
    private void addStatusBarBlue() {
        ViewGroup rootCl= (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
        // Pads the content view by the status bar height so the layout starts below the strip
        // added to the decor view.
        rootCl.setPadding(0, getStatusBarHeight(this), 0, 0);
        ViewGroup decorViewGroup = (ViewGroup) this.getWindow().getDecorView();
        View statusBarView = new View(this);
        statusBarView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gradient_bg));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        // The strip fills the status bar area at the top of the decor view and shows the gradient
        // drawable.
        decorViewGroup.addView(statusBarView, lp);
    }

    /**
     * Looks up the system "status_bar_height" dimension and returns 0 when the activity is null or
     * the resource is not found.
     */
    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private class MyHandler extends Handler {
        private WeakReference<PersonalFundTransferActivity> mActivity = null;

        public MyHandler(PersonalFundTransferActivity activity) {
            mActivity = new WeakReference<PersonalFundTransferActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PersonalFundTransferActivity fragment = mActivity.get();
            // Ticks are skipped once the weak reference is cleared or the delegate is null.
            if (fragment != null && viewDelegate != null) {
                if (msg.what == 0) {
                    // Trace: limitTime 60 is shown, drops to 59 and is reposted after 1000 ms. At
                    // 0 the delegate restores the buttons, limitTime resets to 60 and nothing is
                    // reposted, so a full run takes 61 ticks.
                    viewDelegate.countDown(limitTime);
                    if (limitTime > 0) {
                        limitTime--;
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        limitTime = 60;
                    }
                } else {
                    // Any what other than 0 is handled as the voice countdown and reposts itself
                    // with what=1.
                    viewDelegate.voiceCountDown(limitTime);
                    if (limitTime > 0) {
                        limitTime--;
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        limitTime = 60;
                    }
                }
            }
        }
    }
}
