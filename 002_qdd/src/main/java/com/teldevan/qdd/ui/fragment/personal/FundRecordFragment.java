/*
 * Loads paged fund records from "home_moneydetail" into a list that FundRecordAdapter shares,
 * filtered by the "flag" argument. Pull-to-refresh resets page to 1, and load-more increments it.
 * Each successful reply replaces the list on page 1 or appends to it otherwise, stores the total
 * page count and toggles load-more. Failures roll page back, and the list and paging state are
 * kept across recreation through onSaveInstanceState.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FundRecordAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.FundRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.FundRecordReponse;
import com.teldevan.qdd.object.response.dataresult.FundRecordData;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class FundRecordFragment extends FragmentPresenter<FundRecordDelegate> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * The adapter holds this same list, so items are changed in place and never reassigned after
     * onViewCreated.
     */
    private ArrayList<FundRecordBean> lists = null;
    private FundRecordAdapter adapter;
    private String flag;
    private int page = 1;
    /**
     * Page size sent with each request.
     */
    private int number = 15;
    /**
     * Total page count from the last successful reply, compared against page to allow load-more.
     */
    private int totalPage;
    /**
     * The page in view when a refresh started, restored if that refresh fails.
     */
    private int pageBeforeRefresh = 1;


    @Override
    protected Class<FundRecordDelegate> getDelegateClass() {
        return FundRecordDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.setRefreshLitener(this, this);
        lists = new ArrayList<>();
        // The arguments must carry "flag", because getRequestData switches on it.
        flag = getArguments().getString("flag");
        // Runs after lists is created, so the adapter is bound to the list that later replies
        // fill.
        initData();
        if (savedInstanceState == null) {//首次加载
            showDialog();//展示加载框
            request();
        } else {
            //状态恢复时自动走到这里
            ArrayList<FundRecordBean> arrays = (ArrayList<FundRecordBean>) savedInstanceState.getSerializable("lists");
            // A restored list that is empty still needs the empty view attached.
            if (arrays == null || arrays.size() == 0) {
                viewDelegate.setEmptyView(adapter);
            } else {
                lists.addAll(arrays);
            }
            page = savedInstanceState.getInt("page");
            number = savedInstanceState.getInt("number");
            totalPage = savedInstanceState.getInt("totalPage");
            judgeLoadMoreEnabled();
        }
    }

    private void initData() {
        adapter = new FundRecordAdapter(mContext, R.layout.item_personal_fund_record, lists, "old");
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        httpRequest(new DiverseRequest<>(mContext, this, "home_moneydetail", FundRecordReponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> data = new HashMap<>();
        // Flag "0" sends an empty code. A flag outside "0" to "7" puts no code entry at all.
        switch (flag) {
            case "0":
                data.put("code", "");
                break;
            case "1":
                data.put("code", "cashin");
                break;
            case "2":
                data.put("code", "cashout");
                break;
            case "3":
                data.put("code", "tender");
                break;
            case "4":
                data.put("code", "allot");
                break;
            case "5":
                data.put("code", "deduct");
                break;
            case "6":
                data.put("code", "reward");
                break;
            case "7":
                data.put("code", "return");
                break;
        }
        data.put("time", "all");
        data.put("page", page + "");
        data.put("number", number + "");
        return data;
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object object) {
        super.response(object);
        stopRefreshOrLoadMore();
        if (object instanceof FundRecordReponse) {
            FundRecordReponse fundRecordReponse = (FundRecordReponse) object;
            if (fundRecordReponse.getCode().equals("0")) {
                // Page 1 clears the list first, so a refresh replaces the items instead of
                // appending to them.
                if (page == 1) lists.clear();
                FundRecordData fundRecordData = fundRecordReponse.getData();
                ArrayList<FundRecordBean> arrays = fundRecordData.getList();
                if (arrays == null || arrays.size() == 0) {
                    viewDelegate.setEmptyView(adapter);
                } else {
                    lists.addAll(arrays);
                }
                adapter.notifyDataSetChanged();
                // Must be stored before judgeLoadMoreEnabled reads it.
                totalPage = fundRecordData.getTotal();//总页数
                judgeLoadMoreEnabled();
            } else {
                viewDelegate.toast(fundRecordReponse.getMsg());
                rollBackPage();
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        stopRefreshOrLoadMore();
        // Undoes onLoadMore's increment, or onRefresh's reset, so paging matches the shown list.
        rollBackPage();
    }

    private void rollBackPage() {
        // Example: a load-more from 2 to 3 fails, so page returns to 2. A refresh started on page
        // 3 sets page to 1, then fails, so page returns to 3.
        if (page != 1) page--;
        else page = pageBeforeRefresh;
    }

    //判断是否需要开启上拉加载更多
    private void judgeLoadMoreEnabled() {
        // Example: page 3 of 3 disables load-more, and page 2 of 3 enables it.
        if (page >= totalPage) {
            viewDelegate.setLoadMoreEnabled(false);
        } else {
            viewDelegate.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so getRequestData asks for the next page.
        page++;
        request();
    }

    @Override
    public void onRefresh() {
        pageBeforeRefresh = page;
        page = 1;
        request();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved together with the paging counters that onViewCreated reads back.
        outState.putSerializable("lists", lists);
        outState.putInt("page", page);
        outState.putInt("number", number);
        outState.putInt("totalPage", totalPage);
    }
}
