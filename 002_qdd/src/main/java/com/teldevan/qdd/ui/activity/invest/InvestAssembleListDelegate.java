/*
 * Holds the packaged-loan list view: a SwipeToLoadLayout wrapping a vertical RecyclerView.
 * initWidget looks both up and must run before setRefreshLitener, setAdapter or the other helpers,
 * because they all use these fields.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.AssembleListAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

/**
 * 打包标的
 */
public class InvestAssembleListDelegate extends AppDelegate {
    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_invest_assemble_list;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("项目列表");
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerView = get(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    public void setAdapter(AssembleListAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Clears only the indicator that is active. It can therefore be called after any response
     * without knowing whether a refresh or a load-more started it.
     */
    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * false stops further load-more gestures; the activities pass it once the last page is
     * reached.
     */
    public void setLoadMoreEnabled(boolean b) {
        swipeToLoadLayout.setLoadMoreEnabled(b);
    }
}
