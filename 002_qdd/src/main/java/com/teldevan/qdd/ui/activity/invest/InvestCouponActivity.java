/*
 * Lists the user's valid coupons for one loan and returns the chosen one to the caller through the
 * activity result. Pages of 15 are fetched from "cg_member_weal" using the loan number and isddj
 * passed in by the caller, and response() appends them to couponLists, which the adapter displays.
 * page holds the last page that loaded successfully. onRefresh resets it to 1, and onLoadMore
 * requests the next page, with loadingMore telling response() to advance the counter. Result code
 * 1002 is returned on an item pick or on cancel, and 1001 on back navigation.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestCouponAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.PWelfareCouponResponse;
import com.teldevan.qdd.object.response.dataresult.PWelfareCouponData;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class InvestCouponActivity extends ActivityPresenter<InvestCouponDelegate> implements OnRefreshListener,
        OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private ArrayList<PWelfareCouponBean> couponLists = new ArrayList<>();
    /**
     * Coupon the caller already had selected; after each load its row is preselected by matching
     * sn.
     */
    private PWelfareCouponBean couponBean;
    private InvestCouponAdapter adapter;
    private String loansn;
    private String isddj;
    /**
     * Last page successfully loaded; it is raised only in response(), so a failed load-more does
     * not skip a page.
     */
    private int page = 1;
    private boolean loadingMore;
    /**
     * Page size, sent as n.
     */
    private int number = 15;
    private int curPosition = -1;

    @Override
    protected Class<InvestCouponDelegate> getDelegateClass() {
        return InvestCouponDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            couponBean = (PWelfareCouponBean) bundle.getSerializable("coupon");
            loansn = bundle.getString("loansn");
            isddj = bundle.getString("isddj");
        }

        viewDelegate.setToolbar(getSupportActionBar(), true);

        viewDelegate.setRefreshLitener(this, this);
        viewDelegate.setOnClick(this);

        initData();
        showDialog();
        request();
    }

    private void initData() {
        adapter = new InvestCouponAdapter(this, R.layout.item_welfare_coupon, couponLists);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        httpRequest(new DiverseRequest<>(this, this, "cg_member_weal", PWelfareCouponResponse.class, getRequestData()));
    }

    /**
     * Built at the moment request() is called, so "p" captures page then; onLoadMore relies on
     * this to ask for page+1 without keeping the increment.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "search");
        map.put("type", "coupons");
        map.put("searchtype", "valid");
        map.put("p", "" + page);
        map.put("n", "" + number);
        map.put("loansn", loansn);
        map.put("isddj", isddj);
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel returns 1002 like a pick, but with no data attached, so the caller gets a
                // result with no coupon.
                setResult(1002);
                finish();
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        viewDelegate.stopRefreshOrLoadMore();
        if (obj instanceof PWelfareCouponResponse && viewDelegate != null) {
            PWelfareCouponResponse response = (PWelfareCouponResponse) obj;
            if (response.getCode().equals("0")) {
                // A successful load-more makes the temporary increment from onLoadMore permanent:
                // on page 1, load-more requests p=2, and only here does page become 2.
                if (loadingMore) {
                    page += 1;
                    loadingMore = false;
                }
                // Page 1 means a first load or a refresh, so the old rows are replaced rather than
                // appended.
                if (page == 1) {
                    couponLists.clear();
                }

                PWelfareCouponData data = response.getData();
                ArrayList<PWelfareCouponBean> arrays = data.getList();
                // A missing or empty list shows the empty view and hides the cancel button and
                // hint.
                if (null == arrays || arrays.size() == 0) {
                    viewDelegate.setEmptyView(adapter);
                    viewDelegate.showCouponBtn(false);
                } else {
                    couponLists.addAll(arrays);
                    if (couponBean != null) {
                        // Scans the whole list after every append, so the preselection also shows
                        // if the matching coupon arrives on a later page; with duplicate sns the
                        // last match wins.
                        for (int i = 0; i < couponLists.size(); i++) {
                            if (couponBean.getSn().equals(couponLists.get(i).getSn())) {
                                adapter.setCheckedPosition(i);
                            }
                        }
                    }
                    viewDelegate.showCouponBtn(true);
                }
                adapter.notifyDataSetChanged();

                int totalPage = data.getTotalpages();
                // Load-more is offered only while page is below totalpages; for example, page 2 of
                // 2 turns it off.
                if (page >= totalPage) {
                    viewDelegate.setLoadMoreEnabled(false);
                } else {
                    viewDelegate.setLoadMoreEnabled(true);
                }
            } else {
                if (viewDelegate != null) {
                    Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        loadingMore = false;
        page = 1;
        request();
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // page is raised just long enough for request() to build its map with the next page
        // number, then lowered again; response() raises it for good only on success.
        page += 1;
        request();
        page -= 1;
    }

    @Override
    public void onItemClick(View view, int position) {
        curPosition = position;
        adapter.setCheckedPosition(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("coupon", couponLists.get(curPosition));
        // The chosen coupon is put on the launching intent under "coupon" and returned with it.
        setResult(1002, getIntent().putExtras(bundle));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar home button and the back key both report 1001, which differs from the
            // 1002 sent on pick or cancel.
            setResult(1001);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(1001);
        super.onBackPressed();
    }
}
