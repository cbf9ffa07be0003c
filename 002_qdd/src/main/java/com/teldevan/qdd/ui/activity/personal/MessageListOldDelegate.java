/*
 * Builds the view layer of a list screen: a RecyclerView with a vertical linear layout inside a
 * SwipeToLoadLayout that handles pull-to-refresh and load-more, plus a prepared empty-state view.
 * initWidget looks up the widgets and inflates the empty view, so every other public method here
 * depends on it having run first. The caller supplies the adapter and the listeners, and calls
 * stopRefreshOrLoadMore when a load finishes.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.MessageOldAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class MessageListOldDelegate extends AppDelegate {
    public static final String TAG = "MessageListDelegate";

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    /**
     * Built once in initEmptyView and handed to the adapter passed to setEmptyView; it stays null
     * until initWidget runs.
     */
    private View mEmptyView;

    public int getRootLayoutId() {
        return R.layout.activity_single_recyclerview;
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
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("我的消息");

        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerView = get(R.id.swipe_target);

        // ARGB literal: fully opaque light grey shown behind and between the rows.
        mRecyclerView.setBackgroundColor(0xfff4f4f4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        initEmptyView();
    }

    private void initEmptyView() {
        // No parent is given, so the view stays detached until an adapter takes it through
        // setEmptyView.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);

        TextView tv_hint = (TextView) mEmptyView.findViewById(R.id.tv_hint);
        tv_hint.setText("您暂时还没有消息记录");
    }

    public void setAdapter(MessageOldAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Passes the shared empty view to the adapter; called before initWidget, this would pass null.
     */
    public void setEmptyView(BaseQuickAdapter baseQuickAdapter){
        baseQuickAdapter.setEmptyView(mEmptyView);
    }

    public void setRefreshLitener(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * Clears only the indicator that is running, so one call ends either a refresh or a load-more.
     */
    public void stopRefreshOrLoadMore(){
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }

        if(swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled){
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }
}
