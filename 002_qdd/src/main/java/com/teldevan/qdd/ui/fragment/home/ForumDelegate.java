/*
 * Holds the views of a pull-to-refresh recycler layout used by the forum list fragments.
 * initWidget finds the SwipeToLoadLayout and its swipe_target RecyclerView, and every setter
 * relies on it having run first, otherwise the fields are still null. Presenters use it to attach
 * the adapter, register refresh and load-more listeners, and end the spinners when a reply
 * arrives.
 */
package com.teldevan.qdd.ui.fragment.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class ForumDelegate extends AppDelegate {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;

    @Override
    public int getRootLayoutId() {
        return R.layout.single_recyclerview;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerView = get(R.id.swipe_target);
        // A vertical LinearLayoutManager is set here, so callers only supply an adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Has the same effect as setLoadMoreEnabled below.
     */
    public void setLoadMoreEnable(boolean isEnable) {
        swipeToLoadLayout.setLoadMoreEnabled(isEnable);
    }

    public void setRefreshEnable(boolean isEnable) {
        swipeToLoadLayout.setRefreshEnabled(isEnable);
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * This overload sets only the refresh listener; load-more keeps whatever listener it had.
     */
    public void setRefreshLitener(OnRefreshListener refreshListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    /**
     * Each state is cleared only if it is active, so a call with nothing running changes nothing.
     */
    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
