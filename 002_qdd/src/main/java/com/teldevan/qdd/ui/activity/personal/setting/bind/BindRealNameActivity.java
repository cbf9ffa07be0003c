/*
 * Shows or submits the user's real name and ID number through BindRealNameDelegate. onCreate sets
 * the layout from the isBindRealname extra and, when that is "1", fetches the stored name and ID
 * for display. Submit sends the delegate's form data to home_bind_submit with no check in this
 * class. A zero code sets result 200 and finishes.
 */
package com.teldevan.qdd.ui.activity.personal.setting.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BindRealnameResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;

import java.util.HashMap;

public class BindRealNameActivity extends ActivityPresenter<BindRealNameDelegate>{
    private String isBindRealname;

    @Override
    protected Class<BindRealNameDelegate> getDelegateClass() {
        return BindRealNameDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        Bundle bundle = getIntent().getExtras();
        isBindRealname = bundle.getString("isBindRealname");
        viewDelegate.judgeBasicUI(isBindRealname);
        initData();
    }

    private void initData() {
        // Only "1" means bound and triggers the fetch; otherwise the form stays empty for entry.
        if (!TextUtils.isEmpty(isBindRealname) && isBindRealname.equals("1")){
            showDialog();
            this.httpRequest(new DiverseRequest<>(this, this, "home_bind_fetch", BindRealnameResponse.class, getRequestData()));
        }
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "realname");
        return map;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_submit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                showDialog();
                // The whole request body comes from the delegate, so any field rules live there or
                // on the server.
                this.httpRequest(new DiverseRequest<>(this, this, "home_bind_submit", GetCodeResponse.class, viewDelegate.getBasicData()));
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // GetCodeResponse is the submit result and BindRealnameResponse the fetch result, told
        // apart by class.
        if (obj instanceof GetCodeResponse){
            GetCodeResponse response = (GetCodeResponse) obj;
            if (response.getCode().equals("0")){
                setResult(200);
                finish();
            }
            // Shown on success too, after finish has been requested, so the server message is
            // always seen.
            viewDelegate.toast(response.getMsg());
        }else if (obj instanceof BindRealnameResponse){
            BindRealnameResponse response = (BindRealnameResponse) obj;
            if (response.getCode().equals("0")){
                BindRealnameResponse.RealnameData data = response.getData();
                // The fetched name and ID number fill the bound-mode layout.
                viewDelegate.judgeBasicUI(isBindRealname, data.getRealname(), data.getCertinumber());
            }else {
                viewDelegate.toast(response.getMsg());
            }
        }
    }


}
