/*
 * Shows a paged list of forum posts, hot or newest depending on the "flag" argument, in
 * ForumDelegate's pull-to-refresh recycler. page_now tracks the page last asked for: refresh
 * resets it to 1, load-more bumps it before requesting, and a failed reply moves it back one so
 * the same page is asked for next time. A page 1 reply replaces the list, later pages append to
 * it, and load-more stays enabled only while pages remain. Tapping an entry opens either a notice
 * or a post.
 */
package com.teldevan.qdd.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ForumHotAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.ForumBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ForumResponse;
import com.teldevan.qdd.ui.activity.home.ForumDetailActivity;
import com.teldevan.qdd.ui.activity.more.NoticeDetailActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumHotFragment extends FragmentPresenter<ForumDelegate> implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private ForumHotAdapter adapter;
    private ArrayList<ForumBean> lists = new ArrayList<>();
    /**
     * Sent as a string with each request.
     */
    private int page_size = 10;//每页对应10条数据
    /**
     * Counted from 1; the failure handlers only step it back when it is above 1, so it never drops
     * below 1.
     */
    private int page_now = 1;
    private String flag;//根据标签判断是热门还是最新

    @Override
    protected Class<ForumDelegate> getDelegateClass() {
        return ForumDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() and its "flag" must be non-null, since getRequestData calls flag.equals.
        flag = getArguments().getString("flag");
        viewDelegate.setRefreshLitener(this, this);
        // The adapter is bound here, before onActivityCreated issues the first request.
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showDialog();
        request();
    }

    private void initData() {
        adapter = new ForumHotAdapter(mContext, R.layout.item_forum_hot, lists);
        adapter.setOnRecyclerViewItemClickListener(this);
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        httpRequest(new DiverseRequest<>(mContext, this, "bbs_hot_article", ForumResponse.class, getRequestData(flag)));
    }

    public HashMap<String, Object> getRequestData(String flag) {
        HashMap<String, Object> map = new HashMap<>();
        // Any flag other than "hot" requests the newest articles.
        if (flag.equals("hot")) {//热门
            map.put("type", "hot_article");
        } else {//最新
            map.put("type", "new_article");
        }
        map.put("page_now", "" + page_now);
        map.put("page_size", "" + page_size);
        return map;
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (viewDelegate != null) {
            stopRefreshOrLoadMore();
            if (obj instanceof ForumResponse) {
                ForumResponse response = (ForumResponse) obj;
                if (response.getCode().equals("0")) {
                    // Only page 1 clears, so a refresh replaces the list while later pages append
                    // to it.
                    if (page_now == 1) lists.clear();
                    ArrayList<ForumBean> arrays = response.getData().getList();
                    if (arrays != null) {
                        lists.addAll(arrays);
                    }
                    adapter.notifyDataSetChanged();
                    int totalPage = response.getData().getPage_count();
                    // With page_count 3, for example, load-more stays on after pages 1 and 2 and
                    // turns off once page 3 arrives; a page_count of 0 turns it off at once.
                    if (page_now >= totalPage) {
                        viewDelegate.setLoadMoreEnabled(false);
                    } else {
                        viewDelegate.setLoadMoreEnabled(true);
                    }
                } else {
                    viewDelegate.toast(response.getMsg());
                    // Stepping back after a failed load-more keeps page_now at the last loaded
                    // page, e.g. a failed page 3 leaves 2, so the next pull asks for 3 again.
                    if (page_now != 1) {
                        page_now--;
                    }
                }
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        if (viewDelegate != null) {
            stopRefreshOrLoadMore();
            if (page_now != 1)
                page_now--;
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; the response and error handlers undo it on failure.
        page_now++;
        request();
    }

    @Override
    public void onRefresh() {
        page_now = 1;
        request();
    }

    @Override
    public void onItemClick(View view, int position) {
        ForumBean bean = lists.get(position);
        // q_type "1" marks a notice, passed by its news_sn under "sn"; anything else is a post,
        // passed by its uid under "uId".
        if (bean.getQ_type().equals("1")) {//跳转到公告
            Bundle mBundle = new Bundle();
            mBundle.putString("sn", bean.getNews_sn());
            startActivty(NoticeDetailActivity.class, mBundle);
        } else {//跳转到帖子
            Bundle bundle = new Bundle();
            bundle.putString("uId", bean.getUid());
            startActivty(ForumDetailActivity.class, bundle);
        }
    }
}
