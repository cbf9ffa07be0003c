/*
 * Builds the views for the goods list: a pull-to-refresh layout around a two-column grid. In
 * initWidget it also inflates, ahead of time, two empty views and the filter dialog view with its
 * three-column category grid and range seek bar. The activity attaches its listeners and adapters
 * through the setters after initWidget has run. showFragmentDialogView opens or closes the filter
 * dialog depending on whether diaglogView is currently shown.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.AllGoodsAdapter;
import com.teldevan.qdd.adapter.FiltrateAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.ui.widget.seekbar.RangeSeekBar;
import com.teldevan.qdd.util.FragmentDialogUtil;

public class AllGoodsDelegate extends AppDelegate {

    public final static String TAG = "AllGoodsDelegate";
    /**
     * Public because the activity reads them directly, for example diaglogView.isShown().
     */
    public View emptyView, icantEmptyView, diaglogView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerview, mFiltrateView;
    private RangeSeekBar mRangeSeekBar;
    private TextView mTvIntegral;
    private LinearLayout mLinearLayout, mLinearFater;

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
        return R.menu.menu_single_right;
    }

    @Override
    public String getOptionTag() {
        return TAG;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerview = get(R.id.swipe_target);
        mRecyclerview.setBackgroundColor(0xFFFFFFFF);
        mRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
        inflaterFragmentDialogView();
    }

    /**
     * "all" takes the title from a string resource; any other flag uses the literal title.
     */
    public void judgeFrom(String flag) {
        if (flag.equals("all")) {
            setTitle(mContext.getString(R.string.shop_all_goods));
        } else {
            setTitle("我能兑换的");
        }
    }

    private void inflaterFragmentDialogView() {
        /** 获取FragmentDialog的视图 */
        LayoutInflater mInflater = mContext.getLayoutInflater();
        mInflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so none of these views is on screen until it is set as an
        // adapter empty view or shown as dialog content.
        emptyView = mInflater.inflate(R.layout.empty_search_goods, null);
        icantEmptyView = mInflater.inflate(R.layout.empty_icant_goods, null);
        mTvIntegral = (TextView) icantEmptyView.findViewById(R.id.tv_Integral);
        diaglogView = mInflater.inflate(R.layout.fragment_dialog_shop_filtrate, null);
        mLinearLayout = (LinearLayout) diaglogView.findViewById(R.id.linearlayout);
        mLinearFater = (LinearLayout) diaglogView.findViewById(R.id.linear_fater);
        mRangeSeekBar = (RangeSeekBar) diaglogView.findViewById(R.id.seekbar);
        mFiltrateView = (RecyclerView) diaglogView.findViewById(R.id.recyclerview);
        mFiltrateView.setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getIcantEmptyView() {
        return icantEmptyView;
    }

    /**
     * Both dialog layouts and the points link share one click listener, which the activity tells
     * apart by view id.
     */
    public void setOnClick(View.OnClickListener clickListener, RangeSeekBar.OnRangeChangeListener rangeListener) {
        mLinearLayout.setOnClickListener(clickListener);
        mLinearFater.setOnClickListener(clickListener);
        mTvIntegral.setOnClickListener(clickListener);
        mRangeSeekBar.setOnRangeChangeListener(rangeListener);
    }

    public void setAdapter(AllGoodsAdapter adapter, FiltrateAdapter filtrateAdapter) {
        mRecyclerview.setAdapter(adapter);
        mFiltrateView.setAdapter(filtrateAdapter);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Resets only the state that is active, so it can be called whether or not a refresh or
     * load-more is running.
     */
    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    /**
     * Each call flips the dialog: a hidden view is shown as a fragment dialog, and a visible one
     * is removed through the view's context.
     */
    public void showFragmentDialogView() {
        if (!diaglogView.isShown()) {
            FragmentDialogUtil.showFragment(diaglogView);
        } else {
            FragmentDialogUtil.removeDialog(diaglogView.getContext());
        }
    }
}
