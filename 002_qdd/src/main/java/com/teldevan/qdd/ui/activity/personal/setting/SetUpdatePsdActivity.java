/*
 * Runs the change-password flow. The delegate checks the inputs as the user types and enables
 * submit only when they are valid. Taps are routed either to the delegate's clear and show/hide
 * actions, using flag codes, or to submission. Submission sends a "member_modify" request built
 * from the delegate's map. On success the stored login is cleared and 200 is returned to the
 * caller, which then finishes as well.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.os.Bundle;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.ui.activity.login.FindPsdActivity;
import com.teldevan.qdd.util.SharePrefUtil;

public class SetUpdatePsdActivity extends ActivityPresenter<SetUpdatePsdDelegate> {

    @Override
    protected Class<SetUpdatePsdDelegate> getDelegateClass() {
        return SetUpdatePsdDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
    }


    /**
     * 绑定监听事件
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.rl_original_delete, R.id.rl_new_delete,
                R.id.rl_confirm_delete, R.id.rl_original_hint, R.id.rl_new_hint,
                R.id.rl_confirm_hint, R.id.tv_submit, R.id.tv_find_password);
    }

    /**
     * 数据处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Length and matching rules are already enforced by enabling the submit button;
                // this last check rejects an unchanged password, with a toast, before the dialog
                // and request start.
                if (viewDelegate.judgeCondition()) {
                    showDialog();
                    httpRequest(new DiverseRequest(this, this,
                            "member_modify", BaseResponse.class,
                            viewDelegate.getRequestData()));
                }
                break;
            case R.id.tv_find_password:
                startActivty(FindPsdActivity.class);
                break;
            // Codes "3", "4" and "5" toggle visibility for the original, new and confirm fields;
            // "0", "1" and "2" clear those same fields.
            case R.id.rl_original_hint:
                viewDelegate.operateContent("3");
                break;
            case R.id.rl_original_delete:
                viewDelegate.operateContent("0");
                break;
            case R.id.rl_new_hint:
                viewDelegate.operateContent("4");
                break;
            case R.id.rl_new_delete:
                viewDelegate.operateContent("1");
                break;
            case R.id.rl_confirm_hint:
                viewDelegate.operateContent("5");
                break;
            case R.id.rl_confirm_delete:
                viewDelegate.operateContent("2");
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        BaseResponse baseResponse = (BaseResponse) obj;
        // Code "0" clears the token and username both in memory and in SharePrefUtil, which forces
        // a fresh login. setResult(200) comes before finish so that the caller's request 1001
        // receives it; any other code only shows the server message.
        if (baseResponse.getCode().equals("0")) {
            MyApplication.setToken("");
            MyApplication.setUserName("");
            SharePrefUtil.remove(this, "token");
            SharePrefUtil.remove(this, "username");
            setResult(200);
            finish();
            viewDelegate.toast("修改密码成功，请重新登录");
        } else {
            viewDelegate.toast(baseResponse.getMsg());
        }
    }
}
