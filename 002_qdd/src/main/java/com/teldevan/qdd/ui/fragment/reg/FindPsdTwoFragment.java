/*
 * Runs the second password-recovery step. It reads the FindPsdRequest passed as argument "obj",
 * requests an SMS code as soon as the activity is created, and lets the user resend by SMS, ask
 * for a voice code or submit a new password, all through the "recover_pwd" endpoint. response
 * tells the three replies apart by class. A success code "0" starts a one-second countdown in
 * MyHandler, which calls the delegate each tick and re-posts itself until limitTime hits 0, then
 * resets it to 60. Known error codes open one- or two-button dialogs, and the two-button confirm
 * opens the phone dialer.
 */
package com.teldevan.qdd.ui.fragment.reg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.request.FindPsdRequest;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.SubmitResponse;
import com.teldevan.qdd.object.response.VoiceCodeResponse;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;

import java.lang.ref.WeakReference;

/**
 * 忘记密码第二步业务控制器
 */

public class FindPsdTwoFragment extends FragmentPresenter<FindPsdTwoDelegate> {

    //倒计时消息类型
    public static final int MSG_CODE = 0;
    public static final int MSG_VOICE = 1;
    //记住发送验证码是否成功
    public static boolean SENDCODE_SUCCESS = false;

    //存放从上一个Fragment中获取的数据
    private FindPsdRequest request;
    /**
     * Seconds left in the running countdown; the SMS and voice countdowns both read and decrement
     * this one counter.
     */
    private int limitTime = 60;
    private MyHandler mHandler = new MyHandler(this);
    private OneBtnDialog oneBtnDialog;
    private TwoBtnDialog twoBtnDialog;

    @Override
    protected Class<FindPsdTwoDelegate> getDelegateClass() {
        return FindPsdTwoDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The previous step must put a FindPsdRequest under "obj"; getRequestData reads the mobile
        // and image code from it.
        request = (FindPsdRequest) getArguments().getSerializable("obj");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first SMS code is requested automatically, without a click.
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "recover_pwd", GetCodeResponse.class, viewDelegate.getRequestData("0",request)));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // tv_two_btn_confirm is not among these ids; the two-button dialog is built with this
        // fragment instead (see response).
        viewDelegate.setOnClickListener(this, R.id.tv_submit, R.id.tv_sendcode, R.id.rl_psd_delete, R.id.rl_psd_hint,R.id.tv_voice);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                showDialog();
                // Flag "2" sends the code and password typed into the delegate's fields.
                httpRequest(new DiverseRequest<>(mContext, this, "recover_pwd", SubmitResponse.class, viewDelegate.getRequestData("2",request)));
                break;

            case R.id.tv_voice:
                showDialog();
                httpRequest(new DiverseRequest<>(mContext, this, "recover_pwd", VoiceCodeResponse.class, viewDelegate.getRequestData("1",request)));
                break;

            case R.id.tv_sendcode:
                showDialog();
                httpRequest(new DiverseRequest<>(mContext, this, "recover_pwd", GetCodeResponse.class, viewDelegate.getRequestData("0",request)));
                break;

            case R.id.rl_psd_hint:
                viewDelegate.operateContent("1");
                break;

            case R.id.rl_psd_delete:
                viewDelegate.operateContent("0");
                break;
            case R.id.tv_two_btn_confirm:
                twoBtnDialog.close();
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+"400-000-0000"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // The reply class, set by the class passed to each DiverseRequest, decides which branch
        // handles it.
        if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            SENDCODE_SUCCESS = false;
            String code = response.getCode();
            // The voice entry row is reset on every SMS reply, whether or not the send succeeded.
            viewDelegate.showVoiceCode();
            if (code.equals("0")) {
                SENDCODE_SUCCESS = true;
                // The first tick is posted at once, so the screen shows 60 immediately, then 59
                // one second later.
                mHandler.sendEmptyMessage(MSG_CODE);
                viewDelegate.controlCountDownUi("0");
                viewDelegate.toast(response.getMsg());
            }else if (code.equals("-90002")){
                // Dialogs are created on first use and reused for later errors.
                if (oneBtnDialog == null){
                    oneBtnDialog = new OneBtnDialog(mContext);
                }
                oneBtnDialog.showDilog("提示",response.getMsg());
            }else if (code.equals("-90004")){
                if (twoBtnDialog == null){
                    twoBtnDialog = new TwoBtnDialog(mContext,this);
                }
                twoBtnDialog.showDilog("提示",response.getMsg());
            }else {
                viewDelegate.toast(response.getMsg());
            }
        }else if (obj instanceof VoiceCodeResponse){
            VoiceCodeResponse response = (VoiceCodeResponse) obj;
            SENDCODE_SUCCESS = false;
            String code = response.getCode();
            if (code.equals("0")) {
                SENDCODE_SUCCESS = true;
                mHandler.sendEmptyMessage(MSG_VOICE);
                viewDelegate.controlCountDownUi("1");
            }else if (code.equals("-90003")){
                if (oneBtnDialog == null){
                    oneBtnDialog = new OneBtnDialog(mContext);
                }
                oneBtnDialog.showDilog("提示",response.getMsg());
            }else if (code.equals("-90004")){
                if (twoBtnDialog == null){
                    twoBtnDialog = new TwoBtnDialog(mContext,this);
                }
                twoBtnDialog.showDilog("提示",response.getMsg());
            }else {
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof SubmitResponse) {
            SubmitResponse response = (SubmitResponse) obj;
            // Only success closes the screen, but the server message is toasted either way.
            if (response.getCode().equals("0")) {
                mContext.finish();
            }
            viewDelegate.toast(response.getMsg());
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        // A failed request counts as a failed send.
        SENDCODE_SUCCESS = false;
    }

    @Override
    public void onDestroy() {
        // Drops pending ticks so the handler stops calling into a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static class MyHandler extends Handler {

        /**
         * Held weakly so queued delayed messages do not keep the fragment reachable.
         */
        private WeakReference<FindPsdTwoFragment> mActivity = null;

        public MyHandler(FindPsdTwoFragment fragment) {
            mActivity = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FindPsdTwoFragment fragment = mActivity.get();
            if (fragment != null) {
                if (fragment.viewDelegate != null) {
                    if (msg.what == MSG_CODE) {
                        // Trace: at 60 it shows 60, drops to 59 and re-posts in 1000 ms; at 0 it
                        // restores the buttons, resets to 60 and stops, so a run spans 61 ticks.
                        fragment.viewDelegate.codeCountDown(fragment.limitTime);
                        if (fragment.limitTime > 0) {
                            fragment.limitTime--;
                            sendEmptyMessageDelayed(MSG_CODE, 1000);
                        } else {
                            fragment.limitTime = 60;
                        }
                    } else if(msg.what == MSG_VOICE){
                        fragment.viewDelegate.voiceCountDown(fragment.limitTime);
                        if (fragment.limitTime > 0) {
                            fragment.limitTime--;
                            sendEmptyMessageDelayed(MSG_VOICE, 1000);
                        } else {
                            fragment.limitTime = 60;
                        }
                    }
                }
            }
        }
    }
}
