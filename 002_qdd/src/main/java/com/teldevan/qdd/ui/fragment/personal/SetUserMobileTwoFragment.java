/*
 * Runs the second step of changing the mobile: the user enters the new number, requests an SMS
 * code sent to it, and submits the code with the number. Both requests go to "cg_edit_mobile" with
 * type "send_sms" or "edit" and come back through response(), which branches on the response
 * class. A successful edit posts a UserMobileBean of type 1 on EventBus with the number currently
 * in the field. A successful code request starts the MyHandler countdown on limitTime; onDestroy
 * removes pending ticks.
 */
package com.teldevan.qdd.ui.fragment.personal;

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
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.Tools;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换手机号
 */
public class SetUserMobileTwoFragment extends FragmentPresenter<SetUserMobileTwoDelegate> {

    /**
     * Holds the fragment weakly and runs a single SMS countdown.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Seconds left, decremented once per tick and reset to 60 after the tick that shows 0.
     */
    private int limitTime = 60;
    private TwoBtnDialog twoBtnDialog;
    private OneBtnDialog oneBtnDialog;
    private String userMobile;

    @Override
    protected Class<SetUserMobileTwoDelegate> getDelegateClass() {
        return SetUserMobileTwoDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefilled as-is, with no formatting. The number posted on success is read from the
        // field, not from this value.
        userMobile = getArguments().getString("bank-mobile");
        viewDelegate.setUserMobile(userMobile);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_set_user_sendcode, R.id.tv_set_user_commit,R.id.iv_user_mobile_delete);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_set_user_sendcode: //发送验证码
                // Only the trimmed length is tested: exactly 11 characters is accepted and nothing
                // checks for digits, so a 10-character entry gets the toast.
                if(viewDelegate.getUserMobile().length() != 11){
                    Tools.showToast(mContext,"请输入合法的手机号");
                }else{
                    requestSmsCode();
                }
                break;
            case R.id.iv_user_mobile_delete:
                viewDelegate.cleanMobile();
                break;
            case R.id.tv_set_user_commit: // 提交更改
                // The code field is not checked here because the delegate keeps this button
                // disabled until both fields are non-empty.
                if(viewDelegate.getUserMobile().length() == 11){
                    requestUpdateMobile();
                }else{
                    Tools.showToast(mContext,"请输入合法的手机号码");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 更改手机号
     */
    private void requestUpdateMobile() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "cg_edit_mobile", SetUserMobileResponse.class, getRequestUpdateData()));
    }

    /**
     * 验证码
     */
    private void requestSmsCode() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "cg_edit_mobile", GetCodeResponse.class, getRequestSmsData()));
    }

    /**
     * 更改手机号数据集。
     */
    private HashMap<String, Object> getRequestUpdateData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "edit");
        // The code goes under cg_mobile_num and the new number under cg_mobile.
        map.put("cg_mobile_num", viewDelegate.getCode());
        map.put("cg_mobile", viewDelegate.getUserMobile());
        return map;
    }

    /**
     * 验证码请求数据集。
     */
    private HashMap<String, Object> getRequestSmsData(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "send_sms");
        // Unlike the first step's code request, this one carries the typed number.
        map.put("cg_mobile", viewDelegate.getUserMobile());
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof SetUserMobileResponse) {
            SetUserMobileResponse setUserMobileResponse = (SetUserMobileResponse) obj;
            if (setUserMobileResponse.getCode().equals("0")) {
                UserMobileBean mobileBean = new UserMobileBean();
                // The field is read when the response arrives, so an edit made while the request
                // was in flight changes the posted number.
                mobileBean.setUserMobile(viewDelegate.getUserMobile());
                // Type 1 separates this event from the verification step's type 0.
                mobileBean.setType(1);
                EventBus.getDefault().post(mobileBean);
            }
            viewDelegate.toast(setUserMobileResponse.getMsg());
        }else if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            String code = response.getCode();
            if (code.equals("0")) {
                mHandler.sendEmptyMessage(0);
                viewDelegate.controlCountDownUi("0");
                viewDelegate.toast(response.getMsg());
            } else if (code.equals("-90002")) {
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(mContext);
                }
                oneBtnDialog.showDilog("提示", response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        }
    }
    /**
     * Unlike the first step's handler, this one ignores msg.what and always runs the SMS
     * countdown.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SetUserMobileTwoFragment> fragment = null;

        public MyHandler(SetUserMobileTwoFragment activity) {
            fragment = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SetUserMobileTwoFragment activity = fragment.get();
            if (activity == null || activity.viewDelegate == null) {
                return;
            }
            // Trace from 60: the ticks show 60 down to 1, each one rescheduling after 1000 ms. The
            // tick that shows 0 restores the send button and resets limitTime to 60 without
            // rescheduling.
            activity.viewDelegate.countDown(activity.limitTime);
            if (activity.limitTime > 0) {
                activity.limitTime--;
                // This handler is the same object as activity.mHandler, so onDestroy's
                // removeCallbacksAndMessages also cancels this delayed tick.
                sendEmptyMessageDelayed(0, 1000);
            } else {
                activity.limitTime = 60;
            }
        }
    }
}
