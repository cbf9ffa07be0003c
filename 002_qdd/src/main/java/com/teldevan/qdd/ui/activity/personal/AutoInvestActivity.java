/*
 * Lists the user's automatic bidding rules page by page and handles adding, editing and deleting
 * them. Every request goes to "member_autotender", told apart by its "type" parameter. response()
 * then branches on the response class: AutoInvestResponse for a page, SubmitResponse for add or
 * edit, and GetCodeResponse for delete. Edit and delete requests arrive as EventBus events, so the
 * activity registers in onCreate and unregisters in onDestroy. Paging uses p and loadingMore, and
 * returning from AutoInvestDetailActivity with result 200 reloads from page 1.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.AutoInvestAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.AutoInvestBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.AutoInvestResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.SubmitResponse;
import com.teldevan.qdd.object.response.dataresult.AutoInvestData;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自动投标设置列表页
 */
public class AutoInvestActivity extends ActivityPresenter<AutoInvestDelegate> implements OnRefreshListener, OnLoadMoreListener {
    private AutoInvestAdapter adapter;
    /**
     * The same list object is handed to the adapter. It is changed in place and then the adapter
     * is notified, so it must never be replaced.
     */
    private ArrayList<AutoInvestBean> lists = new ArrayList<>();
    /**
     * Page number, starting at 1. onLoadMore raises it, and a failed load-more lowers it again.
     */
    private int p = 1;
    /**
     * Set only by onLoadMore and cleared by the page response or by responseError. It tells
     * responseError whether p was raised and must be rolled back.
     */
    private boolean loadingMore;
    private int position;// adapter中删除item的位置

    @Override
    protected Class<AutoInvestDelegate> getDelegateClass() {
        return AutoInvestDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this, this);

        initData();
        showDialog();
        request(AutoInvestResponse.class, getRequestData());

    }

    private void initData() {
        adapter = new AutoInvestAdapter(this, R.layout.item_personal_auto_invest, lists);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }

    /**
     * The class passed in decides how the reply is parsed, and so which branch of response()
     * handles it.
     */
    private void request(Class clz, HashMap<String, Object> map) {
        httpRequest(new DiverseRequest<>(this, this, "member_autotender", clz, map));
    }

    /**
     * Builds the list query for the current page, with p sent as a string.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "autotender");
        map.put("p", p + "");
        return map;
    }

    /**
     * 添加或修改自动投标去提交参数到服务器
     */
    @Subscribe
    public void onEventMainThread(AutoInvestBean bean) {
        // Every field of the posted bean is sent under type "autotender_add". No dialog is shown,
        // and the SubmitResponse that comes back is not acted on.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "autotender_add");
        map.put("id", bean.getId());
        map.put("repayment", bean.getRepayment());
        map.put("minyearrate", bean.getMinyearrate());
        map.put("min_loanmonth", bean.getMin_loanmonth());
        map.put("max_loanmonth", bean.getMax_loanmonth());
        map.put("tender_type", bean.getTender_type());
        map.put("tender_val", bean.getTender_val());
        map.put("status", bean.getStatus());
        request(SubmitResponse.class, map);
    }

    /**
     * 删除自动投标
     */
    @Subscribe
    public void onEventMainThread(AutoInvestAdapter.DeleteAutoInvest bean) {
        // The row position is saved so that the GetCodeResponse branch knows which row to remove
        // once the server confirms.
        position = bean.getPosition();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "autotender_del");
        map.put("id", bean.getId());
        showDialog();
        request(GetCodeResponse.class, map);
    }

    @Override
    protected void noNetworkConnection() {
        // Stops the spinner that the pull gesture started, because no request will answer it.
        viewDelegate.stopRefreshOrLoadMore();
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Any response ends the refresh or load-more indicator, whichever request it belongs to.
        viewDelegate.stopRefreshOrLoadMore();
        if (obj instanceof AutoInvestResponse) {
            loadingMore = false;
            // The list is cleared on page 1 before the result code is checked, so a refresh
            // replaces the rows instead of adding to them.
            if (p == 1) {
                lists.clear();
            }
            AutoInvestResponse response = (AutoInvestResponse) obj;
            if (response.getCode().equals("0")) {
                AutoInvestData data = response.getData();
                ArrayList<AutoInvestBean> arrays = data.getData();
                // An empty or missing page makes the adapter show the delegate's empty-state view.
                if (arrays == null || arrays.size() == 0) {
                    viewDelegate.setEmptyView(adapter);
                } else {
                    lists.addAll(data.getData());
                }
                adapter.notifyDataSetChanged();
                int totalPage = response.getData().getPage_total();
                // For example, p=2 with page_total=2 turns load-more off, while p=1 with
                // page_total=3 leaves it on.
                if (p >= totalPage) {
                    viewDelegate.setLoadMoreEnabled(false);
                } else {
                    viewDelegate.setLoadMoreEnabled(true);
                }
            } else {
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof SubmitResponse) {
            // 提交结果不做处理
        } else if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            if (response.getCode().equals("0")) {
                // After removing the row, notifyItemRangeChanged makes later rows rebind with
                // their new positions. closeAllItems then closes any row that was swiped open.
                lists.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, lists.size());
                adapter.mItemManger.closeAllItems();
            }
            viewDelegate.toast(response.getMsg());
        }
    }


    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
        // For example, if onLoadMore raised p from 2 to 3 and the request fails, p drops back to
        // 2, so the next load-more asks for page 3 again. Page 1 is never lowered.
        if (loadingMore && p != 1) {
            --p;
        }
        loadingMore = false;
    }

    @Override
    public void onLoadMore() {
        // p is raised before the request is built so that getRequestData asks for the next page.
        loadingMore = true;
        p++;
        request(AutoInvestResponse.class, getRequestData());
    }

    @Override
    public void onRefresh() {
        // Resetting p to 1 makes response() clear the list before adding the fresh first page.
        p = 1;
        request(AutoInvestResponse.class, getRequestData());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add menu opens the detail form with request code 101, which onActivityResult checks.
        if (item.getItemId() == R.id.add) {
            Intent intent = new Intent(this, AutoInvestDetailActivity.class);
            startActivityForResult(intent, 101);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AutoInvestDetailActivity sets result 200 only after a successful save. The list is
        // cleared at once and reloaded from page 1.
        if (requestCode == 101 && resultCode == 200) {
            showDialog();
            p = 1;
            lists.clear();
            request(AutoInvestResponse.class, getRequestData());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
