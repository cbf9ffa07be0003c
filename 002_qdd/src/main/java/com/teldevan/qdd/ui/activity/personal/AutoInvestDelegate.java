/*
 * View side of the automatic bidding list. It inflates the single-RecyclerView layout with its
 * toolbar and menu, and gives AutoInvestActivity methods to set the adapter, show the empty state,
 * attach refresh and load-more listeners, and stop or enable loading. initWidget looks up
 * swipeToLoadLayout and mRecyclerView, so it must run before any of those methods.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.AutoInvestAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

/**
 * 自动投标设置列表页UI
 */
public class AutoInvestDelegate extends AppDelegate {
    private SwipeToLoadLayout swipeToLoadLayout; // 下拉刷新和上拉加载的实现
    private RecyclerView mRecyclerView;  // 列表显示的recyclerview
    private View mEmptyView;  // 如果没有数据时显示的控件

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
        return R.menu.menu_auto_invest;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(mContext.getString(R.string.personal_automatic));

        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerView = get(R.id.swipe_target);
        // The list background is an opaque light grey, with alpha 0xff.
        mRecyclerView.setBackgroundColor(0xfff4f4f4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        initEmptyView();
    }

    private void initEmptyView() {
        // The empty view is inflated once with no parent and given its hint text. It is attached
        // to the list only when setEmptyView passes it to the adapter.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        TextView tv = (TextView) mEmptyView.findViewById(R.id.tv_hint);
        tv.setText("您暂时还未设置自动投标");
    }

    public void setAdapter(AutoInvestAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setEmptyView(BaseQuickAdapter adapter) {
        // The adapter takes over showing this view when its data is empty.
        adapter.setEmptyView(mEmptyView);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Each state is checked before it is cleared, so this one call can end whichever gesture
     * started the request. It is used on every response, error and no-network path.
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
     * AutoInvestActivity turns this off once the current page reaches page_total.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }
}
