/*
 * Requests "paper" data once, when the view is created, and keeps the last response. On a "0" code
 * it shows the two amounts through the delegate. Clicking tv_get opens WelfareRedRecordActivitiy
 * and passes the stored response under the key "obj".
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.WelrareResponse;
import com.teldevan.qdd.ui.activity.personal.WelfareRedRecordActivitiy;

public class WelfareRedFragment extends FragmentPresenter<WelfareRedDelegate>{

    /**
     * This holds the most recent WelrareResponse of any code, and the click handler passes it on.
     */
    private WelrareResponse welrareResponse;

    @Override
    protected Class<WelfareRedDelegate> getDelegateClass() {
        return WelfareRedDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        request();
    }

    private void request(){
        // The parameters come from the delegate, so this request always uses type "paper" and page
        // 1.
        httpRequest(new DiverseRequest<WelrareResponse>(getActivity(), this, "member_weal", WelrareResponse.class, viewDelegate.getRequestData()));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_get);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get:
                // Until a response has arrived, the bundle stays null and the activity is started
                // without the response.
                Bundle bundle = null;
                if(welrareResponse != null){
                    bundle = new Bundle();
                    bundle.putSerializable("obj", welrareResponse);
                }
                startActivty(WelfareRedRecordActivitiy.class, bundle);
                break;
        }
    }

    @Override
    public void response(Object obj) {
        if(obj instanceof WelrareResponse){
            // The response is stored before its code is checked, so a non-"0" response is still
            // passed on a later click.
            welrareResponse = (WelrareResponse) obj;
            if(welrareResponse.getCode().equals("0")){
                viewDelegate.setData(welrareResponse.getWelrareData());
            }
        }
    }
}
