/*
 * Requests the experience-money data from the "member_weal" service once the view is created and
 * shows a successful reply through WelfareExDelegate. It keeps the last reply so the detail button
 * can pass it on to the record screen. The invest button opens the invest screen.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.WelfareExResponse;
import com.teldevan.qdd.ui.activity.invest.InvestActivity;
import com.teldevan.qdd.ui.activity.personal.WelfareExRecordActivitiy;

/**
 * 我的福利 体验金
 */
public class WelfareExFragment extends FragmentPresenter<WelfareExDelegate> {

    /**
     * The last reply received, kept even when its code is not "0"; it is null until the first
     * reply arrives.
     */
    private WelfareExResponse welfareExResponse;

    @Override
    protected Class<WelfareExDelegate> getDelegateClass() {
        return WelfareExDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invest:
                startActivty(InvestActivity.class);
                break;
            case R.id.tv_welfare_ex_detail:
                // Before any reply, the record screen is started with a null bundle; afterwards it
                // receives the reply under the key "obj".
                Bundle bundle = null;
                if (welfareExResponse != null) {
                    bundle = new Bundle();
                    bundle.putSerializable("obj", welfareExResponse);
                }
                startActivty(WelfareExRecordActivitiy.class, bundle);
                break;
        }
    }

    @Override
    public void response(Object obj) {
        if (obj instanceof WelfareExResponse) {
            // Stored before the code check, so the record screen receives unsuccessful replies
            // too.
            welfareExResponse = (WelfareExResponse) obj;
            if (welfareExResponse.getCode().equals("0")) {
                viewDelegate.setData(welfareExResponse.getWelfareExData());
            }
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Registers the two ids that onClick handles.
        viewDelegate.setOnClickListener(this, R.id.tv_welfare_ex_detail, R.id.tv_invest);
    }

    /**
     * 发起请求
     */
    private void request() {
        // Reads the query from viewDelegate, which is why request runs after super.onViewCreated.
        httpRequest(new DiverseRequest<>(getActivity(), this, "member_weal", WelfareExResponse.class, viewDelegate.getRequestData()));
    }
}
