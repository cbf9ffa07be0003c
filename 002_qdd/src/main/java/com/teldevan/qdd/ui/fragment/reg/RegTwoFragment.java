/*
 * Presents registration step two. It reads the step-one RegRequest from the "obj" argument and
 * sends the SMS code request as soon as the activity is created. response dispatches on the
 * response type. A successful code response starts a one-second countdown through MyHandler. A
 * successful registration stores the token and user flags, hides the keyboard, posts refresh
 * events, finishes the activity and records an analytics event.
 */
package com.teldevan.qdd.ui.fragment.reg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.PersonalDialog;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.request.RegRequest;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.RegResponse;
import com.teldevan.qdd.util.ChannelUtils;
import com.teldevan.qdd.util.SharePrefUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册第二步
 */
public class RegTwoFragment extends FragmentPresenter<RegTwoDelegate> {
    /**
     * Static, so shared by all instances. Each code response first sets it false, then true only
     * when the response code is "0".
     */
    public static boolean SENDCODE_SUCCESS = false;//false 代表发送验证码失败

    @Override
    protected Class<RegTwoDelegate> getDelegateClass() {
        return RegTwoDelegate.class;
    }

    private RegRequest request;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here because onActivityCreated, which runs after this, needs it for the first SMS
        // request.
        request = (RegRequest) getArguments().getSerializable("obj");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first SMS code is requested automatically, without a tap.
        showDialog();
        httpRequest(new DiverseRequest<GetCodeResponse>(mContext, this, "member_reg", GetCodeResponse.class,
                viewDelegate.getRequestRegData("0", request)));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_reg, R.id.rl_hint, R.id.rl_password_delete, R.id.tv_sendcode);
    }

    /**
     * Seconds left in the resend countdown; it is decremented by MyHandler and reset to 60 when it
     * reaches zero.
     */
    private int limitTime = 60;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sendcode:
                // countDown disables this button during a countdown, so a resend can only be sent
                // before the first success or after the timer ends.
                showDialog();
                httpRequest(new DiverseRequest<GetCodeResponse>(mContext, this, "member_reg", GetCodeResponse.class,
                        viewDelegate.getRequestRegData("0", request)));
                break;
            case R.id.rl_hint:
                viewDelegate.operateContent("1");
                break;
            case R.id.rl_password_delete:
                viewDelegate.operateContent("0");
                break;
            case R.id.tv_reg:
                showDialog();
                httpRequest(new DiverseRequest<RegResponse>(mContext, this, "member_reg", RegResponse.class,
                        viewDelegate.getRequestRegData("1", request)));
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            SENDCODE_SUCCESS = false;
            if (response.getCode().equals("0")) {
                SENDCODE_SUCCESS = true;
                // Message 0 starts the countdown loop in MyHandler.
                mHandler.sendEmptyMessage(0);
            }
            viewDelegate.toast(response.getMsg());
        } else if (obj instanceof RegResponse) {
            RegResponse regResponse = (RegResponse) obj;
            if (regResponse.getCode().equals("0")) {//注册成功
                String token = regResponse.getData().get_token_();
                String username = regResponse.getData().getUsername();
                MyApplication.setToken(token);
                MyApplication.setUserName(username);
                // The token and username are persisted as well as held in MyApplication, with
                // fixed starting values for the three status flags.
                SharePrefUtil.put(mContext, "token", token);
                SharePrefUtil.put(mContext, "username", username);
                SharePrefUtil.put(mContext, "is_cg", "0");
                SharePrefUtil.put(mContext, "is_cg_newuser", "1");
                SharePrefUtil.put(mContext, "paypasswordbindsta", "0");
                SharePrefUtil.remove(mContext, "headUrl");
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the password field's window token before the
                // activity is finished.
                imm.hideSoftInputFromWindow(viewDelegate.getFocusaEditView().getWindowToken(), 0);
                EventBus.getDefault().post(new LoginResponse());//刷新我的界面
                EventBus.getDefault().post(new PersonalDialog());//刷新首页弹窗
                mContext.finish();
                Map<String, String> map_ekv = new HashMap<>();
                map_ekv.put("channel", ChannelUtils.getChannelName(mContext));
                MobclickAgent.onEvent(mContext, "register", map_ekv);
                //统计注册用户来源，立即注册，友盟
            }
            // The server message is shown for both success and failure.
            viewDelegate.toast(regResponse.getMsg());
        }
    }

    private MyHandler mHandler = new MyHandler(this);

    @Override
    public void onDestroy() {
        // Dropping pending messages stops the countdown loop from running after the fragment is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /*
        * 验证码重发倒计时
        * */
    private class MyHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while delayed messages are still
         * queued; handleMessage returns early once it is cleared.
         */
        private WeakReference<RegTwoFragment> mActivity = null;

        public MyHandler(RegTwoFragment activity) {
            mActivity = new WeakReference<RegTwoFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegTwoFragment fragment = mActivity.get();
            if (fragment == null) {
                return;
            }
            if (fragment.viewDelegate != null) {
                // Each tick shows the current value and then decrements it. Starting at 60, the
                // display goes 60, 59 … 0, which is 61 ticks one second apart; at 0 the counter
                // resets to 60 for the next send.
                fragment.viewDelegate.countDown(limitTime);
                if (limitTime > 0) {
                    limitTime--;
                    mHandler.sendEmptyMessageDelayed(0, 1000);//一秒钟之后再次发送空消息
                } else {
                    limitTime = 60;
                }
            }
        }
    }

}
