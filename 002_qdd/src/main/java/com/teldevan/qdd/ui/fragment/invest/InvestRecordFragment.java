/*
 * Shows the paged investment records of one loan, chosen by the "loansn" argument, in a
 * refreshable list. Pull-to-refresh and the first load request page 1. Load-more raises the page
 * and also sends the cursor kept from the previous successful reply. Failures on pages above 1
 * step the page back.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestRecordAdapter;
import com.teldevan.qdd.object.bean.InvestRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.InvestRecordResponse;
import com.teldevan.qdd.object.response.dataresult.InvestRecordData;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class InvestRecordFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private View mView;

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerview;

    private ArrayList<InvestRecordBean> datas = new ArrayList<>();
    private View emptyView;
    private InvestRecordAdapter adapter;

    private String loansn;
    private String loan_attribute;
    private String loanStatus;

    /**
     * Page number, page size, and the cursor from the last successful reply; the cursor is sent
     * only with load-more requests.
     */
    private int p = 1;
    private int p_num = 15;
    private int p_cursor; // 分页游标

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both arguments must be supplied by the caller; loan_attribute is compared later in
        // response.
        loansn = getArguments().getString("loansn");
        loan_attribute = getArguments().getString("loan_attribute");
        mView = inflater.inflate(R.layout.fragment_no_titlebar_recycleview, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        showDialog();
        request(false);
    }

    private void request(boolean isLoadMore) {
        httpRequest(new DiverseRequest<InvestRecordResponse>(mContext, this, "qian_detail",
                InvestRecordResponse.class, getRequestData(isLoadMore)));
    }

    private void initView() {
        mRecyclerview = (RecyclerView) mView.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);

        // 初始化空布局View
        emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_integral, null);
        ((TextView) emptyView.findViewById(R.id.tv_hint)).setText("暂无投资记录");

        adapter = new InvestRecordAdapter(mContext, R.layout.item_invest_record, datas);
        adapter.openLoadAnimation();

        mRecyclerview.setAdapter(adapter);
    }

    private HashMap<String, Object> getRequestData(boolean isLoadMore) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Refresh and first-load requests leave out the cursor, so only load-more sends it.
        if (isLoadMore) {
            map.put("p_cursor", "" + p_cursor);
        }
        map.put("sn", loansn);
        map.put("p", "" + p);
        map.put("p_num", "" + p_num);
        map.put("page_type", "tenderinfo");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        this.stopRefreshOrLoadMore();
        InvestRecordResponse response = (InvestRecordResponse) obj;
        // On code "0", page 1 replaces the records; later pages append to them.
        if (response.getCode().equals("0")) {
            if (p == 1) {
                datas.clear();
            }

            InvestRecordData data = response.getData();
            loanStatus = data.getLoan().getLoanstatus_desc();
            ArrayList<InvestRecordBean> arrays = data.getTender();

            // An empty page shows the empty view; items from earlier pages are kept.
            if (arrays == null || arrays.size() == 0) {
                adapter.setEmptyView(emptyView);
            } else {
                datas.addAll(arrays);
            }

            // The loan status is passed to the adapter only when loan_attribute is not "1"; when
            // loan_attribute is "1", no status is set.
            if (!loan_attribute.equals("1")) {
                adapter.setLoanStatus(loanStatus);
            }
            adapter.notifyDataSetChanged();

            /** ======  分页游标  ====== */
            p_cursor = data.getPageinfo().getP_cursor();

            int totalPage = data.getPageinfo().getP_total();
            // Example: p = 1 with p_total 1 turns load-more off; p = 1 with p_total 3 keeps it on.
            if (p >= totalPage) {
                setLoadMoreEnabled(false);
            } else {
                setLoadMoreEnabled(true);
            }
        } else {
            Tools.showToast(mContext, response.getMsg());
            // Undoes the increment from onLoadMore so the same page is asked for again.
            if (p != 1) {
                p--;
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        this.stopRefreshOrLoadMore();
        if (p != 1) {
            p--;
        }
    }

    @Override
    public void stopRefreshOrLoadMore() {
        // Clears whichever spinner is running, since the reply may answer either a refresh or a
        // load-more.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; response or responseError lowers it if the
        // request fails.
        p++;
        request(true);
    }

    @Override
    public void onRefresh() {
        p = 1;
        request(false);
    }
}
