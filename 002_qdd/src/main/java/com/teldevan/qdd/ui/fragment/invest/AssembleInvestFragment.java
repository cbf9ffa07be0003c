/*
 * Shows a paged list of package loans loaded with the "loan_package_list" request and filtered by
 * three criteria (status, rate, term) picked in a dialog. Each request sends the page index p, the
 * page size and the three values held in recordItem. response() turns the reply into InvestBean
 * rows, or, when bean mapping fails, parseErrorData() builds them from the raw JSON. The first
 * successful reply also fills the three option lists. Refresh, a countdown event or a filter event
 * reset p to 1, load-more increments it, and an error code, a network error or an unparsed page
 * steps it back.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FiltrateInvestAdapter;
import com.teldevan.qdd.adapter.InvestAssembleAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.lazy.LazyFragmentPagerAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.interf.IInvestItemListener;
import com.teldevan.qdd.object.bean.AssembleCountDownBean;
import com.teldevan.qdd.object.bean.FilterBean;
import com.teldevan.qdd.object.bean.FilterCondition;
import com.teldevan.qdd.object.bean.InvestAddRateBean;
import com.teldevan.qdd.object.bean.InvestAssembleFiltrate;
import com.teldevan.qdd.object.bean.InvestBean;
import com.teldevan.qdd.object.bean.InvestFiltrate;
import com.teldevan.qdd.object.bean.InvestFiltrateRecord;
import com.teldevan.qdd.object.bean.LeftTopCol;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.InvestResponse;
import com.teldevan.qdd.object.response.dataresult.InvestData;
import com.teldevan.qdd.ui.activity.invest.InvestAssembleDetailActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssembleInvestFragment extends FragmentPresenter<AssembleDelegate> implements OnRefreshListener, OnLoadMoreListener, IInvestItemListener, LazyFragmentPagerAdapter.Laziable {

    /**
     * One-based page index sent as "p". It is decremented again on failure so that it always names
     * the last page actually shown.
     */
    private int p = 1;
    /**
     * Page size sent as "page" with every request.
     */
    private int page_num = 10;

    private InvestAssembleAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initData. It is only changed in place
     * with clear/addAll followed by notifyDataSetChanged.
     */
    private ArrayList<InvestBean> investList = new ArrayList<>();

    /**
     * Stays true until the filter options have been read from a reply. Later pages must not append
     * to the option lists again, or every option would appear twice.
     */
    private boolean isLoadFiltrateList = true;

    /**
     * Option lists behind the three FiltrateInvestAdapters, filled once from the reply's
     * filter_condition.
     */
    private ArrayList<FilterBean> filtrateStateList = new ArrayList<>();
    private ArrayList<FilterBean> filtrateRateList = new ArrayList<>();
    private ArrayList<FilterBean> filtrateLimitList = new ArrayList<>();

    private FiltrateInvestAdapter stateAdapter;
    private FiltrateInvestAdapter rateAdapter;
    private FiltrateInvestAdapter limitAdapter;

    /**
     * Holds the chosen val of each filter, which getRequestData reads on every request.
     */
    private InvestFiltrateRecord recordItem;

    /**
     * Set by newInstance and cleared in onDestroy.
     */
    public static AssembleInvestFragment mInstance = null;

    public AssembleInvestFragment() {}

    /**
     * Until that fragment is destroyed, every later call returns the same fragment, so its page,
     * filters and loaded rows carry over between uses.
     */
    public static AssembleInvestFragment newInstance() {
        if (mInstance == null) {
            synchronized (AssembleInvestFragment.class) {
                // Checked again inside the lock so that two threads passing the first check
                // together still create only one fragment.
                if (mInstance == null) {
                    mInstance = new AssembleInvestFragment();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected Class<AssembleDelegate> getDelegateClass() {
        return AssembleDelegate.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than its view's, so the two @Subscribe
        // handlers below keep receiving events while the view is recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewDelegate.setRefreshListener(this, this);
        viewDelegate.setOnClickListener(this);

        // Order matters: initFiltrateData creates the three adapters that setFragmentDialogAdapter
        // receives next.
        initData();
        initFiltrateData();

        viewDelegate.setFragmentDialogAdapter(stateAdapter, rateAdapter, limitAdapter);
    }

    private void initData() {
        adapter = new InvestAssembleAdapter(mContext, mDrawbleRequest, investList, this);
        viewDelegate.setAdapter(adapter);
    }

    private void initFiltrateData() {
        // Each view creation resets every filter to "0". This runs in onViewCreated, before
        // onActivityCreated sends the first request, which dereferences recordItem.
        recordItem = new InvestFiltrateRecord();
        recordItem.setStatusState("0");
        recordItem.setStatusRate("0");
        recordItem.setStatusTime("0");

        stateAdapter = new FiltrateInvestAdapter(mContext, R.layout.item_shop_filtrate, filtrateStateList);
        // Stores the clicked option's val and marks only that row as pressed. For example,
        // clicking position 2 of 4 leaves the flags false, false, true, false. Nothing is
        // requested here; the choice is used by the next request, such as the refresh triggered by
        // an InvestAssembleFiltrate event.
        stateAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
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

        rateAdapter = new FiltrateInvestAdapter(mContext, R.layout.item_shop_filtrate, filtrateRateList);
        // Same single-choice handling for the rate list, stored as the "yearrate" value.
        rateAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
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

        limitAdapter = new FiltrateInvestAdapter(mContext, R.layout.item_shop_filtrate, filtrateLimitList);
        // Same single-choice handling for the term list, stored as the "loanmonth" value.
        limitAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showDialog();
        // The first page is requested once the activity exists, using the "0" filters set in
        // initFiltrateData.
        request();
    }

    private void request() {
        httpRequest(new DiverseRequest<>(mContext, this, "loan_package_list", InvestResponse.class, getRequestData()));
    }

    /**
     * Every value is sent as a string. For example, the third page with default filters sends
     * p="3", page="10", and "0" for loanstatus, yearrate and loanmonth.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("p", "" + p);
        map.put("page", "" + page_num);
        map.put("loanstatus", recordItem.getStatusState());
        map.put("yearrate", recordItem.getStatusRate());
        map.put("loanmonth", recordItem.getStatusTime());
        return map;
    }

    /**
     * Each of the three lists must contain at least one option, because get(0) is called on it.
     * The first option is only shown as selected; recordItem keeps its own values.
     */
    private void initFiltrateList(FilterCondition condition) {
        ArrayList<FilterBean> statusList = condition.getLoanstatus();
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
        // Replies can arrive while viewDelegate is null, and the UI call is then skipped.
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static reference is cleared only if it still points to this fragment, so destroying
        // an older instance does not drop a newer one.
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
        // p is advanced before the request is sent. If the request fails, response, responseError
        // or parseErrorData moves it back.
        p++;
        request();
    }

    private void refreshData() {
        p = 1;
        request();
    }

    @Override
    public void onInvestItemListener(InvestBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("sn", bean.getLoansn());
        bundle.putString("title", bean.getTitle());
        bundle.putString("loanstatus_desc", bean.getLoanstatus_desc());
        bundle.putString("may_tending", bean.getMay_tending());
        bundle.putString("is_add_rate", bean.getTender_interest_back_money());
        if (bean.getTender_interest_back_money_info() != null && bean.getTender_interest_back_money_info().getYearrate() != null){
            bundle.putString("add_rate", bean.getTender_interest_back_money_info().getYearrate());
        }
        startActivty(InvestAssembleDetailActivity.class, bundle);
    }

    /**
     * A countdown event reloads from page 1, and that reply replaces the whole list.
     */
    @Subscribe
    public void onEventMainThread(AssembleCountDownBean data) {
        refreshData();
    }

    @Subscribe
    public void onEventMainThread(InvestAssembleFiltrate bean) {
        // A filter event reloads from page 1 with whatever recordItem holds at that moment.
        showDialog();
        refreshData();
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        stopRefreshOrLoadMore();
        InvestResponse response = (InvestResponse) obj;
        // Code "0" means success. An error code that arrives while viewDelegate is null is ignored
        // and does not roll back p.
        if (response.getCode().equals("0") && viewDelegate != null) {
            // Page 1 replaces the rows; later pages append to them.
            if (p == 1) {
                investList.clear();
            }

            InvestData data = response.getData();

            // Filter options are read only from the first successful reply.
            if (isLoadFiltrateList) {
                isLoadFiltrateList = false;
                initFiltrateList(data.getFilter_condition());
            }

            ArrayList<InvestBean> arrays = data.getLoan_data();
            if (arrays == null || arrays.size() == 0) {
                adapter.setEmptyView(viewDelegate.getEmptyView());
            } else {
                adapter.removeEmptyView();
                int j = arrays.size();
                for (int i = 0; i < j; i++) {
                    InvestBean itemInfo = arrays.get(i);
                    // The id is the row's index within this page, so ids restart at 0 on every
                    // page.
                    itemInfo.setId(i);
                    // The countdown in seconds becomes an absolute end time in milliseconds. For
                    // example, a countdown of 90 gives now + 90000.
                    itemInfo.setEndTime(System.currentTimeMillis() + itemInfo.getCountdown() * 1000L);
                }
                investList.addAll(arrays);
            }

            adapter.notifyDataSetChanged();

            int totalPage = data.getPage_total();
            // For example, with page_total 3, page 2 keeps load-more on and page 3 turns it off. A
            // page_total of 0 turns it off at page 1.
            if (p >= totalPage) {
                viewDelegate.setLoadMoreEnabled(false);
            } else {
                viewDelegate.setLoadMoreEnabled(true);
            }
        } else if (viewDelegate != null) {
            // Stepping back makes the next load-more ask for the same page again. Page 1 is never
            // lowered below 1.
            if (p != 1) {
                p--;
            }
            Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        stopRefreshOrLoadMore();
        if (p != 1) {
            p--;
        }
    }

    @Override
    public void responseParseError(String json, String tag) {
        super.responseParseError(json, tag);
        stopRefreshOrLoadMore();
        // The raw JSON goes to the manual parser because the typed reply could not be built.
        parseErrorData(json);
    }

    // Parses the raw response by hand when the automatic bean mapping failed
    private void parseErrorData(String json) {
        // Becomes true once the parsed page is in the list. A later exception, such as a missing
        // page_total, then leaves p unchanged, because that page is already shown.
        boolean applied = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getJSONObject, getJSONArray, getString and getInt throw on a missing key. The catch
            // below then abandons the whole page.
            JSONObject data = jsonObject.getJSONObject("data");

            if (isLoadFiltrateList) {
                // The flag is cleared before parsing, so a failure inside the filter block is not
                // retried on later replies.
                isLoadFiltrateList = false;
                JSONObject filterObject = data.getJSONObject("filter_condition");

                JSONArray statusJsonArray = filterObject.getJSONArray("loanstatus");
                parseJsonArray(filtrateStateList, statusJsonArray);

                JSONArray rateJsonArray = filterObject.getJSONArray("yearrate");
                parseJsonArray(filtrateRateList, rateJsonArray);

                JSONArray limitJsonArray = filterObject.getJSONArray("loanmonth");
                parseJsonArray(filtrateLimitList, limitJsonArray);

                // As in initFiltrateList, the first option of each list is shown selected. An
                // empty list throws here and ends the parse.
                filtrateStateList.get(0).setPress(true);
                filtrateRateList.get(0).setPress(true);
                filtrateLimitList.get(0).setPress(true);
            }

            JSONArray loanDatas = data.getJSONArray("loan_data");
            List<InvestBean> jsonList = new ArrayList<>();
            int j = loanDatas.length();
            for (int i = 0; i < j; i++) {
                JSONObject loan = loanDatas.getJSONObject(i);

                InvestBean investBean = new InvestBean();
                // These keys are required, so any one missing drops the page. The optional fields
                // further down are read with has/opt* instead.
                investBean.setLoansn(loan.getString("loansn"));
                investBean.setType(loan.getString("type"));
                investBean.setLoanstatus(loan.getString("loanstatus"));
                investBean.setLoanstatus_desc(loan.getString("loanstatus_desc"));
                investBean.setMay_tending(loan.getString("may_tending"));
                investBean.setYearrate(loan.getString("yearrate"));
                investBean.setLoanmoney_format(loan.getString("loanmoney_format"));
                investBean.setTitle(loan.getString("title"));
                investBean.setTending_speed_ratio(loan.getInt("tending_speed_ratio"));
                investBean.setLoan_raise_residue_format_days(loan.getString("loan_raise_residue_format_days"));
                investBean.setLoanmonth(loan.getString("loanmonth"));
                investBean.setLoan_attribute(loan.getString("loan_attribute"));
                investBean.setLoanday(loan.getString("loanday"));
                investBean.setIsloanday(loan.getString("isloanday"));
                investBean.setIs_rand(loan.getString("is_rand"));
                investBean.setLockdays(loan.getInt("lockdays"));
                investBean.setSubject(loan.getString("subject"));

                // Without begin_remaining_time, the bean keeps whatever countdown it was
                // constructed with.
                if (loan.has("begin_remaining_time")) {
                    investBean.setCountdown(loan.optLong("begin_remaining_time"));
                }

                JSONArray labelArray = loan.optJSONArray("sub_labels");
                if (labelArray != null) {
                    ArrayList<InvestBean.TenderLabels> labelList = new ArrayList<>();
                    int m = labelArray.length();
                    for (int n = 0; n < m; n++) {
                        JSONObject labelObj = labelArray.getJSONObject(n);
                        // TenderLabels is an inner class of InvestBean, so each label is created
                        // through its owning bean.
                        InvestBean.TenderLabels bean = investBean.new TenderLabels();
                        bean.setSkin(labelObj.optString("skin"));
                        bean.setDesc(labelObj.optString("desc"));

                        labelList.add(bean);
                    }
                    investBean.setSub_labels(labelList);
                }

                JSONObject leftTopObject = loan.optJSONObject("lefttop_activity_col");
                if (leftTopObject != null) {
                    LeftTopCol bean = new LeftTopCol();
                    bean.setDesc(leftTopObject.optString("desc"));
                    bean.setColor(leftTopObject.optString("color"));
                    bean.setImg_two(leftTopObject.optString("img_two"));

                    investBean.setLefttop_activity_col(bean);
                }

                // optString yields an empty string when the key is absent.
                String isBackMoney = loan.optString("tender_interest_back_money");
                investBean.setTender_interest_back_money(isBackMoney);
                // The add-rate info is read only when the flag is exactly "1".
                if (!TextUtils.isEmpty(isBackMoney) && isBackMoney.equals("1")){
                    JSONObject tenderObject = loan.optJSONObject("tender_interest_back_money_info");
                    InvestAddRateBean bean = new InvestAddRateBean();
                    bean.setYearrate(tenderObject.getString("yearrate"));
                    investBean.setTender_interest_back_money_info(bean);
                }

                investBean.setId(i);
                investBean.setEndTime(System.currentTimeMillis() + investBean.getCountdown() * 1000L);

                jsonList.add(investBean);
            }

            // jsonList is never null here, so only an empty page shows the empty view.
            if (jsonList == null || jsonList.size() <= 0) {
                adapter.setEmptyView(viewDelegate.getEmptyView());
            } else {
                adapter.removeEmptyView();
            }

            // The page-1 list is cleared only once the whole page has been parsed.
            if (p == 1) {
                investList.clear();
            }
            investList.addAll(jsonList);
            adapter.notifyDataSetChanged();
            applied = true;

            int totalPage = data.getInt("page_total");
            // Same rule as in response(): load-more is enabled only while p is below page_total.
            if (p >= totalPage) {
                viewDelegate.setLoadMoreEnabled(false);
            } else {
                viewDelegate.setLoadMoreEnabled(true);
            }
        } catch (Exception e){
            e.printStackTrace();
            if (!applied && p != 1) {
                p--;
            }
        }
    }

    /**
     * Appends a title/val pair for each item. A malformed item stops the loop, and the items
     * parsed before it are kept.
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
            // Tapping the filter bar opens the filter dialog and posts InvestFiltrate("1") to
            // other subscribers.
            case R.id.linearlayout:
                viewDelegate.showFragmentDialogView();
                EventBus.getDefault().post(new InvestFiltrate("1"));
                break;
        }
    }
}
