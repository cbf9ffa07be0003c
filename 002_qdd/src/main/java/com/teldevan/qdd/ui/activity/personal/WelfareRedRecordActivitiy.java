/*
 * Lists the user's red packets (红包) page by page and lets a row be claimed. Both request kinds go
 * to "cg_member_weal": action "search" fetches list pages and action "activate" claims a packet,
 * and response tells them apart by reply class. listPending marks an outstanding list request so
 * responseError rolls back the page only for list failures. A tap on claim reaches onReceive,
 * which saves the bean and its sn. It then either prompts to open bank depository (is_cg "0") or
 * sends the activation. A successful activation marks that row in place and shows a confirmation
 * dialog.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.RedRecordAdapter;
import com.teldevan.qdd.object.bean.WelfareBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.WelfareActiveResponse;
import com.teldevan.qdd.object.response.WelfareResponse;
import com.teldevan.qdd.object.response.dataresult.WelfareData;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankRegisterActivity;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 福利版块——我的红包记录
 */
public class WelfareRedRecordActivitiy extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, RedRecordAdapter.OnReceiveInter {

    private SwipeToLoadLayout swipeToLoadLayout;

    private RecyclerView mRecyclerview;
    private ViewFinder mViewFinder;

    /**
     * Shared with the adapter; rows change only by mutating this list and then notifying.
     */
    private ArrayList<WelfareBean> lists = new ArrayList<WelfareBean>();
    private RedRecordAdapter adapter;
    /**
     * 1-based page sent as "p"; reset to 1 by onRefresh.
     */
    private int p = 1;
    /**
     * True while a list page request has been sent and not yet answered.
     */
    private boolean listPending;
    /**
     * Page size sent as "n".
     */
    private int number = 10;
    /**
     * Attached to the adapter only once a list reply comes back with no rows.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_recyclerview);
        mViewFinder = new ViewFinder(this);

        initView();
        initAdapter();
        showDialog();
        request();
    }

    private void initView() {
        mViewFinder.setText(R.id.tv_title, "我的红包记录");
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        swipeToLoadLayout = mViewFinder.find(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mRecyclerview = mViewFinder.find(R.id.swipe_target);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        emptyView = getLayoutInflater().inflate(R.layout.empty_integral, null);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.tv_hint);
        emptyTv.setText("暂无红包记录");
    }

    private void initAdapter() {
        adapter = new RedRecordAdapter(this, R.layout.item_red_record, lists);
        // The adapter calls back onReceive when a row's claim control is tapped.
        adapter.setOnReceiveInter(this);
        adapter.openLoadAnimation();
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * 请求网络数据
     */
    private void request() {

        // Set before sending so that a network error on this request can be told apart from an
        // activation error.
        listPending = true;
        httpRequest(new DiverseRequest<WelfareResponse>(this, this, "cg_member_weal", WelfareResponse.class,
                getRequestData()));
    }

    private void requestRedPackage() {
        // Does not set listPending, so a failed activation leaves p alone.
        showDialog();
        httpRequest(new DiverseRequest<WelfareActiveResponse>(this, this, "cg_member_weal", WelfareActiveResponse.class,
                getRequestRedPackageData()));
    }

    public HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "search");
        map.put("type", "bouns");
        map.put("p", p + "");
        map.put("n", number + "");
        return map;
    }

    public HashMap<String, Object> getRequestRedPackageData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "activate");
        map.put("type", "bouns");
        // sn was stored by onReceive just before requestRedPackage is called.
        map.put("sn", sn);
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        stopRefreshOrLoadMore();
        // Dispatch is by reply class, because both request kinds share one endpoint and one
        // callback.
        if (obj instanceof WelfareResponse) {
            // Cleared on any list reply, whether it succeeded or carried an error code.
            listPending = false;
            WelfareResponse response = (WelfareResponse) obj;
            if (response.getCode().equals("0")) {

                // Page 1 replaces the old rows; later pages append.
                if (p == 1) {
                    lists.clear();
                }
                WelfareData welfareData = response.getWelrareData();
                if (welfareData.getList() != null && welfareData.getList().size() != 0) {
                    lists.addAll(welfareData.getList());
                } else {
                    adapter.setEmptyView(emptyView);
                }

                adapter.notifyDataSetChanged();

                int totalPage = welfareData.getTotalpages();
                // Example: totalpages 4 with p 4 disables load-more; with p 3 it stays enabled.
                if (p >= totalPage) {
                    setLoadMoreEnabled(false);
                } else {
                    setLoadMoreEnabled(true);
                }
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                // Steps back the page advanced by onLoadMore so a retry asks for the same page.
                if (p != 1) {
                    p--;
                }
            }
        } else if (obj instanceof WelfareActiveResponse) {
            WelfareActiveResponse response1 = (WelfareActiveResponse) obj;
            if (response1.getCode().equals("0")) {
                // The item was saved by onReceive when it was tapped. Its row is marked as
                // processing (status 1) locally instead of reloading the list.
                int index = lists.indexOf(receivedBean);
                if (index >= 0) {
                    WelfareBean bean = lists.get(index);
                    bean.setStatus(1);
                    bean.setStatus_str("处理中");
                    adapter.notifyItemChanged(index);
                }

                // Created on first use and reused for later claims.
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(this);
                }
                oneBtnDialog.showDilog("提示", "\n领取申请成功！\n红包金额将在1-3个工作日内打入您的账户余额");
                oneBtnDialog.hideTitle();
                oneBtnDialog.setBtnStr("知道了");
            } else {
                // An activation failure only shows its message; the list, p and listPending are
                // untouched.
                Tools.showToast(MyApplication.getGlobalContext(), response1.getMsg());
            }
        }
    }


    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);

        stopRefreshOrLoadMore();
        // A failed activation alone leaves p unchanged, because only an outstanding list request
        // rolls the page back.
        if (listPending) {
            listPending = false;
            if (p != 1) {
                p--;
            }
        }
    }

    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }


    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Advanced before sending; a failed reply or a network error steps it back.
        p++;
        request();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh restarts from the first page, and the reply clears the list.
        p = 1;
        request();
    }

    private OneBtnDialog oneBtnDialog;
    private TwoBtnDialog twoBtnDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm button of the depository prompt closes it and opens bank registration;
            // twoBtnDialog is the only dialog built with this activity as its click listener.
            case R.id.tv_two_btn_confirm:
                twoBtnDialog.close();
                startActivty(BankRegisterActivity.class);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * sn and receivedBean hold the most recently tapped row and are overwritten on every tap.
     */
    private String sn;
    private WelfareBean receivedBean;

    @Override
    public void onReceive(WelfareBean item, int position) {
        receivedBean = item;
        sn = item.getSn();
        // Stored "is_cg" flag, read as "1" when unset; only "0" blocks the claim and shows the
        // prompt instead.
        String is_cg = (String) SharePrefUtil.get(this, "is_cg", "1");
        if (is_cg.equals("0")) {
            if (twoBtnDialog == null) {
                twoBtnDialog = new TwoBtnDialog(this, this);
            }
            twoBtnDialog.showDilog("提示", "尚未开通银行存管", "dialog_cg");
        } else {
            requestRedPackage();
        }
    }
}
