/*
 * Shows a paged list of debt items in a refreshable view, with three filter lists (state, rate,
 * term) shown in a dialog. Setup runs in order: onCreate registers for bus events, onViewCreated
 * builds the list and filter adapters, and onActivityCreated requests page 1. Each reply goes to
 * response, or to parseErrorData when typed parsing fails; both fill the shared list and, on the
 * first success, the filter lists. Filter taps only record values in recordItem; an
 * InvestDebtFiltrate event then reloads from page 1 with them. The page counter p is moved forward
 * by load-more and back by failures.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FiltrateInvestAdapter;
import com.teldevan.qdd.adapter.InvestDebtAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.lazy.LazyFragmentPagerAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.FilterBean;
import com.teldevan.qdd.object.bean.FilterCondition;
import com.teldevan.qdd.object.bean.InvestDebtBean;
import com.teldevan.qdd.object.bean.InvestDebtFiltrate;
import com.teldevan.qdd.object.bean.InvestFiltrate;
import com.teldevan.qdd.object.bean.InvestFiltrateRecord;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.InvestDebtResponse;
import com.teldevan.qdd.object.response.dataresult.InvestDebtData;
import com.teldevan.qdd.ui.activity.invest.InvestDebtDetailActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebtInvestFragment extends FragmentPresenter<DebtInvestDelegate> implements OnRefreshListener,
        OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, LazyFragmentPagerAdapter.Laziable {

    /**
     * Shared instance handed out by newInstance; onDestroy clears it only when the destroyed
     * fragment is this one, so a newer instance is kept.
     */
    public static DebtInvestFragment mInstance = null;
    /**
     * 1-based page number sent as pageNum; onLoadMore raises it before requesting, refreshData
     * resets it to 1, and failures on pages above 1 step it back so the next load-more asks for
     * the same page again.
     */
    private int p = 1;
    private int page_num = 10;

    private ArrayList<InvestDebtBean> investDebtList = new ArrayList<>();
    private InvestDebtAdapter adapter;
    /**
     * Filter values sent with every request; created in initFiltrateData, which runs in
     * onViewCreated, so getRequestData needs that step to have happened first.
     */
    private InvestFiltrateRecord recordItem;
    /**
     * Lets the filter lists be filled only once; it is cleared before filling so later pages don't
     * append the same options again.
     */
    private boolean isLoadFiltrateList = true;
    /**
     * Backing list handed to stateAdapter; it is filled in place later, so the adapter keeps
     * seeing the same object.
     */
    private ArrayList<FilterBean> filtrateStateList = new ArrayList<FilterBean>();
    private FiltrateInvestAdapter stateAdapter;

    private ArrayList<FilterBean> filtrateRateList = new ArrayList<FilterBean>();
    private FiltrateInvestAdapter rateAdapter;

    private ArrayList<FilterBean> filtrateLimitList = new ArrayList<FilterBean>();
    private FiltrateInvestAdapter limitAdapter;

    /**
     * Returns one shared instance: the first call creates it and later calls return that same
     * object until it is destroyed. The second null check inside the lock stops two threads that both saw null from
     * creating two.
     */
    public static DebtInvestFragment newInstance() {
        if (mInstance == null) {
            synchronized (DebtInvestFragment.class) {
                if (mInstance == null)
                    mInstance = new DebtInvestFragment();
            }
        }
        return mInstance;
    }

    @Override
    protected Class<DebtInvestDelegate> getDelegateClass() {
        return DebtInvestDelegate.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive filter events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.setRefreshListener(this, this);
        viewDelegate.setOnClickListener(this);
        // initFiltrateData must run before setFragmentDialogAdapter, because it creates the three
        // adapters passed there; called earlier, they would be null.
        initData();
        initFiltrateData();
        viewDelegate.setFragmentDialogAdapter(stateAdapter, rateAdapter, limitAdapter);
    }

    private void initData() {
        adapter = new InvestDebtAdapter(mContext, R.layout.item_invest_debt, investDebtList);
        adapter.setOnRecyclerViewItemClickListener(DebtInvestFragment.this);
        viewDelegate.setAdapter(adapter);
    }

    private void initFiltrateData() {
        /** 状态筛选 */
        recordItem = new InvestFiltrateRecord();
        // Every filter starts at "0", and that value is sent until the user taps an option.
        recordItem.setStatusState("0");
        recordItem.setStatusRate("0");
        recordItem.setStatusTime("0");
        stateAdapter = new FiltrateInvestAdapter(mContext, R.layout.item_shop_filtrate, filtrateStateList);
        stateAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stores the tapped option's val, then marks only that row pressed. Example:
                // tapping position 2 of 4 sets row 2 to true and rows 0, 1 and 3 to false, so a
                // single row stays highlighted.
                recordItem.setStatusState(filtrateStateList.get(position).getVal());
                int j = filtrateStateList.size();
                for (int i = 0; i < j; i++) {
                    if (i == position) {
                        filtrateStateList.get(i).setPress(true);
                    } else {
                        filtrateStateList.get(i).setPress(false);
                    }
                }
                stateAdapter.notifyDataSetChanged();
            }
        });

        /** 利率筛选 */
        rateAdapter = new FiltrateInvestAdapter(mContext, R.layout.item_shop_filtrate, filtrateRateList);
        rateAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same single-choice pattern as the state filter, writing the rate value.
                recordItem.setStatusRate(filtrateRateList.get(position).getVal());
                int j = filtrateRateList.size();
                for (int i = 0; i < j; i++) {
                    if (i == position) {
                        filtrateRateList.get(i).setPress(true);
                    } else {
                        filtrateRateList.get(i).setPress(false);
                    }
                }
                rateAdapter.notifyDataSetChanged();
            }
        });

        /** 投资期限筛选 */
        limitAdapter = new FiltrateInvestAdapter(mContext, R.layout.item_shop_filtrate, filtrateLimitList);
        limitAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same single-choice pattern, writing the term value.
                recordItem.setStatusTime(filtrateLimitList.get(position).getVal());
                int j = filtrateLimitList.size();
                for (int i = 0; i < j; i++) {
                    if (i == position) {
                        filtrateLimitList.get(i).setPress(true);
                    } else {
                        filtrateLimitList.get(i).setPress(false);
                    }
                }
                limitAdapter.notifyDataSetChanged();
            }
        });
    }

    public DebtInvestFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // p is still 1 here, so the first request loads page 1.
        showDialog();
        request();
    }

    private void request() {
        httpRequest(new DiverseRequest<InvestDebtResponse>(mContext, this,
                "cg_debt_list", InvestDebtResponse.class, getRequestData()));
    }

    /**
     * Numbers are sent as strings: with p = 3 and page_num = 10, pageNum is "3" and pageSize is
     * "10". The three filter values come from recordItem.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "getDebtList");
        map.put("pageNum", "" + p);
        map.put("pageSize", "" + page_num);
        map.put("debtstatus", recordItem.getStatusState());
        map.put("yearrate", recordItem.getStatusRate());
        map.put("loanmonth", recordItem.getStatusTime());
        return map;
    }

    private void initFiltrateList(FilterCondition condition) {
        /** 添加筛选数据 */
        ArrayList<FilterBean> statusList = condition.getDebtstatus();
        // Marks the first option of each list as pressed to match the "0" defaults; each list must
        // hold at least one item, since get(0) on an empty list throws.
        statusList.get(0).setPress(true);
        ArrayList<FilterBean> rateList = condition.getYearrate();
        rateList.get(0).setPress(true);
        ArrayList<FilterBean> limitList = condition.getLoanmonth();
        limitList.get(0).setPress(true);

        filtrateStateList.addAll(statusList);
        filtrateRateList.addAll(rateList);
        filtrateLimitList.addAll(limitList);
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        // The reply can arrive after the view delegate is gone, hence the null check.
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The identity check keeps a newer shared instance from being cleared by an older one's
        // destruction.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; response and responseError lower it again if the
        // request fails.
        p++;
        request();
    }

    private void refreshData() {
        p = 1;
        request();
    }

    /**
     * 重置筛选条件刷新数据
     */
    @Subscribe
    public void onEventMainThread(InvestDebtFiltrate bean) {
        // The event's own data is not read: the filter taps have already written their choices
        // into recordItem, so a reload from page 1 picks them up.
        showDialog();
        refreshData();
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        this.stopRefreshOrLoadMore();
        InvestDebtResponse response = (InvestDebtResponse) obj;
        // Code "0" is treated as success; any other code shows the server message.
        if (response.getCode().equals("0")) {
            if (viewDelegate != null) {
                // Page 1 replaces the list; later pages append to it.
                if (p == 1) {
                    investDebtList.clear();
                }
                InvestDebtData data = response.getData();
                if (isLoadFiltrateList) {
                    isLoadFiltrateList = false;
                    initFiltrateList(data.getCondition());
                }
                ArrayList<InvestDebtBean> arrays = data.getList();
                // An empty page shows the empty view but does not clear items that earlier pages
                // added.
                if (arrays == null || arrays.size() == 0) {
                    adapter.setEmptyView(viewDelegate.getEmptyView());
                } else {
                    adapter.removeEmptyView();
                    investDebtList.addAll(arrays);
                }
                adapter.notifyDataSetChanged();
                int totalPage = data.getPagetotal();
                // Load-more stays on only while pages remain. Example: p = 2 with pagetotal 3
                // enables it; p = 3 disables it.
                if (p >= totalPage) {
                    viewDelegate.setLoadMoreEnabled(false);
                } else {
                    viewDelegate.setLoadMoreEnabled(true);
                }
            }
        } else {
            if (viewDelegate != null) {
                Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
            }
            // Undoes the increment from onLoadMore, so the failed page is requested again next
            // time.
            if (p != 1) {
                p--;
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        this.stopRefreshOrLoadMore();
        // Same rollback as in response for a failed network request.
        if (p != 1) {
            p--;
        }
    }

    /**
     * 解析数据异常
     */
    @Override
    public void responseParseError(String message, String code) {
        super.responseParseError(message, code);
        this.stopRefreshOrLoadMore();
        // The raw reply text is parsed by hand so the list still fills.
        parseErrorData(message);
    }

    /**
     * Rebuilds the same result from the raw JSON when typed parsing fails, following the same
     * steps as response. Any exception stops at that point; the catch then refreshes the adapter
     * and, on page 1, turns load-more off.
     */
    private void parseErrorData(String message) {
        try {
            JSONObject mJSONObject = new JSONObject(message);
            JSONObject data = mJSONObject.getJSONObject("data");
            if (p == 1) {
                investDebtList.clear();
            }
            // The flag is cleared before parsing, so a failure part way through is not retried on
            // later pages.
            if (isLoadFiltrateList) {
                isLoadFiltrateList = false;
                JSONObject filterObject = data.getJSONObject("condition");
                JSONArray statusJsonArray = filterObject.getJSONArray("debtstatus");
                parseJsonArray(filtrateStateList, statusJsonArray);
                JSONArray rateJsonArray = filterObject.getJSONArray("yearrate");
                parseJsonArray(filtrateRateList, rateJsonArray);
                JSONArray limitJsonArray = filterObject.getJSONArray("loanmonth");
                parseJsonArray(filtrateLimitList, limitJsonArray);

                // Mirrors initFiltrateList; if an option list came out empty, get(0) throws and
                // control passes to the catch below.
                filtrateStateList.get(0).setPress(true);
                filtrateRateList.get(0).setPress(true);
                filtrateLimitList.get(0).setPress(true);
            }
            JSONArray loanDatas = data.getJSONArray("list");
            ArrayList<InvestDebtBean> jsonList = new ArrayList<InvestDebtBean>();
            // optString and optInt fill missing fields with "" or 0, but getString for alias
            // throws when alias is missing, which drops the whole page into the catch.
            for (int i = 0, j = loanDatas.length(); i < j; i++) {
                JSONObject loan = loanDatas.getJSONObject(i);
                InvestDebtBean investBean = new InvestDebtBean();
                investBean.setDebtsn(loan.optString("debtsn"));
                investBean.setDebttitle(loan.optString("debttitle"));
                investBean.setLoansn(loan.optString("loansn"));
                investBean.setRatio(loan.optInt("ratio"));
                investBean.setYearrate(loan.optString("yearrate"));
                investBean.setLockdays(loan.optString("lockdays"));
                investBean.setLoan_raise_residue_format_days(loan.optString("loan_raise_residue_format_days"));
                investBean.setTender_interest_back_money(loan.optString("tender_interest_back_money"));
                investBean.setActivity_yearrate(loan.optString("activity_yearrate"));
                investBean.setStatus(loan.optString("status"));
                investBean.setDebtstatus_str(loan.optString("debtstatus_str"));
                investBean.setAlias(loan.getString("alias"));
                jsonList.add(investBean);
            }

            if (jsonList == null || jsonList.size() <= 0) {
                adapter.setEmptyView(viewDelegate.getEmptyView());
            } else {
                adapter.removeEmptyView();
                investDebtList.addAll(jsonList);
            }
            adapter.notifyDataSetChanged();

            // getInt throws when pagetotal is missing or not a number; by then the items have
            // already been added and shown.
            int totalPage = data.getInt("pagetotal");
            if (p >= totalPage) {
                viewDelegate.setLoadMoreEnabled(false);
            } else {
                viewDelegate.setLoadMoreEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
            if (p == 1 && viewDelegate != null) {
                viewDelegate.setLoadMoreEnabled(false);
            }
        }
    }

    /**
     * Appends each title/val pair in order; a JSONException stops the loop, keeping the options
     * already added.
     */
    private void parseJsonArray(ArrayList<FilterBean> filtrateList, JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                FilterBean bean = new FilterBean();
                JSONObject item = array.getJSONObject(i);
                bean.setTitle(item.getString("title"));
                bean.setVal(item.getString("val"));
                filtrateList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the filter dialog and posts an InvestFiltrate event with "2" to other bus
            // subscribers.
            case R.id.linearlayout:
                /** 展开筛选View */
                viewDelegate.showFragmentDialogView();
                EventBus.getDefault().post(new InvestFiltrate("2"));
                break;
        }
    }

    /**
     * ==============================================页面跳转===================================================
     */

    @Override
    public void onItemClick(View view, int position) {
        // position indexes investDebtList, the same list the adapter shows; the detail screen's
        // title comes from alias.
        Bundle bundle = new Bundle();
        bundle.putString("debtsn", investDebtList.get(position).getDebtsn());
        bundle.putString("status_desc", investDebtList.get(position).getDebtstatus_str());
        bundle.putString("status", investDebtList.get(position).getStatus());
        bundle.putString("title", investDebtList.get(position).getAlias());
        startActivty(InvestDebtDetailActivity.class, bundle);
    }


}
