/*
 * Shows a paged list of posts fetched with the "integral_convert" command and type "singlesun",
 * refreshed by pull-down and extended by load-more. onRefresh sets page p back to 1 and onLoadMore
 * increments it; both then call request(), and the reply arrives in response(). response()
 * replaces the list on page 1 or appends to it on later pages, then turns load-more on or off
 * against the server's total page count. When a request fails, p is stepped back, so the next
 * load-more asks for the same page again.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.os.Bundle;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ShowListAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.ShopShowBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ShowListResponse;
import com.teldevan.qdd.ui.widget.dialog.ShowGoodsSuccessDialog;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：晒货列表页Activity
 */

public class ShowListActivity extends ActivityPresenter<ShowListDelegate> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Owned list that the adapter renders; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    private ArrayList<ShopShowBean> datas = new ArrayList<>();
    private ShowListAdapter adapter;
    /**
     * Page currently requested, starting at 1; ps is the page size sent with every request.
     */
    private int p = 1;
    private int ps = 10;
    private ShowGoodsSuccessDialog mDialog;

    @Override
    protected Class<ShowListDelegate> getDelegateClass() {
        return ShowListDelegate.class;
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

    /**
     * 初始化数据
     */
    private void initData() {
        adapter = new ShowListAdapter(this, mDrawbleRequest, R.layout.item_show_list, datas);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }


    private void request() {
        httpRequest(new DiverseRequest<>(this, this, "integral_convert", ShowListResponse.class, getRequestData()));
    }


    /**
     * Builds the parameters from the current p, so p must already be set to the wanted page before
     * request() is called.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("integraltype", "singlesun");
        map.put("p", "" + p);
        map.put("ps", "" + ps);
        return map;
    }

    @Override
    protected void noNetworkConnection() {
        if (viewDelegate != null)
            viewDelegate.stopRefreshOrLoadMore();
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof ShowListResponse) {
            if (viewDelegate != null) {
                viewDelegate.stopRefreshOrLoadMore();
                // The list is cleared on page 1 before the code is checked, so a page-1 reply with
                // a non-"0" code leaves the list empty.
                if (p == 1) datas.clear();
                ShowListResponse response = (ShowListResponse) obj;
                if (response.getCode().equals("0")) {
                    datas.addAll(response.getData().getList());
                    adapter.notifyDataSetChanged();
                    int totalPage = response.getData().getTotalpage();
                    // Example: p=2 and totalpage=2 turns load-more off, while p=1 and totalpage=3
                    // leaves it on.
                    if (p >= totalPage) {
                        viewDelegate.setLoadMoreEnabled(false);
                    } else {
                        viewDelegate.setLoadMoreEnabled(true);
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    // Rolls back the increment made by onLoadMore. Example: loading page 3 fails,
                    // p returns to 2, and the next load-more asks for page 3 again.
                    if (p != 1) p--;
                    viewDelegate.toast(response.getMsg());
                }
            }

        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
        // Same rollback as for an error code, so p never points past the last page that actually
        // loaded.
        if (p != 1) p--;
    }

    @Override
    public void onLoadMore() {
        p++;
        request();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.single_right:
                startActivty(SelectShowActivity.class);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        p = 1;
        request();
    }
}
