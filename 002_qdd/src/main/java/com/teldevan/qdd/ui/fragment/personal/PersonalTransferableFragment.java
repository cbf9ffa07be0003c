/*
 * Lists the member's transferable tenders from "cg_member_debt_list", 15 per page, and lets the
 * user open a tender's detail or start a transfer application. onActivityCreated wires the refresh
 * listeners, builds the adapter over the shared lists, and requests page 1. response fills lists
 * and enables load-more from the server's page total. Choosing apply starts
 * PersonalApplyTransferActivity with request code 101 and stores the row position. A result of
 * 1000 then removes that row and posts a PTransferBean on the EventBus for other subscribers. page
 * is the paging cursor shared by onRefresh, onLoadMore and the failure paths, which step it back.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PersonalTransferableAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.PTransferBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.PersonalDebtListResponse;
import com.teldevan.qdd.ui.activity.invest.InvestDetailActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalApplyTransferActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PersonalTransferableFragment extends FragmentPresenter<PersonalTransferDelegate> implements OnRefreshListener, OnLoadMoreListener, PersonalTransferableAdapter.ApplyTransferInter, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private PersonalTransferableAdapter adapter;
    private int page = 1;
    private int number = 15;
    /**
     * Passed to the adapter at construction; every change to it here is followed by
     * notifyDataSetChanged or an adapter removal.
     */
    private ArrayList<PTransferBean> lists = new ArrayList<>();
    /**
     * Row whose transfer screen is open; it must survive until onActivityResult arrives.
     */
    private int selectPositon;

    @Override
    protected Class<PersonalTransferDelegate> getDelegateClass() {
        return PersonalTransferDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDelegate.setRefreshLitener(this, this);
        initData();
        showDialog();
        request();
    }

    private void initData() {
        adapter = new PersonalTransferableAdapter(mContext, R.layout.item_personal_transferable, lists);
        adapter.setApplyTransferInter(this);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        httpRequest(new DiverseRequest(mContext, this, "cg_member_debt_list", PersonalDebtListResponse.class, getRequestData()));
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        stopRefreshOrLoadMore();
        // Replies that arrive after the view delegate is gone are ignored.
        if (obj instanceof PersonalDebtListResponse && viewDelegate != null) {
            PersonalDebtListResponse response = (PersonalDebtListResponse) obj;
            if (response.getCode().equals("0")) {
                if (page == 1) {
                    lists.clear();
                }
                ArrayList<PTransferBean> arrays = response.getData().getList();
                if (arrays == null || arrays.size() == 0) {
                    viewDelegate.setEmptyView(adapter);
                    // Flag "0" selects the "nothing to transfer yet" hint in the delegate.
                    viewDelegate.setEmptyText("0");
                } else {
                    lists.addAll(arrays);
                }
                adapter.notifyDataSetChanged();
                int totalPage = response.getData().getPagetotal();
                // Paging follows the server's total rather than the item count. With pagetotal =
                // 3, pages 1 and 2 keep load-more enabled and page 3 disables it; an empty result
                // with pagetotal 0 also disables it.
                if (page >= totalPage) {
                    viewDelegate.setLoadMoreEnabled(false);
                } else {
                    viewDelegate.setLoadMoreEnabled(true);
                }
            } else {
                if (page > 1) {
                    // Undo the increment from onLoadMore so the next load-more retries the page
                    // that failed.
                    page--;
                }
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        stopRefreshOrLoadMore();
        if (page > 1) {
            page--;
        }
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        // Null check lets late replies or errors arrive after the view is torn down without
        // touching it.
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    /**
     * Builds the parameters fresh on each request, so the current value of page is sent;
     * debtStatus 1 restricts the query to this screen's records.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "getMemberTenderList");
        map.put("pageNum", page + "");
        map.put("pageSize", number + "");
        map.put("debtStatus", "1");
        return map;
    }

    @Override
    public void onRefresh() {
        page = 1;
        request();
    }

    @Override
    public void onLoadMore() {
        page++;
        request();
    }

    @Override
    public void applyTransfer(PTransferBean bean, int position) {
        // Stored because the position is needed later in onActivityResult to remove the row.
        selectPositon = position;
        Bundle bundle = new Bundle();
        bundle.putString("tendersn", bean.getTender().getTendersn());
        Intent intent = new Intent(mContext, PersonalApplyTransferActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code 101 and the result code 1000 from PersonalApplyTransferActivity
        // must match before the row is removed.
        if (requestCode == 101 && resultCode == 1000) {
            data.getStringExtra("tendersn");
            adapter.removeItem(selectPositon);
            // An empty PTransferBean is posted only as a signal to EventBus subscribers that a
            // transfer was applied.
            EventBus.getDefault().post(new PTransferBean());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes lists directly, because the adapter was built over this same list.
        bundle.putString("sn", lists.get(position).getLoan().getLoansn());
        startActivty(InvestDetailActivity.class, bundle);
    }
}
