/*
 * Opens the fund-record screen with eight category tabs, from all records to red packets. initData
 * must fill the titles before setDatas passes them, together with the support fragment manager, to
 * the delegate, which builds the tabs and pages. The activity registers with MyApplication on
 * create and removes itself on destroy.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;

import java.util.ArrayList;

/**
 * 个人中心--资金记录
 */
public class PersonalFundRecordActivity extends ActivityPresenter<PersonalFundRecordDelegate> {

    /**
     * Filled once in onCreate; the order of the list is the order of the tabs.
     */
    private ArrayList<String> titleList = new ArrayList<>();

    @Override
    protected Class<PersonalFundRecordDelegate> getDelegateClass() {
        return PersonalFundRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);

        initData();
        viewDelegate.setDatas(getSupportFragmentManager(),titleList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

    private void initData() {
        titleList.add("全部");
        titleList.add("充值");
        titleList.add("提现");
        titleList.add("投标");
        titleList.add("收益");
        titleList.add("佣金");
        titleList.add("体验金");
        titleList.add("红包");
    }
}
