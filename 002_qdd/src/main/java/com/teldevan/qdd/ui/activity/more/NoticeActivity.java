/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and opens a detail screen for
 * a tapped item. onCreate connects the delegate's refresh and load-more gestures to this activity,
 * attaches the adapter over lists, then requests page 1. Each request sends the current page p and
 * the page size. A successful reply replaces the list on page 1 or appends to it on later pages,
 * and keeps load-more on only while p is below the server's total page count. onLoadMore advances
 * p before it requests, so a failed reply or an error steps p back. Returning from the detail
 * screen adds one to the tapped item's view count locally.
 */
package com.teldevan.qdd.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.NoticeAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.NoticeBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.NoticeResponse;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeActivity extends ActivityPresenter<NoticeDelegate> implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    private NoticeAdapter adapter;
    /**
     * Handed to the adapter in initData; response clears or appends to it and then calls
     * notifyDataSetChanged so the list redraws.
     */
    private ArrayList<NoticeBean> lists = new ArrayList<>();
    /**
     * Current page, starting at 1 and sent as "p"; onRefresh resets it to 1 and onLoadMore raises
     * it by one.
     */
    private int p = 1;
    private int page_num = 15;
    /**
     * Last tapped item, kept so onActivityResult can raise its view count after the detail screen
     * closes.
     */
    private NoticeBean bean;
    @Override
    protected Class<NoticeDelegate> getDelegateClass() {
        return NoticeDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this, this);
        initData();
        showDialog();
        request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

    private void initData() {
        adapter = new NoticeAdapter(this, R.layout.item_notice, lists);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }

    /**
     * 消息列表
     */
    private void request() {
        httpRequest(new DiverseRequest<>(this,this, "qian_notice", NoticeResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map  = new HashMap<>();
        map.put("p","" + p);
        map.put("page_num","" + page_num);
        return map;
    }

    @Override
    protected void noNetworkConnection() {
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
            NoticeResponse response = (NoticeResponse) obj;
            if (response.getCode().equals("0")) {
                // Only a page-1 reply replaces the list; later pages append, so with page_num 15,
                // page 2 takes the list from 15 to 30 items.
                if (p == 1) lists.clear();
                // Reports RESULT_OK to the screen that started this one once any page loads
                // successfully.
                setResult(RESULT_OK);
                lists.addAll(response.getData().getData());
                adapter.notifyDataSetChanged();
                int totalPage = response.getData().getPage_total();
                // With a page_total of 3, load-more is turned off at p=3 and stays on at p=2.
                if (p >= totalPage) {
                    viewDelegate.setLoadMoreEnabled(false);
                } else {
                    viewDelegate.setLoadMoreEnabled(true);
                }
            } else {
                // Undoes the p++ from onLoadMore so the next load-more asks for the same page
                // again; page 1 is left alone.
                if (p != 1) p-- ;
                Tools.showToast(this, response.getMsg());
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
        // Same rollback as a failed reply, so p keeps pointing at the last page that actually
        // loaded.
        if (p != 1) p-- ;
    }

    @Override
    public void onLoadMore() {
        // Raised before the request goes out; response and responseError lower it again if the
        // page fails.
        p++;
        request();
    }

    @Override
    public void onRefresh() {
        p = 1;
        request();
    }

    @Override
    public void onItemClick(View view, int position) {
        bean = lists.get(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("sn",bean.getNews_sn());
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        intent.putExtras(mBundle);
        // The request code 101 is the one onActivityResult checks before it touches the view
        // count.
        startActivityForResult(intent,101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && bean != null) {
            try {
                // The count is held as a string, for example "41" becomes "42"; a non-numeric
                // value returns early, leaving both the item and the list unchanged.
                bean.setViewCount("" + (Integer.parseInt(bean.getViewCount()) + 1));
            } catch (NumberFormatException e) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
