/*
 * Hosts the beneficiary form, whose views live in BenefitDelegate. The isBenefit extra chooses the
 * mode: "1" locks the form and immediately fetches the saved beneficiary with home_bind_fetch,
 * while any other value leaves the form editable for home_bind_submit. Both requests carry type
 * beneficiary, and response tells the replies apart by their class.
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

import java.util.ArrayList;
import java.util.HashMap;

public class BenefitActivity extends ActivityPresenter<BenefitDelegate> {
    /**
     * Holds the same four relation labels that getBasicData and setBasicData translate to and from
     * codes 1 to 4.
     */
    private ArrayList<String> lists = new ArrayList<>();
    private String isBenefit;

    @Override
    protected Class<BenefitDelegate> getDelegateClass() {
        return BenefitDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        // Requires the launching intent to carry extras; a missing isBenefit key gives null, which
        // the mode checks treat as editable.
        isBenefit = getIntent().getExtras().getString("isBenefit");
        viewDelegate.setBasicUI(isBenefit);
        // initData must run before setRelationData, which hands this list to the picker and later
        // reads labels from it by the selected position.
        initData();
        viewDelegate.setRelationData(lists);

        if (!TextUtils.isEmpty(isBenefit) && isBenefit.equals("1")) {
            showDialog();
            httpRequest(new DiverseRequest<>(this, this, "home_bind_fetch",
                    UrgencyOrBenefitResponse.class, getRequestData("fetch")));
        }
    }

    private void initData() {
        lists.add("配偶");
        lists.add("子女");
        lists.add("父母");
        lists.add("其他");
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this,
                R.id.relative_relation, R.id.tv_submit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                showDialog();
                httpRequest(new DiverseRequest<>(this, this, "home_bind_submit",
                        GetCodeResponse.class, getRequestData("submit")));
                break;
            case R.id.relative_relation:
                viewDelegate.showOptions();
                break;
        }
    }

    private HashMap<String, Object> getRequestData(String flag) {
        HashMap<String, Object> map = new HashMap<>();
        // A submit merges the delegate's form fields after type; a fetch sends type alone.
        if (flag.equals("submit")) {
            map.put("type", "beneficiary");
            map.putAll(viewDelegate.getBasicData());
        } else {
            map.put("type", "beneficiary");
        }
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            if (response.getCode().equals("0")) {
                // Result code 200 is set only on success, just before finishing; the server
                // message is shown as a toast in both cases.
                setResult(200);
                finish();
            }
            viewDelegate.toast(response.getMsg());
        } else if (obj instanceof UrgencyOrBenefitResponse) {
            UrgencyOrBenefitResponse response = (UrgencyOrBenefitResponse) obj;
            if (response.getCode().equals("0")) {
                UrgencyOrBenefitResponse.Data data = response.getData();
                // Fills the locked fields; the relation arrives as a code that setBasicData turns
                // back into its label.
                viewDelegate.setBasicData(data.getRealname(),
                        data.getBeneficiary_mobile(), data.getCertinumber(),
                        data.getRelation());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses an open relation picker and finishes the screen only when no picker
        // is showing.
        if (viewDelegate.pvOptions.isShowing()) {
            viewDelegate.closeOptionsPickerView();
        } else {
            finish();
        }
    }
}
