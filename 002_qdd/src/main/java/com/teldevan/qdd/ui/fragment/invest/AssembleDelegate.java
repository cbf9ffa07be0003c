/*
 * Builds the view for an investment listing. The listing is a swipe-to-refresh RecyclerView, plus
 * a filter panel inflated apart from the root layout and shown as a dialog, and an empty-state
 * view. The panel holds three four-column grids (state, rate, limit) and a placeholder sized to
 * the status bar. initWidget assigns every view field, so the caller must invoke it before setting
 * adapters, listeners or refresh state. The caller owns the adapters and listeners and only passes
 * them in; this class wires them to views and toggles the panel.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FiltrateInvestAdapter;
import com.teldevan.qdd.adapter.InvestAssembleAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.FragmentDialogUtil;

public class AssembleDelegate extends AppDelegate {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;

    private LinearLayout mLinearFather, mLinearLayout;
    /**
     * Inflated with no parent and not part of the root layout; it appears only through
     * FragmentDialogUtil.
     */
    public View filtrateView;
    private View placeholder;
    private RecyclerView mFiltrateState, mFiltrateRate, mFiltrateLimit;

    /**
     * Inflated with no parent in initEmptyView and handed out through getEmptyView.
     */
    public View emptyView;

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

        // initFiltrateView must come before judgeShow, which sizes the placeholder that
        // initFiltrateView looks up.
        initFiltrateView();
        judgeShow();

        initEmptyView();
    }

    private void initFiltrateView() {
        LayoutInflater inflater=mContext.getLayoutInflater();
        filtrateView = LayoutInflater.from(mContext)
                .inflate(R.layout.fragment_dialog_invest_debt_filtrate, null);
        placeholder = filtrateView.findViewById(R.id.placeholder);
        mLinearLayout = (LinearLayout) filtrateView.findViewById(R.id.linearlayout);
        mLinearFather = (LinearLayout) filtrateView.findViewById(R.id.linear_father);
        mFiltrateState = (RecyclerView) filtrateView.findViewById(R.id.recyclerview_state);
        // Each filter grid lays out four options per row.
        mFiltrateState.setLayoutManager(new GridLayoutManager(mContext, 4));
        //融资利率
        mFiltrateRate = (RecyclerView)filtrateView.findViewById(R.id.recyclerview_rate);
        mFiltrateRate.setLayoutManager(new GridLayoutManager(mContext, 4));
        mFiltrateLimit = (RecyclerView) filtrateView.findViewById(R.id.recyclerview_limit);
        mFiltrateLimit.setLayoutManager(new GridLayoutManager(mContext, 4));

    }

    public void showFragmentDialogView() {
        // Acts as a toggle. isShown is false while the panel is detached or hidden, so it is
        // shown; otherwise the dialog is removed using the panel's own context.
        if (!filtrateView.isShown()) {
            FragmentDialogUtil.showFragment(filtrateView);
        } else {
            FragmentDialogUtil.removeDialog(filtrateView.getContext());
        }
    }

    private void judgeShow() {
        //android 4.4 及以上才支持沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The placeholder is full width and exactly as tall as the status bar. If the status
            // bar measures 72 px, the panel content starts 72 px down, below a translucent status
            // bar.
            placeholder.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(mContext));
            placeholder.setLayoutParams(layoutParams);
        } else {
            placeholder.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the platform dimension named "status_bar_height" by name. The result is 0 when the
     * activity is null or the resource is not found (getIdentifier then returns 0), which gives
     * the placeholder zero height.
     */
    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private void initEmptyView() {
        emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_integral, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_hint);
        // The hint tells the user that no items match the chosen filters.
        textView.setText("暂无符合条件的标的");
    }

    /**
     * The adapters go to the state, rate and limit grids in that order, so swapping arguments
     * would show options in the wrong grid.
     */
    public void setFragmentDialogAdapter(FiltrateInvestAdapter stateAdapter
            , FiltrateInvestAdapter rateAdapter, FiltrateInvestAdapter limitAdapter) {
        mFiltrateState.setAdapter(stateAdapter);
        mFiltrateRate.setAdapter(rateAdapter);
        mFiltrateLimit.setAdapter(limitAdapter);
    }

    public void setAdapter(InvestAssembleAdapter investAssembleAdapter) {
        mRecyclerView.setAdapter(investAssembleAdapter);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // The outer container and the inner layout share one listener; the handler can tell them
        // apart by the clicked view.
        mLinearFather.setOnClickListener(listener);
        mLinearLayout.setOnClickListener(listener);
    }

    public void setRefreshListener(OnRefreshListener onRefreshListener
            , OnLoadMoreListener onLoadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    public void stopRefreshOrLoadMore() {
        // Each flag is cleared only if it is active. One call ends whichever of refresh or
        // load-more is running, and does nothing when neither is.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Lets the caller turn off load-more, for example once no further pages remain.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        swipeToLoadLayout.setLoadMoreEnabled(loadMoreEnabled);
    }

    public View getEmptyView() {
        return emptyView;
    }
}
