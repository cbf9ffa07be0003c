/*
 * View side of the payment-return screen. It inflates a single-RecyclerView layout inside a
 * SwipeToLoadLayout, plus a header showing two totals and an empty-state view, and exposes setters
 * the activity drives. It also builds the request parameters, keeping the page as a string set by
 * setP and a page size fixed at 10.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ReturnAdvanceAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

import java.util.HashMap;

public class ReturnAdvanceDelegate extends AppDelegate {

    private RecyclerView mRecyclerView;

    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Page as text, written by the activity before each request; empty until the first setP.
     */
    private String p = "";

    private TextView mTvText2;
    private TextView mTvText1;
    /**
     * Inflated once in initWidget and attached to the list only when setAdapter runs.
     */
    private View headView;

    private View mEmptyView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_single_recyclerview;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(mContext.getString(R.string.personal_return));

        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerView = get(R.id.swipe_target);
        mRecyclerView.setBackgroundColor(Color.parseColor("#f4f4f4"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Inflated with a null parent, so layout parameters on the header's root element in the
        // XML are not applied.
        headView = LayoutInflater.from(mContext).inflate(R.layout.headview_return_adcance,null);
        mTvText2 = (TextView) headView.findViewById(R.id.tv_text2);
        mTvText1 = (TextView) headView.findViewById(R.id.tv_text1);

        initEmptyView();
    }

    private void initEmptyView() {
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        TextView emptyTv = (TextView) mEmptyView.findViewById(R.id.tv_hint);
        emptyTv.setText("您暂时还没有回款信息");
    }

    public void setAdapter(ReturnAdvanceAdapter returnAdvanceAdapter){
        // Requires initWidget to have run first, since headView is created there.
        returnAdvanceAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(returnAdvanceAdapter);
    }

    public void setEmptyView(BaseQuickAdapter returnAdvanceAdapter){
        // Accepts any BaseQuickAdapter and reuses the single mEmptyView instance.
        returnAdvanceAdapter.setEmptyView(mEmptyView);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    public void stopRefreshOrLoadMore(){
        // Each flag is cleared only if it is set, so one call ends whichever of refresh or
        // load-more is running.
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
        if(swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled){
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    public void setP(String p) {
        this.p = p;
    }

    public HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("p", p);
        // Page size is fixed at 10 rows; for example, after setP("3") the map is {p:"3", n:"10"}.
        map.put("n", "10");
        return map;
    }

    public void setHeadData(String wait, String already){
        // TextUtils.isEmpty covers both null and "", so a missing total is shown as "0".
        if(TextUtils.isEmpty(wait)){
            wait = "0";
        }
        if(TextUtils.isEmpty(already)){
            already = "0";
        }
        // The waiting total goes to tv_text2 and the completed total to tv_text1.
        mTvText2.setText(wait);
        mTvText1.setText(already);
    }
}
