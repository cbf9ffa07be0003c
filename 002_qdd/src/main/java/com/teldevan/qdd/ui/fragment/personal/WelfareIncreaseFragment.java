/*
 * Loads records of type "coupon" from the "member_weal" request one page at a time and shows them
 * through the delegate's adapter, with pull-to-refresh and load-more. The page counter p is shared
 * by request, response and responseError. onRefresh resets p to 1 and onLoadMore advances it
 * before requesting. A failed request or a non-"0" code steps p back, and each success turns
 * load-more on or off against the page total.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.WelrareAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.WelrareBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.WelrareResponse;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WelfareIncreaseFragment extends FragmentPresenter<WelfareIncreaseDelagate>
        implements OnRefreshListener, OnLoadMoreListener{

    /**
     * A 1-based page number sent as "p". It is advanced before a load-more request and stepped
     * back when that request fails.
     */
    private int p = 1;
    private WelrareAdapter adapter;
    /**
     * The adapter holds this same list instance, so changes made here show once
     * notifyDataSetChanged runs.
     */
    private ArrayList<WelrareBean> lists = new ArrayList<>();

    @Override
    protected Class<WelfareIncreaseDelagate> getDelegateClass() {
        return WelfareIncreaseDelagate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new WelrareAdapter(mContext, R.layout.item_welfare, lists);
        adapter.openLoadAnimation(1);
        viewDelegate.setRefreshLitener(this, this);
        viewDelegate.setAdapter(adapter);
        request();
    }

    public HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "coupon");
        // For example, p = 3 gives {"type": "coupon", "p": "3"}.
        map.put("p", p + "");
        return map;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void stopRefreshOrLoadMore() {
        viewDelegate.stopRefreshOrLoadMore();
    }

    @Override
    public void response(Object obj) {
        // The indicators are stopped first, so they stop on every response, including one with an
        // error code.
        stopRefreshOrLoadMore();
        if(obj instanceof WelrareResponse){
            WelrareResponse welrareResponse = (WelrareResponse) obj;
            if(welrareResponse.getCode().equals("0")){
                // Page 1 replaces the list, as on refresh; later pages append to it.
                if(p == 1){
                    lists.clear();
                }
                viewDelegate.setSize(welrareResponse.getWelrareData().getTotalrecord());
                // A null list leaves the existing rows in place, but the header count and the
                // adapter are still updated.
                if(welrareResponse.getWelrareData().getList() != null){
                    lists.addAll(welrareResponse.getWelrareData().getList());
                }
                adapter.notifyDataSetChanged();
                int totalPage = welrareResponse.getWelrareData().getTotalpages();
                // For example, p = 2 with totalPage = 2 turns load-more off, and p = 1 with
                // totalPage = 3 keeps it on.
                if(p >= totalPage){
                    viewDelegate.setLoadMoreEnabled(false);
                }else{
                    viewDelegate.setLoadMoreEnabled(true);
                }
            }else if(p != 1){
                // This undoes the increment from onLoadMore, so the next load-more asks for the
                // same page again. On page 1 there is nothing to undo.
                p = p - 1;
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        stopRefreshOrLoadMore();
        // The same rollback as for an error code, so a failed load-more can be retried.
        if(p != 1){
            p = p - 1;
        }
    }

    @Override
    public void onLoadMore() {
        // The increment comes before request so that getRequestData sends the next page.
        p++;
        request();
    }

    @Override
    public void onRefresh() {
        p = 1;
        request();
    }

    private void request(){
        httpRequest(new DiverseRequest<WelrareResponse>(getActivity(), this, "member_weal", WelrareResponse.class, getRequestData()));
    }
}
