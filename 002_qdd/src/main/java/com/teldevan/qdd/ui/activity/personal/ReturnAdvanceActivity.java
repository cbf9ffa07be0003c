/*
 * Shows a paged list of payment-return (代回款) records under a header holding two current-month
 * totals. The activity owns the page number p and the row list shared with the adapter. It pushes
 * p into the delegate through setP before every request, because the delegate builds the request
 * parameters from its own string copy. A reply with code "0" replaces the rows (page 1) or appends
 * to them, then enables or disables load-more from the total page count. A failure on a later page
 * steps p back by one.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ReturnAdvanceAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.ReturnBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ReturnResponse;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;

/**
 * 代回款
 */
public class ReturnAdvanceActivity extends ActivityPresenter<ReturnAdvanceDelegate> implements OnRefreshListener,OnLoadMoreListener{


    private ReturnAdvanceAdapter returnAdvanceAdapter;
    /**
     * The adapter holds this same list instance, so rows change only by mutating it and then
     * calling notifyDataSetChanged.
     */
    private ArrayList<ReturnBean> lists = new ArrayList<ReturnBean>();
    /**
     * 1-based page number; reset to 1 by onRefresh.
     */
    private int p = 1;

    @Override
    protected Class<ReturnAdvanceDelegate> getDelegateClass() {
        return ReturnAdvanceDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with MyApplication here and removed again in onDestroy.
        MyApplication.addActivity(this);

        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this,this);
        returnAdvanceAdapter = new ReturnAdvanceAdapter(this,R.layout.item_return_advance,lists);
        returnAdvanceAdapter.openLoadAnimation(1);
        // The delegate attaches the totals header to the adapter before setting it on the
        // RecyclerView, so this must follow delegate initialisation.
        viewDelegate.setAdapter(returnAdvanceAdapter);

        // Must run before request(), since getRequestData reads the delegate's copy of the page
        // and not this field.
        viewDelegate.setP(p+"");

        showDialog();
        request();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. responseError, or a non-zero code in response, undoes this if the page fails to load.
        p++;
        viewDelegate.setP(p+"");
        request();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next successful reply clear the list instead of appending
        // to it.
        p = 1;
        viewDelegate.setP(p+"");
        request();
    }

    @Override
    protected void noNetworkConnection() {
        if(viewDelegate != null){
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        viewDelegate.stopRefreshOrLoadMore();
        if(obj instanceof ReturnResponse){
            if(viewDelegate != null){
                ReturnResponse returnResponse = (ReturnResponse) obj;
                // Only code "0" counts as success; any other code on page 1 leaves the list and p
                // unchanged.
                if(returnResponse.getCode().equals("0")){
                    if(p == 1){
                        lists.clear();
                    }

                    viewDelegate.setHeadData(returnResponse.getReturnData().getCurrMonthWaitTotalMoney(),
                            returnResponse.getReturnData().getCurrMonthDoneTotalMoney());

                    ArrayList<ReturnBean> arrays =  returnResponse.getReturnData().getList();
                    if(arrays != null && arrays.size() != 0){
                        lists.addAll(arrays);
                    }else{
                        // Attaches the empty-state view whenever a page comes back with no rows.
                        viewDelegate.setEmptyView(returnAdvanceAdapter);
                    }
                    returnAdvanceAdapter.notifyDataSetChanged();
                    int totalPage = returnResponse.getReturnData().getTotal_page();
                    // Example: total_page 3 with p 3 disables load-more; with p 2 it stays enabled
                    // so page 3 can be pulled.
                    if(p >= totalPage){
                        viewDelegate.setLoadMoreEnabled(false);
                    }else{
                        viewDelegate.setLoadMoreEnabled(true);
                    }
                }else if(p != 1){
                    // The next load-more then asks for the same page again instead of skipping it.
                    p--;
                }
            }

        }

    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        if(viewDelegate != null){
            viewDelegate.stopRefreshOrLoadMore();
        }

        if(p != 1){
            p--;
        }
    }

    private void request() {
        // Posts to "home_receivedpayment" with the delegate's p and n; the reply returns through
        // response as a ReturnResponse, or through responseError.
        httpRequest(new DiverseRequest<ReturnResponse>(this, this,
                "home_receivedpayment", ReturnResponse.class, viewDelegate.getRequestData()));
    }


}
