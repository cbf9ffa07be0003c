/*
 * Shows the forum personal page. It switches the delegate between logged-in and logged-out layouts
 * depending on whether MyApplication holds a token. When a token exists, it fetches the user's
 * forum data with a "qian_faq" request. response() stores the certification status in certimgsta
 * and passes license, member name, answer-manage status and that status to the delegate. onClick
 * sends each row to ForumManagerActivity with a flag, to the attestation screen, or to
 * LoginAndRegActivity when there is no token. Three EventBus event types re-run the request, and
 * the fragment is registered from onActivityCreated until onDestroy.
 */
package com.teldevan.qdd.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.ForumManagerBean;
import com.teldevan.qdd.object.bean.ForumPersonalData;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ForumPersonalResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.ui.activity.home.ForumAttestationActivity;
import com.teldevan.qdd.ui.activity.home.ForumManagerActivity;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.util.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 论坛个人信息
 */
public class ForumPersonalFragment extends FragmentPresenter<ForumPersonalDelegate> {

    /**
     * Certification status from the last successful response, and null until one arrives. In
     * onClick, "0" and "3" open attestation, "2" shows an under-review toast, and "1" or any other
     * value does nothing.
     */
    private String certimgsta;

    @Override
    protected Class<ForumPersonalDelegate> getDelegateClass() {
        return ForumPersonalDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this registration the three @Subscribe methods below never receive events. It is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Logged-out users trigger no network call, so certimgsta stays null and the attestation
        // row ignores taps until a later event re-requests.
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            showDialog();
            request();
        }
    }

    private void request() {
        httpRequest(new DiverseRequest<>(mContext, this, "qian_faq", ForumPersonalResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        // This is the only parameter sent with the qian_faq request.
        map.put("type", "mine");
        return map;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing the layout on resume picks up a login or logout done in another activity
        // without another network call.
        changeUI();

    }

    private void changeUI() {
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            viewDelegate.setLoginState(true);
        } else {
            viewDelegate.setLoginState(false);
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Only the ids listed here reach the onClick dispatcher below.
        viewDelegate.setOnClickListener(this, R.id.relative_post, R.id.relative_answer, R.id.relative_answer_manager, R.id.relative_attestation, R.id.relative_above, R.id.tv_login, R.id.tv_reg);
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        ForumPersonalResponse response = (ForumPersonalResponse) obj;
        // Only code "0" updates the page. Any other code leaves the current UI and certimgsta as
        // they were.
        if (response.getCode().equals("0")) {
            ForumPersonalData data = response.getData();
            changeUI();
            certimgsta = data.getCertimgsta();
            // Status "1" also triggers setRelAttestation, before setBasicUI receives the same
            // status.
            if (certimgsta.equals("1")) {
                viewDelegate.setRelAttestation();
            }
            viewDelegate.setBasicUI(data.getLicense(), data.getMember_name(), data.getAnswer_manage_status(), certimgsta);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                startActivty(LoginAndRegActivity.class);
                break;
            case R.id.tv_reg:
                Bundle regBundle = new Bundle();
                // tv_login starts LoginAndRegActivity with no bundle, while this entry passes page
                // 1, which lets the activity tell the two entries apart.
                regBundle.putInt("page", 1);
                startActivty(LoginAndRegActivity.class, regBundle);

                break;
            case R.id.relative_post:
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("flag", "faq");
                    startActivty(ForumManagerActivity.class, mBundle);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.relative_answer:
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("flag", "answer");
                    startActivty(ForumManagerActivity.class, mBundle);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.relative_answer_manager:
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("flag", "answer_manage");
                    startActivty(ForumManagerActivity.class, mBundle);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.relative_attestation:
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    // A null status is mapped to "" because a switch on a null String throws
                    // NullPointerException. "" matches no case, so the tap is ignored.
                    switch (certimgsta == null ? "" : certimgsta) {
                        case "0":
                            startActivty(ForumAttestationActivity.class);
                            break;
                        case "1":
                            break;
                        case "2":
                            Tools.showToast(mContext, "认证信息正在审核中");
                            break;
                        case "3":
                            startActivty(ForumAttestationActivity.class);
                            break;
                    }

                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ForumManagerBean bean) {
        // Each of these events re-fetches the personal data, which refreshes the certification
        // status and the counts shown by setBasicUI.
        request();
    }

    //登入后刷新个人信息
    @Subscribe
    public void onEventMainThread(LoginResponse response) {
        request();
    }

    @Subscribe
    public void onEventMainThread(ForumPersonalResponse response) {
        request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not call onResume, so the login-state layout is refreshed
        // here whenever the fragment becomes visible again.
        if (!hidden) {
            changeUI();

        }
    }
}
