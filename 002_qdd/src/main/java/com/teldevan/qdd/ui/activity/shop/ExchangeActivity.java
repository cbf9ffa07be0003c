/*
 * Opens a two-page records screen, one page for goods records and one for coupon records, by
 * passing the fragment manager and the page titles to the delegate. The activity registers with
 * MyApplication on create and removes itself on destroy.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.os.Bundle;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;

import java.util.ArrayList;

public class ExchangeActivity extends ActivityPresenter<ExchangeDelegate> {

    private ArrayList<String> titleList = new ArrayList<>();

    @Override
    protected Class<ExchangeDelegate> getDelegateClass() {
        return ExchangeDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        initData();
        viewDelegate.setDatas(getSupportFragmentManager(), titleList);
    }

    /**
     * Must run before setDatas; the order of the titles sets the order of the pages.
     */
    private void initData() {
        titleList.add("商品记录");
        titleList.add("券类记录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }
}
