/*
 * Lists exchanged goods that can still be shown ("can_singlesun"), with the same page-counter
 * pattern as IntegralActivity: refresh resets p to 1, load-more raises it, and failures lower it.
 * Tapping a row opens ToShowGoodsActivity with that row's logo, name and consn. When it returns
 * result code 200 for request 101, the list reloads from page 1 and a success dialog opens.
 * onClick handles the tv_cancel view by closing that dialog and finishing this screen.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ExchangeAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.ExchangeBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ExchangeResponse;
import com.teldevan.qdd.ui.widget.dialog.ShowGoodsSuccessDialog;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectShowActivity extends ActivityPresenter<SelectShowDelegate> implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private ArrayList<ExchangeBean> datas = new ArrayList<>();
    private ExchangeAdapter adapter;
    private int p = 1;
    /**
     * Page size 10, sent with p in getRequestData.
     */
    private int ps = 10;
    /**
     * Created on the first successful return from ToShowGoodsActivity and reused after that.
     */
    private ShowGoodsSuccessDialog mDialog;

    @Override
    protected Class<SelectShowDelegate> getDelegateClass() {
        return SelectShowDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this, this);
        initData();
        showDialog();
        request();
    }

    private void initData() {
        // mDrawbleRequest is not declared here. It comes from ActivityPresenter.
        adapter = new ExchangeAdapter(this, mDrawbleRequest, datas, R.layout.item_exchange_select);
        adapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.headview_exchange, null));
        adapter.openLoadAnimation();
        adapter.setOnRecyclerViewItemClickListener(this);
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        httpRequest(new DiverseRequest<>(this, this, "integral_convert",
                ExchangeResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("integraltype", "can_singlesun");
        map.put("p", p + "");
        map.put("ps", ps + "");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Indicators are stopped for any response, before its type is checked.
        viewDelegate.stopRefreshOrLoadMore();
        if (obj instanceof ExchangeResponse) {
            ExchangeResponse response = (ExchangeResponse) obj;
            if (response.getCode().equals("0")) {
                // The list is cleared only after a "0" code, so a failed refresh keeps the rows
                // already shown.
                if (p == 1) {
                    datas.clear();
                }
                ArrayList<ExchangeBean> arrays = response.getData().getList();
                // An empty or null page installs the empty-state view. Rows are appended only when
                // the list is non-null.
                if (arrays == null || arrays.size() == 0) {
                    adapter.setEmptyView(viewDelegate.getmEmptyview());
                }
                if (arrays != null) {
                    datas.addAll(arrays);
                }
                adapter.notifyDataSetChanged();
            } else {
                Tools.showToast(this, response.getMsg());
                // Undoes onLoadMore's increment so the same page is requested next time. Page 1 is
                // never lowered.
                if (p != 1) {
                    p--;
                }
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
        if (p != 1) {
            p--;
        }
    }

    @Override
    public void onLoadMore() {
        p++;
        request();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        p = 1;
        request();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is used directly as an index into datas.
        ExchangeBean bean = datas.get(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("logo", bean.getLogo());
        mBundle.putString("name", bean.getName());
        mBundle.putString("consn", bean.getConsn());
        Intent intent = new Intent(this, ToShowGoodsActivity.class);
        intent.putExtras(mBundle);
        // Request code 101 is matched in onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is this app's own result code, not Activity.RESULT_OK, which is -1. Reloading page 1
        // drops the item that was just shown from the list the server returns.
        if (requestCode == 101 && resultCode == 200) {
            refreshData();
            if (mDialog == null) {
                mDialog = new ShowGoodsSuccessDialog(this, this);
            }
            mDialog.showDilog();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                mDialog.close();
                finish();
                break;
            default:
                break;
        }
    }

}
