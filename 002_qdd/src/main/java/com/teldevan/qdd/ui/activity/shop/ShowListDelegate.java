/*
 * View side of the post list: it supplies the layout, toolbar and right-hand menu, and sets up the
 * list widgets. initWidget looks up the SwipeToLoadLayout and the RecyclerView with id
 * swipe_target, and it must run before setAdapter or setRefreshLitener, because those use the
 * fields it assigns. The activity then drives the refresh spinners and the load-more switch
 * through the small methods below.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ShowListAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

/**
 * 功能：晒货列表页
 */

public class ShowListDelegate extends AppDelegate {

    public static final String TAG = "ShowListDelegate";
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerview;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_single_recyclerview;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_single_right;
    }

    @Override
    public String getOptionTag() {
        return TAG;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.shop_show_list));
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerview = get(R.id.swipe_target);
        // A vertical linear layout, one post per row.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
    }


    public void setAdapter(ShowListAdapter adapter) {
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * 设置下拉刷新和加载更多
     */
    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);

    }

    /**
     * Clears only the flag that is currently on, so the activity can call this after a refresh,
     * after a load-more, or when there is no network, without knowing which one was running.
     */
    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing())
            swipeToLoadLayout.setRefreshing(false);
        if (swipeToLoadLayout.isLoadingMore())
            swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Called by the activity after every successful page, so this switch always reflects the
     * latest total page count.
     */
    public void setLoadMoreEnabled(boolean isEnabled) {
        swipeToLoadLayout.setLoadMoreEnabled(isEnabled);
    }
}
