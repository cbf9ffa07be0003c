/*
 * Holds the views of the message list screen for its presenter: a toolbar, a SwipeToLoadLayout
 * wrapping a vertical RecyclerView, and an inflated empty-state view. initWidget looks these views
 * up first, and only then can the presenter call setRefreshListener and setAdapter. The presenter
 * drives the refresh spinners and the load-more switch through the small wrappers here.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.MessageAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class MessageListDelegate extends AppDelegate{
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private SwipeToLoadLayout swipeToLoadLayout;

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
        swipeToLoadLayout=get(R.id.swipeToLoadLayout);
        mRecyclerView=get(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The empty view is built once here and handed to the adapter each time a response returns
        // no items.
        initEmptyView();
    }

    public void setCateTitle(String title){
        setTitle(title);
    }

    private void initEmptyView(){
        // Inflated without a parent because the adapter attaches it later through setEmptyView.
        mEmptyView= LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        TextView mTvHint=(TextView)mEmptyView.findViewById(R.id.tv_hint);
        mTvHint.setText("您暂时还没有消息记录");
    }

    public void setAdapter(MessageAdapter adapter){
        mRecyclerView.setAdapter(adapter);
    }

    public void setEmptyView(MessageAdapter adapter){
        adapter.setEmptyView(mEmptyView);
    }

    public void setRefreshListener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Each spinner is reset only if it is active, so this can follow any response or error
     * whichever gesture started the request.
     */
    public void stopRefreshOrLoadMore(){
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
}
