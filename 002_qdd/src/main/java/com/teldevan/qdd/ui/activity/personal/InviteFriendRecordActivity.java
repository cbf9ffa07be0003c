/*
 * Shows the user's friend-invitation reward records in a paged list and lets the user claim a
 * reward from a row. The first page can arrive in the intent extras. Pull-to-refresh resets the
 * page counter p to 1 and load-more increments it; both send the same list request, and response
 * either replaces or appends rows. onInvite remembers the row position and the reward sn, then
 * either shows the bank-custody prompt or sends the claim request, and a successful claim marks
 * that row as in progress. Failed list requests roll p back.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InviteFriendAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.InviteFriendBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.InviteFriendResponse;
import com.teldevan.qdd.object.response.WelfareActiveResponse;
import com.teldevan.qdd.object.response.dataresult.InviteFriendData;
import com.teldevan.qdd.ui.activity.personal.bank.BankRegisterActivity;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteFriendRecordActivity extends ActivityPresenter<InviteFriendRecordDelegate> implements OnRefreshListener, OnLoadMoreListener, InviteFriendAdapter.OnInviteRewardInter {

    private InviteFriendAdapter adapter;
    private ArrayList<InviteFriendBean> lists = new ArrayList<>();
    /**
     * 1-based number of the last requested page; pageCount rows are requested per page.
     */
    private int p = 1;
    private int pageCount = 15;
    /**
     * Adapter position and sn of the row being claimed, kept for the claim request and for
     * handling its response.
     */
    private int position;
    private String sn;
    private OneBtnDialog oneBtnDialog;
    private TwoBtnDialog twoBtnDialog;

    @Override
    protected Class<InviteFriendRecordDelegate> getDelegateClass() {
        return InviteFriendRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshListener(this, this);
        initData();
    }

    private void initData() {

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // This local shadows the field; its rows are copied into the field list that the
            // adapter uses.
            ArrayList<InviteFriendBean> lists = (ArrayList<InviteFriendBean>) mBundle.getSerializable("lists");
            this.lists.addAll(lists);
        }

        adapter = new InviteFriendAdapter(this, R.layout.item_invite_friend, lists, mDrawbleRequest);

        // With no rows from the extras, the empty view is shown up front.
        if (lists.size() == 0) {
            viewDelegate.setEmptyView(adapter);
        }
        adapter.setOnInviteRewardInter(this);
        adapter.openLoadAnimation(1);
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        httpRequest(new DiverseRequest<>(this, this, "cg_member_popularize", InviteFriendResponse.class, getReuqestData()));
    }

    private HashMap<String, Object> getReuqestData() {
        HashMap<String, Object> map = new HashMap<>();
        // Page number and page size are sent as strings.
        map.put("p", "" + p);
        map.put("page_num", "" + pageCount);
        map.put("type", "popularize");
        return map;
    }

    private void requestRedPackage() {

        showDialog();
        httpRequest(new DiverseRequest<>(this, this, "cg_member_weal", WelfareActiveResponse.class, getRequestRedPackageData()));
    }

    public HashMap<String, Object> getRequestRedPackageData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "activate");
        map.put("type", "bouns");
        map.put("sn", sn);
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Both response types stop any refresh or load-more indicator.
        viewDelegate.stopRefreshOrLoadMore();
        if (obj instanceof InviteFriendResponse) {

            InviteFriendResponse response = (InviteFriendResponse) obj;
            if (response.getCode().equals("0")) {
                // Page 1 comes from a refresh, so old rows are replaced rather than appended.
                if (p == 1) {
                    lists.clear();
                }
                InviteFriendData data = response.getData();

                ArrayList<InviteFriendBean> arrays = data.getList();
                if (arrays != null && arrays.size() != 0) {
                    lists.addAll(arrays);
                } else {
                    viewDelegate.setEmptyView(adapter);
                }
                adapter.notifyDataSetChanged();
                int totalPage = data.getTotal_page();

                // Load-more stays on only while pages remain; e.g. p = 3 with total_page 3 turns
                // it off.
                if (p >= totalPage) {
                    viewDelegate.setLoadMoreEnabled(false);
                } else {
                    viewDelegate.setLoadMoreEnabled(true);
                }
            } else {
                viewDelegate.toast(response.getMsg());
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; e.g. p goes from 2 to 3, the request fails, and p returns to 2.
                if (p != 1) {
                    p--;
                }
            }

        } else if (obj instanceof WelfareActiveResponse) {

            WelfareActiveResponse response = (WelfareActiveResponse) obj;

            if (response.getCode().equals("0")) {
                // position counts header views, so the list index subtracts them, while
                // notifyItemChanged takes the raw adapter position.
                InviteFriendBean bean = lists.get(position - adapter.getHeaderViewsCount());
                // Marks the row as processing locally, without reloading the list.
                bean.setCmw_status(1);
                bean.setCmw_status_des("处理中");
                adapter.notifyItemChanged(position);
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(this);
                }
                oneBtnDialog.showDilog("提示", "\n领取申请成功！\n红包金额将在1-3个工作日内打入您的账户余额");
                oneBtnDialog.hideTitle();
                oneBtnDialog.setBtnStr("知道了");
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
        // The same rollback as a failed list response, applied to any request error, including
        // claim requests.
        if (p != 1) {
            p--;
        }
    }

    @Override
    public void onLoadMore() {
        p = p + 1;
        request();
    }

    @Override
    public void onRefresh() {
        p = 1;
        request();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // Confirm on the bank-custody dialog closes it and opens bank registration; onInvite
            // gives the dialog this activity as its click listener.
            case R.id.tv_two_btn_confirm:
                twoBtnDialog.close();
                startActivty(BankRegisterActivity.class);
                break;
        }
    }

    @Override
    protected void noNetworkConnection() {
        viewDelegate.stopRefreshOrLoadMore();
    }

    @Override
    public void onInvite(InviteFriendBean item, int position) {
        this.position = position;
        sn = item.getCmw_sn();
        // A missing preference defaults to "1", so only an explicit "0" blocks the claim and shows
        // the dialog.
        if(((String) SharePrefUtil.get(this,"is_cg","1")).equals("0")){
            if (twoBtnDialog == null) {
                twoBtnDialog = new TwoBtnDialog(this, this);
            }
            twoBtnDialog.showDilog("提示", "尚未开通银行存管", "dialog_cg");
        }else {
            requestRedPackage();
        }
    }
}
