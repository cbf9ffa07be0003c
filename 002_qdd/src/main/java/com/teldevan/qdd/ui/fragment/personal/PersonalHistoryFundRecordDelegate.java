/*
 * Builds the view side of a paged fund-flow list. initWidget finds the refresh layout and its
 * RecyclerView, gives the list a vertical linear layout, and prepares an empty-state view with a
 * history-specific hint. A presenter then passes in its adapter, item decoration and refresh
 * listeners. After each network reply it calls stopRefreshOrLoadMore and setLoadMoreEnabled to end
 * the spinner and gate paging. initWidget must run before any other method, because every other
 * method reads the fields it fills.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FundRecordAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.recyclerview.NormalDecoration;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class PersonalHistoryFundRecordDelegate extends AppDelegate {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private View emptyView;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_today_fund_record;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerView = get(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Inflated once with no parent, so every call to setEmptyView hands the same instance to
        // the adapter.
        emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_integral, null);
        TextView text = (TextView) emptyView.findViewById(R.id.tv_hint);
        text.setText("历史暂无流水");
    }

    public void setEmptyView(FundRecordAdapter adapter) {
        adapter.setEmptyView(emptyView);
    }

    public void setAdapter(FundRecordAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }


    public void addItemDecoration(NormalDecoration decoration){
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     *  设置刷新以及加载监听
     * @param refreshListener
     * @param loadMoreListener
     */
    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Each indicator is turned off only if it is running, so one call covers both a refresh reply
     * and a load-more reply.
     */
    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 设置开启或禁用加载更多数据功能
     * @param enabled
     */
    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }
}
