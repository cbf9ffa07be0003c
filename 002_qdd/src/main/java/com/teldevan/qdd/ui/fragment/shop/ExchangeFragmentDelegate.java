/*
 * Holds the views of the exchange list screen: a swipe-to-load container wrapping a vertical
 * RecyclerView, plus an empty-state view. The empty-state view is inflated once in initWidget, and
 * the fragment attaches it to its adapter when a page comes back empty. The fragment drives this
 * class through its adapter, listener, stop and load-more setters, and every one of them needs
 * initWidget to have run first.
 */
package com.teldevan.qdd.ui.fragment.shop;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ExchangeAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class ExchangeFragmentDelegate extends AppDelegate {

    private View mEmptyview;
    private RecyclerView mRecyclerView;
    private TextView mTvEmptyHint;
    private SwipeToLoadLayout swipeToLoadLayout;
    @Override
    public int getRootLayoutId() {
        return R.layout.single_recyclerview;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerView = get(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        LayoutInflater inflater = mContext.getLayoutInflater();
        // Inflated with no parent so the adapter can attach it later; its hint text is fixed here.
        mEmptyview = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        mTvEmptyHint = (TextView) mEmptyview.findViewById(R.id.tv_hint);
        mTvEmptyHint.setText("您暂时还未兑换过商品");

    }

    public View getmEmptyview() {
        return mEmptyview;
    }

    public void setAdapter(ExchangeAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);

    }

    public void stopRefreshOrLoadMore() {
        // Each state is checked on its own, so whichever of refresh or load-more is running gets
        // stopped and the other is left alone.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean b) {
        swipeToLoadLayout.setLoadMoreEnabled(b);
    }
}
