/*
 * Builds the views for a debt investment list and leaves the data and listeners to a controller,
 * which supplies them through setters. initWidget sets up the swipe-to-load list, then a
 * separately inflated filter panel with three four-column grids, then sizes a status bar spacer in
 * that panel, then builds an empty view. The order matters, because judgeShow uses the spacer
 * found in initFiltrateView. showFragmentDialogView toggles the filter panel on and off through
 * FragmentDialogUtil.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FiltrateInvestAdapter;
import com.teldevan.qdd.adapter.InvestDebtAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.FragmentDialogUtil;

/**
 * 我要投资债权投资delegate(抽离View,其他用户实现)
 */
public class DebtInvestDelegate extends AppDelegate {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView mFiltrateState;
    private RecyclerView mFiltrateRate;
    private RecyclerView mFiltrateLimit;
    private LinearLayout mLinearFather;
    private LinearLayout mLinearLayout;
    /**
     * Public, and also returned by getEmptyView, so a controller can give it to its adapter when
     * no items match.
     */
    public View emptyView;
    /**
     * Not part of the root layout: it is inflated on its own and shown only through
     * FragmentDialogUtil.
     */
    public View filtrateView;
    /**
     * A spacer at the top of the filter panel, set to the status bar's height on API 19 and later.
     */
    private View placeholder;

    @Override
    public int getRootLayoutId() {
        return R.layout.single_recyclerview;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = (SwipeToLoadLayout) get(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) get(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // initFiltrateView must run before judgeShow because it assigns placeholder, which
        // judgeShow resizes.
        initFiltrateView();
        judgeShow();
        initEmptyView();
    }

    /**
     * fragment筛选条件view
     */
    private void initFiltrateView() {
        mContext.getLayoutInflater();
        // Inflated with no parent, so its root layout params are not applied until the dialog
        // helper attaches it.
        filtrateView = LayoutInflater.from(mContext).inflate(R.layout.fragment_dialog_invest_debt_filtrate, null);
        placeholder = filtrateView.findViewById(R.id.placeholder);
        mLinearLayout = (LinearLayout) filtrateView.findViewById(R.id.linearlayout);
        mLinearFather = (LinearLayout) filtrateView.findViewById(R.id.linear_father);
        mFiltrateState = (RecyclerView) filtrateView.findViewById(R.id.recyclerview_state);
        // The state, rate and limit grids each use four columns.
        mFiltrateState.setLayoutManager(new GridLayoutManager(mContext, 4));

        mFiltrateRate = (RecyclerView) filtrateView.findViewById(R.id.recyclerview_rate);
        mFiltrateRate.setLayoutManager(new GridLayoutManager(mContext, 4));

        mFiltrateLimit = (RecyclerView) filtrateView.findViewById(R.id.recyclerview_limit);
        mFiltrateLimit.setLayoutManager(new GridLayoutManager(mContext, 4));
    }
    /**
     * 无数据时显示的view
     */
    private void initEmptyView() {
        emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_integral, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_hint);
        textView.setText("暂无符合条件的标的");
    }

    /**
     * 判断是否显示状态栏占位view
     */
    private void judgeShow() {
        // From KitKat on, the spacer becomes visible with the status bar's height; on older
        // versions it is removed from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            placeholder.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(mContext));
            placeholder.setLayoutParams(params);
        } else {
            placeholder.setVisibility(View.GONE);
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight(Activity context) {
        // Stays 0 when the context is null or no such dimension resource is found, which gives a
        // spacer of zero height.
        int result = 0;
        if (context != null) {
            // getIdentifier returns 0 when the name is not found, which is why the result is
            // checked against > 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public void showFragmentDialogView() {
        // isShown() is false while the panel is not attached or is hidden, so a call shows it when
        // closed and removes it when open.
        if (!filtrateView.isShown()) {
            FragmentDialogUtil.showFragment(filtrateView);
        } else {
            // Uses the panel's own context to find the dialog to remove.
            FragmentDialogUtil.removeDialog(filtrateView.getContext());
        }
    }

    /**
     * Each grid gets its own adapter, and the arguments go to the grids in the order state, rate,
     * limit.
     */
    public void setFragmentDialogAdapter(FiltrateInvestAdapter state,
                                         FiltrateInvestAdapter rate,
                                         FiltrateInvestAdapter limit) {
        mFiltrateState.setAdapter(state);
        mFiltrateRate.setAdapter(rate);
        mFiltrateLimit.setAdapter(limit);
    }

    public void setAdapter(InvestDebtAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * One listener covers both panel views, so it has to tell them apart by the clicked view.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        mLinearFather.setOnClickListener(clickListener);
        mLinearLayout.setOnClickListener(clickListener);
    }

    public void setRefreshListener(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    public void stopRefreshOrLoadMore() {
        // Clears whichever indicator is active; when neither is active, nothing changes.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * A controller calls this to stop load more once the last page has loaded.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    public View getEmptyView() {
        return emptyView;
    }
}
