/*
 * View side of the coupon list. It inflates the swipe-to-load layout, gives the RecyclerView (id
 * swipe_target) a vertical linear layout manager and prepares an empty-state view.
 * WelfareCouponFragment drives it: it hands over the adapter and the refresh and load-more
 * listeners, and after each reply it stops the spinners, toggles load-more and may attach the
 * empty view. All of this relies on initWidget having found the views first.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.WelfareCouponAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class WelfareCouponDelegate extends AppDelegate implements View.OnClickListener{

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private View emptyView;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_tab_invest_recylceview;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = (SwipeToLoadLayout) get(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) get(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The empty view is inflated once with no parent and reused for every attach; its tv_hint
        // says that no coupons are available.
        emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_integral, null);
        ((TextView)emptyView.findViewById(R.id.tv_hint)).setText("暂无优惠券可用");
    }

    public void setEmptyView(WelfareCouponAdapter adapter){
        adapter.setEmptyView(emptyView);
    }

    public void setAdapter(WelfareCouponAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener,OnLoadMoreListener loadMoreListener){
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    public void stopRefreshOrLoadMore(){
        // Each state is reset only if it is active, so calling this after a request that neither
        // refreshed nor loaded more leaves the layout unchanged.
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
        if(swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean bool){
        // Turning this off stops further onLoadMore calls from the swipe layout until the fragment
        // turns it on again.
        swipeToLoadLayout.setLoadMoreEnabled(bool);
    }

    @Override
    public void onClick(View v) {

    }
}
