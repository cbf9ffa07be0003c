/*
 * View delegate for the category list. It supplies the shared single-RecyclerView layout and
 * toolbar, sets up a vertical linear list on a white background, and exposes the operations
 * ForumCategoryActivity calls on the refresh layout and the list. initWidget must run before
 * setAdapter, setRefreshLitener, setLoadMoreEnabled or stopRefreshOrLoadMore, since they use the
 * views it looks up.
 */
package com.teldevan.qdd.ui.activity.home;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class ForumCategoryDelete extends AppDelegate{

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
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        // The list is the swipe_target view inside the swipe layout, so the layout drives its
        // refresh and load-more gestures.
        mRecyclerview = get(R.id.swipe_target);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.setBackgroundColor(Color.WHITE);
    }

    public void setPagerTitle(String title){
        setTitle(title);
    }

    public void setAdapter(BaseQuickAdapter adapter){
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * The same activity usually passes itself as both listeners, so pull-down and pull-up reach
     * onRefresh and onLoadMore.
     */
    public void setRefreshLitener(OnRefreshListener refreshListener,OnLoadMoreListener loadMoreListener){
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    public void setLoadMoreEnabled(boolean flag){
        swipeToLoadLayout.setLoadMoreEnabled(flag);
    }

    /**
     * Clears whichever of refreshing or loading-more is in progress, so one call fits the reply to
     * either kind of request.
     */
    public void stopRefreshOrLoadMore(){
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
        if(swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
