/*
 * Builds the event list screen from activity_single_recyclerview: a SwipeToLoadLayout around a
 * vertical RecyclerView, with pull-to-refresh on and load-more off. EventActivity passes in the
 * adapter and refresh listener once initWidget has bound the views, and calls
 * stopRefreshOrLoadMore when each request ends. The empty view is inflated once here and handed
 * out through getEmptyView.
 */
package com.teldevan.qdd.ui.activity.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.EventAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class EventDelegate extends AppDelegate {
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private View emptyView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_single_recyclerview;
    }

    @Override
    public Toolbar getToolbar() {
        return (Toolbar) get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setTitle("活动中心");
        mSwipeToLoadLayout = get(R.id.swipeToLoadLayout);
        // Only refresh is used; the list has no paging.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mRecyclerView = get(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The view is inflated with a null parent, so it stays outside the layout until an adapter
        // takes it. Its hint reads "no activity data yet".
        emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_integral, null);
        TextView tv_hint = (TextView) emptyView.findViewById(R.id.tv_hint);
        tv_hint.setText("暂无活动数据");
    }

    public void setAdapter(EventAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setRefreshLitener(OnRefreshListener litener) {
        mSwipeToLoadLayout.setOnRefreshListener(litener);
    }

    public void stopRefreshOrLoadMore() {
        // The guard makes this a no-op when no pull-refresh is running, e.g. after the first load,
        // which opens with showDialog.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
    }

    public View getEmptyView() {
        return emptyView;
    }
}
