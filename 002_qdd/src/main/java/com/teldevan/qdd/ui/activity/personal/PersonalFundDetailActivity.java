/*
 * Loads the user's fund summary and hands it to PersonalFundDetailDelegate, which owns the layout.
 * onCreate registers the activity with MyApplication, sets up the toolbar, shows a dialog and
 * sends "member_moneyinfo" with no parameters; onDestroy unregisters it. The reply arrives in
 * response(), where code "0" fills the delegate and any other code is shown as a toast.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.FundDetailResponse;
import com.teldevan.qdd.object.response.dataresult.FundDetailData;

/**
 * 个人中心--资金详情
 */
public class PersonalFundDetailActivity extends ActivityPresenter<PersonalFundDetailDelegate> {

    @Override
    protected Class<PersonalFundDetailDelegate> getDelegateClass() {
        return PersonalFundDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);

        showDialog();
        httpRequest(new DiverseRequest<>(this,this,"member_moneyinfo", FundDetailResponse.class,null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

    @Override
    public void response(Object object) {
        super.response(object);
        if (object instanceof FundDetailResponse){
            FundDetailResponse response = (FundDetailResponse) object;
            if (response.getCode().equals("0")){
                FundDetailData data = response.getData();
                // The nine values must stay in the order setDatas reads them by index: total
                // assets, withdrawable, pending income, pending principal, available, experience
                // funds, processing, total invested and total income.
                viewDelegate.setDatas(data.getTotal_assets(),data.getCan_cashout(),data.getDai_rate(),data.getDai_money(), data.getAvailableAmount(),
                        data.getBbin_total(),data.getDeal_total(),data.getTotal_tender(),data.getTotal_rate());
            }else {
                viewDelegate.toast(response.getMsg());
            }
        }
    }
}
