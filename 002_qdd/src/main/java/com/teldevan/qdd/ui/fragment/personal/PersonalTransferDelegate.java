/*
 * Provides the view side of the transfer-record screens. It inflates the single_recyclerview
 * layout, sets up a vertical RecyclerView, and keeps a swipe-to-load layout and a detached empty
 * view. A presenter first calls setRefreshLitener and setAdapter once initWidget has run. It then
 * uses setEmptyView, setEmptyText, stopRefreshOrLoadMore and setLoadMoreEnabled as replies come
 * in.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class PersonalTransferDelegate extends AppDelegate {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerview;
    private View mEmptyView;
    private TextView mTvEmptyHint;

    @Override
    public int getRootLayoutId() {
        return R.layout.single_recyclerview;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerview = get(R.id.swipe_target);
        mRecyclerview.setBackgroundColor(0xfff4f4f4);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.setPadding(0, 0, 0, 0);
        initEmptyView();
    }

    private void initEmptyView() {
        // Inflated with no parent, so the view stays detached until an adapter takes it through
        // setEmptyView; the same instance is reused on every call.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral,
                null);
        mTvEmptyHint = (TextView) mEmptyView.findViewById(R.id.tv_hint);
        // Default hint, shown until setEmptyText picks a status-specific one.
        mTvEmptyHint.setText("暂无债转记录");

    }

    /**
     * Only "0", "1" and "2" change the hint; any other flag leaves the current text as it is.
     */
    public void setEmptyText(String flag) {
        if (flag.equals("0")) {
            mTvEmptyHint.setText("还没有可以债转的记录!");
        } else if (flag.equals("1")) {
            mTvEmptyHint.setText("还没有正在债转的记录!");
        } else if (flag.equals("2")) {
            mTvEmptyHint.setText("还没有已经债转的记录!");
        }
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        mRecyclerview.setAdapter(adapter);
    }

    public void setEmptyView(BaseQuickAdapter adapter) {
        // Must run after initWidget, because mEmptyView is created there; the hint text can still
        // be changed afterwards through setEmptyText.
        adapter.setEmptyView(mEmptyView);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Checks both states, so one call ends whichever indicator is running, whether it came from a
     * refresh or a load-more.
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
