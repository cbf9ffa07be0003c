/*
 * Shows a paged list of incoming repayments grouped by month, with a summary header provided by
 * PersonalReturnNoticeDelegate. onCreate wires the adapter, the sticky month decoration and the
 * refresh and load-more listeners, then requests page 1 from "cg_home_receivedpayment".
 * Pull-to-refresh resets the page to 1 and load-more advances it. Each successful response
 * flattens that page's month groups into the shared lists object that the adapter and the
 * decoration both read, while a failure rolls the page counter back so the same page is requested
 * again next time.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ReturnAdvanceAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.ReturnBean;
import com.teldevan.qdd.object.bean.ReturnNoticeBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ReturnNoticeResponse;
import com.teldevan.qdd.ui.widget.recyclerview.NormalDecoration;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalReturnNoticeActivity extends ActivityPresenter<PersonalReturnNoticeDelegate>
        implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * p is the page last requested, number is the page size sent as p_num, and totalPage comes
     * from the most recent successful response.
     */
    private int totalPage,p=1,number=15;
    private ArrayList<ReturnBean> lists = new ArrayList<ReturnBean>();
    private ReturnAdvanceAdapter returnAdvanceAdapter;


    @Override
    protected Class<PersonalReturnNoticeDelegate> getDelegateClass() {
        return PersonalReturnNoticeDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        initData();
        showDialog();
        request();
    }
    private void initData(){
        // The adapter and both decoration callbacks keep this exact list instance, so later
        // updates must clear and add to it in place and never reassign it.
        lists = new ArrayList<ReturnBean>();
        returnAdvanceAdapter = new ReturnAdvanceAdapter(this, R.layout.item_return_advance, lists);
        returnAdvanceAdapter.setOnRecyclerViewItemClickListener(this);
        viewDelegate.setRefreshLitener(this, this);
        NormalDecoration decoration =  new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                // Each row's sticky header label is the month of the item at that position, and an
                // empty string is returned while no data has loaded.
                return lists!=null&&lists.size()>0?lists.get(pos).getMonth():"";
            }
        };
        decoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDraw() {
            @Override
            public View getHeaderView(int pos) {
                // Returns null when the list is empty; otherwise it inflates a fresh header view
                // showing that row's month.
                View headView=null;
                if(lists!=null&&lists.size()>0){
                    headView = LayoutInflater.from(PersonalReturnNoticeActivity.this).inflate(R.layout.item_personal_return_notice_header,null);
                    TextView titleTv = (TextView) headView.findViewById(R.id.month_tv);
                    titleTv.setText(lists.get(pos).getMonth());
                }
                return headView;
            }
        });
        decoration.setHeaderView(true);
        viewDelegate.addItemDecoration(decoration);
        viewDelegate.setAdapter(returnAdvanceAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and response or responseError move it back if
        // the load fails.
        p++;
        request();
    }

    @Override
    public void onRefresh() {
        p=1;
        request();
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
        viewDelegate.stopRefreshOrLoadMore();
        if (obj instanceof ReturnNoticeResponse) {
            if (viewDelegate != null) {
                ReturnNoticeResponse returnResponse = (ReturnNoticeResponse) obj;
                if (returnResponse.getCode().equals("0")) {
                    // Only a page-1 result (a first load or a refresh) clears the old rows, so
                    // load-more pages are appended.
                    if(p==1){lists.clear();}
                    viewDelegate.setHeadData(returnResponse.getData());
                    ArrayList<ReturnNoticeBean> arrays = returnResponse.getData().getListByMonth();
                    if (arrays != null && arrays.size()!=0) {
                        for (int i=0;i<arrays.size();i++) {
                            // The server groups rows by month, and they are flattened here into
                            // one list in the order received.
                            lists.addAll(arrays.get(i).getList());
                        }
                    }else
                    {
                        // A response with no month groups sets the empty view on the adapter, and
                        // any rows already in the list stay in place.
                        viewDelegate.setEmptyView(returnAdvanceAdapter);
                    }
                    returnAdvanceAdapter.notifyDataSetChanged();
                    totalPage = returnResponse.getData().getTotal_page();
                    // With totalPage 3, load-more stays enabled after pages 1 and 2 and is turned
                    // off once page 3 has loaded.
                    if (p >= totalPage) {
                        viewDelegate.setLoadMoreEnabled(false);
                    } else{
                        viewDelegate.setLoadMoreEnabled(true);
                    }
                } else if (p != 1) {
                    // A non-"0" code on a later page undoes the increment from onLoadMore, so the
                    // next load-more asks for the same page again.
                    p--;
                }
            }
        }
    }
    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
        // On a network error, p is rolled back the same way, and page 1 is never decremented.
        if(p!=1){p--;}
    }

    private void  request(){
        httpRequest(new DiverseRequest<>(this, this, "cg_home_receivedpayment", ReturnNoticeResponse.class, getRequestData()));
    }

    public HashMap<String, Object> getRequestData(){
        HashMap<String, Object> map = new HashMap<>();
        // Both values are sent as strings, for example page 2 sends {"p":"2","p_num":"15"}.
        map.put("p",""+p);
        map.put("p_num",""+number);
        return map;
    }
    /**
     * item点击监听，跳转到回款详情
     */
    @Override
    public void onItemClick(View view, int position) {
        // The detail screen receives the tapped item's tendersn and loan_attribute, and isCustody
        // is always true when opened from this list.
        Bundle bundle = new Bundle();
        bundle.putString("tendersn",lists.get(position).getTendersn());
        bundle.putString("loan_attribute",lists.get(position).getLoan_attribute());
        bundle.putBoolean("isCustody",true);
        startActivty(PersonalRecordDetailActivity.class,bundle);
    }
}
