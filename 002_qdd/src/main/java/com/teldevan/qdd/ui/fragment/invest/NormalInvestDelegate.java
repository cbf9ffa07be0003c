/*
 * Builds the screen for a list of investment items: a swipe-to-load list, a separately inflated
 * filter panel holding four four-column grids, a status-bar placeholder inside that panel, and an
 * empty-state view. initWidget assigns every view the other methods use, so it must run before any
 * setter, adapter or toggle call. Callers then attach the list adapter, the four filter adapters,
 * the click listener and the refresh listeners. showFragmentDialogView opens or closes the filter
 * panel through FragmentDialogUtil, depending on whether the panel is currently shown.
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
import com.teldevan.qdd.adapter.InvestProjectAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.FragmentDialogUtil;

/**
 * 散标标的展示自视图
 */

public class NormalInvestDelegate extends AppDelegate {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView mFiltrateType;//标的类型
    private RecyclerView mFiltrateState;//投标状态
    private RecyclerView mFiltrateRate;//利率滞后
    private RecyclerView mFiltrateLimit;//期限限制
    private LinearLayout mLinearLayout;
    private LinearLayout mLinearFather;
    private View placeholder;//状态栏占位图
    public View emptyView;

    @Override
    public int getRootLayoutId() {
        return R.layout.single_recyclerview;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        swipeToLoadLayout = get(R.id.swipeToLoadLayout);

        //投资列表
        mRecyclerView = get(R.id.swipe_target);
        // A vertical linear layout, so investment items stack one per row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Must come before judgeShow, because judgeShow sizes the placeholder, which is only found
        // inside the filter panel inflated here; reversing the order would dereference a null
        // field.
        initFiltrateView();

        //用于适配安卓4.4版本
        judgeShow();
        //无数据提示得资源
        initEmptyView();
    }


    public View filtrateView;

    private void initFiltrateView() {
        //投标筛选条件
        LayoutInflater layoutInflater = mContext.getLayoutInflater();
        // Inflated with no parent, so the panel is not attached to this screen; it only becomes
        // visible when handed to FragmentDialogUtil.showFragment.
        filtrateView = LayoutInflater.from(mContext).inflate(R.layout.fragment_dialog_invest_normall_filtrate, null);
        placeholder = filtrateView.findViewById(R.id.placeholder);

        mLinearLayout = (LinearLayout) filtrateView.findViewById(R.id.linearlayout);
        mLinearFather = (LinearLayout) filtrateView.findViewById(R.id.linear_father);

        //标的类型
        mFiltrateType = (RecyclerView) filtrateView.findViewById(R.id.recyclerview_tender_type);
        // Four columns per row, so a filter with six options takes two rows (4 + 2); the other
        // three grids use the same span.
        mFiltrateType.setLayoutManager(new GridLayoutManager(mContext, 4));
        //投标状态
        mFiltrateState = (RecyclerView) filtrateView.findViewById(R.id.recyclerview_state);
        mFiltrateState.setLayoutManager(new GridLayoutManager(mContext, 4));
        //利率滞后
        mFiltrateRate = (RecyclerView) filtrateView.findViewById(R.id.recyclerview_rate);
        mFiltrateRate.setLayoutManager(new GridLayoutManager(mContext, 4));
        //期限限制
        mFiltrateLimit = (RecyclerView) filtrateView.findViewById(R.id.recyclerview_limit);
        mFiltrateLimit.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    //投标筛选弹窗
    public void showFragmentDialogView() {
        // isShown is true only while the panel and all of its ancestors are attached and visible,
        // so the panel's own display state decides whether this call opens or closes the dialog.
        if (!filtrateView.isShown()) {
            FragmentDialogUtil.showFragment(filtrateView);
        } else {
            FragmentDialogUtil.removeDialog(filtrateView.getContext());
        }
    }

    /**
     * 投资页面点击筛选标签,适配安卓4.4
     */
    private void judgeShow() {
        // On API 19 and above the placeholder is made exactly as tall as the status bar; below
        // that it is GONE and takes up no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            placeholder.setVisibility(View.VISIBLE);//显示占位图
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(mContext));
            placeholder.setLayoutParams(p);
        } else {
            placeholder.setVisibility(View.GONE);
        }
    }

    //获取状态栏的高度
    public int getStatusBarHeight(Activity activity) {
        // Starts at 0, so a null activity or a missing system resource gives a zero-height
        // placeholder instead of an exception.
        int result = 0;
        if (activity == null) {
            return result;
        }
        // Looks up the framework dimension by name in the android package; getIdentifier returns 0
        // when no such resource exists, which the check below treats as not found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    //设置投资项目为空显示图片
    private void initEmptyView() {
        // Inflated without a parent and only handed out through getEmptyView; the hint text is
        // fixed here, once, for every empty result.
        emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_integral, null);
        TextView mTextView = (TextView) emptyView.findViewById(R.id.tv_hint);
        mTextView.setText("暂无符合条件的标的");
    }
    /**
     * 初始化adapter数据
     */
    public void setFragmentDialogAdapter(FiltrateInvestAdapter filtrateType,
                                    FiltrateInvestAdapter filtrateState, FiltrateInvestAdapter filtrateRate, FiltrateInvestAdapter filtrateLimit){
        // Each argument goes to one grid in parameter order: type, state, rate, limit. Swapping
        // arguments puts options under the wrong filter.
        mFiltrateType.setAdapter(filtrateType);
        mFiltrateState.setAdapter(filtrateState);
        mFiltrateRate.setAdapter(filtrateRate);
        mFiltrateLimit.setAdapter(filtrateLimit);
    }
    /**
     * 设置项目adapter数据
     *
     * @param adapter
     */
    public void setAdapter(InvestProjectAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 设置标的弹窗点击事件
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Both panel containers share one listener, so the listener has to tell clicks apart by
        // the clicked view.
        mLinearFather.setOnClickListener(onClickListener);
        mLinearLayout.setOnClickListener(onClickListener);
    }
    /**
     * 下拉刷新和上拉加载更多监听
     *
     *
     * @param onRefreshListener
     * @param onLoadMoreListener
     */
    public void setRefreshListener(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * 停止刷新或者加载更多
     */
    public void stopRefreshOrLoadMore() {
        // Each flag is cleared only if it is set, so one call after either a refresh or a
        // load-more finishes ends whichever is running.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }


    /**
     * 底部的加载更多
     *
     * @param enabled
     */
    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    //返回为空View
    public View getEmptyView(){
        // Null until initWidget has run initEmptyView.
        return  emptyView;
    }

}
