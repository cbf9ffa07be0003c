/*
 * Builds the view for today's fund flow. initWidget finds the refresh layout and RecyclerView,
 * sets a vertical linear layout, and prepares an empty-state view with a today-specific hint. A
 * presenter supplies the adapter and listeners, then after each reply calls stopRefreshOrLoadMore
 * and setLoadMoreEnabled. initWidget must run first, because every other method reads the fields
 * it fills.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FundRecordAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class PersonalTodayFundRecordDelegate extends AppDelegate {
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
        // One empty view is kept and reused by every setEmptyView call.
        emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_integral, null);
        TextView text = (TextView) emptyView.findViewById(R.id.tv_hint);
        text.setText("今日暂无流水");
    }

    public void setEmptyView(FundRecordAdapter adapter) {
        adapter.setEmptyView(emptyView);
    }

    public void setAdapter(FundRecordAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 设置下拉或者加载更多的监听
     *
     * @param refreshListener
     * @param loadMoreListener
     */
    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Each indicator is turned off only if it is running, so one call covers a refresh reply or a
     * load-more reply.
     */
    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled){
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }
}
