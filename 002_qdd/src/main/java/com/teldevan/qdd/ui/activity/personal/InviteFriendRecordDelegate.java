/*
 * Provides the views for the invite-record screen: a swipe layout that reports refresh and
 * load-more to listeners, a recycler view with a vertical linear layout, and an empty-state view
 * inflated once in initWidget. The activity calls these helpers after initWidget has bound the
 * views.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InviteFriendAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class InviteFriendRecordDelegate extends AppDelegate {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerview;
    private View mEmptyView;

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

        setTitle("返利记录");

        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerview = get(R.id.swipe_target);


        mRecyclerview.setBackgroundColor(0xFFF4F4F4);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        initEmptyView();

    }

    private void initEmptyView() {
        // Inflated without a parent; the same instance is handed to the adapter each time
        // setEmptyView is called.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        TextView mTvHint = (TextView) mEmptyView.findViewById(R.id.tv_hint);
        mTvHint.setText("您暂时还没有好友邀请记录");
    }

    public void setEmptyView(BaseQuickAdapter adapter) {
        adapter.setEmptyView(mEmptyView);
    }

    public void setAdapter(InviteFriendAdapter adapter) {
        mRecyclerview.setAdapter(adapter);
    }

    public void setRefreshListener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Clears only whichever indicator is active, so it can be called after any response, whatever
     * started the request.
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
