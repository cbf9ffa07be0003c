/*
 * Builds the withdrawal-record screen: a toolbar, a SwipeToLoadLayout wrapping a RecyclerView, and
 * an empty-state view inflated once. WithdrawRecordActivity drives it through setAdapter,
 * setRefreshLitener, setEmptyView, stopRefreshOrLoadMore and setLoadMoreEnabled. Each of these
 * uses fields that initWidget assigns, so initWidget has to run before any of them is called.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.WithDrawRecordAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class WithdrawRecordDelegate extends AppDelegate {

	private View mEmptyView;

	private SwipeToLoadLayout swipeToLoadLayout;
	private RecyclerView mRecyclerView;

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
		setTitle(mContext.getString(R.string.personal_withdraw_record));
		swipeToLoadLayout = (SwipeToLoadLayout) get(R.id.swipeToLoadLayout);
		mRecyclerView = (RecyclerView) get(R.id.swipe_target);
		mRecyclerView.setBackgroundColor(-723724);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		// The empty view is built here in advance, but it only appears once setEmptyView hands it
		// to an adapter.
		initEmptyView();
	}

	private void initEmptyView() {
		// It is inflated with no parent, because the adapter attaches it later.
		mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
		((TextView) mEmptyView.findViewById(R.id.tv_hint)).setText("您暂时还没有提现记录");
	}

	public void setAdapter(WithDrawRecordAdapter adapter) {
		mRecyclerView.setAdapter(adapter);
	}

	public void setEmptyView(BaseQuickAdapter adapter) {
		// The view is shared, so every call passes the same inflated instance.
		adapter.setEmptyView(mEmptyView);
	}

	public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
		swipeToLoadLayout.setOnRefreshListener(refreshListener);
		swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
	}

	/**
	 * Each indicator is cleared only if it is active, so one call after any response or error
	 * stops whichever one is showing.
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
	 * 判断是否加载更多功能
	 * @param enabled
	 */
	public void setLoadMoreEnabled(boolean enabled) {
		swipeToLoadLayout.setLoadMoreEnabled(enabled);
	}

}
