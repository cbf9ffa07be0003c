/*
 * Presenter for the password reset screen. It takes mobile and verify_code from the launching
 * intent and sends both the submit and the send-code request to the "recover_pwd" action.
 * sendingCode records which kind was sent last, so response can route the reply. A successful
 * submit finishes the screen, and a successful code request starts the MyHandler countdown. Every
 * BaseResponse has its message shown as a toast. onDestroy clears pending handler messages so that
 * the countdown stops.
 */
package com.teldevan.qdd.ui.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.util.Tools;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UpdatePsdActivity extends ActivityPresenter<UpdateDelegate> {
    /**
     * Read from intent extras in onCreate; the intent must carry extras, or getExtras returns
     * null.
     */
    private String mobile,code;
    /**
     * Set just before each request is sent, and read in response to decide how to treat the reply.
     */
    private boolean sendingCode = false;
    /**
     * Seconds left in the send-code countdown; the handler resets it to 60 when it reaches 0.
     */
    private int limitTime = 60;
    private MyHandler mHandler = new MyHandler(this);
    @Override
    protected Class getDelegateClass() {
        return UpdateDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(),true);
        Bundle mBundle = this.getIntent().getExtras();
        mobile = mBundle.getString("mobile");
        code = mBundle.getString("verify_code");
    }

    @Override
    protected void onDestroy() {
        // Dropping every queued message stops the countdown from calling into the delegate after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this,R.id.rl_new_delete,R.id.rl_confirm_delete,R.id.rl_new_hint
                ,R.id.rl_confirm_hint,R.id.tv_submit,R.id.tv_sendcode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                HashMap<String,Object> map = viewDelegate.getRequestData();
                map.put("mobile",mobile);
                map.put("verify_code",code);
                // Cleared before sending, so that the reply is handled as a submit result.
                sendingCode = false;
                httpRequest(new DiverseRequest<>(this, this,
                        "recover_pwd", BaseResponse.class, map));
                break;
            case R.id.tv_sendcode:
                // Same "recover_pwd" action as submit; the "type" field in the map tells the two
                // requests apart. The mobile comes from the launching intent, as on submit.
                sendingCode = true;
                HashMap<String,Object> codeMap = viewDelegate.getRequestData("0");
                codeMap.put("mobile",mobile);
                httpRequest(new DiverseRequest<>(this, this,
                        "recover_pwd", BaseResponse.class, codeMap));
                break;
            case R.id.rl_new_delete:
                viewDelegate.operateContent("0");
                break;
            case R.id.rl_confirm_delete:
                viewDelegate.operateContent("1");
                break;
            case R.id.rl_new_hint:
                viewDelegate.operateContent("2");
                break;
            case R.id.rl_confirm_hint:
                viewDelegate.operateContent("3");
                break;
            default:
                break;
        }
    }
    @Override
    public void response(Object obj) {
        super.response(obj);
        // Code "0" means success. The toast is shown after finish as well, so the message still
        // appears.
        if (obj instanceof BaseResponse && !sendingCode){
            BaseResponse response = (BaseResponse) obj;
            if(response.getCode().equals("0")){
                finish();
            }
            Tools.showToast(this,response.getMsg());
        }else if(obj instanceof BaseResponse){
            BaseResponse codeResponse = (BaseResponse) obj;
            if(codeResponse.getCode().equals("0")){
                // The first message runs at once and shows 60; the handler then schedules each
                // following tick itself.
                mHandler.sendEmptyMessage(0);
            }
            Tools.showToast(UpdatePsdActivity.this,codeResponse.getMsg());
        }
    }
    /**
     * A non-static inner class, so it reads limitTime and viewDelegate straight from the enclosing
     * activity. The weak reference only serves the null check.
     */
    private class MyHandler extends Handler{
        private WeakReference<UpdatePsdActivity> mActivity = null;
        public MyHandler(UpdatePsdActivity activity){
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdatePsdActivity activity = mActivity.get();
            if (activity != null && viewDelegate != null){
                // Trace: message 1 shows 60 and leaves 59; about a second later it shows 59, and
                // so on. At 1 it shows 1 and leaves 0. The next tick calls countDown(0), which
                // re-enables the button, and resets to 60 without scheduling again.
                if (limitTime > 0){
                    viewDelegate.countDown(limitTime);
                    limitTime--;
                    mHandler.sendEmptyMessageDelayed(0,1000);
                }else {
                    viewDelegate.countDown(limitTime);
                    limitTime = 60;
                }
            }
        }
    }
}
