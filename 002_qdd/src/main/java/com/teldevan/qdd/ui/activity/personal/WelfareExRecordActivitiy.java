/*
 * Shows the experience-fund (体验金) record list, paged by pull-to-refresh and load-more. It can
 * start from a WelfareExResponse passed in the Intent extras under "obj". Only when that yields no
 * rows does it fetch page 1 from "member_weal". A reply with code "0" replaces the rows (page 1)
 * or appends to them, then switches load-more by the total page count. Any other code is shown in
 * a toast, and a failure on a later page steps p back by one.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ExRecordAdapter;
import com.teldevan.qdd.object.bean.WelfareExBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.WelfareExResponse;
import com.teldevan.qdd.object.response.dataresult.WelfareExData;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 福利版块——体验金记录
 */
public class WelfareExRecordActivitiy extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;

    private RecyclerView mRecyclerview;
    private ViewFinder mViewFinder;

    /**
     * Shared with the adapter; rows change only by mutating this list and then notifying the
     * adapter.
     */
    private ArrayList<WelfareExBean> lists = new ArrayList<WelfareExBean>();
    private ExRecordAdapter adapter;
    /**
     * 1-based page sent as "p"; this screen sends no page size.
     */
    private int p = 1;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_recyclerview);
        mViewFinder = new ViewFinder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Precondition: an extras bundle, when present, must carry a WelfareExResponse under
            // "obj", since the result is dereferenced without a null check.
            WelfareExResponse response = (WelfareExResponse) bundle.getSerializable("obj");
            if (response.getWelfareExData().getList() != null) {
                lists.addAll(response.getWelfareExData().getList());
            }
        }

        initView();
        initAdapter();

        // Preloaded rows skip the network, and p stays 1, so the first load-more asks for page 2.
        if (lists.size() == 0) {
            showDialog();
            request();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        mViewFinder.setText(R.id.tv_title, "体验金记录");
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        swipeToLoadLayout = mViewFinder.find(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mRecyclerview = mViewFinder.find(R.id.swipe_target);
        mRecyclerview.setBackgroundColor(Color.WHITE);
        // setPadding takes pixels, so the 20 top gap is not scaled by screen density.
        mRecyclerview.setPadding(0, 20, 0, 0);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        emptyView = getLayoutInflater().inflate(R.layout.empty_integral, null);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.tv_hint);
        emptyTv.setText("您暂时还未获得过体验金");
    }

    private void initAdapter() {
        adapter = new ExRecordAdapter(this, R.layout.item_ex_record, lists);
        adapter.openLoadAnimation();
        // Set once here, so the adapter shows the empty view whenever the list is empty, including
        // after a page-1 reply with no rows.
        adapter.setEmptyView(emptyView);
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * 请求网络数据
     */
    private void request() {

        httpRequest(new DiverseRequest<WelfareExResponse>(this, this, "member_weal", WelfareExResponse.class,
                getRequestData()));
    }


    public HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        // The request carries only the fixed type and the current page.
        map.put("type", "bbin");
        map.put("p", p + "");

        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        stopRefreshOrLoadMore();
        // Cast without a check, because "member_weal" with WelfareExResponse is the only request
        // this screen sends.
        WelfareExResponse response = (WelfareExResponse) obj;
        if (response.getCode().equals("0")) {

            // Page 1 replaces the old rows; later pages append.
            if (p == 1) {
                lists.clear();
            }
            WelfareExData welfareExData = response.getWelfareExData();
            if (welfareExData.getList() != null) {
                lists.addAll(welfareExData.getList());
            }

            adapter.notifyDataSetChanged();

            int totalPage = welfareExData.getTotalpages();
            // Example: totalpages 2 with p 2 disables load-more; with p 1 it stays enabled.
            if (p >= totalPage) {
                setLoadMoreEnabled(false);
            } else {
                setLoadMoreEnabled(true);
            }
        } else {
            Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
            // Steps back the page advanced by onLoadMore so a retry asks for the same page.
            if (p != 1) {
                p--;
            }
        }
    }


    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);

        stopRefreshOrLoadMore();
        if (p != 1) {
            p--;
        }
    }

    public void stopRefreshOrLoadMore() {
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


    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Advanced before sending; response and responseError step it back if this page fails.
        p++;
        request();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh restarts from the first page, and the reply clears the list.
        p = 1;
        request();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow closes the screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
