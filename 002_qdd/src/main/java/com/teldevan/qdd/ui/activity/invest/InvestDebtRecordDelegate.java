/*
 * Holds the views for the transfer record list: a vertical RecyclerView inside a
 * SwipeToLoadLayout, plus an empty-state view inflated once in initWidget and handed to the
 * adapter when a page comes back empty. The activity registers its refresh and load-more listeners
 * here. It calls back in to stop the loading indicators and to switch load-more on or off.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestDebtRecordAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class InvestDebtRecordDelegate extends AppDelegate {
    private RecyclerView mRecyclerview;
    private View emptyView;
    private SwipeToLoadLayout swipeToLoadLayout;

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
        setTitle("转让记录");
        swipeToLoadLayout = (SwipeToLoadLayout) get(R.id.swipeToLoadLayout);
        mRecyclerview = (RecyclerView) get(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);//默认
        mRecyclerview.setLayoutManager(manager);


        // Inflated without a parent so the adapter can attach it; the same instance is reused on
        // every setEmptyView call.
        emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_integral, null);
        TextView mTvHint = (TextView) emptyView.findViewById(R.id.tv_hint);
        mTvHint.setText("暂无转让记录");
    }

    public void setRefreshLitener(OnRefreshListener refreshLitener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshLitener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    public void setEmptyView(BaseQuickAdapter adapter) {

        adapter.setEmptyView(emptyView);

    }

    public void setAdapter(InvestDebtRecordAdapter adapter) {
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * Clears whichever indicator is active, so one call serves both refresh and load-more
     * responses.
     */
    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }


    }

    public void setLoadMoreEnabled(boolean isTrue) {
        swipeToLoadLayout.setLoadMoreEnabled(isTrue);
    }
}
