/*
 * Lists the member's debts that are in the transferred state, one page at a time, with
 * pull-to-refresh and load-more. Each fetch goes through httpRequest, and its reply reaches
 * response. There, page 1 clears lists, later pages append to it, and load-more stays enabled
 * while pages remain. A failed reply or a network error steps page back by one. Tapping a row
 * opens the loan detail, and a row's contract link opens the agreement in a web view.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PersonalTransferedAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.PTransferBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.PersonalDebtListResponse;
import com.teldevan.qdd.ui.activity.invest.InvestDetailActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的债权转让-已转让
 */
public class PersonalTransferredFragment extends FragmentPresenter<PersonalTransferDelegate> implements OnRefreshListener, OnLoadMoreListener,PersonalTransferedAdapter.ConrtactInter,
        BaseQuickAdapter.OnRecyclerViewItemClickListener{
    private PersonalTransferedAdapter adapter;
    private String flag="0";
    /**
     * 1-based page sent with each request; it is stepped back by one after a failed load-more.
     */
    private int page=1;
    private int number=15;
    private ArrayList<PTransferBean> lists=new ArrayList<>();

    @Override
    protected Class<PersonalTransferDelegate> getDelegateClass() {
        return PersonalTransferDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDelegate.setRefreshLitener(this,this);
        Bundle mBundle=getArguments();
        // flag is read only when arguments were supplied; otherwise it keeps its default.
        if(mBundle!=null){
              flag=mBundle.getString("flag");
        }
        initData();
        showDialog();
        request();
    }

    private void initData(){
        adapter=new PersonalTransferedAdapter(mContext,R.layout.item_personal_transferred,lists);
        adapter.openLoadAnimation();
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.setConrtactInter(this);
        viewDelegate.setAdapter(adapter);
    }

    private void request(){
        httpRequest(new DiverseRequest<PersonalDebtListResponse>(mContext,this,
                "cg_member_debt_list",PersonalDebtListResponse.class,getRequestData()));
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        stopRefreshOrLoadMore();
        if(obj instanceof PersonalDebtListResponse&&viewDelegate!=null){
            PersonalDebtListResponse response=(PersonalDebtListResponse)obj;
            if(response.getCode().equals("0")){
                // Page 1 replaces the contents in place, since lists is the adapter's backing
                // list.
                if(page==1){
                    lists.clear();
                }
                ArrayList<PTransferBean> arrays=response.getData().getList();
                if(arrays!=null&&arrays.size()!=0){
                    lists.addAll(arrays);
                }else {
                    viewDelegate.setEmptyView(adapter);
                    viewDelegate.setEmptyText("2");
                }
                adapter.notifyDataSetChanged();
                int totalPage=response.getData().getPagetotal();
                // Example: page 2 of 2 disables load-more, while page 1 of 2 enables it.
                if(page>=totalPage){
                    viewDelegate.setLoadMoreEnabled(false);
                }else{
                    viewDelegate.setLoadMoreEnabled(true);
                }
            }else{
                viewDelegate.toast(response.getMsg());
                // Undoes the onLoadMore increment, so the same page is requested again.
                if(page!=1){
                    page--;
                }
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        stopRefreshOrLoadMore();
        if(page!=1){
            page--;
        }
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        if(viewDelegate!=null){
            viewDelegate.stopRefreshOrLoadMore();
        }
    }


    private HashMap<String,Object> getRequestData(){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("action","getMemberTenderList");
        map.put("pageNum",""+page);
        map.put("pageSize",""+number);
        // Only debtStatus differs from the transferring list's request.
        map.put("debtStatus","3");
        return map;
    }
    @Override
    public void onRefresh() {
        page=1;
        request();
    }

    @Override
    public void onLoadMore() {
        page+=1;
        request();
    }

    @Override
    public void contract(String url) {
        Bundle bundle=new Bundle();
        bundle.putString("title","债权转让协议");
        bundle.putString("url", url);
        startActivty(WebViewActivity.class,bundle);
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle=new Bundle();
        bundle.putString("sn", lists.get(position).getLoan().getLoansn());
        startActivty(InvestDetailActivity.class,bundle);
    }

}
