/*
 * Loads the user's coupons page by page from the "cg_member_weal" service, ten per request, and
 * shows them in a list. Pull-to-refresh resets page to 1, and load-more increments it before the
 * request. A reply either replaces or extends the items, and load-more stays enabled only while
 * more pages remain. A failure rolls page back, so the same page is requested again next time.
 * Tapping an item opens the coupon detail screen with that coupon.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.WelfareCouponAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.PWelfareCouponResponse;
import com.teldevan.qdd.object.response.dataresult.PWelfareCouponData;
import com.teldevan.qdd.ui.activity.personal.PersonalCouponDetailActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class WelfareCouponFragment extends FragmentPresenter<WelfareCouponDelegate> implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * The list the adapter is built from in initData. It is cleared only when page 1 succeeds and
     * grows with each later page.
     */
    private ArrayList<PWelfareCouponBean> couponLists = new ArrayList<PWelfareCouponBean>();
    private WelfareCouponAdapter adapter;
    /**
     * 1-based page index sent as "p"; number below is the page size sent as "n".
     */
    private int page = 1;
    private int number = 10;

    @Override
    protected Class<WelfareCouponDelegate> getDelegateClass() {
        return WelfareCouponDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners and the adapter are set up before the first request, so response finds adapter
        // non-null.
        viewDelegate.setRefreshLitener(this, this);
        initData();
        showDialog();
        request();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        adapter = new WelfareCouponAdapter(mContext, R.layout.item_welfare_coupon, couponLists);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }


    /**
     * 发起请求
     */
    private void request() {
        // Parameters are rebuilt on every call, so each request carries the current page value.
        httpRequest(new DiverseRequest<>(mContext, this, "cg_member_weal", PWelfareCouponResponse.class, getRequestData()));
    }


    /**
     * 获取请求的参数
     *
     * @return
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "search");
        map.put("type", "coupons");
        map.put("api_version", "4.0.1");
        map.put("p", "" + page);
        map.put("n", "" + number);
        return map;
    }

    /**
     * 请求成功
     *
     * @param obj
     */
    @Override
    public void response(Object obj) {
        super.response(obj);
        stopRefreshOrLoadMore();
        // The spinners were already stopped above. The viewDelegate check keeps a reply from
        // drawing when there is no view.
        if (obj instanceof PWelfareCouponResponse&&viewDelegate != null) {
            PWelfareCouponResponse response = (PWelfareCouponResponse) obj;
            if (response.getCode().equals("0")) {
                // Page 1 means the first load or a refresh, so the old items are dropped before
                // the new ones are added.
                if (page == 1) {
                    couponLists.clear();
                }
                PWelfareCouponData data = response.getData();
                ArrayList<PWelfareCouponBean> arrays = data.getList();
                // A null or empty list attaches the empty view, on any page, and adds nothing.
                if (arrays == null || arrays.size() == 0) {
                    viewDelegate.setEmptyView(adapter);
                } else {
                    couponLists.addAll(arrays);
                }
                adapter.notifyDataSetChanged();
                int totalPage = data.getTotalpages();
                // Example: with totalpages 3, page 3 disables load-more and page 2 keeps it on; a
                // totalpages of 0 disables it as well.
                if(page>=totalPage){
                    viewDelegate.setLoadMoreEnabled(false);
                }else {
                    viewDelegate.setLoadMoreEnabled(true);
                }
            }else  if (viewDelegate != null) {
                // A failed load-more undoes its increment: if page 3 fails, page goes back to 2,
                // so the next load-more asks for 3 again.
                if(page!=1){
                    page--;
                }
                Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
            }

        }
    }

    /**
     * 请求失败
     *
     * @param error
     */
    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        stopRefreshOrLoadMore();
        // Same rollback as for a non-zero code; page 1 is never lowered to 0.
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

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData(){
        page = 1;
        request();
    }


    @Override
    public void onLoadMore() {
        // Incremented before request because getRequestData reads page when it builds the
        // parameters.
        page++;
        request();
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle=new Bundle();
        // position indexes couponLists, the list the adapter was built from.
        bundle.putSerializable("coupon",couponLists.get(position));
        startActivty(PersonalCouponDetailActivity.class,bundle);
    }
}
