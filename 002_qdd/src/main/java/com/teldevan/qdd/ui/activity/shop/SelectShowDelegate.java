/*
 * Builds the goods-selection screen: a RecyclerView inside a SwipeToLoadLayout, a header view and
 * an empty-state view with its own hint. SelectShowActivity calls setAdapter once after
 * initWidget, asks for the empty view when a page comes back empty, and calls
 * stopRefreshOrLoadMore after each response.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ExchangeAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class SelectShowDelegate extends AppDelegate {

    private View mEmptyview;
    private View mHeadView;
    private RecyclerView mRecyclerView;
    private TextView mTvEmptyHint;
    private SwipeToLoadLayout swipeToLoadLayout;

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
        setTitle("选择商品");
        // Inflated with no parent; it is attached only when setAdapter adds it to the adapter.
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.headview_exchange, null);
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) get(R.id.swipe_target);

        // A vertical linear list is needed before the adapter can lay out any rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        LayoutInflater mInflater = mContext.getLayoutInflater();
        // Reuses the integral screen's empty layout and changes only its hint text.
        mEmptyview = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        mTvEmptyHint = (TextView) mEmptyview.findViewById(R.id.tv_hint);
        mTvEmptyHint.setText("您暂时还未有可晒单的商品");
    }

    public View getmEmptyview() {
        return mEmptyview;
    }

    /**
     * The header is attached before the adapter is set on the RecyclerView.
     */
    public void setAdapter(ExchangeAdapter adapter) {
        adapter.addHeaderView(mHeadView);
        mRecyclerView.setAdapter(adapter);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Each indicator is cleared only if it is active, so this can be called after any response,
     * whichever gesture started the request.
     */
    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

}
