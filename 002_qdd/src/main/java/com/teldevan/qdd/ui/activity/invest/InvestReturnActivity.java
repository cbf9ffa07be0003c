/*
 * Shows the repayment schedule of one loan as a single list with pull-to-refresh and no paging.
 * onCreate reads "sn", attaches the adapter over the shared datas list and sends the "issueinfo"
 * request, and onRefresh repeats the same request. On each success, response replaces the contents
 * of datas completely. If the first returned item carries a tag message other than "ok", that text
 * is shown as the empty-view hint instead of any rows.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestReturnAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.InvestReturnBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.InvestReturnResponse;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Function  : 投标回款Activity
 */
public class InvestReturnActivity extends ActivityPresenter<InvestReturnDelegate> implements OnRefreshListener
{

    private InvestReturnAdapter adapter;
    private ArrayList<InvestReturnBean> datas = new ArrayList<>();

    private String loansn;

    /**
     * Nothing here changes p after the constructor, so each request asks for page 1.
     */
    private int p;

    public InvestReturnActivity()
    {
        p = 1;
    }

    @Override
    protected Class<InvestReturnDelegate> getDelegateClass()
    {
        return InvestReturnDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //viewDelegate设置
        viewDelegate.setToolbar(getSupportActionBar(),true);
        viewDelegate.setRefreshLitener(this);
        //获取标的ID
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null)
        {
            loansn = bundle.getString("sn");
        }
        //初始化数据
        initData();
        //网络请求
        showDialog();
        request();
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        adapter = new InvestReturnAdapter(this,R.layout.item_invest_return,datas);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }

    /**
     * 网络请求的方法
     */
    private void request()
    {
        httpRequest(new DiverseRequest<>(this,this,"qian_detail",InvestReturnResponse.class,getRequestData()));
    }

    /**
     * 获取网络请求的数据
     */
    private HashMap<String,Object> getRequestData()
    {
        HashMap<String,Object> map = new HashMap<>();
        map.put("sn",loansn);
        map.put("p",p + "");
        map.put("page_type","issueinfo");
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
        // The indicators stop before the success check, so they end on failure as well.
        viewDelegate.stopRefreshOrLoadMore();
        InvestReturnResponse response = (InvestReturnResponse)obj;
        if(response.getCode().equals("0") && viewDelegate != null)
        {
            // Clearing comes before the payload check, so a success with no items or with an error
            // tag leaves the list empty.
            datas.clear();
            ArrayList<InvestReturnBean> arrays = response.getData().getIssue();
            if(arrays != null && arrays.size() != 0)
            {
                // Only the first item's tagmsg is checked; if it is not "ok", no rows are added
                // and that text becomes the empty hint.
                if(!arrays.get(0).getTagmsg().equals("ok"))//数据返回状态错误
                {
                    viewDelegate.setEmptyView(adapter,arrays.get(0).getTagmsg());
                }
                else //数据返回状态正确
                {
                    datas.addAll(arrays);
                }
            }
            // Notified even when datas stayed empty, so rows cleared above disappear from the
            // screen.
            adapter.notifyDataSetChanged();
        }
        else
        {
            viewDelegate.toast(response.getMsg());
        }
    }

    @Override
    public void responseError(VolleyError error)
    {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
    }

    @Override
    public void onRefresh()
    {
        request();
    }

}
