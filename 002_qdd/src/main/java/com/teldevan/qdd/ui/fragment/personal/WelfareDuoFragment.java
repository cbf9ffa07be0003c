/*
 * Fetches the duoduo interest data from the "member_weal" service as soon as the view exists, and
 * passes a successful reply to WelfareDuoDelegate. The tv_invest button opens the invest screen.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.WelfareDuoResponse;
import com.teldevan.qdd.ui.activity.invest.InvestActivity;

/**
 * 我的福利-多多利息
 */
public class WelfareDuoFragment extends FragmentPresenter<WelfareDuoDelegate> {
    @Override
    protected Class<WelfareDuoDelegate> getDelegateClass() {
        return WelfareDuoDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated because request reads its parameters from viewDelegate.
        request();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_invest);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_invest) {
            startActivty(InvestActivity.class);
        }
    }


    @Override
    public void response(Object obj) {
        if (obj instanceof WelfareDuoResponse) {
            WelfareDuoResponse welfareDuoResponse = (WelfareDuoResponse) obj;
            // Only code "0" updates the views. Any other code leaves them unchanged and shows no
            // message.
            if (welfareDuoResponse.getCode().equals("0")) {
                viewDelegate.setData(welfareDuoResponse.getWelfareDuoData());
            }
        }
    }

    /**
     * 发起请求
     */
    private void request() {
        // Uses the same service as WelfareExFragment; the two differ only in the delegate's "type"
        // value and the response class.
        httpRequest(new DiverseRequest<>(getActivity(), this, "member_weal", WelfareDuoResponse.class, viewDelegate.getRequestData()));
    }
}
