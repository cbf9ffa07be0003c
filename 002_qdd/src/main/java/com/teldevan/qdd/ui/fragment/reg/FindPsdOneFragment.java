/*
 * Presents the first password-recovery step. It shows the image code once the activity is created,
 * clears or refreshes the inputs on tap, and sends the delegate's map to "recover_pwd" when next
 * is tapped. On a "0" result it posts the delegate's request bean on EventBus; otherwise it shows
 * the message and loads a fresh image code.
 */
package com.teldevan.qdd.ui.fragment.reg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.util.Tools;

import org.greenrobot.eventbus.EventBus;

public class FindPsdOneFragment extends FragmentPresenter<FindPsdOneDelegate> {

    @Override
    protected Class<FindPsdOneDelegate> getDelegateClass() {
        return FindPsdOneDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first image code is shown as soon as the activity is created.
        viewDelegate.setImageV(mDrawbleRequest);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.img_code, R.id.tv_next,
                R.id.rl_delete);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_delete:
                viewDelegate.operateContent(); /*清空输入框*/
                break;
            case R.id.img_code:
                viewDelegate.setImageV(mDrawbleRequest); /*刷新验证码*/
                break;
            case R.id.tv_next:
                showDialog();
                // getRequestData also stores the phone and code that getRequestBean later wraps
                // for the success event.
                httpRequest(new DiverseRequest<>(mContext, this, "recover_pwd", BaseResponse.class, viewDelegate.getRequestData()));
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Each response is cast to BaseResponse, since the only request this screen sends is
        // recover_pwd.
        BaseResponse response = (BaseResponse) obj;
        if (response.getCode().equals("0")) {
            EventBus.getDefault().post(viewDelegate.getRequestBean());
        } else {
            Tools.showToast(mContext, response.getMsg());
            // A failed attempt shows a new image code, so the user has to enter it again.
            viewDelegate.setImageV(mDrawbleRequest); /*刷新验证码*/
        }
    }
}
