/*
 * Hosts the gesture-pattern screen and hands drawing and checking to LockPatternDelegate, passing
 * it the "target" and "lockFlag" intent extras. Two paths lead to the same logout: confirming the
 * forget-pattern dialog, and a LockPattern event that the delegate posts on EventBus after too
 * many wrong patterns. Both send a "member_logout" request. If the reply code is "0" or
 * "NOT_LOGIN", response() clears the token, username and pattern flag from MyApplication and
 * shared preferences, then opens the login screen. EventBus registration in onCreate is paired
 * with unregistering in onDestroy.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.os.Bundle;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.LockPattern;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LockPatternActivity extends ActivityPresenter<LockPatternDelegate> {

    /**
     * Created on the first tap of the forget link and reused after that; this activity is its
     * click listener, so its confirm button comes back through onClick.
     */
    private TwoBtnDialog dialog;
    /**
     * Set from the "target" extra; this class checks for "unlock" and "main_unlock", and the
     * delegate also handles "set", "close" and "update".
     */
    private String target;

    @Override
    protected Class<LockPatternDelegate> getDelegateClass() {
        return LockPatternDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.addActivity(this);
        EventBus.getDefault().register(this);

        viewDelegate.setToolbar(getSupportActionBar(), true);

        Bundle mBunlde = getIntent().getExtras();

        if (mBunlde != null) {
            target = mBunlde.getString("target");

            // For the two unlock targets the toolbar is set up again with false; together with
            // onBackPressed this keeps the user on the lock screen.
            if (target.equals("unlock") || target.equals("main_unlock")) {
                viewDelegate.setToolbar(getSupportActionBar(), false);
            }
            // The delegate's pattern listener reads both values, so they must be set before the
            // user draws.
            viewDelegate.setFlag(target, mBunlde.getString("lockFlag"));
        }
        viewDelegate.setHeadImg((String) SharePrefUtil.get(this, "headUrl", ""));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_forget);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_forget:
                if (dialog == null) {
                    dialog = new TwoBtnDialog(this, this);
                }
                dialog.showDilog("提示", "忘记手势密码需要进行账号登录");
                break;
            // Only reachable after tv_forget has created and shown the dialog, so dialog is
            // non-null here.
            case R.id.tv_two_btn_confirm:
                dialog.close();
                logoutRequest();
                break;
        }
    }

    private void logoutRequest() {
        showDialog();
        // The server reply arrives in response().
        httpRequest(new DiverseRequest<>(this, this, "member_logout", BaseResponse.class, null));
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) obj;
            // "NOT_LOGIN" is handled like success, so the local session is still cleared when the
            // server has already dropped it.
            if (response.getCode().equals("0") || response.getCode().equals("NOT_LOGIN")) {
                MyApplication.setToken("");
                MyApplication.setUserName("");

                SharePrefUtil.remove(this, "token");
                SharePrefUtil.remove(this, "username");

                MyApplication.setIsSetLockPattern(false);
                // "lockPattren" is the same preference key the delegate writes when a pattern is
                // saved or closed.
                SharePrefUtil.put(this, "lockPattren", false);

                finish();
                Bundle bundle = new Bundle();
                // Tells the login screen it was opened from the gesture screen.
                bundle.putString("from", "gestrue");
                startActivty(LoginAndRegActivity.class, bundle);
                Tools.showToast(this, "手势密码已失效,请重新登录");
            } else {
                Tools.showToast(this, response.getMsg());
            }
        }
    }

    /**
     * Posted by the delegate when the last allowed wrong attempt fails; it logs out exactly as the
     * forget confirm does.
     */
    @Subscribe
    public void onEventMainThread(LockPattern tag) {
        logoutRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
        EventBus.getDefault().unregister(this);
        MyApplication.isOnLockPattern = false;
    }

    @Override
    public void onBackPressed() {
        // Back presses do nothing on the unlock targets, so the screen is left only by a correct
        // pattern or by logging out.
        if (target.equals("unlock") || target.equals("main_unlock")) {
        } else {
            finish();
        }
    }
}
