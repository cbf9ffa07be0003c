/*
 * Builds the view side of the investment record list: a swipe layout for pull-to-refresh and
 * load-more around a vertical RecyclerView, plus a prepared empty view. initWidget assigns the
 * fields that the other methods read, so it must run before the activity calls setRefreshLitener,
 * setAdapter or the state methods.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

/**
 * Function  : 投资记录Delegate
 */
public class InvestRecordDelegate extends AppDelegate
{

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerview;

    /**
     * Inflated once in initWidget with a fixed hint, and reused each time the adapter is given an
     * empty view.
     */
    private View emptyView;

    @Override
    public int getRootLayoutId()
    {
        return R.layout.activity_single_recyclerview;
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
        setTitle(mContext.getString(R.string.invest_record));
        //下拉刷新RefreshLayout初始化
        swipeToLoadLayout = (SwipeToLoadLayout)get(R.id.swipeToLoadLayout);
        //RecyclerView初始化设置
        mRecyclerview = (RecyclerView)get(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        //设置空视图
        emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_integral,null);
        TextView mTvHint = (TextView)emptyView.findViewById(R.id.tv_hint);
        mTvHint.setText("暂无投资记录");
    }

    /**
     * 设置刷新监听
     */
    public void setRefreshLitener(OnRefreshListener listener1,OnLoadMoreListener listener2)
    {
        swipeToLoadLayout.setOnRefreshListener(listener1);
        swipeToLoadLayout.setOnLoadMoreListener(listener2);
    }

    /**
     * 空视图的设置
     */
    public void setEmptyView(BaseQuickAdapter adapter)
    {
        adapter.setEmptyView(emptyView);
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(BaseQuickAdapter adapter)
    {
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * 停止刷新或者加载更多
     */
    public void stopRefreshOrLoadMore()
    {
        // Each indicator is reset only when it is active, so one call covers either a refresh or a
        // load-more finishing.
        if(swipeToLoadLayout.isRefreshing())
            swipeToLoadLayout.setRefreshing(false);
        if(swipeToLoadLayout.isLoadingMore())
            swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * 设置是否可以加载更多
     */
    public void setLoadMoreEnabled(boolean isEnable)
    {
        // The activity turns this off once the last page has arrived and back on while more pages
        // remain.
        swipeToLoadLayout.setLoadMoreEnabled(isEnable);
    }

}
