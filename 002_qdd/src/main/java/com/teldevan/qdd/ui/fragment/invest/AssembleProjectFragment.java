/*
 * Lists the sub-loans of one package loan, identified by the "sn" argument, in a RecyclerView with
 * a header row. It pages with the "loan_package_detail" request and load-more. The root and header
 * views and the data list live in fields and are reused, so a recreated view shows the earlier
 * rows without a new request and only recomputes the load-more state. Tapping a row opens
 * InvestDetailActivity for that sub-loan, and an InvestDetailResponse event reloads from page 1.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.AssembleListAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.object.bean.AssembleListBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.AssembleListResponse;
import com.teldevan.qdd.object.response.InvestDetailResponse;
import com.teldevan.qdd.ui.activity.invest.InvestDetailActivity;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AssembleProjectFragment extends BaseFragment implements OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private View headerView;
    private View mView;

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;

    private AssembleListAdapter adapter;
    private ArrayList<AssembleListBean> datas = new ArrayList<>();

    /**
     * One-based page index. It is rolled back on failure to the last page shown.
     */
    private int p = 1;
    private String loansn;
    /**
     * Stays 0 until the first successful reply, so load-more starts disabled.
     */
    private int totalPage = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both views are inflated only once and returned again on later calls. onDestroyView
        // detaches mView so that it can be attached again.
        if (headerView == null){
            headerView = inflater.inflate(R.layout.header_fragment_assemble_list, null);
        }
        if (mView == null){
            mView = inflater.inflate(R.layout.fragment_assemble_list, null);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with arguments that contain "sn".
        loansn = getArguments().getString("sn");

        initData();
        // A retained list skips the request; only the load-more switch is set again from the
        // stored p and totalPage.
        if (datas.size() == 0){
            request();
        }else {
            judgeLoadMoreEnabled();
        }
    }

    private void initView(){
        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * A new adapter is built over the same datas list each time the activity is created.
     */
    private void initData(){
        adapter = new AssembleListAdapter(mContext, R.layout.item_invest_assemble_list, datas);
        adapter.addHeaderView(headerView);
        adapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    private void request(){
        httpRequest(new DiverseRequest<>(mContext, this, "loan_package_detail", AssembleListResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", loansn);
        map.put("p", "" + p);
        map.put("page_type", "sublist");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        stopRefreshOrLoadMore();
        AssembleListResponse response = (AssembleListResponse) obj;
        // Page 1 replaces the rows and later pages append. A successful reply must carry a
        // loan_data list.
        if (response.getCode().equals("0")){
            if (p == 1){
                datas.clear();
            }
            ArrayList<AssembleListBean> arrays = response.getData().getLoan_data();
            datas.addAll(arrays);
            adapter.notifyDataSetChanged();

            totalPage = response.getData().getPage_total();
            judgeLoadMoreEnabled();
        }else {
            // Stepping back lets the next load-more fetch the same page again.
            if (p > 1){
                p--;
            }
            Tools.showToast(mContext, response.getMsg());
        }
    }

    private void judgeLoadMoreEnabled(){
        // For example, with totalPage 4, load-more stays on at p=3 and is turned off at p=4.
        if (p >= totalPage){
            setLoadMoreEnabled(false);
        }else {
            setLoadMoreEnabled(true);
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        stopRefreshOrLoadMore();
        if (p > 1) {
            p--;
        }
    }

    @Override
    public void onLoadMore() {
        p++;
        request();
    }

    @Override
    public void stopRefreshOrLoadMore() {
        // Only an active load-more is stopped; otherwise the layout is left as it is.
        if (swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle mBundle = new Bundle();
        mBundle.putString("sn", datas.get(position).getLoansn());
        mBundle.putBoolean("isFromAssemble", true);
        Intent intent = new Intent(mContext, InvestDetailActivity.class);
        intent.putExtras(mBundle);
        // Opens the sub-loan's detail with isFromAssemble set, and request code 101.
        startActivityForResult(intent, 101);
    }

    @Subscribe
    public void onEventMainThread(InvestDetailResponse response) {
        // A detail event refreshes the list from page 1, and that reply replaces all rows.
        p = 1;
        request();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mView is reused by onCreateView, so it is removed from its old parent first. Otherwise
        // adding it again would fail because it already has a parent.
        if (mView != null){
            ((ViewGroup)mView.getParent()).removeView(mView);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters in onDetach to pair with the registration in onAttach.
        EventBus.getDefault().unregister(this);
    }
}
