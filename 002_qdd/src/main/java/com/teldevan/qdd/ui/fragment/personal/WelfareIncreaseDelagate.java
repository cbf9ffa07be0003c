/*
 * Builds the screen for a paged list: a single RecyclerView inside a SwipeToLoadLayout, with an
 * inflated header view whose text shows a count. The presenter supplies the adapter and the
 * refresh and load-more listeners, and reports the total through setSize. initWidget must run
 * before any other method here, because it sets every field they use.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.WelrareAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class WelfareIncreaseDelagate extends AppDelegate{

    private RecyclerView mRecyclerView;
    private TextView tv_welfare_size;
    private String p = "";
    private SwipeToLoadLayout swipeToLoadLayout;
    private View headView;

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
        // The header is inflated without a parent and kept in headView so that setAdapter can
        // attach it to the adapter later.
        headView = LayoutInflater.from(mContext).inflate(R.layout.headview_welfare_increase, null);
        // The text view is looked up in the header, not the root layout, so setSize changes the
        // header row.
        tv_welfare_size = headView.findViewById(R.id.tv_welfare_size);
    }

    public void setAdapter(WelrareAdapter adapter){
        // The header is added before the adapter reaches the RecyclerView, so it is in place for
        // the first layout pass.
        adapter.addHeaderView(headView);
        mRecyclerView.setAdapter(adapter);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener){
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Only the indicator that is active is cleared, so success and error paths can call this
     * whichever gesture started the request.
     */
    public void stopRefreshOrLoadMore(){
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

    public void setSize(String size){
        // The size string is inserted unchanged into a fixed message; for example, "3" is shown as
        // a count of 3.
        tv_welfare_size.setText("您已获得" + size + "张加息卷");
    }
}
