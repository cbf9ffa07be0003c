/*
 * Builds the fund-record list screen: a RecyclerView inside a SwipeToLoadLayout, plus a detached
 * "暂无记录" empty view. The fragment installs the adapter and listeners. It attaches the empty view
 * when a page comes back empty, calls stopRefreshOrLoadMore after each reply and toggles paging
 * with setLoadMoreEnabled.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FundRecordAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class FundRecordDelegate extends AppDelegate {

    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private View mEmptyView;


    @Override
    public int getRootLayoutId() {
        return R.layout.single_recyclerview;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        // The list must use the id swipe_target inside the layout.
        mRecyclerView = get(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        initEmptyView();
    }

    private void initEmptyView() {
        // Inflated with no parent, so it appears only once setEmptyView hands it to the adapter.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        TextView tv_hint = (TextView) mEmptyView.findViewById(R.id.tv_hint);
        tv_hint.setText("暂无记录");
    }

    public void setAdapter(FundRecordAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setEmptyView(BaseQuickAdapter adapter) {
        adapter.setEmptyView(mEmptyView);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Clears each indicator only if it is active, so one call serves both a refresh and a
     * load-more.
     */
    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean flag) {
        swipeToLoadLayout.setLoadMoreEnabled(flag);
    }
}
