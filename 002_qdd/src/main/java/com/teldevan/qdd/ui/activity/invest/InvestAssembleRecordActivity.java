/*
 * Lists the investment records of a packaged loan, 15 per page, with the same page counter scheme
 * as the sub-loan list: refresh sets p to 1, load-more increments it, and failures roll it back.
 * Requests go to the "loan_package_detail" action with page_type "lendrecord". A successful reply
 * with no records sets the adapter's empty view instead of appending, and page 1 still clears the
 * old rows first.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.AssembleInvestRecordAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.InvestRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.AssembleInvestRecordResponnse;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 打包项目的投资记录
 */

public class InvestAssembleRecordActivity extends ActivityPresenter<InvestRecordDelegate> implements OnRefreshListener, OnLoadMoreListener {
    private AssembleInvestRecordAdapter adapter;
    private ArrayList<InvestRecordBean> datas = new ArrayList<>();
    private int p = 1;
    /**
     * Page size, sent as page_num.
     */
    private int p_num = 15;
    private String loansn;

    @Override
    protected Class<InvestRecordDelegate> getDelegateClass() {
        return InvestRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            loansn = bundle.getString("sn");
        }
        initData();
        showDialog();
        // The first load asks for page 1 with the loading dialog shown.
        request(false);
    }

    private void initData() {
        adapter = new AssembleInvestRecordAdapter(this, R.layout.item_invest_record, datas);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }

    private void request(boolean isLoadMore) {
        httpRequest(new DiverseRequest<AssembleInvestRecordResponnse>(this, this, "loan_package_detail",
                AssembleInvestRecordResponnse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", loansn);
        map.put("p", p + "");
        map.put("page_num", "" + p_num);
        map.put("page_type", "lendrecord");
        return map;
    }

    @Override
    protected void noNetworkConnection() {
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        viewDelegate.stopRefreshOrLoadMore();
        AssembleInvestRecordResponnse response = (AssembleInvestRecordResponnse) obj;
        if (response.getCode().equals("0") && viewDelegate != null) {
            // On page 1 the old rows go before the empty check, so an empty first page leaves the
            // list empty and sets the empty view.
            if (p == 1) {
                datas.clear();
            }
            ArrayList<InvestRecordBean> arrays = response.getData().getLoan_data();
            // A null array and an empty array are handled alike. page_total is still read below,
            // so load-more still switches off once p reaches it.
            if (null == arrays || arrays.size() == 0) {
                viewDelegate.setEmptyView(adapter);
            } else {
                datas.addAll(arrays);
            }
            adapter.notifyDataSetChanged();
            int totalPage = response.getData().getPage_total();
            // page_total 2 disables load-more once p reaches 2.
            if (p >= totalPage) {
                viewDelegate.setLoadMoreEnabled(false);
            } else {
                viewDelegate.setLoadMoreEnabled(true);
            }
        } else {
            viewDelegate.toast(response.getMsg());
            // Undoes the increment from onLoadMore so the same page is asked for next time.
            if (p != 1) {
                p--;
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
            // Same rollback on a network error: from p 2, p returns to 1.
            if (p != 1) {
                p--;
            }
        }
    }

    @Override
    public void onLoadMore() {
        p++;
        request(true);
    }

    @Override
    public void onRefresh() {
        p = 1;
        request(false);
    }
}
