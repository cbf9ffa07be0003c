/*
 * Hosts the invest record screen, whose delegate shows three tabs and a filter panel with a
 * tender-time list and a loan-status list. The filter options arrive on EventBus as an
 * InvestFilterCondition. The activity then marks the first entry of each list as pressed and
 * builds one adapter per list. Tapping an item writes its value into filterBean, posts filterBean
 * on EventBus for other subscribers, and leaves only the tapped item pressed in that list.
 * Registering in onCreate and unregistering in onDestroy limits the subscription to the activity's
 * lifetime.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestRecordFilterAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.interf.CustomClickListener;
import com.teldevan.qdd.object.bean.FilterTypeBean;
import com.teldevan.qdd.object.bean.InvestRecordFilterBean;
import com.teldevan.qdd.object.response.dataresult.PCgInvestRecordData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalCgInvestRecordActivity extends ActivityPresenter<PersonalCgInvestRecordDelegate> {
    private InvestRecordFilterAdapter adapterTime;
    private InvestRecordFilterAdapter adapterStatus;

    /**
     * Filled with the three tab titles by initData before setDatas passes it to the delegate.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    private PCgInvestRecordData.InvestFilterCondition filterCondition;
    private InvestRecordFilterBean filterBean;
    private int loanStatus=0;

    @Override
    protected Class<PersonalCgInvestRecordDelegate> getDelegateClass() {
        return PersonalCgInvestRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setOnClick(this, new CustomClickListener() {
            @Override
            public void singleClick(View v) {
                // When the panel is already visible, this click closes it, so a Filtrate event is
                // posted first. showFramentDialogView is also used on back to close the panel, so
                // it acts as a toggle.
                if (viewDelegate.diaglogView!=null && viewDelegate.diaglogView.isShown()){
                    EventBus.getDefault().post(new Filtrate());
                }
                viewDelegate.showFramentDialogView();
            }
        });
        initData();
        // Both filters start at "0" before the delegate receives filterBean in setDatas.
        filterBean = new InvestRecordFilterBean();
        filterBean.setLoan_statu("0");
        filterBean.setTender_time("0");
        viewDelegate.setDatas(getSupportFragmentManager(),titleList,filterBean);
    }

    /**
     * Empty marker event posted when the filter panel is closed from the toolbar click.
     */
    public class Filtrate {}
    @Subscribe
    public void onEventMainThread(PCgInvestRecordData.InvestFilterCondition fcondition) {
        this.filterCondition = fcondition;
        initFilterListData();
        initAdapter();
    }

    private void initFilterListData() {
        // get(0) requires both lists to contain at least one item.
        filterCondition.getUser_loanstatus().get(0).setPress(true);
        filterCondition.getTendtime_range().get(0).setPress(true);
    }

    private void initAdapter() {
        // A fresh filterBean is created here, so the instance passed to setDatas in onCreate is no
        // longer the one these click handlers update.
        filterBean = new InvestRecordFilterBean();
        filterBean.setLoan_statu("0");
        filterBean.setTender_time("0");
        adapterTime = new InvestRecordFilterAdapter(this, R.layout.item_invest_record_filter, filterCondition.getTendtime_range());
        adapterTime.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Time and status share one filterBean, so each post carries both the latest time
                // choice and the latest status choice.
                filterBean.setTender_time(filterCondition.getTendtime_range().get(position).getVal());
                EventBus.getDefault().post(filterBean);
                // Marks only the tapped position pressed and clears all the others, keeping a
                // single selection per list.
                int j = filterCondition.getTendtime_range().size();
                for (int i=0;i<j;i++) {
                    if (i == position) {
                        filterCondition.getTendtime_range().get(i).setPress(true);
                    } else {
                        filterCondition.getTendtime_range().get(i).setPress(false);
                    }
                }
                adapterTime.notifyDataSetChanged();
            }
        });
        adapterStatus = new InvestRecordFilterAdapter(this, R.layout.item_invest_record_filter, filterCondition.getUser_loanstatus());
        adapterStatus.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same single-selection pattern as the time list, applied to loan status.
                filterBean.setLoan_statu(filterCondition.getUser_loanstatus().get(position).getVal());
                EventBus.getDefault().post(filterBean);
                int j = filterCondition.getUser_loanstatus().size();
                for (int i=0;i<j;i++) {
                    if (i == position) {
                        filterCondition.getUser_loanstatus().get(i).setPress(true);
                    } else {
                        filterCondition.getUser_loanstatus().get(i).setPress(false);
                    }
                }
                adapterStatus.notifyDataSetChanged();
            }
        });
        viewDelegate.setFiltrateAdapter(adapterTime, adapterStatus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout:
                viewDelegate.showFramentDialogView();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (viewDelegate.isShown()) {
            viewDelegate.showFramentDialogView();
        } else {
            finish();
        }
        // Returns false after either closing the panel or finishing the activity.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the filter panel first and finishes only when it is not shown.
        if (viewDelegate.isShown()) {
            viewDelegate.showFramentDialogView();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
        // Unregisters so EventBus stops delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        titleList.add("投资成功");
        titleList.add("等待处理");
        titleList.add("投资撤销");
    }
}
