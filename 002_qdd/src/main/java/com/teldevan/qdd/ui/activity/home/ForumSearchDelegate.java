/*
 * Holds the views of the search screen: a result list inside a SwipeToLoadLayout, a separate
 * history list whose footer carries the clear button, the search EditText and an empty-state view.
 * initWidget looks up the views and initView inflates the empty and footer views once. For that
 * reason the activity's setter calls, such as setOnClickListener and hasSearchHistory, rely on
 * initWidget having run first. stopRefreshOrLoadMore and setLoadMoreEnabled control the paging
 * widget for the activity.
 */
package com.teldevan.qdd.ui.activity.home;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.Tools;

public class ForumSearchDelegate extends AppDelegate {
    public static final String TAG = "ForumSearchDelegate";
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView recyclerCache;
    private EditText mEtSearch;
    private TextView mTvClear;

    /**
     * 无数据时样式
     */
    private View mEmptyview;
    private View mFootview;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_forum_search;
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
        mEtSearch = get(R.id.et_search);
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        // swipe_target is the list inside the refresh layout and shows search results. The
        // recyclerview found below shows history.
        mRecyclerView = get(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerCache = get(R.id.recyclerview);
        recyclerCache.setLayoutManager(new LinearLayoutManager(mContext));
        initView();
    }

    private void initView() {
        Activity activity = (Activity) mContext;
        LayoutInflater mInflater = activity.getLayoutInflater();
        mInflater = LayoutInflater.from(mContext);
        // The empty view is inflated without a parent and is attached later by the adapter it is
        // given to.
        mEmptyview = mInflater.inflate(R.layout.empty_integral, null);
        TextView mTvHint = (TextView) mEmptyview.findViewById(R.id.tv_hint);
        mTvHint.setText("未查询到数据");

        // The footer is inflated once, and mTvClear lives inside it. Its click listener and label
        // changes therefore act on the footer shown under the history list.
        mFootview = mInflater.inflate(R.layout.footview_forum_search, null);
        mTvClear = (TextView) mFootview.findViewById(R.id.tv_clear);
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setEmptyView(BaseQuickAdapter adapter) {
        adapter.setEmptyView(mEmptyview);
    }

    public void setEtListener(View.OnKeyListener listener) {
        mEtSearch.setOnKeyListener(listener);
    }

    public void clearEdit() {
        mEtSearch.setText("");
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mTvClear.setOnClickListener(listener);
    }

    public void setRefreshLitener(OnRefreshListener onRefreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * 关闭刷新或加载状态
     */
    public void stopRefreshOrLoadMore() {
        // Each state is checked separately, so only an indicator that is actually running gets
        // stopped; if neither is running, nothing happens.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 设置上拉加载更多启用
     */
    public void setLoadMoreEnabled(boolean enable) {
        swipeToLoadLayout.setLoadMoreEnabled(enable);
    }

    /**
     * Rejects input that is only whitespace: "  " trims to an empty string, shows the prompt toast
     * and returns false.
     */
    public boolean judgeCondition() {
        boolean confirm = true;
        if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
            confirm = false;
            Tools.showToast(mContext, "请输入搜索内容");
        }
        return confirm;
    }

    public String getContent() {
        // Trimmed in the same way judgeCondition checks it, so " abc " searches for "abc".
        return mEtSearch.getText().toString().trim();
    }

    public void setCacheAdapter(BaseQuickAdapter adapter) {
        // The footer with the clear button is attached to the history adapter before the adapter
        // is set, so it appears below the history rows.
        adapter.addFooterView(mFootview);
        recyclerCache.setAdapter(adapter);

    }

    public void hideCacheRecycleView() {
        recyclerCache.setVisibility(View.GONE);
    }

    /**
     * true shows the clear label and enables the button. false shows the no-history label and
     * disables the button, so taps no longer reach the activity's onClick.
     */
    public void hasSearchHistory(boolean has) {
        if (has) {
            mTvClear.setText("清空历史搜索");
            mTvClear.setEnabled(true);
        } else {
            mTvClear.setText("暂无历史搜索");
            mTvClear.setEnabled(false);
        }
    }
}
