/*
 * Runs the first step of changing the account mobile: it shows the current number, requests an SMS
 * or voice verification code for it, and submits the entered code for checking. All three requests
 * go to the same "cg_edit_mobile" endpoint and differ only in their map entries. Results come back
 * through response(), which picks a branch by the response class. A successful check posts a
 * UserMobileBean on EventBus. A successful code request starts a once-per-second countdown run by
 * MyHandler, which shares limitTime with the fragment; onDestroy clears any pending ticks.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.UserMobileBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.SetUserMobileResponse;
import com.teldevan.qdd.object.response.VoiceCodeResponse;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.StrUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换手机号
 */
public class SetUserMobileOneFragment extends FragmentPresenter<SetUserMobileOneDelegate> {

    /**
     * Created together with the fragment and holding it only weakly; the same handler runs both
     * the SMS and the voice countdown.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Seconds left in the current countdown, shared by the SMS and voice timers; MyHandler
     * decrements it and resets it to 60 after the tick that shows 0.
     */
    private int limitTime = 60;
    /**
     * Both dialogs are created on the first error that needs them and reused after that.
     */
    private TwoBtnDialog twoBtnDialog;
    private OneBtnDialog oneBtnDialog;
    /**
     * The unformatted number from the arguments, kept so the success event can carry it rather
     * than the display text.
     */
    private String userMobile;

    @Override
    protected Class<SetUserMobileOneDelegate> getDelegateClass() {
        return SetUserMobileOneDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with arguments: a null Bundle would throw here, and a
        // missing key leaves userMobile null.
        userMobile = getArguments().getString("user-mobile");
        viewDelegate.setUserMobile(StrUtils.formatPhone(userMobile));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removing every pending message ends the self-rescheduling countdown, so no tick reaches
        // a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // tv_two_btn_confirm is not registered here; its case in onClick can only come from
        // twoBtnDialog, which is given this fragment when it is built.
        viewDelegate.setOnClickListener(this, R.id.tv_set_user_sendcode, R.id.tv_set_user_check, R.id.tv_voice);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_voice:
                requestVoiceCode();
                break;
            // twoBtnDialog is non-null here only because it was built in response() before it
            // could be shown. ACTION_DIAL opens the dialer with the number filled in and does not
            // place the call.
            case R.id.tv_two_btn_confirm:
                twoBtnDialog.close();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-123-456"));
                startActivity(intent);
                break;
            case R.id.tv_set_user_sendcode: //发送验证码
                requestSmsCode();
                break;
            case R.id.tv_set_user_check: //验证手机
                // The check request goes out only when the delegate's judgeCondition() passes.
                if (viewDelegate.judgeCondition()) {
                    requestCheckMobile();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机号
     */
    private void requestCheckMobile() {
        showDialog();
        // The response class passed here is the only thing response() uses to tell the three
        // results apart.
        httpRequest(new DiverseRequest<>(mContext, this, "cg_edit_mobile", SetUserMobileResponse.class, getRequestCheckMobileData()));
    }

    /**
     * 语音验证码
     */
    private void requestVoiceCode() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "cg_edit_mobile", VoiceCodeResponse.class, getRequestVoiceData()));
    }

    /**
     * 发送验证码
     */
    private void requestSmsCode() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "cg_edit_mobile", GetCodeResponse.class, getRequestSmsData()));
    }

    /**
     * 验证手机号数据集与服务器交互。
     */
    private HashMap<String, Object> getRequestCheckMobileData() {
        HashMap<String, Object> map = new HashMap<>();
        // Only the type and the entered code are sent; no mobile number is included.
        map.put("type", "check_mobileverify");
        map.put("code", viewDelegate.getCode());
        return map;
    }

    /**
     * 语音验证码请求数据集。
     */
    private HashMap<String, Object> getRequestVoiceData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "get_mobileverify");
        // The voice and SMS requests differ only in sms_type.
        map.put("sms_type", "voice");
        return map;
    }

    /**
     * 验证码请求数据集。
     */
    private HashMap<String, Object> getRequestSmsData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "get_mobileverify");
        map.put("sms_type", "short");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof SetUserMobileResponse) {
            SetUserMobileResponse setUserMobileResponse = (SetUserMobileResponse) obj;
            // "0" means success; the server message is shown as a toast whether or not the check
            // succeeded.
            if (setUserMobileResponse.getCode().equals("0")) {
                UserMobileBean mobileBean = new UserMobileBean();
                mobileBean.setUserMobile(userMobile);
                // Type 0 marks the event as coming from this verification step; the second-step
                // fragment posts type 1.
                mobileBean.setType(0);
                EventBus.getDefault().post(mobileBean);
            }
            viewDelegate.toast(setUserMobileResponse.getMsg());
        } else if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            String code = response.getCode();
            // Called before the result code is checked, so it runs for every code response, failed
            // or not.
            viewDelegate.showVoiceCode();
            if (code.equals("0")) {
                // what = 0 selects the SMS countdown; the first tick runs at once and shows 60.
                mHandler.sendEmptyMessage(0);
                viewDelegate.controlCountDownUi("0");
                viewDelegate.toast(response.getMsg());
            } else if (code.equals("-90002")) {
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(mContext);
                }
                oneBtnDialog.showDilog("提示", response.getMsg());
            } else if (code.equals("-90004")) {
                if (twoBtnDialog == null) {
                    twoBtnDialog = new TwoBtnDialog(mContext, this);
                }
                twoBtnDialog.showDilog("提示", response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof VoiceCodeResponse) {
            VoiceCodeResponse response = (VoiceCodeResponse) obj;
            String code = response.getCode();
            if (code.equals("0")) {
                // what = 1 selects the voice countdown; unlike the SMS case, no toast is shown on
                // success.
                mHandler.sendEmptyMessage(1);
                viewDelegate.controlCountDownUi("1");
            } else if (code.equals("-90003")) {
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(mContext);
                }
                oneBtnDialog.showDilog("提示", response.getMsg());
            } else if (code.equals("-90004")) {
                if (twoBtnDialog == null) {
                    twoBtnDialog = new TwoBtnDialog(mContext, this);
                }
                twoBtnDialog.showDilog("提示", response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    /**
     * Static, and holding the fragment through a WeakReference, so that queued messages do not
     * keep a finished fragment strongly reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SetUserMobileOneFragment> fragment = null;

        public MyHandler(SetUserMobileOneFragment activity) {
            fragment = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SetUserMobileOneFragment activity = fragment.get();
            // Ticks stop quietly once the fragment is collected or its delegate is gone.
            if (activity == null || activity.viewDelegate == null) {
                return;
            }
            // Trace from 60: the ticks show 60, 59, … 1, each one decrementing and rescheduling
            // after 1000 ms. The tick that shows 0 lets the delegate restore the send button and
            // then resets limitTime to 60 without rescheduling, so there are 61 ticks over 60
            // seconds.
            if (msg.what == 0) {
                activity.viewDelegate.countDown(activity.limitTime);
                if (activity.limitTime > 0) {
                    activity.limitTime--;
                    activity.mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    activity.limitTime = 60;
                }
            } else {
                // Any what other than 0 is treated as the voice countdown, which updates the view
                // only when the time reaches 0.
                activity.viewDelegate.voiceCountDown(activity.limitTime);
                if (activity.limitTime > 0) {
                    activity.limitTime--;
                    activity.mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    activity.limitTime = 60;
                }
            }
        }
    }
}
