/*
 * Holds the views of the points-shop screen. `initWidget` sets up the refresh layout and a
 * two-column grid. It also inflates a header and a footer, finds their views, and gives the
 * header's hot list a horizontal layout. `ShopActivity` then sets the adapters, the refresh
 * listener and one click listener through this class, and updates the points text and login state.
 * Each public method uses fields set in `initWidget`, so that method must run first.
 */
package com.teldevan.qdd.ui.activity.discover.shop;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.DiscoverCommodityAdapter;
import com.teldevan.qdd.adapter.ShopAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.ViewFinder;

public class ShopDelegate extends AppDelegate {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    /**
     * Inflated here and attached to the grid adapter only in `setRecycleViewAdapter`.
     */
    private View mHeadView,mFootView;

    private TextView mTvIntegral,mTvICan,mTvExchangeRecord,mTvIntegralRecord,mTvGiftShow,mTvLogin;
    private RecyclerView mRecyclerViewHot;

    private LinearLayout mLinearAll,mLinearIntegral;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_single_recyclerview_blue;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }


    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_shop;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("积分商城");
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        // Only pull-to-refresh is used; the shop list is loaded in one request.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        mRecyclerView = get(R.id.swipe_target);
        // Two columns for the goods grid. The header and footer belong to this same list through
        // its adapter.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so layout params declared on the XML root are ignored.
        mHeadView = inflater.inflate(R.layout.headview_shop, null);
        mFootView = inflater.inflate(R.layout.footview_shop, null);
        ViewFinder mHeadViewFinder = new ViewFinder(mHeadView);
        mTvIntegral = (TextView) mHeadViewFinder.find(R.id.tv_integral);
        mTvICan = (TextView) mHeadViewFinder.find(R.id.tv_ican);
        mTvExchangeRecord = (TextView) mHeadViewFinder.find(R.id.tv_exchange_record);
        mTvIntegralRecord = (TextView) mHeadViewFinder.find(R.id.tv_integral_record);
        mTvGiftShow = (TextView) mHeadViewFinder.find(R.id.tv_gift_show);
        mRecyclerViewHot = (RecyclerView) mHeadViewFinder.find(R.id.recycler_hot);
        LinearLayoutManager verticalManager = new LinearLayoutManager(mContext);
        // The hot list scrolls horizontally inside the header.
        verticalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewHot.setLayoutManager(verticalManager);

        mLinearIntegral = (LinearLayout) mHeadViewFinder.find(R.id.linear_integral);
        mTvLogin = (TextView) mHeadViewFinder.find(R.id.tv_login);
        // The "view all" row lives in the footer, so it is looked up there rather than in the
        // header.
        mLinearAll = (LinearLayout) mFootView.findViewById(R.id.ll_all);
    }

    public void setBasicData(String integral) {
        mTvIntegral.setText(integral);
    }

    /**
     * Exactly one of the two is visible: the points block when logged in, the login button
     * otherwise.
     */
    public void setLoginState(boolean isLogin) {
        if (isLogin) {
            mLinearIntegral.setVisibility(View.VISIBLE);
            mTvLogin.setVisibility(View.GONE);
        } else {
            mLinearIntegral.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.VISIBLE);
        }
    }

    public void setRecycleViewAdapter(ShopAdapter adapter,DiscoverCommodityAdapter adapterHot) {
        // The header and footer are added before the adapter is attached to the grid.
        adapter.addHeaderView(mHeadView);
        adapter.addFooterView(mFootView);
        mRecyclerView.setAdapter(adapter);
        mRecyclerViewHot.setAdapter(adapterHot);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
    }

    public void stopRefresh() {
        // Only resets when a refresh is running, so calling it after the first load, which had no
        // pull, does nothing.
        if (swipeToLoadLayout.isRefreshing())
            swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * All six views share one listener, and `ShopActivity.onClick` tells them apart by id.
     */
    public void setOnClick(View.OnClickListener onClick) {
        mTvLogin.setOnClickListener(onClick);
        mLinearAll.setOnClickListener(onClick);
        mTvExchangeRecord.setOnClickListener(onClick);
        mTvIntegralRecord.setOnClickListener(onClick);
        mTvGiftShow.setOnClickListener(onClick);
        mTvICan.setOnClickListener(onClick);
    }
}
