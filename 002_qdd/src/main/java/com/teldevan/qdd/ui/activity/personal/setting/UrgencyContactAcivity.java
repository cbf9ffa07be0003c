/*
 * Runs the emergency-contact screen and pairs it with UrgencyContactDelegate, which owns the
 * views. The "isUrgency" extra decides the mode: with "1" the delegate locks the form and the
 * saved contact is fetched and filled in, and otherwise the user can enter a name and phone and
 * submit them. Both requests go out with type "emergence", and a successful submit ends with
 * result code 200.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.UrgencyOrBenefitResponse;

import java.util.HashMap;

public class UrgencyContactAcivity extends ActivityPresenter<UrgencyContactDelegate> {
    private String isUrgency;

    @Override
    protected Class<UrgencyContactDelegate> getDelegateClass() {
        return UrgencyContactDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        // The launching intent must supply "isUrgency"; setBasicUI is called before the fetch so
        // the form is locked before any data arrives.
        isUrgency = getIntent().getExtras().getString("isUrgency");
        viewDelegate.setBasicUI(isUrgency);
        if (!TextUtils.isEmpty(isUrgency) && isUrgency.equals("1")) {
            //"1" 表示已设置紧急联系人
            showDialog();
            httpRequest(new DiverseRequest<UrgencyOrBenefitResponse>(this, this, "home_bind_fetch", UrgencyOrBenefitResponse.class, getRequestData("fetch")));
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_submit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                showDialog();
                httpRequest(new DiverseRequest<GetCodeResponse>(this, this, "home_bind_submit", GetCodeResponse.class, getRequestData("submit")));
                break;
        }
    }

    /**
     * Both modes send type "emergence", and only "submit" adds the delegate's fields. For example,
     * a submit with name "A" and phone "1" sends {type: emergence, name: A, mobile: 1}.
     */
    private HashMap<String, Object> getRequestData(String flag) {
        HashMap<String, Object> map = new HashMap<>();
        if (flag.equals("submit")) {
            map.put("type", "emergence");
            map.putAll(viewDelegate.getBasicData());
        } else {
            map.put("type", "emergence");
        }
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            if (response.getCode().equals("0")) {
                // Result code 200 marks success before the screen closes.
                setResult(200);
                this.finish();
            }
            // The server message is shown after a submit whether or not it succeeded.
            viewDelegate.toast(response.getMsg());
        } else if (obj instanceof UrgencyOrBenefitResponse) {
            UrgencyOrBenefitResponse response = (UrgencyOrBenefitResponse) obj;
            if (response.getCode().equals("0")) {
                // Fills the locked fields with the saved contact's name and phone, in the order
                // setBasicData expects.
                viewDelegate.setBasicData(response.getData().getRealname(), response.getData().getEmergence_mobile());
            } else
                viewDelegate.toast(response.getMsg());
        }

    }


}
