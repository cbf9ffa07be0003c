/*
 * Owns the views of the repayment notice screen: a SwipeToLoadLayout around a RecyclerView, a
 * separately inflated summary header holding four monthly amounts, and an empty-state view.
 * PersonalReturnNoticeActivity calls it to attach its adapter and decoration, to register refresh
 * and load-more callbacks, to stop the spinners, to toggle load-more and to fill the header from
 * each response. initWidget must run before those calls because it assigns every view field they
 * use.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ReturnAdvanceAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.response.dataresult.ReturnNoticeData;
import com.teldevan.qdd.ui.widget.recyclerview.NormalDecoration;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class PersonalReturnNoticeDelegate extends AppDelegate {
    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private View headView;
    private TextView mPaidBackPrincipal;
    private TextView mPaidBackInterest;
    private TextView mBeenPaidBackPrincipal;
    private TextView mBeenPaidBackInterest;
    private View mEmptyView;

    private String p = "";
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

        setTitle(mContext.getString(R.string.personal_return));
        swipeToLoadLayout = (SwipeToLoadLayout) get(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) get(R.id.swipe_target);
        mRecyclerView.setBackgroundColor(Color.rgb(244,244,244));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The header is inflated outside the view hierarchy and only becomes visible once
        // setAdapter adds it to the adapter.
        headView = LayoutInflater.from(mContext).inflate(R.layout.headview_return_notice,null);
        mPaidBackPrincipal = (TextView) headView.findViewById(R.id.paid_back_principal);
        mPaidBackInterest = (TextView) headView.findViewById(R.id.paid_back_interest);
        mBeenPaidBackPrincipal = (TextView) headView.findViewById(R.id.been_paid_back_principal);
        mBeenPaidBackInterest = (TextView) headView.findViewById(R.id.been_paid_back_interest);
        initEmptyView();

    }
    private void initEmptyView(){
        // It is built once and reused, and it is only shown when the activity passes an adapter to
        // setEmptyView.
        mEmptyView =  LayoutInflater.from(mContext).inflate(R.layout.empty_integral,null);
        TextView emptyHintView = (TextView) mEmptyView.findViewById(R.id.tv_hint);
        emptyHintView.setText("您暂时还没有回款信息");
    }

    public void  setAdapter(ReturnAdvanceAdapter adapter){
        // The header is added before the adapter is attached, so it is already in place at the
        // first bind.
        adapter.addHeaderView(headView);
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(NormalDecoration decoration){
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setEmptyView(BaseQuickAdapter adapter){
        adapter.setEmptyView(mEmptyView);
    }

    public void setRefreshLitener(OnRefreshListener refreshLitener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshLitener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Each spinner is cleared only if it is active, so one call ends whichever of refresh or
     * load-more started the request, or both.
     */
    public void stopRefreshOrLoadMore(){
        if (swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean isEnable){
        swipeToLoadLayout.setLoadMoreEnabled(isEnable);
    }


    /**
     * The two wait amounts are still to be paid this month and the two done amounts are already
     * paid, and each is shown as received without formatting.
     */
    public void setHeadData(ReturnNoticeData dataBean){
        mPaidBackPrincipal.setText(dataBean.getCurrMonthWaitTenderMoney());
        mPaidBackInterest.setText(dataBean.getCurrMonthWaitRateMoney());
        mBeenPaidBackPrincipal.setText(dataBean.getCurrMonthDoneTendermoney());
        mBeenPaidBackInterest.setText(dataBean.getCurrMonthDoneRatemoney());
    }
}
