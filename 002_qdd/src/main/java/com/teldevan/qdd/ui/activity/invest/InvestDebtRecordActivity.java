/*
 * Lists the transfer records of one debt, identified by the "debtsn" extra, in pages of 15 fetched
 * from "cg_debt_detail" with action "lendrecord". Both refresh and load-more call request(), which
 * sends requestP. response() copies requestP into p only on success, so after a failed load-more p
 * still names the last page shown and the next attempt asks for the same page again. Rows
 * accumulate in datas, a list the adapter shares.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.os.Bundle;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestDebtRecordAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.DebtRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.InvestDebtRecordResponse;
import com.teldevan.qdd.object.response.dataresult.lnvestDebtRecordlData;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 投资散标记录
 */

public class InvestDebtRecordActivity extends ActivityPresenter<InvestDebtRecordDelegate> implements OnRefreshListener, OnLoadMoreListener {
    private InvestDebtRecordAdapter adapter;

    /**
     * p is the last page shown successfully, and requestP is the page being requested.
     */
    private int p = 1, p_num = 15;//pagesize
    private int requestP = 1;
    private String debtsn;

    private ArrayList<DebtRecordBean> datas = new ArrayList<>();


    @Override
    protected Class<InvestDebtRecordDelegate> getDelegateClass() {
        return InvestDebtRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(InvestDebtRecordActivity.this, InvestDebtRecordActivity.this);


        //获取参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            debtsn = bundle.getString("debtsn");
        }

        initData();
        showDialog();
        request();
    }

    private void initData() {


        adapter = new InvestDebtRecordAdapter(this, R.layout.item_invest_record, datas);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);


    }


    private void request() {
        httpRequest(new DiverseRequest<>(this, this, "cg_debt_detail", InvestDebtRecordResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "lendrecord");
        map.put("debtsn", debtsn);
        map.put("pageNum", "" + requestP);
        map.put("pageSize", "" + p_num);
        return map;
    }


    @Override
    public void response(Object obj) {
        super.response(obj);
        // The indicators stop before the result code is checked, so they also stop when an error
        // comes back.
        viewDelegate.stopRefreshOrLoadMore();
        InvestDebtRecordResponse response = (InvestDebtRecordResponse) obj;
        if (response.getCode().equals("0") && null != viewDelegate) {
            // Page 1 replaces the list, and later pages append to it.
            p = requestP;
            if (p == 1) {
                datas.clear();
            }
            lnvestDebtRecordlData data = response.getData();
            ArrayList<DebtRecordBean> arrays = data.getList();
            // An empty page installs the empty view even on later pages; rows already in datas
            // stay.
            if (null == arrays || arrays.size() == 0) {
                viewDelegate.setEmptyView(adapter);
            } else {
                datas.addAll(arrays);
            }
            adapter.notifyDataSetChanged();
            // Load-more turns off once the page just shown reaches the total, for example page 3
            // of 3.
            int totalPage = data.getPagetotal();
            if (p >= totalPage) {
                viewDelegate.setLoadMoreEnabled(false);
            } else {
                viewDelegate.setLoadMoreEnabled(true);
            }
        } else {
            viewDelegate.toast(response.getMsg());
        }
    }


    @Override
    public void onLoadMore() {
        // The next page is requested, and p advances only when its response arrives.
        requestP = p + 1;
        request();
    }

    @Override
    public void onRefresh() {
        requestP = 1;
        request();
    }
}
