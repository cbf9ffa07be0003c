/*
 * Shows a paged list of ordinary investment projects with a four-group filter (project type,
 * status, rate, term) and opens a project's detail screen when a row is tapped. Each request sends
 * the page number p, the page size and the four filter values held in recordItem. The response
 * either fills the list through InvestResponse or, if that parsing fails, is parsed by hand in
 * parseErrorData with the same result. The filter option lists are filled once, from the first
 * successful response, and their adapters are handed to the delegate's dialog. Refresh, load-more,
 * the EventBus events and onActivityCreated all route into request(), and a failed load-more steps
 * p back so the same page is asked for again.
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
import com.teldevan.qdd.adapter.InvestProjectAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.lazy.LazyFragmentPagerAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.interf.IInvestItemListener;
import com.teldevan.qdd.object.bean.FilterBean;
import com.teldevan.qdd.object.bean.FilterCondition;
import com.teldevan.qdd.object.bean.InvestAddRateBean;
import com.teldevan.qdd.object.bean.InvestBean;
import com.teldevan.qdd.object.bean.InvestFiltrate;
import com.teldevan.qdd.object.bean.InvestFiltrateRecord;
import com.teldevan.qdd.object.bean.InvestNormalFiltrate;
import com.teldevan.qdd.object.bean.LeftTopCol;
import com.teldevan.qdd.object.bean.TenderType;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.InvestResponse;
import com.teldevan.qdd.object.response.dataresult.InvestData;
import com.teldevan.qdd.ui.activity.invest.InvestDetailActivity;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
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

/**
 * 投资-普通项目
 */
public class NormalInvestFragment extends FragmentPresenter<NormalInvestDelegate> implements OnRefreshListener, OnLoadMoreListener, IInvestItemListener, LazyFragmentPagerAdapter.Laziable {

    /**
     * Row adapter over investList; taps on its rows come back to this fragment through
     * IInvestItemListener.
     */
    private InvestProjectAdapter adapter;
    /**
     * 1-based page index sent as "p": refreshData resets it to 1, onLoadMore raises it before
     * requesting, and the failure paths lower it again unless it is already 1.
     */
    private int p = 1;
    /**
     * Page size sent as "page_num" with every request.
     */
    private int page_num = 10;
    /**
     * Rows the adapter shows: a page-1 response replaces them and any later page is appended.
     */
    private ArrayList<InvestBean> investList = new ArrayList<>();
    /**
     * Shared instance handed out by newInstance(). Once it is created, every call returns this
     * same fragment until it is destroyed.
     */
    public static NormalInvestFragment mInstance = null;
    /**
     * True until the first successful response (typed or hand-parsed) has filled the four option
     * lists, so later pages and refreshes never add the options a second time.
     */
    private boolean isLoadFiltrateList = true;

    /**
     * These four lists are the same objects the filter adapters are built on, so filling them with
     * addAll changes what the dialog shows.
     */
    private ArrayList<FilterBean> filtrateTenderList = new ArrayList<>();   //筛选列表-项目类型
    private ArrayList<FilterBean> filtrateStateList = new ArrayList<>();        //筛选列表-状态
    private ArrayList<FilterBean> filtrateRateList = new ArrayList<>(); //筛选列表-利率
    private ArrayList<FilterBean> filtrateLimitList = new ArrayList<>(); //筛选列表-期限

    private FiltrateInvestAdapter tenderAdapter;
    private FiltrateInvestAdapter stateAdapter;
    private FiltrateInvestAdapter rateAdapter;
    private FiltrateInvestAdapter limitAdapter;
    /**
     * Holds the chosen "val" of each filter group; getRequestData reads it, so a pick only affects
     * results at the next request.
     */
    private InvestFiltrateRecord recordItem;

    public NormalInvestFragment() {
    }

