/*
 * Displays the bound phone number, using PhoneAndEmailDelegate in phone mode. onCreate sets the
 * layout from the isBindMobile extra and, when that is "1", fetches the number with type "mobile".
 * response() then shows it through judgeBasicUI, or the server message on a non-zero code. The
 * submit and send-code views are registered as click targets.
 */
package com.teldevan.qdd.ui.activity.personal.setting.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BindPhoneResponse;

import java.util.HashMap;

public class BindPhoneActivity extends ActivityPresenter<PhoneAndEmailDelegate>{
    private String isBindMobile;

    @Override
    protected Class<PhoneAndEmailDelegate> getDelegateClass() {
        return PhoneAndEmailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.judgePhoneOrEmail("phone");
        Bundle bundle = getIntent().getExtras();
        isBindMobile = bundle.getString("isBindMobile");
        viewDelegate.judgeBasicUI(isBindMobile);
        initData();
    }

    private void initData() {
        // Only "1" triggers the fetch; otherwise the screen keeps the layout judgeBasicUI set
        // without data.
        if (!TextUtils.isEmpty(isBindMobile) && isBindMobile.equals("1")){
            showDialog();
            this.httpRequest(new DiverseRequest<>(this, this, "home_bind_fetch", BindPhoneResponse.class, getRequestData()));
        }
    }

    /**
     * The fetch body carries nothing but the type.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "mobile");
        return map;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_submit, R.id.tv_sendcode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                break;
            case R.id.tv_sendcode:
                break;
        }
    }


    @Override
    public void response(Object obj) {
        super.response(obj);
        // Only the fetch result is handled here; any other response goes no further than
        // super.response.
        if (obj instanceof BindPhoneResponse){
            BindPhoneResponse response = (BindPhoneResponse) obj;
            if (response.getCode().equals("0")){
                BindPhoneResponse.PhoneData data = response.getData();
                // The number from getSys_mobile is passed as the single value to fill in.
                viewDelegate.judgeBasicUI(isBindMobile, data.getSys_mobile());
            }else {
                viewDelegate.toast(response.getMsg());
            }
        }
    }


}
