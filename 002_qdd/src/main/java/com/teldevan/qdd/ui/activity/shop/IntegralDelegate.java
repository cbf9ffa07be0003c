/*
 * Builds the integral record screen: a RecyclerView inside a SwipeToLoadLayout, a header showing
 * the balance and rank, and an empty-state view. The owning activity calls setAdapter once after
 * initWidget, then calls setBasicData, setLoadMoreEnabled and stopRefreshOrLoadMore as responses
 * arrive.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.IntergralAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class IntegralDelegate extends AppDelegate {

    private View mHeadview;
    private RecyclerView mRecyclerview;
    private View mEmptyview;
    private TextView mTvEmptyHint;
    private TextView mTvIntergral;
    private TextView mTvRank;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_single_recyclerview_blue;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.shop_integral_record));
        LayoutInflater mInflater = mContext.getLayoutInflater();
        // The header and the empty view are inflated with no parent because they are not in the
        // layout. The adapter attaches them later.
        mHeadview = LayoutInflater.from(mContext).inflate(R.layout.headview_intergral, null);
        mEmptyview = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        mTvEmptyHint = (TextView) mEmptyview.findViewById(R.id.tv_hint);
        mTvEmptyHint.setText("您暂时还未有积分");
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerview = (RecyclerView) get(R.id.swipe_target);
        // ARGB colour with full alpha.
        mRecyclerview.setBackgroundColor(0xfff4f4f4);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // These are looked up in the header view, not the root layout, so they show up only once
        // setAdapter has added the header.
        mTvIntergral = (TextView) mHeadview.findViewById(R.id.tv_integral);
        mTvRank = (TextView) mHeadview.findViewById(R.id.tv_rank);
    }

    /**
     * array[0] is the integral balance and array[1] the rank. At least two elements are needed.
     */
    public void setBasicData(String... array) {
        mTvIntergral .setText(array[0]);
        mTvRank.setText(array[1]);
    }

    public View getmEmptyview() {
        return mEmptyview;
    }

    public void setAdapter(IntergralAdapter adapter) {
        // The header is attached before the adapter is set on the RecyclerView.
        adapter.addHeaderView(mHeadview);
        mRecyclerview.setAdapter(adapter);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Each indicator is cleared only if it is active, so callers can invoke this after any
     * response without tracking which gesture started the request.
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
     * IntegralActivity switches this off once the last page has loaded.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }
}
