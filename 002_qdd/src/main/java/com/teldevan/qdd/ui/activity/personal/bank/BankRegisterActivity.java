/*
 * Runs the screen that opens a bank depository account: on start it fetches the user's saved
 * details to prefill the form, and it can later send an SMS code or submit the whole form. The
 * type field picks the request. getRequestData() builds its parameters and request() picks the
 * endpoint and response class, so response() can branch on the reply's class. A code-send success
 * starts a one-second countdown through MyHandler. An open-account success stores the "is_cg"
 * flag, posts events, opens a web page for the trade password, and finishes when that page
 * returns.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BankRechargeResponse;
import com.teldevan.qdd.object.response.BindFetchResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.dataresult.BindFetchData;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Class annotation:设置银行存管密码
 */

public class BankRegisterActivity extends ActivityPresenter<BankRegisterDelegate> {
    private static final int REQUEST_MESSAGE = 0;//获取短信
    private static final int REQIEST_SUBMIT = 1;//提交注册
    private static final int REQIEST_BASIC = 2;//获取基本数据
    /**
     * Created on the first commit that passes validation and reused after that; its confirm button
     * comes back into onClick as tv_two_btn_confirm.
     */
    private TwoBtnDialog mDialog;
    /**
     * Starts at REQIEST_BASIC so the request from onCreate fetches the prefilled data ("all" via
     * home_bind_fetch). Both request() and getRequestData() switch on this field.
     */
    private int type = REQIEST_BASIC;

