/*
 * Holds the views of the coupon list screen for InvestCouponActivity: a SwipeToLoadLayout wrapping
 * a RecyclerView, a hint, a cancel button, and a separately inflated empty-state view. The
 * activity wires the listeners and adapter once through these setters. After each response it uses
 * them to stop the spinner, toggle the buttons and switch load-more on or off.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestCouponAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class InvestCouponDelegate extends AppDelegate {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private TextView mCouponHint;
    private TextView mTvCancel;
    private View mEmptyView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    /**
     * The setters below use the views found here, so they work only after this has run.
     */
    @Override
    public void initWidget() {
        super.initWidget();

        setTitle("选择优惠券");

        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerView = get(R.id.swipe_target);
        mCouponHint = get(R.id.coupon_hint);
        mTvCancel = get(R.id.tv_cancel);

        mRecyclerView.setBackgroundColor(0xFFF4F4F4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        initEmptyView();
    }

    private void initEmptyView() {
        // Inflated without a parent and kept, so the same view can be handed to the adapter
        // whenever a load comes back empty.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        TextView textView = (TextView) mEmptyView.findViewById(R.id.tv_hint);
        textView.setText("没有可用的优惠券");
    }

    /**
     * The cancel button and hint are shown or hidden together, and GONE also frees their layout
     * space.
     */
    public void showCouponBtn(boolean isShow) {
        if (isShow) {
            mTvCancel.setVisibility(View.VISIBLE);
            mCouponHint.setVisibility(View.VISIBLE);
        } else {
            mTvCancel.setVisibility(View.GONE);
            mCouponHint.setVisibility(View.GONE);
        }
    }

    public void setOnClick(View.OnClickListener mOnclickListener) {
        mTvCancel.setOnClickListener(mOnclickListener);
    }

    public void setAdapter(InvestCouponAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setEmptyView(BaseQuickAdapter baseQuickAdapter) {
        baseQuickAdapter.setEmptyView(mEmptyView);
    }

    public void setRefreshLitener(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * Only the indicator that is active gets switched off, so one call serves both a refresh reply
     * and a load-more reply.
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
     * InvestCouponActivity passes false once the last page has loaded.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        swipeToLoadLayout.setLoadMoreEnabled(loadMoreEnabled);
    }
}
