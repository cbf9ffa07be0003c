/*
 * Handles the login screen on top of LoginDelegate. Clicks clear the username or password, toggle
 * password visibility, open password recovery, or send a "member_login" request built by the
 * delegate. On code "0" the reply's fields go into MyApplication and SharePrefUtil, the gesture
 * lock is reset when a different account logs in, the keyboard is hidden, a signed web page opens
 * when launched from a push, EventBus gets LoginResponse and PersonalDialog events, and the
 * activity closes. The server message is toasted on every reply.
 */
package com.teldevan.qdd.ui.fragment.reg;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.PersonalDialog;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.ui.activity.login.FindPsdActivity;
import com.teldevan.qdd.ui.activity.login.LoginDelegate;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.util.Md5Util;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录Fragment业务控制器
 */

public class LoginFragment extends FragmentPresenter<LoginDelegate> implements View.OnClickListener {

    /**
     * Taken from argument "from"; targetUrl is read only when it equals "push".
     */
    private String fromFlag;
    private String targetUrl;

    @Override
    protected Class<LoginDelegate> getDelegateClass() {
        return LoginDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null){
            fromFlag = mBundle.getString("from");
            if (!TextUtils.isEmpty(fromFlag)){
                if (fromFlag.equals("push")){
                    targetUrl = mBundle.getString("url");
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_find_password, R.id.rl_username_delete, R.id.rl_password_delete, R.id.rl_hint, R.id.tv_login);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_username_delete:
                // Each control passes its own flag to the delegate: "0" for username, "1" for
                // password, "2" for the visibility toggle.
                viewDelegate.operateContent("0");
                break;

            case R.id.rl_hint:
                viewDelegate.operateContent("2");
                break;

            case R.id.rl_password_delete:
                viewDelegate.operateContent("1");
                break;

            case R.id.tv_login:
                showDialog();
                httpRequest(new DiverseRequest<>(mContext, this, "member_login", LoginResponse.class, viewDelegate.getRequestData()));
                break;

            case R.id.tv_find_password:
                startActivty(FindPsdActivity.class);
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof LoginResponse) {
            LoginResponse response = (LoginResponse) obj;
            if (response.getCode().equals("0")) {
                //登录成功
                String token = response.getData().get_token_();
                String username = response.getData().getUsername();
                String mobile = response.getData().getMobile();
                String mobileVisible = response.getData().getMobile_rel();
                String isCg = response.getData().getIs_cg();
                String is_cg_newuser = response.getData().getIs_cg_newuser();
                String paypasswordbindsta = response.getData().getPaypasswordbindsta();
                String is_evaluate = response.getData().getCg().getCheckrisked();

                //判断是否设置了手势密码，如果切换了登录的账号，则清除上一个账号的手势密码
                isClearLockPattern(username);

                // Values go both into memory and into preferences; is_evaluate is only persisted.
                MyApplication.setToken(token);
                MyApplication.setUserName(username);
                MyApplication.setMobilePhone(mobile);
                MyApplication.setIs_cg(isCg);
                MyApplication.setMobileVisiblePhone(mobileVisible);
                MyApplication.setIs_cg_newuser(is_cg_newuser);
                MyApplication.setPaypasswordbindsta(paypasswordbindsta);

                SharePrefUtil.put(mContext, "token", token);
                SharePrefUtil.put(mContext, "username", username);
                SharePrefUtil.put(mContext, "mobile", mobile);
                SharePrefUtil.put(mContext, "mobile_visible", mobileVisible);
                SharePrefUtil.put(mContext, "is_cg", isCg);
                SharePrefUtil.put(mContext, "is_cg_newuser", is_cg_newuser);
                SharePrefUtil.put(mContext,"paypasswordbindsta",paypasswordbindsta);
                SharePrefUtil.put(mContext,"is_evaluate",is_evaluate);

                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Needs the delegate to return the currently focused edit view for its window
                // token.
                imm.hideSoftInputFromWindow(viewDelegate.getFocusaEditView().getWindowToken(), 0);

                //调用网页
                startWebView();

                //通知其它页面登录成功
                EventBus.getDefault().post(new LoginResponse());
                EventBus.getDefault().post(new PersonalDialog());

                //关闭
                mContext.finish();
            }
            // Uses the global context so the toast still shows after the activity has finished.
            Tools.showToast(MyApplication.getGlobalContext(),response.getMsg());
        }
    }

    private void startWebView() {
        if (!TextUtils.isEmpty(fromFlag)){
            if (fromFlag.equals("push")){
                // Example result: targetUrl +
                // "/client/android/token/<token>/timestamp/<ms>/sign/<md5>".
                long timestamp = System.currentTimeMillis();
                StringBuffer buffer = new StringBuffer();
                buffer.append(targetUrl)
                        .append("/client/android/token/")
                        .append(MyApplication.getToken())
                        .append("/timestamp/")
                        .append(timestamp)
                        .append("/sign/")
                        .append(getHtmlSign(timestamp));
                Bundle mBundle = new Bundle();
                mBundle.putString("title", "钱多多");
                mBundle.putString("url", buffer.toString());
                startActivty(WebViewActivity.class,mBundle);
            }
        }
    }

    private String getHtmlSign(long timestamp){
        // The same timestamp goes into the URL and the signature so the two match; the string
        // joined here is hashed to MD5.
        String sign = "ANDROID"+ MyApplication.getToken()+timestamp+"YOUR_SIGN_SALT";
        return Md5Util.getMD5Str(sign);
    }

    /**
     * 判断是否设置了手势密码，如果切换了登录的账号，则清除上一个账号的手势密码
     * @param username 即将要登录的账号
     */
    private void isClearLockPattern(String username){
        //先获取上一次登录的账号，如果当前登录的账号不是上一次登录的账号
        String lastUsername = (String) SharePrefUtil.get(mContext,"lock_username","");
        // A first login has nothing stored, and any change of account also lands here: the gesture
        // lock is turned off and the cached avatar URL removed.
        if (!lastUsername.equals(username)){
            MyApplication.setIsSetLockPattern(false);
            SharePrefUtil.put(mContext,"lockPattren",false);
            SharePrefUtil.put(mContext,"lock_username",username);
            SharePrefUtil.remove(mContext,"headUrl");
        }
    }
}
