/*
 * Builds the view side of the repayment list: a swipe layout used only for pull-to-refresh around
 * a RecyclerView, and an empty view whose hint is set on each call. initWidget assigns all the
 * fields, so it must run before the activity calls any other method here. setEmptyView writes the
 * hint into the shared TextView before handing the view to the adapter, so the latest hint
 * replaces any earlier one.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestReturnAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

/**
 * Function  : 投资回款Delegate
 */
public class InvestReturnDelegate extends AppDelegate
{

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerview;

    private View emptyView;
    /**
     * Kept as a field so setEmptyView can change the hint without another lookup.
     */
    private TextView mTvHint;

    @Override
    public int getRootLayoutId()
    {
        return R.layout.activity_invest_return;
    }

    @Override
    public Toolbar getToolbar()
    {
        return (Toolbar)get(R.id.toolbar);
    }

    @Override
    public void initWidget()
    {
        super.initWidget();
        setTitle(mContext.getString(R.string.invest_return));
        //下拉刷新RefreshLayout初始化
        swipeToLoadLayout = (SwipeToLoadLayout)get(R.id.swipeToLoadLayout);
        // Load-more is disabled at setup because the repayment list is fetched as one page and
        // only pull-to-refresh reloads it.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        //RecyclerView初始化设置
        mRecyclerview = (RecyclerView)get(R.id.swipe_target);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        //空视图的初始化
        emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_integral,null);
        mTvHint = (TextView)emptyView.findViewById(R.id.tv_hint);
    }

    /**
     * 空视图的设置
     */
    public void setEmptyView(BaseQuickAdapter adapter,String emptyHint)
    {
        mTvHint.setText(emptyHint);
        adapter.setEmptyView(emptyView);
    }

    /**
     * 设置下拉刷新监听
     */
    public void setRefreshLitener(OnRefreshListener listener1)
    {
        swipeToLoadLayout.setOnRefreshListener(listener1);
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(InvestReturnAdapter adapter)
    {
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * 停止刷新或者加载更多
     */
    public void stopRefreshOrLoadMore()
    {
        // Both indicators are checked so a single call ends whichever one is active.
        if(swipeToLoadLayout.isRefreshing())
            swipeToLoadLayout.setRefreshing(false);
        if(swipeToLoadLayout.isLoadingMore())
            swipeToLoadLayout.setLoadingMore(false);
    }

}
