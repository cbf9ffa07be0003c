/*
 * Presents registration step one: it loads the captcha once the activity exists and routes clicks
 * to clear buttons, captcha refresh, the agreement page or registration. On register, judgeContent
 * must pass before a "member_reg" request is sent with the delegate's map. A response with code
 * "0" posts the RegRequest bean on EventBus for the next step. Any other code shows the message
 * and reloads the captcha.
 */
package com.teldevan.qdd.ui.fragment.reg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.util.Tools;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册第一步
 */
public class RegOneFragment extends FragmentPresenter<RegOneDelegate> {

    @Override
    protected Class<RegOneDelegate> getDelegateClass() {
        return RegOneDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first captcha is loaded here, after super.onActivityCreated, so the delegate's image
        // view already exists.
        viewDelegate.setImageV(mDrawbleRequest);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.rl_username_delete, R.id.rl_phone_delete, R.id.rl_invite_delete,
                R.id.tv_reg_agreement, R.id.img_code, R.id.tv_reg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_username_delete:
                viewDelegate.operateContent("0");
                break;
            case R.id.rl_phone_delete:
                viewDelegate.operateContent("1");
                break;
            case R.id.rl_invite_delete:
                viewDelegate.operateContent("2");
                break;
            case R.id.tv_reg:
                // On failure judgeContent has already shown its toast, so nothing else happens
                // here.
                if (viewDelegate.judgeContent()) {
                    showDialog();
                    // Calling getRequestRegData here also fills the snapshot that getRequestBean
                    // reads in response.
                    httpRequest(new DiverseRequest<BaseResponse>(mContext, this, "member_reg", BaseResponse.class,
                            viewDelegate.getRequestRegData()));
                }
                break;
            case R.id.img_code:
                // Tapping the captcha image requests a new one.
                viewDelegate.setImageV(mDrawbleRequest);
                break;
            case R.id.tv_reg_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("title", "注册协议");
                bundle.putString("url", Constant.REG_PROTOCOL);
                startActivty(WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        BaseResponse response = (BaseResponse) obj;
        if (response.getCode().equals("0")) {//下一步
            // Passes the values from the last submission on to step two through EventBus.
            EventBus.getDefault().post(viewDelegate.getRequestBean());
        }else {
            Tools.showToast(mContext, response.getMsg());
            // A fresh captcha is loaded so the user can retry with a new code.
            viewDelegate.setImageV(mDrawbleRequest);
        }

    }
}