    /**
     * The outer null check skips the lock once the fragment exists, and the inner check stops two
     * threads that both saw null from creating two fragments.
     */
    public static NormalInvestFragment newInstance() {
        if (mInstance == null) {
            synchronized (NormalInvestFragment.class) {
                if (mInstance == null) {
                    mInstance = new NormalInvestFragment();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected Class<NormalInvestDelegate> getDelegateClass() {
        return NormalInvestDelegate.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events for the whole lifetime of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.setRefreshListener(this, this);
        viewDelegate.setOnClickListener(this);
        initData();
        // Must run before setFragmentDialogAdapter, which receives the four adapters created here.
        // It must also precede the first request in onActivityCreated, because getRequestData
        // reads recordItem.
        initFiltrateData();
        viewDelegate.setFragmentDialogAdapter(tenderAdapter, stateAdapter, rateAdapter, limitAdapter);
    }

    private void initData() {
        adapter = new InvestProjectAdapter(mContext, mDrawbleRequest, investList, this);
        viewDelegate.setAdapter(adapter);
    }

    private void initFiltrateData() {
        // Every group starts at "0", and these values go out unchanged in the first request,
        // before any options have been loaded.
        recordItem = new InvestFiltrateRecord();
        recordItem.setTenderType("0");
        recordItem.setStatusState("0");
        recordItem.setStatusRate("0");
        recordItem.setStatusTime("0");
        tenderAdapter = new FiltrateInvestAdapter(mContext, R.layout.item_shop_filtrate, filtrateTenderList);
        // Stores the tapped option's val and marks only that position as pressed. For example,
        // tapping position 2 in a list of four leaves the flags false, false, true, false. It does
        // not reload the project list.
        tenderAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                recordItem.setTenderType(filtrateTenderList.get(position).getVal());
                int j = filtrateTenderList.size();
                for (int i = 0; i < j; i++) {
                    if (i == position) {
                        filtrateTenderList.get(i).setPress(true);
                    } else {
                        filtrateTenderList.get(i).setPress(false);
                    }
                }
                tenderAdapter.notifyDataSetChanged();
            }
        });

        stateAdapter = new FiltrateInvestAdapter(mContext, R.layout.item_shop_filtrate, filtrateStateList);
        // Same pattern for the status group, writing to StatusState.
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
        // Same pattern for the rate group, writing to StatusRate.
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
        // Same pattern for the term group, writing to StatusTime.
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
        // Runs after onViewCreated, so the adapters and recordItem already exist when the first
        // page is requested.
        showDialog();
        request();
    }

    private void request() {
        // This fragment is passed as the callback target, and the outcome is handled by the
        // response, responseError or responseParseError overrides below.
        httpRequest(new DiverseRequest<>(mContext, this, "loan_zhitou_list", InvestResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        // Every value is sent as a string; p and page_num are converted by concatenation, so p = 3
        // becomes "3".
        HashMap<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("page_num", page_num + "");
        map.put("loan_tender_type", recordItem.getTenderType());    //项目类型
        map.put("loanstatus", recordItem.getStatusState());    //状态
        map.put("yearrate", recordItem.getStatusRate());    //利率
        map.put("loanmonth", recordItem.getStatusTime());    //期限
        return map;
    }

    /**
     * 给筛选列表添加数据
     */
    private void initFiltrateList(FilterCondition condition) {
        // Marks the first option of each group as the initial selection. Each group must be
        // non-empty, or get(0) throws.
        ArrayList<FilterBean> tenderList = condition.getLoan_tender_type();
        tenderList.get(0).setPress(true);
        ArrayList<FilterBean> statusList = condition.getQt_loanstatus();
        statusList.get(0).setPress(true);
        ArrayList<FilterBean> rateList = condition.getYearrate();
        rateList.get(0).setPress(true);
        ArrayList<FilterBean> limitList = condition.getLoanmonth();
        limitList.get(0).setPress(true);
        // Appends into the lists the filter adapters hold; the isLoadFiltrateList guard in the
        // callers keeps this from running twice.
        filtrateTenderList.addAll(tenderList);
        filtrateStateList.addAll(statusList);
        filtrateRateList.addAll(rateList);
        filtrateLimitList.addAll(limitList);
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        // viewDelegate may be null when a callback arrives, so the call is guarded.
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared field only if it still points at this fragment, so a newer instance is
        // not dropped.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request; the response and error handlers undo this on
        // failure.
        p++;
        request();
    }

    private void refreshData() {
        // With p at 1, the response handler clears investList before adding rows, so a refresh
        // replaces the list.
        p = 1;
        request();
    }

    /**
     * 投资项目item点击
     */
    @Override
    public void onInvestItemListener(InvestBean bean) {
        // Type "7" needs a login: with no token the login screen opens instead of the detail
        // screen. Both branches build the same detail bundle.
        if (bean.getLoan_tender_type_col().getType().equals("7")) {//需要登录的类型
            if (TextUtils.isEmpty(MyApplication.getToken())) {
                startActivty(LoginAndRegActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("sn", bean.getLoansn());
                bundle.putString("loanstatus_desc", bean.getLoanstatus_desc());
                bundle.putString("may_tending", bean.getMay_tending());
                bundle.putSerializable("tender_type", bean.getLoan_tender_type_col());
                // A row with is_rand "1" takes its title from the top-left activity column; every
                // other row uses the tender type description.
                if (bean.getIs_rand().equals("1")) {    //随机标
                    bundle.putString("title", bean.getLefttop_activity_col().getDesc());
                } else {    //普通投资列表
                    bundle.putString("title", bean.getLoan_tender_type_col().getDesc());
                }
                startActivty(InvestDetailActivity.class, bundle);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("sn", bean.getLoansn());
            bundle.putString("loanstatus_desc", bean.getLoanstatus_desc());
            bundle.putString("may_tending", bean.getMay_tending());
            bundle.putSerializable("tender_type", bean.getLoan_tender_type_col());
            if (bean.getIs_rand().equals("1")) {    //随机标
                bundle.putString("title", bean.getLefttop_activity_col().getDesc());
            } else {    //普通投资列表
                bundle.putString("title", bean.getLoan_tender_type_col().getDesc());
            }
            startActivty(InvestDetailActivity.class, bundle);
        }
    }

    /**
     * 收到事件后刷新列表
     */
    @Subscribe
    public void onEventMainThread(InvestData data) {
        refreshData();
    }

    /**
     * 筛选-投资-普通项目
     */
    @Subscribe
    public void onEventMainThread(InvestNormalFiltrate bean) {
        // recordItem already holds the options picked in the dialog, so this refresh sends them
        // with page 1.
        showDialog();
        refreshData();
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        stopRefreshOrLoadMore();
        InvestResponse response = (InvestResponse) obj;
        // Rows are applied only for code "0" with a live view; any other code shows the server's
        // message as a toast.
        if (response.getCode().equals("0") && viewDelegate != null) {//请求成功
            // Page 1 replaces the rows and later pages append to them.
            if (p == 1) {
                investList.clear();
            }
            InvestData data = response.getData();
            if (isLoadFiltrateList) {
                isLoadFiltrateList = false;
                initFiltrateList(data.getFilter_condition());
            }
            ArrayList<InvestBean> arrays = data.getLoan_data();
            if (arrays != null && arrays.size() != 0) {
                adapter.removeEmptyView();
                int j = arrays.size();
                for (int i = 0; i < j; i++) {
                    InvestBean itemInfo = arrays.get(i);
                    // The id is the index within this page only, so page 2 again starts at 0.
                    itemInfo.setId(i);
                    // Turns the countdown from seconds into an absolute time in milliseconds. For
                    // example, a countdown of 90 at time T gives T + 90000.
                    itemInfo.setEndTime(System.currentTimeMillis() + itemInfo.getCountdown() * 1000L);
                }
                investList.addAll(arrays);
            } else {
                // An empty page shows the empty view, but rows from earlier pages stay, because
                // investList is cleared only when p is 1.
                adapter.setEmptyView(viewDelegate.getEmptyView());
            }
            adapter.notifyDataSetChanged();
            int totalPage = data.getPage_total();
            // With page_total 3, load-more stays on after pages 1 and 2 and turns off after page
            // 3. A total of 0 or 1 turns it off at once.
            if (p >= totalPage) {
                viewDelegate.setLoadMoreEnabled(false);
            } else {
                viewDelegate.setLoadMoreEnabled(true);
            }
        } else if (viewDelegate != null) {
            // Steps back the page that onLoadMore advanced, so the next pull asks for the same
            // page; page 1 is never lowered.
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
        // Same page rollback for a network error, without a toast.
        if (p != 1) {
            p--;
        }
    }

    @Override
    public void responseParseError(String json, String tag) {
        super.responseParseError(json, tag);
        stopRefreshOrLoadMore();
        // Builds the list from the raw JSON by hand when typed parsing fails.
        parseErrorData(json);
    }

    /**
     * json解析失败后的处理
     */
    private void parseErrorData(String json) {
        // Becomes true once this page's rows are in the list. An exception after that point, such
        // as a missing page_total, then leaves p as it is.
        boolean added = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "data" object throws and goes straight to the catch block.
            JSONObject data = jsonObject.getJSONObject("data");
            if (p == 1) {
                investList.clear();
            }
            // Same one-time fill of the option lists as initFiltrateList, built from the raw
            // filter_condition object.
            if (isLoadFiltrateList) {
                isLoadFiltrateList = false;
                JSONObject filterObject = data.getJSONObject("filter_condition");
                JSONArray tenderJsonArray = filterObject.getJSONArray("loan_tender_type");
                parseJsonArray(filtrateTenderList, tenderJsonArray);
                JSONArray statusJsonArray = filterObject.getJSONArray("qt_loanstatus");
                parseJsonArray(filtrateStateList, statusJsonArray);
                JSONArray rateJsonArray = filterObject.getJSONArray("yearrate");
                parseJsonArray(filtrateRateList, rateJsonArray);
                JSONArray limitJsonArray = filterObject.getJSONArray("loanmonth");
                parseJsonArray(filtrateLimitList, limitJsonArray);
                // Selects the first option of each group; an empty group throws here, and the
                // catch block handles it.
                filtrateTenderList.get(0).setPress(true);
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
                // Fields read with getString or getInt are required, and one missing field
                // abandons the whole page. Fields read with opt* may be absent.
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
                // The countdown is set only when the key is present; otherwise the bean keeps
                // whatever value it already had.
                if (loan.has("begin_remaining_time")) {
                    investBean.setCountdown(loan.optLong("begin_remaining_time"));
                }
                JSONObject typeObject = loan.optJSONObject("loan_tender_type_col");
                if (typeObject != null) {
                    TenderType bean = new TenderType();
                    bean.setType(typeObject.optString("type"));
                    bean.setImg(typeObject.optString("img"));
                    bean.setDesc(typeObject.optString("desc"));
                    investBean.setLoan_tender_type_col(bean);
                }
                JSONArray labelArray = loan.optJSONArray("sub_labels");
                if (labelArray != null) {
                    ArrayList<InvestBean.TenderLabels> labelList = new ArrayList<>();
                    int m = labelArray.length();
                    for (int n = 0; n < m; n++) {
                        JSONObject labelObj = labelArray.getJSONObject(n);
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
                String isBackMoney = loan.optString("tender_interest_back_money");
                investBean.setTender_interest_back_money(isBackMoney);
                // The nested add-rate info is read only when the flag is exactly "1".
                if (!TextUtils.isEmpty(isBackMoney) && isBackMoney.equals("1")) {   //1-加息
                    JSONObject tenderObject = loan.optJSONObject("tender_interest_back_money_info");
                    InvestAddRateBean bean = new InvestAddRateBean();
                    bean.setYearrate(tenderObject.getString("yearrate"));
                    investBean.setTender_interest_back_money_info(bean);
                }
                // Same per-page id and end-time rule as the typed response path.
                investBean.setId(i);
                investBean.setEndTime(System.currentTimeMillis() + investBean.getCountdown() * 1000L);
                jsonList.add(investBean);
            }
            if (jsonList != null && jsonList.size() > 0) {
                adapter.removeEmptyView();
                investList.addAll(jsonList);
            } else {
                adapter.setEmptyView(viewDelegate.getEmptyView());
            }
            adapter.notifyDataSetChanged();
            added = true;
            int totalPage = data.getInt("page_total");
            if (p >= totalPage) {
                viewDelegate.setLoadMoreEnabled(false);
            } else {
                viewDelegate.setLoadMoreEnabled(true);
            }
        } catch (Exception e) {
            // Any failure lands here, including a missing required field or an empty option group.
            e.printStackTrace();
            // Undoes the load-more page advance only if this page's rows were never added.
            if (!added && p != 1) {
                p--;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 解析筛选条件json
     */
    private void parseJsonArray(ArrayList<FilterBean> filtrateList, JSONArray array) {
        try {
            // One bad entry stops this group at that entry but keeps the entries parsed before it.
            // The exception is swallowed, so the caller continues with a partly filled list.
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
            // Tapping the filter bar opens the filter dialog and posts InvestFiltrate("0") on the
            // EventBus.
            case R.id.linearlayout:
                viewDelegate.showFragmentDialogView();
                EventBus.getDefault().post(new InvestFiltrate("0"));
                break;
        }
    }

}
