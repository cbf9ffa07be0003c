/*
 * Shows a paged list of exchange records of one of two kinds, picked by the "flag" argument: 0
 * gives "goods" and any other value gives "coupon". Pull-to-refresh goes back to page 1 and
 * load-more moves to the next page. Both call request(), which sends "member_convert" with page,
 * page size and type. response() then either replaces the shared datas list behind the adapter
 * (page 1) or appends to it. An ExchangeBean event from EventBus also reloads from page 1, and
 * tapping a row opens a detail screen only for goods.
 */
package com.teldevan.qdd.ui.fragment.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ExchangeAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.ExchangeBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ExchangeResponse;
import com.teldevan.qdd.ui.activity.shop.ExchangeDetailActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExchangeFragment extends FragmentPresenter<ExchangeFragmentDelegate> implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * Backing list handed to the adapter in initData; response() and the event handler clear or
     * extend it in place and then call notifyDataSetChanged.
     */
    private ArrayList<ExchangeBean> datas = new ArrayList<>();
    private ExchangeAdapter adapter;
    private int flag; //标志那个fragemnt
    /**
     * The "convert" default is always replaced in onViewCreated, so requests carry either "goods"
     * or "coupon".
     */
    private String type = "convert";//兑换类型 goods 实物列表 coupon 卡券列表 convert 兑换记录
    /**
     * Page number starting at 1; onLoadMore raises it before requesting and responseError lowers
     * it again on failure, while ps fixes the page size at 10.
     */
    private int p = 1;
    private int ps = 10;




    @Override
    protected Class<ExchangeFragmentDelegate> getDelegateClass() {
        return ExchangeFragmentDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // A bundle without "flag" yields 0 and so the goods list.
        flag = getArguments().getInt("flag");
        if (flag == 0) {
            type = "goods";
        } else {
            type= "coupon";
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built before the first request, so response() always has one to fill.
        viewDelegate.setRefreshLitener(this, this);
        initData();
        showDialog();
        request();
    }

    private void initData() {
        adapter = new ExchangeAdapter(mContext, mDrawbleRequest, datas, R.layout.item_exchange);
        adapter.openLoadAnimation();
        adapter.setOnRecyclerViewItemClickListener(this);
        viewDelegate.setAdapter(adapter);
    }


    private void request() {
        httpRequest(new DiverseRequest<>(mContext,this,"member_convert",ExchangeResponse.class,getRequestData()));
    }
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        // Numbers are sent as strings, e.g. "2" and "10".
        map.put("p", "" + p); //页码
        map.put("ps", "" + ps); //每页记录数
        map.put("type", type); //goods 实物列表 coupon 卡券列表 convert 兑换记录

        return map;
    }

    /**
     * 响应立即兑换点击
     */
    @Subscribe
    public void onEventMainThread(ExchangeBean bean) {
        // Going back to page 1 and clearing the list at once keeps old rows from showing while the
        // reload runs.
        p = 1;
        datas.clear();
        adapter.notifyDataSetChanged();
        request();
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Stops the spinner on success and on a server error alike.
        stopRefreshOrLoadMore();
        if (obj instanceof ExchangeResponse) {
            if (viewDelegate != null) {
                ExchangeResponse response = (ExchangeResponse) obj;
                if (response.getCode().equals("0")) {
                    // Page 1 replaces the list; later pages append to it.
                    if (p == 1) {
                        datas.clear();
                    }

                    ArrayList<ExchangeBean> arrays = response.getData().getList();
                    if (arrays == null || arrays.size() == 0) {
                        adapter.setEmptyView(viewDelegate.getmEmptyview());
                    }
                    if (arrays != null) {
                        datas.addAll(arrays);
                    }
                    adapter.notifyDataSetChanged();

                    int totalPage = response.getData().getPage_total();
                    // E.g. with page_total 3, pages 1 and 2 keep load-more on and page 3 turns it
                    // off; a total of 0 turns it off already at page 1.
                    if (p >= totalPage) {
                        viewDelegate.setLoadMoreEnabled(false);
                    } else {
                        viewDelegate.setLoadMoreEnabled(true);
                    }
                } else {
                    viewDelegate.toast(response.getMsg());
                }
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        stopRefreshOrLoadMore();
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again,
        // e.g. a failed page 3 leaves p at 2.
        if (p != 1) {
            p--;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() { //第一页
        p = 1;
        request();
    }

    @Override
    public void onLoadMore() {
        p++;
        request();
    }

    @Override
    public void onItemClick(View view, int position) {
        //只有实物列表有明细
        if (type.equals("goods")){
            // Only the goods list opens the detail screen; taps on coupon rows do nothing.
            ExchangeBean bean = datas.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", bean);
            startActivty(ExchangeDetailActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}
