/*
 * View delegate for the package sub-investment list: a SwipeToLoadLayout around a vertical
 * RecyclerView. The presenter sets the listeners and adapter, and after each response it stops the
 * spinners and switches load-more on or off.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PersonalDDSetInvestRecordListAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

//投资项目列表
public class PersonalDDSetInvestRecordListDelegate extends AppDelegate {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerview;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_ddset_invest_record_list;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("投资项目列表");
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        // Load-more starts off so the user cannot page until the first response reports the total
        // page count.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        mRecyclerview = get(R.id.swipe_target);
        // A vertical linear list.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    public void setAdapter(PersonalDDSetInvestRecordListAdapter adapter) {
        mRecyclerview.setAdapter(adapter);
    }

    public void stopRefreshOrLoadMore() {
        // Each flag is cleared only if it is active, so this single call ends whichever gesture
        // started the request.
        if (swipeToLoadLayout.isRefreshing())
            swipeToLoadLayout.setRefreshing(false);
        if (swipeToLoadLayout.isLoadingMore())
            swipeToLoadLayout.setLoadingMore(false);
    }

    public void setLoadMoreEnabled(boolean enable) {
        swipeToLoadLayout.setLoadMoreEnabled(enable);
    }

}
