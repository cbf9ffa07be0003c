/*
 * Shows a paged, pull-to-refresh list of fund transfer-in records fetched with the
 * "cg_fund_transfer_to_cg_service" command. onCreate builds the views, binds the adapter to the
 * shared fundList, then sends the first request. Refresh and load-more only set the page counter p
 * and call request. response merges each page into fundList and turns load-more on or off from the
 * server's page total. The adapter holds the same list instance, so rows are changed in place with
 * clear and addAll, never by reassigning fundList.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FundTransRecordAdapter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.FundTransRecordData;
import com.teldevan.qdd.object.response.FundTransRecordListData;
import com.teldevan.qdd.object.response.FundTransferRecordResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalFundTransferRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener{
    private ViewFinder viewFinder;
    private RecyclerView mRecyclerview;

    private FundTransRecordAdapter adapter ;

    /**
     * Backing list shared with the adapter; response mutates it in place and then notifies the
     * adapter.
     */
    private ArrayList<FundTransRecordData> fundList = new ArrayList<FundTransRecordData>();
    private View emptyView;
    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * One-based page index sent as "p"; reset to 1 on refresh and recomputed from the list size on
     * load more.
     */
    private int p =1;
    /**
     * Page size sent as "num"; onLoadMore also divides by it to find the next page.
     */
    private int page_num = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_recyclerview);
        viewFinder = new ViewFinder(this);

        initView();
        // initData needs the mRecyclerview found in initView, so these two calls must stay in this
        // order.
        initData();

        showDialog();
        request();
    }

    private void request(){
        httpRequest(new DiverseRequest<>(this,this,"cg_fund_transfer_to_cg_service",FundTransferRecordResponse.class,getRequestData()));
    }

    private HashMap<String,Object> getRequestData(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("type","cg_fund_transfer_to_cg_list");
        // Numbers are sent as strings, for example p "2" and num "10".
        map.put("p",""+p);
        map.put("num",""+page_num);
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);

        // Runs for every response, success or not, to stop whichever refresh or load-more spinner
        // is active.
        noNetworkConnection();
        if (obj instanceof FundTransferRecordResponse) {
            FundTransferRecordResponse response = (FundTransferRecordResponse) obj;
            if (response.getCode().equals("0")) {
                // A first-page result replaces the list, so a pull-to-refresh does not append rows
                // already shown.
                if(p == 1){
                    fundList.clear();
                }
                FundTransRecordListData data = response.getData();
                List<FundTransRecordData> recordList = data.getData();

                // The empty view is set on any page that returns no rows, not only on the first
                // page.
                if(recordList == null || recordList.size() == 0){
                    adapter.setEmptyView(emptyView);
                }
                if(recordList != null){
                    fundList.addAll(recordList);
                }
                adapter.notifyDataSetChanged();

                // Load more stays on only while pages remain: with page_total 3, pages 1 and 2
                // enable it and page 3 disables it.
                int totalPage = data.getPage_total();
                if(p >= totalPage){
                    setLoadMoreEnabled(false);
                }else{
                    setLoadMoreEnabled(true);
                }

            } else {
                // Codes other than "0" leave the list and the load-more state unchanged and only
                // show the server message.
                Toast.makeText(this,response.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initView(){
        Toolbar mToolbar = (Toolbar) viewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("");

        TextView tv_title = (TextView) viewFinder.find(R.id.tv_title);
        tv_title.setText("资金转入记录");

        // Inflated once with no parent and handed to the adapter whenever a page is empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_integral,null);
        TextView tv_hint = ((TextView) emptyView.findViewById(R.id.tv_hint));
        tv_hint.setText("暂无记录");

        swipeToLoadLayout = (SwipeToLoadLayout) viewFinder.find(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mRecyclerview = (RecyclerView) viewFinder.find(R.id.swipe_target);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData(){
        adapter = new FundTransRecordAdapter(this, R.layout.item_fund_record,fundList);
        mRecyclerview.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void noNetworkConnection() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

    }

    public void setLoadMoreEnabled(boolean enabled){
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMore() {
        // The next page comes from the rows held, using integer division: 20 rows give 20/10+1 =
        // 3, and 15 rows give 15/10+1 = 2.
        p = fundList.size() / page_num + 1;
        request();
    }

    private void refreshData(){
        // Restarting at page 1 makes response clear the list before adding the new rows.
        p = 1;
        request();
    }
}
