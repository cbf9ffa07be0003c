/*
 * Shows the user's invest records as a paged list and opens a detail screen when a row is tapped.
 * onActivityCreated registers this class as the refresh and load-more listener, builds the adapter
 * over the shared lists, and requests page 1 from "home_lend_list". onRefresh resets page to 1,
 * and onLoadMore increments it. response then replaces or appends records and enables load-more
 * only while page is below the reply's total. A failed reply on a later page steps page back.
 * onItemClick reads the same lists the adapter shows.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PersonalInvestRecordAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.PInvestRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.PersonalInvestRecordResponse;
import com.teldevan.qdd.ui.activity.personal.PInvestRecordDetailActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalInvestRecordFragment extends FragmentPresenter<PersonalInvestRecordDelegate> implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {


    /**
     * Owned here and passed to the adapter, so it is changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<PInvestRecordBean> lists = new ArrayList<>();
    private PersonalInvestRecordAdapter adapter;

    private int page = 1;
    private int number = 15;

    @Override
    protected Class<PersonalInvestRecordDelegate> getDelegateClass() {
        return PersonalInvestRecordDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDelegate.setRefreshLitener(this, this);
        initData();
        showDialog();
        request();
    }

    private void initData() {
        adapter = new PersonalInvestRecordAdapter(mContext, R.layout.item_personal_invest_record, lists);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        DiverseRequest<PersonalInvestRecordResponse> request = new DiverseRequest<PersonalInvestRecordResponse>(mContext, this, "home_lend_list", PersonalInvestRecordResponse.class, getRequestData());
        httpRequest(request);
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        // Only page and page size are sent, both as strings.
        map.put("page", "" + page);
        map.put("number", "" + number);
        return map;
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        // Does nothing when viewDelegate is null.
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        stopRefreshOrLoadMore();
        if (obj instanceof PersonalInvestRecordResponse) {
            if (viewDelegate != null) {
                PersonalInvestRecordResponse response = (PersonalInvestRecordResponse) obj;
                if (response.getCode().equals("0")) {
                    // Clearing happens only after a success code, so a failed refresh keeps the
                    // old records on screen.
                    if (page == 1) {
                        lists.clear();
                    }
                    ArrayList<PInvestRecordBean> arrays = response.getData().getList();
                    if (arrays == null || arrays.size() == 0) {
                        viewDelegate.setEmptyView(adapter);
                    } else {
                        lists.addAll(arrays);
                    }
                    adapter.notifyDataSetChanged();
                    int totalPage = response.getData().getTotal();
                    // For example, page 1 with a total of 1 disables load-more, while page 1 with
                    // a total of 4 enables it.
                    if (page >= totalPage) {
                        viewDelegate.setLoadMoreEnabled(false);
                    } else {
                        viewDelegate.setLoadMoreEnabled(true);
                    }

                } else {
                    viewDelegate.toast(response.getMsg());
                    // Rolls back a failed later page so the next load-more asks for it again. For
                    // example, if page 3 fails, page returns to 2 and the next load-more sends 3.
                    if (page != 1) {
                        page--;
                    }
                }

            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        stopRefreshOrLoadMore();
        if (page != 1) {
            page--;
        }
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        page++;
        request();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        page = 1;
        request();
    }

    @Override
    public void onItemClick(View view, int position) {
        //跳转到详情界面
        Intent intent = new Intent();
        intent.setClass(mContext, PInvestRecordDetailActivity.class);
        // Passes the tapped record's tendersn, with isCustody set to false, to the detail screen.
        intent.putExtra("tendersn", lists.get(position).getTendersn());
        intent.putExtra("isCustody", false);
        mContext.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
