/*
 * Shows the paged investment records of one loan package, identified by the "sn" argument.
 * onActivityCreated builds the adapter over the shared datas list and requests page 1 only when
 * that list is empty. response() replaces or appends rows and updates the page total. onLoadMore
 * moves p forward, and a failed reply moves it back. An InvestDetailResponse posted on EventBus
 * reloads from page 1; the fragment is subscribed from onAttach to onDetach.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.AssembleInvestRecordAdapter;
import com.teldevan.qdd.object.bean.InvestRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.AssembleInvestRecordResponnse;
import com.teldevan.qdd.object.response.InvestDetailResponse;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 拼装详情-投资记录
 */
public class AssembleRecordFragment extends BaseFragment implements OnLoadMoreListener{

    /**
     * The root view is cached in a field, so onCreateView returns the same instance when the view
     * is recreated and the loaded rows stay on screen.
     */
    private View mView;
    private String loansn;
    private RecyclerView mRecyclerView;
    private View emptyView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private AssembleInvestRecordAdapter adapter;
    /**
     * The adapter's backing list: response() changes this same instance in place and then
     * notifies, so the adapter must be built over it and not over a copy.
     */
    private ArrayList<InvestRecordBean> datas = new ArrayList<InvestRecordBean>();
    /**
     * One-based page number: onLoadMore raises it before a request and a failed reply lowers it
     * again, so it tracks the last page that loaded.
     */
    private int p = 1;
    /**
     * Page count from the server; it is 0 until the first successful reply, so any p disables load
     * more until then.
     */
    private int totalPage = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must stay paired with the unregister in onDetach, so that reload events reach the
        // fragment only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated only once and kept, like mView, across view recreation.
        if (emptyView == null) {
            emptyView = inflater.inflate(R.layout.empty_integral,null);
        }

        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_assemble_list,null);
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
        // getArguments() must be non-null here; "sn" is sent with every request.
        loansn = getArguments().getString("sn");
        // Relies on initView having already run in onViewCreated, because it sets the adapter on
        // mRecyclerView.
        initData();
        // When the view is rebuilt with rows kept, no request is made and only load more is
        // restored: for example p=2 and totalPage=5 leaves it enabled.
        if (datas.size() == 0) {
            request();
        } else {
            judgeLoadMoreEnabled();
        }
    }

    private void initView() {
        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_hint);
        textView.setText("暂无投资记录");
    }

    private void initData() {
        adapter = new AssembleInvestRecordAdapter(mContext, R.layout.item_invest_record, datas);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 投资记录请求
     **/
    private void request() {
        // The reply arrives in response() on success or in responseError() on a network failure.
        httpRequest(new DiverseRequest<>(mContext, this, "loan_package_detail", AssembleInvestRecordResponnse.class, getRequestData()));
    }

    /**
     * 设置请求参数
     **/
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", loansn);
        // The page number is sent as a string, built from the current p.
        params.put("p",p+"");
        params.put("page_type","lendrecord");
        return params;
    }

    @Override
    public void response(Object requestData) {
        super.response(requestData);
        // Runs first, so the load-more spinner stops whether the reply code is success or not.
        stopRefreshOrLoadMore();
        AssembleInvestRecordResponnse response = (AssembleInvestRecordResponnse) requestData;
        if (response.getCode().equals("0")) {
            // Page 1, whether from the first load or an event refresh, replaces the list instead
            // of appending to it.
            if (p == 1) {
                datas.clear();
            }
            ArrayList<InvestRecordBean> arrays = response.getData().getLoan_data();
            // A null or empty page installs the empty view, and rows already in datas stay.
            if (arrays == null || arrays.size() == 0) {
                adapter.setEmptyView(emptyView);
            } else {
                datas.addAll(arrays);
            }
            adapter.notifyDataSetChanged();
            totalPage = response.getData().getPage_total();
            judgeLoadMoreEnabled();
        } else {
            // Undoes the increment from onLoadMore so the same page is asked for again: p=3
            // failing becomes 2, and the next load more requests 3. Page 1 never drops below 1.
            if (p > 1) {
                p--;
            }
            Tools.showToast(mContext, response.getMsg());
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
        // Incremented before request() because getRequestData reads p when it builds the
        // parameters.
        p++;
        request();
    }

    private void judgeLoadMoreEnabled() {
        // p=2 with totalPage=2 disables load more; p=1 with totalPage=3 enables it.
        if (p >= totalPage) {
            setLoadMoreEnabled(false);
        } else {
            setLoadMoreEnabled(true);
        }
    }

    @Override
    public void stopRefreshOrLoadMore() {
        // Only the load-more state is cleared, since this fragment sets no refresh listener.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Subscribe
    public void onEventMainThread(InvestDetailResponse responses) {
        // The event's contents are ignored; resetting p to 1 makes response() clear datas before
        // it adds the fresh page.
        p = 1;
        request();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root from its old container so that the next onCreateView can return
        // it for a new one.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            parent.removeView(mView);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
