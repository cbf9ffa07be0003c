/*
 * Paged list of the sub-investments inside one package, identified by packagetendersn from the
 * extras. onCreate wires the delegate and adapter, shows a dialog and requests page 1. The page
 * counter p is shared by refresh, load-more and the response handlers. A success on page 1
 * replaces the rows, while later pages append. Load-more stays enabled while p is below totalpage,
 * and failed page requests roll p back. Tapping a row opens the record detail with custody flags.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PersonalDDSetInvestRecordListAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.DDSetSubRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.InvestDDSetRecordListResponse;
import com.teldevan.qdd.object.response.dataresult.InvestDDSetRecordListData;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

//投资项目列表
public class PersonalDDSetInvestRecordListActivity extends ActivityPresenter<PersonalDDSetInvestRecordListDelegate> implements OnRefreshListener, OnLoadMoreListener,BaseQuickAdapter.OnRecyclerViewItemClickListener{
    private ArrayList<DDSetSubRecordBean> datas = new ArrayList<>();
    /**
     * One-based page number of the most recent request; pagesize is the row count asked for per
     * page.
     */
    private int p = 1;
    private int pagesize = 15;
    private PersonalDDSetInvestRecordListAdapter adapter;
    private String packagetendersn;

    @Override
    protected Class<PersonalDDSetInvestRecordListDelegate> getDelegateClass() {
        return PersonalDDSetInvestRecordListDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this, this);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            packagetendersn=bundle.getString("packagetendersn");
        }
        initData();
        showDialog();
        request();
    }

    private void initData() {
        adapter = new PersonalDDSetInvestRecordListAdapter(this, R.layout.item_personal_ddset_invest_record, datas);
        adapter.openLoadAnimation();
        adapter.setOnRecyclerViewItemClickListener(this);
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        // The outcome arrives later in response or responseError.
        httpRequest(new DiverseRequest<InvestDDSetRecordListResponse>(this, this, "loan_package_user_subloan_list", InvestDDSetRecordListResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("packagetendersn", packagetendersn);
        // Paging numbers are sent as strings.
        map.put("page", p + "");
        map.put("pagesize", pagesize + "");
        return map;
    }


    @Override
    public void response(Object obj) {
        super.response(obj);
        viewDelegate.stopRefreshOrLoadMore();
        if (obj instanceof InvestDDSetRecordListResponse) {
            InvestDDSetRecordListResponse response = (InvestDDSetRecordListResponse) obj;
            // Only code "0" counts as success; anything else shows the server message.
            if (response.getCode().equals("0")) {
                // Refresh resets p to 1, so the old rows are dropped before the new first page is
                // added.
                if (p == 1) {
                    datas.clear();
                }
                InvestDDSetRecordListData data = response.getData();
                // A null or empty list adds nothing, but the adapter is still refreshed and the
                // page check below still runs.
                if (data.getList() != null && data.getList().size() != 0) {
                    datas.addAll(data.getList());
                }

                adapter.notifyDataSetChanged();
                int totalPage = data.getTotalpage();
                // With totalpage 3, load-more stays on after pages 1 and 2 and turns off once p
                // reaches 3. A totalpage of 0 turns it off at page 1.
                if (p >= totalPage) {
                    viewDelegate.setLoadMoreEnabled(false);
                } else {
                    viewDelegate.setLoadMoreEnabled(true);
                }
            }else{
                // Undoes the increment from onLoadMore, so a failed page 3 returns p to 2 and the
                // next load-more asks for page 3 again. Page 1 is never decremented.
                if (p > 1) {
                    p -= 1;
                }
                Toast.makeText(this,response.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
        if (p > 1) {
            p -= 1;
        }
    }

    @Override
    protected void noNetworkConnection() {
        // Guards against the delegate not being set yet; only the spinners are stopped here.
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        p = 1;
        request();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; the failure paths roll it back.
        p += 1;
        request();
    }


    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // datas is the same list given to the adapter, so the position indexes the row that was
        // tapped.
        bundle.putString("tendersn", datas.get(position).getTendersn());
        bundle.putString("loan_attribute", datas.get(position).getLoan_attribute());
        bundle.putBoolean("isCustody", true);
        bundle.putBoolean("isDDSetSub", true);
        startActivty(PersonalRecordDetailActivity.class, bundle);
    }
}
