/*
 * Holds the notice list screen's views: a SwipeToLoadLayout with refresh and load-more gestures
 * around a vertical RecyclerView. initWidget looks both views up from the root layout, so
 * setAdapter, setRefreshLitener and the other methods need it to have run first. NoticeActivity
 * drives it, stopping whichever spinner is active after each reply and turning load-more on or off
 * by page count.
 */
package com.teldevan.qdd.ui.activity.more;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.NoticeAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class NoticeDelegate extends AppDelegate {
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
        setTitle("系统消息");
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerview = get(R.id.swipe_target);
        mRecyclerview.setBackgroundColor(0xfff4f4f4);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
    }

    public void setAdapter(NoticeAdapter adapter) {
        mRecyclerview.setAdapter(adapter);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener,OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Checks each state before clearing it, so it can be called after any reply, whether it came
     * from a refresh, a load-more or the first load.
     */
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
}
