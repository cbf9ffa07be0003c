/*
 * Shows the paged sub-loans of a packaged loan, identified by the "sn" extra. p is the page shared
 * by all methods: refresh resets it to 1, load-more increments it, and each request sends it
 * together with the sn. A failed page rolls p back, so the next load-more asks for the same page
 * again. response replaces the list on page 1, appends on later pages, and enables load-more only
 * while pages remain. Tapping an item opens its detail screen, and a result of 200 from that
 * screen closes this list too.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.AssembleListAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.AssembleListBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.AssembleListResponse;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 打包标的列表
 */
public class InvestAssembleListActivity extends ActivityPresenter<InvestAssembleListDelegate> implements OnRefreshListener,
        OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    private AssembleListAdapter adapter;
    private ArrayList<AssembleListBean> datas = new ArrayList<>();
    /**
     * Current page, 1-based; the rollbacks never take it below 1.
     */
    private int p = 1;
    private String loansn;

    @Override
    protected Class<InvestAssembleListDelegate> getDelegateClass() {
        return InvestAssembleListDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, loansn stays null.
            loansn = bundle.getString("sn");
        }
        initData();
        showDialog();
        request();
    }

    private void initData() {
        adapter = new AssembleListAdapter(this, R.layout.item_invest_assemble_list, datas);
        adapter.setOnRecyclerViewItemClickListener(this);
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        httpRequest(new DiverseRequest<AssembleListResponse>(this, this, "loan_package_detail",
                AssembleListResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", loansn);
        map.put("p", p + "");
        map.put("page_type", "sublist");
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
        // Spinners stop before the code check, so both success and failure end the pull gesture.
        viewDelegate.stopRefreshOrLoadMore();
        AssembleListResponse response = (AssembleListResponse) obj;
        if (response.getCode().equals("0") && viewDelegate != null) {
            // Page 1 is a fresh load, so earlier items are dropped before appending.
            if (p == 1) {
                datas.clear();
            }
            ArrayList<AssembleListBean> arrays = response.getData().getLoan_data();
            datas.addAll(arrays);
            adapter.notifyDataSetChanged();
            int totalPage = response.getData().getPage_total();
            // With page_total 3, pages 1 and 2 keep load-more on and page 3 turns it off.
            if (p >= totalPage) {
                viewDelegate.setLoadMoreEnabled(false);
            } else {
                viewDelegate.setLoadMoreEnabled(true);
            }
        } else {
            viewDelegate.toast(response.getMsg());
            // Undoes the increment from onLoadMore so the failed page is retried next time; page 1
            // is left as is.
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
            // Same rollback as a server error: from p 3, a network failure returns p to 2.
            if (p != 1) {
                p--;
            }
        }
    }

    @Override
    public void onRefresh() {
        p = 1;
        request();
    }

    @Override
    public void onLoadMore() {
        p++;
        request();
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle mBundle = new Bundle();
        // Passes the tapped item's own loan number and flags the detail screen as opened from this
        // list.
        mBundle.putString("sn", datas.get(position).getLoansn());
        mBundle.putBoolean("isFromAssemble", true);
        Intent intent = new Intent(this, InvestDetailActivity.class);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 matches the call in onItemClick; result 200 from the detail screen also
        // finishes this list.
        if (requestCode == 101 && resultCode == 200) {
            finish();
        }
    }

}
