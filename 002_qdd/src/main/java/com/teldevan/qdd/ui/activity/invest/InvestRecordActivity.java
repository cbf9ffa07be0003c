/*
 * Lists the investment records of one loan with pull-to-refresh and paged load-more. onCreate
 * wires the delegate's toolbar and refresh listeners, reads "sn" and loan_attribute, attaches the
 * adapter over the shared datas list and requests the first page. onLoadMore advances the page
 * number p and onRefresh resets it to 1 before calling request. response appends to datas,
 * clearing the list first only on page 1. When a later page fails, p is stepped back so the next
 * load-more asks for the same page again.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestRecordAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.InvestRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.InvestRecordResponse;
import com.teldevan.qdd.object.response.dataresult.InvestRecordData;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Function  :  投资记录
 */
public class InvestRecordActivity extends ActivityPresenter<InvestRecordDelegate> implements OnRefreshListener
        ,OnLoadMoreListener
{

    private InvestRecordAdapter adapter;
    private ArrayList<InvestRecordBean> datas = new ArrayList<>();

    private String loansn;
    private String loan_attribute;
    private String loanStatus;

    /**
     * p is the 1-based page to request, p_cursor is the server cursor from the last successful
     * response, and p_num is the page size of 15 sent with each request.
     */
    private int p;
    private int p_cursor;
    private int p_num;

    public InvestRecordActivity()
    {
        p = 1;
        p_num = 15;
    }

    @Override
    protected Class<InvestRecordDelegate> getDelegateClass()
    {
        return InvestRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //viewDelegate设置
        viewDelegate.setToolbar(getSupportActionBar(),true);
        viewDelegate.setRefreshLitener(this,this);
        //获取标的ID
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null)
        {
            loansn = bundle.getString("sn");
            loan_attribute = bundle.getString("loan_attribute");
        }
        //初始化数据
        initData();
        //网络请求
        showDialog();
        request(false);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        adapter = new InvestRecordAdapter(this,R.layout.item_invest_record,datas);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }

    /**
     * 网络请求的方法
     */
    private void request(boolean isLoadMore)
    {
        httpRequest(new DiverseRequest<>(this,this,"qian_detail",InvestRecordResponse.class,getRequestData(isLoadMore)));
    }

    /**
     * 获取网络请求的数据
     */
    private HashMap<String,Object> getRequestData(boolean isLoadMore)
    {
        HashMap<String,Object> map = new HashMap<>();
        if(isLoadMore)
            map.put("p_cursor",p_cursor + "");//第一次请求不要传此参数 加载更多的时候 传接口返回的值
        map.put("sn",loansn);
        map.put("p",p + "");
        map.put("p_num",p_num + "" );
        map.put("page_type","tenderinfo");
        return map;
    }

    @Override
    protected void noNetworkConnection()
    {
        if(viewDelegate != null)
        {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj)
    {
        super.response(obj);
        viewDelegate.stopRefreshOrLoadMore();
        // The cast relies on InvestRecordResponse being the only class this screen requests.
        InvestRecordResponse response = (InvestRecordResponse)obj;
        if(response.getCode().equals("0") && viewDelegate != null)
        {
            // Page 1 means a first load or a refresh, so old rows are dropped; later pages append.
            if(p == 1)
                datas.clear();
            InvestRecordData data = response.getData();
            //更新标的状态
            loanStatus = data.getLoan().getLoanstatus_desc();
            //填充投资记录
            ArrayList<InvestRecordBean> arrays = data.getTender();
            // An empty page only installs the empty view; rows already loaded from earlier pages
            // stay in datas.
            if(arrays == null || arrays.size() == 0)
            {
                viewDelegate.setEmptyView(adapter);
            }
            else
            {
                datas.addAll(arrays);
            }
            //更新listview的显示状态
            if(!loan_attribute.equals("1"))
                adapter.setLoanStatus(loanStatus);
            adapter.notifyDataSetChanged();
            //设置加载更多的状态
            p_cursor = data.getPageinfo().getP_cursor();
            int totalPage = data.getPageinfo().getP_total();
            // Example: with p_total 3, load-more stays enabled after pages 1 and 2 and is turned
            // off once page 3 arrives.
            if(p >= totalPage)
            {
                viewDelegate.setLoadMoreEnabled(false);
            }
            else
            {
                viewDelegate.setLoadMoreEnabled(true);
            }
        }
        else
        {
            viewDelegate.toast(response.getMsg());
            // Stepping back undoes the increment from onLoadMore so a retry requests the same
            // page; page 1 is never decremented.
            if(p != 1)
                p--;
        }
    }

    @Override
    public void responseError(VolleyError error)
    {
        super.responseError(error);
        if(viewDelegate != null)
        {
            viewDelegate.stopRefreshOrLoadMore();
            if(p != 1)
                p--;
        }
    }

    @Override
    public void onLoadMore()
    {
        // p is raised before the request so getRequestData sends the new page number; response or
        // responseError steps it back on failure.
        p++;
        request(true);
    }

    @Override
    public void onRefresh()
    {
        // Resetting p to 1 leaves p_cursor out of the request and makes response clear datas.
        p = 1;
        request(false);
    }

}