    @Override
    protected Class<BankRegisterDelegate> getDelegateClass() {
        return BankRegisterDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        showDialog();
        // type still holds REQIEST_BASIC here, so this first call fetches the prefill data.
        request();

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // The dialog's confirm id is not registered here; it reaches onClick through the listener
        // given to TwoBtnDialog.
        viewDelegate.setOnClickListener(this,
                R.id.tv_bank_register_deal,
                R.id.tv_sendcode,
                R.id.tv_bank_register_commit,
                R.id.relative_delete_name,
                R.id.relative_delete_idcard,
                R.id.relative_delete_banknum,
                R.id.relative_delete_mobile);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Flags "0" to "3" match the fields cleared by operateContent in the delegate: name,
            // ID card, bank card and mobile.
            case R.id.relative_delete_name://真实姓名
                viewDelegate.operateContent("0");
                break;
            case R.id.relative_delete_idcard://身份证号
                viewDelegate.operateContent("1");
                break;
            case R.id.relative_delete_banknum://银行卡号
                viewDelegate.operateContent("2");
                break;
            case R.id.relative_delete_mobile://手机号
                viewDelegate.operateContent("3");
                break;
            case R.id.tv_sendcode://发送验证码
                // verificationMobile accepts only 11 characters starting with "1" after trimming.
                if (viewDelegate.verificationMobile()) {
                    //获取验证码
                    type = REQUEST_MESSAGE;
                    showDialog();
                    request();
                } else {
                    Tools.showToast(this, "请输入有效手机号码");
                }
                break;
            case R.id.tv_bank_register_commit://确定开通
                // commit() checks the fields in order and shows a toast for the first one that
                // fails, so the warning dialog opens only when every field passes.
                if (viewDelegate.commit()) {
                    //弹出提示框
                    if (mDialog == null) {
                        mDialog = new TwoBtnDialog(this, this);
                    }
                    mDialog.showDilog("提示", "认证手机号需与银行预留手机号一致，否则无法完成充值！", "cg_reg");
                }
                break;
            case R.id.tv_bank_register_deal://查看开户与授权协议
                Bundle riskBundle = new Bundle();
                riskBundle.putString("title", "开户与授权协议");
                riskBundle.putString("url", Constant.PROTOCOL_OPEN_ACCOUNT);
                startActivty(WebViewActivity.class, riskBundle);
                break;
            case R.id.tv_two_btn_confirm://提示框确定按钮
                mDialog.close();
                // type keeps this value after the call, so any later request() sends the form
                // again until type is changed.
                type = REQIEST_SUBMIT;
                showDialog();
                request();
                break;
        }
    }

    /**
     * 设置请求
     *
     * @return 请求参数
     */
    private HashMap<String, Object> getRequestData() {
        // Parameter keys depend on type. The SMS code entered by the user travels under
        // "cg_mobile_num", and the ID card number under "cg_card_num".
        HashMap<String, Object> map = new HashMap<>();
        if (type == REQUEST_MESSAGE) {
            map.put("type", "verify-code");//请求类型
            map.put("cg_mobile", viewDelegate.getMobile());//手机号码
        } else if (type == REQIEST_SUBMIT) {
            map.put("type", "openaccount_and_set_paypassword");//请求类型
            map.put("cg_mobile", viewDelegate.getMobile());//手机号码
            map.put("cg_card_num", viewDelegate.getIdCard());//身份证号
            map.put("cg_mobile_num", viewDelegate.getCode());//验证码
            map.put("cg_realname", viewDelegate.getName());//姓名
            map.put("cg_bank_num", viewDelegate.getBankCard());//银行卡号
        } else {
            map.put("type", "all");//请求类型

        }
        return map;
    }

    /**
     * The code and submit requests both use "cg_approve" and differ only in their "type" parameter
     * and their response class. That class is what lets response() tell the replies apart.
     */
    private void request() {
        switch (type) {
            case REQUEST_MESSAGE:
                httpRequest(new DiverseRequest<>(this, this, "cg_approve", GetCodeResponse.class, getRequestData()));
                break;
            case REQIEST_SUBMIT:
                httpRequest(new DiverseRequest<>(this, this, "cg_approve", BankRechargeResponse.class, getRequestData()));
                break;
            case REQIEST_BASIC:
                httpRequest(new DiverseRequest<>(this, this, "home_bind_fetch", BindFetchResponse.class, getRequestData()));
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof BindFetchResponse) {
            BindFetchResponse response = (BindFetchResponse) obj;
            // "0" is treated as success. Any other code is ignored for the prefill, so the form
            // stays empty and editable.
            if (response.getCode().equals("0")) {
                BindFetchData data = response.getData();
                // The name and ID card are locked when present, while the bank card and mobile
                // stay editable.
                viewDelegate.setBasicInfo(data.getBankusername(), data.getBanknumber_source(), data.getBanknum_source(), data.getSys_mobile_source());
            }
        } else if (obj instanceof GetCodeResponse) {
            //短信验证
            GetCodeResponse response = (GetCodeResponse) obj;
            if (response.getCode().equals("0")) {
                // Starts the countdown at limitTime (60). The server message is shown on both
                // success and failure.
                mHandler.sendEmptyMessage(0);
            }
            viewDelegate.toast(response.getMsg());
        } else if (obj instanceof BankRechargeResponse) {
            //开户结果
            BankRechargeResponse response = (BankRechargeResponse) obj;
            if (response.getCode().equals("0")) {
                viewDelegate.toast(response.getMsg());
                /**
                 * 设置当前状态为注册成功
                 */
                SharePrefUtil.put(this, "is_cg", "1");
                // Posts a new, empty LoginResponse, so every EventBus subscriber to that type is
                // notified.
                EventBus.getDefault().post(new LoginResponse());

                //开通成功后，跳转网页，设置交易密码
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", response.getBankRechargeData().getPost_url());
                // The payload is passed as one "jump_json_msg=" key-value string under "data",
                // next to the post URL.
                intent.putExtra("data", "jump_json_msg=" + response.getBankRechargeData().getData());
                intent.putExtra("title", "设置交易密码");
                // Request code 101 is the value onActivityResult checks to close this screen.
                startActivityForResult(intent, 101);
            } else if (response.getCode().equals("NOT_REPEAT_OPENACCOUNT")) {
                finish();
                viewDelegate.toast(response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the password page finishes this screen, including a back press.
        if (requestCode == 101) {
            finish();
            EventBus.getDefault().post(new BankRechargeResponse());
        }

    }

    /**
     * Holds the activity through a WeakReference, so delayed countdown messages do not keep a
     * destroyed activity in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BankRegisterActivity> mActivity = null;

        public MyHandler(BankRegisterActivity activity) {
            mActivity = new WeakReference<BankRegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BankRegisterActivity activity = mActivity.get();
            if (activity != null) {
                if (activity.viewDelegate != null) {
                    //每秒刷新一次倒计时
                    activity.viewDelegate.countDown(activity.limitTime);
                    if (activity.limitTime > 0) {
                        activity.limitTime--;
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // Resets the counter so the next successful send counts down from 60
                        // again.
                        activity.limitTime = 60;
                    }

                }
            }
        }
    }

    //验证码时间
    private int limitTime = 60;

    //更新ui
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onDestroy() {
        // Drops the pending ticks so the countdown stops once the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
