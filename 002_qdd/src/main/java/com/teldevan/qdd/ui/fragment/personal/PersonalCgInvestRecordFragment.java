/*
 * Shows a paged list of investment records fetched from "loan_zhitou_userlist2018". It sends a
 * page number and page size, plus filter fields when a filter bean is set. A reply that parses
 * into PersonalCgInvestRecordResponse is handled in response(); one that fails to parse reaches
 * parseErrorData as raw JSON, which reads the same fields by hand. Both paths clear the list on
 * page 1, append records, show the first novice entry as a footer or an empty view when nothing is
 * left, and enable load-more while page is below page_total. page is the shared cursor: load-more
 * raises it before requesting and failed replies step it back. Filter events replace filterItem,
 * and a Filtrate event reloads from page 1.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PersonalCgInvestRecordAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.FilterTypeBean;
import com.teldevan.qdd.object.bean.InvestAddRateBean;
import com.teldevan.qdd.object.bean.InvestRecordFilterBean;
import com.teldevan.qdd.object.bean.LeftTopCol;
import com.teldevan.qdd.object.bean.NoviceBean;
import com.teldevan.qdd.object.bean.PCgInvestRecordBean;
import com.teldevan.qdd.object.bean.TenderType;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.PersonalCgInvestRecordResponse;
import com.teldevan.qdd.object.response.dataresult.PCgInvestRecordData;
import com.teldevan.qdd.ui.activity.personal.PersonalCgInvestRecordActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalRecordDetailActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CG用户——个人中心-投资记录
 * */
public class PersonalCgInvestRecordFragment extends FragmentPresenter<PersonalInvestRecordDelegate>
        implements OnRefreshListener,OnLoadMoreListener,BaseQuickAdapter.OnRecyclerViewItemClickListener{

    /**
     * Adapter built in initData over lists; onItemClick indexes lists by the same positions the
     * adapter shows.
     */
    private PersonalCgInvestRecordAdapter adapter;
    /** 筛选数据 */
    private InvestRecordFilterBean filterItem;
    
    /**
     * Backing list shared with the adapter; it is cleared only when a page-1 reply arrives, so
     * during a refresh the old rows stay visible until new data lands.
     */
    private ArrayList<PCgInvestRecordBean> lists = new ArrayList<>();

    /**
     * 1-based page index sent as "p"; number is the page size sent as "page_num".
     */
    private int page = 1;
    private int number = 10;
    /** 是否有更新筛选条件 */
    private boolean hasUpdateFilter = false;

    @Override
    protected Class<PersonalInvestRecordDelegate> getDelegateClass() {
        return PersonalInvestRecordDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDelegate.setRefreshLitener(this,this);
        EventBus.getDefault().register(this);

        // Without a "filterObj" argument filterItem stays null and the first request is
        // unfiltered.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            filterItem = (InvestRecordFilterBean) mBundle.getSerializable("filterObj");
        }
        initData();
        showDialog();
        request();
    }

    private void initData() {
        // The adapter is created before the first request so replies always have an adapter to
        // fill.
        adapter = new PersonalCgInvestRecordAdapter(mContext, R.layout.item_personal_cg_invest_record,lists);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation();
        viewDelegate.setCgAdapter(adapter);
        viewDelegate.setEmptyText("0");
    }

    private void request() {
        // With no filter, only page and number are sent.
        if (filterItem == null) {
            String url = "loan_zhitou_userlist2018";
            HashMap<String, Object> map = new HashMap<>();
            map.put("p",""+page);
            map.put("page_num",number+"");
            httpRequest(new DiverseRequest<>(mContext, this, url, PersonalCgInvestRecordResponse.class, map));
        }else{
            // The filtered branch sends the filter fields alongside the page fields built by
            // getRequestData.
            httpRequest(new DiverseRequest<>(mContext, this, "loan_zhitou_userlist2018", PersonalCgInvestRecordResponse.class, getRequestData()));
        }
    }

    /**
     * Requires filterItem to be non-null. For page 3 it sends "p"="3", "page_num"="10" and
     * "tender_status"="1", plus loanstatus and tendtime_range copied as-is from the filter bean.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("loanstatus",filterItem.getLoan_statu());
        map.put("tendtime_range",filterItem.getTender_time());
        map.put("tender_status","1");//标的投资状态
        map.put("p",""+page);
        map.put("page_num",number+"");
        return map;
    }
    @Override
    protected void stopRefreshOrLoadMore() {
        if (viewDelegate != null){
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Indicators stop first, so they end even when the reply is of another type or the
        // delegate is gone.
        stopRefreshOrLoadMore();
        if (obj instanceof PersonalCgInvestRecordResponse){
            if (viewDelegate != null) {
                PersonalCgInvestRecordResponse response = (PersonalCgInvestRecordResponse) obj;
                if (response.getCode().equals("0")) {
                    // A page-1 reply replaces the list while later pages append to it; refresh and
                    // filter changes both rely on this by resetting page to 1.
                    if (page == 1){
                        lists.clear();
                    }

                    if (!hasUpdateFilter) {//首次返回时发送筛选条件
                        PCgInvestRecordData.InvestFilterCondition filterCondition = response.getData().getFilter_condition();
                        EventBus.getDefault().post(filterCondition);
                        // Because the flag is set here, later pages and refreshes never repost, so
                        // subscribers receive the server's filter options once per fragment
                        // instance.
                        hasUpdateFilter = true;
                    }

                    ArrayList<PCgInvestRecordBean> arrays = response.getData().getLoan_data();
                    if (arrays != null && arrays.size() != 0){
                        lists.addAll(arrays);
                        viewDelegate.removeEmptyView(adapter);
                    }

                    ArrayList<NoviceBean> novices = response.getData().getNovice_data();
                    // A footer is added only when none exists, so novice data arriving again on a
                    // later page adds no second footer; only the first novice entry is shown.
                    if (novices!= null && novices.size() != 0 && viewDelegate.getFooterViewCount(adapter) == 0){
                        viewDelegate.removeEmptyView(adapter);
                        viewDelegate.addFooterView(adapter);
                        viewDelegate.setNoviceData(novices.get(0));
                    }else if (novices == null || novices.size() == 0){
                        // An empty novice array removes the footer, which covers a refresh after
                        // the novice entry has gone.
                        viewDelegate.removeFooterView(adapter);
                    }

                    if ((novices == null || novices.size() == 0) && (lists == null || lists.size() == 0) ){//如果数据长度是0,也就是页面上没有数据展示
                        viewDelegate.setEmptyView(adapter);
                    }
                    adapter.notifyDataSetChanged();

                    int totalPage = response.getData().getPage_total();
                    // With page_total 3, page 2 keeps load-more on and page 3 turns it off; a
                    // page_total of 0 also turns it off on page 1.
                    if (page >= totalPage){
                        viewDelegate.setLoadMoreEnabled(false);
                    }else{
                        viewDelegate.setLoadMoreEnabled(true);
                    }
                } else {
                    viewDelegate.toast(response.getMsg());
                    // Stepping page back after a failed reply makes the next load-more ask for the
                    // same page again; page 1 is never lowered.
                    if (page != 1) {
                        page--;
                    }
                }
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        stopRefreshOrLoadMore();
        // Same rollback as an error code, so a network failure on page 4 leaves page at 3.
        if (page != 1){
            page--;
        }
    }

    @Override
    public void responseParseError(String json, String tag) {
        super.responseParseError(json, tag);

        stopRefreshOrLoadMore();
        // Fallback for replies the typed parser rejected: the raw JSON is read field by field with
        // the same list, footer and paging rules as response().
        parseErrorData(json);
    }

    private void parseErrorData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // org.json getX calls throw when a key is missing or of the wrong type; any such throw
            // jumps to the catch below and abandons the rest of the reply.
            JSONObject data = jsonObject.getJSONObject("data");
            if (page == 1){
                lists.clear();
            }
            if (!hasUpdateFilter) {//首次返回时发送筛选条件
                JSONObject filterConditionObj = data.getJSONObject("filter_condition");
                PCgInvestRecordData pCgInvestRecordData = new PCgInvestRecordData();
                // InvestFilterCondition is an inner class, so an outer PCgInvestRecordData
                // instance is created only to construct it.
                PCgInvestRecordData.InvestFilterCondition filterCondition = Objects.requireNonNull(pCgInvestRecordData).new InvestFilterCondition();

                // Each of the four filter arrays is read the same way: every element's "val" and
                // "title" become one FilterTypeBean in order.
                JSONArray loanTender = filterConditionObj.getJSONArray("loan_tender_type");
                ArrayList<FilterTypeBean> loanTenderList = new ArrayList<>();
                for (int i = 0; i < loanTender.length(); i++) {
                    JSONObject filterObj = loanTender.getJSONObject(i);
                    FilterTypeBean filterTypeBean = new FilterTypeBean();
                    filterTypeBean.setVal(filterObj.getString("val"));
                    filterTypeBean.setTitle(filterObj.getString("title"));
                    loanTenderList.add(filterTypeBean);
                }
                filterCondition.setLoan_tender_type(loanTenderList);

                JSONArray userStatus = filterConditionObj.getJSONArray("user_loanstatus");
                ArrayList<FilterTypeBean> userStatusList = new ArrayList<>();
                for (int i = 0; i < userStatus.length(); i++) {
                    JSONObject userStatuObj = userStatus.getJSONObject(i);
                    FilterTypeBean filterTypeBean = new FilterTypeBean();
                    filterTypeBean.setVal(userStatuObj.getString("val"));
                    filterTypeBean.setTitle(userStatuObj.getString("title"));
                    userStatusList.add(filterTypeBean);
                }
                filterCondition.setUser_loanstatus(userStatusList);

                JSONArray loanTransfer = filterConditionObj.getJSONArray("loan_transfer");
                ArrayList<FilterTypeBean> loanTransferList = new ArrayList<>();
                for (int i = 0; i < loanTransfer.length(); i++) {
                    JSONObject loanTransferObj = loanTransfer.getJSONObject(i);
                    FilterTypeBean filterTypeBean = new FilterTypeBean();
                    filterTypeBean.setVal(loanTransferObj.getString("val"));
                    filterTypeBean.setTitle(loanTransferObj.getString("title"));
                    loanTransferList.add(filterTypeBean);
                }
                filterCondition.setLoan_transfer(loanTransferList);

                JSONArray timeRange = filterConditionObj.getJSONArray("tendtime_range");
                ArrayList<FilterTypeBean> timeRangeList = new ArrayList<>();
                for (int i = 0; i < timeRange.length(); i++) {
                    JSONObject timeRangeObj = timeRange.getJSONObject(i);
                    FilterTypeBean filterTypeBean = new FilterTypeBean();
                    filterTypeBean.setVal(timeRangeObj.getString("val"));
                    filterTypeBean.setTitle(timeRangeObj.getString("title"));
                    timeRangeList.add(filterTypeBean);
                }
                filterCondition.setTendtime_range(timeRangeList);

                // Posted like the typed path, and the flag blocks later reposts.
                EventBus.getDefault().post(filterCondition);
                hasUpdateFilter = true;
            }

            /* Loan_data更新 */
            JSONArray loanDataArray = data.getJSONArray("loan_data");
            List<PCgInvestRecordBean> recordsList = new ArrayList<>();
            for (int i = 0; i < loanDataArray.length(); i++) {
                PCgInvestRecordBean recordBean = new PCgInvestRecordBean();

                JSONObject loanData = loanDataArray.getJSONObject(i);
                // Fields read with getX must be present or the whole page is dropped; fields read
                // with optX fall back to 0 or an empty string when absent.
                int tenderBackMoney = loanData.getInt("tender_interest_back_money");
                recordBean.setTender_interest_back_money(tenderBackMoney);

                // An absent info object leaves the add-rate field null rather than failing the
                // record.
                JSONObject tenderBackMoneyInfoObj = loanData.optJSONObject("tender_interest_back_money_info");
                if(null==tenderBackMoneyInfoObj){
                    recordBean.setTender_interest_back_money_info(null);
                }else{
                    InvestAddRateBean addRateBean = new InvestAddRateBean();
                    addRateBean.setYearrate(tenderBackMoneyInfoObj.getString("yearrate"));
                    recordBean.setTender_interest_back_money_info(addRateBean);
                }

                recordBean.setTitle(loanData.getString("title"));
                recordBean.setTender_timeadd(loanData.getString("tender_timeadd"));
                recordBean.setTender_money(loanData.getString("tender_money"));
                recordBean.setYearrate(loanData.getString("yearrate"));
                recordBean.setReceived_payments_qi_cur(loanData.optInt("received_payments_qi_cur"));
                recordBean.setReceived_payments_qi_total(loanData.optInt("received_payments_qi_total"));
                recordBean.setRepayment_desc(loanData.optString("repayment_desc"));
                recordBean.setPackagetendersn(loanData.optString("packagetendersn"));
                recordBean.setPackagesn(loanData.optString("packagesn"));
                recordBean.setLoan_attribute(loanData.getString("loan_attribute"));
                recordBean.setTender_tendersn(loanData.getString("tender_tendersn"));
                recordBean.setTotal_activity_rate(loanData.getString("total_activity_rate"));

                JSONObject loanTenderType = loanData.getJSONObject("loan_tender_type_col");
                TenderType tenderType = new TenderType();
                tenderType.setDesc(loanTenderType.getString("desc"));
                recordBean.setLoan_tender_type_col(tenderType);

                recordBean.setIs_rand(loanData.getString("is_rand"));

                JSONObject typeObject = loanData.optJSONObject("loan_tender_type_col");
                if (null != typeObject) {
                    TenderType bean = new TenderType();
                    bean.setDesc(typeObject.optString("desc"));
                    recordBean.setLoan_tender_type_col(bean);
                }

                // The top-left activity tag is optional; without it the bean's field is left
                // unset.
                JSONObject leftTopObject = loanData.optJSONObject("lefttop_activity_col");
                if (null != leftTopObject) {
                    LeftTopCol bean = new LeftTopCol();
                    bean.setDesc(leftTopObject.optString("desc"));
                    recordBean.setLefttop_activity_col(bean);
                }

                recordBean.setTender_debtsn(loanData.optString("tender_debtsn"));
                recordBean.setTender_debt_title(loanData.optString("tender_debt_title"));
                recordBean.setLivedays(loanData.optString("livedays"));
                recordBean.setProjectendtime(loanData.optString("projectendtime"));
                recordsList.add(recordBean);
            }

            // Rows are added only after the whole loan_data array has parsed, so a failure partway
            // through adds no partial rows.
            if (recordsList != null && recordsList.size() != 0){
                lists.addAll(recordsList);
                viewDelegate.removeEmptyView(adapter);
            }

            // novice_data is required here; if it is missing the records already added stay but
            // footer, empty-view and paging updates are skipped.
            JSONArray noviceArray = data.getJSONArray("novice_data");
            List<NoviceBean> noviceLists = new ArrayList<>();
            for (int i = 0; i < noviceArray.length(); i++) {
                NoviceBean noviceBean = new NoviceBean();
                JSONObject noviceData = noviceArray.getJSONObject(i);
                noviceBean.setTitle(noviceData.getString("title"));
                noviceBean.setLoan_money(noviceData.getString("loan_money"));
                noviceBean.setYear_rate(noviceData.getString("year_rate"));
                noviceBean.setDays(noviceData.getString("days"));
                noviceBean.setAddtime(noviceData.getString("addtime"));
                noviceBean.setRate_money(noviceData.getString("rate_money"));
                noviceLists.add(noviceBean);
            }
            if (noviceLists!= null && noviceLists.size() != 0 && viewDelegate.getFooterViewCount(adapter) == 0){
                viewDelegate.removeEmptyView(adapter);
                viewDelegate.addFooterView(adapter);
                viewDelegate.setNoviceData(noviceLists.get(0));
            }else if (noviceLists == null || noviceLists.size() == 0){
                viewDelegate.removeFooterView(adapter);
            }

            if ((noviceLists == null || noviceLists.size() == 0) && (lists == null || lists.size() == 0) ){//如果数据长度是0,也就是页面上没有数据展示
                viewDelegate.setEmptyView(adapter);
            }
            adapter.notifyDataSetChanged();

            // Same paging rule as the typed path: load-more stays on only while page is below
            // page_total.
            int totalPage = data.getInt("page_total");
            if (page >= totalPage){
                viewDelegate.setLoadMoreEnabled(false);
            }else{
                viewDelegate.setLoadMoreEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any parse failure the adapter is still refreshed, so it shows whatever lists
            // holds, which is empty if page 1 was cleared before the failure.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request and stepped back by the failure handlers if the
        // load does not succeed.
        page++;
        request();
    }

    @Override
    public void onRefresh() {//刷新，从第一页开始获取数据
        refreshData();
    }

    private void refreshData() {
        //刷新，从第一页开始获取数据
        page = 1;
        request();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(mContext, PersonalRecordDetailActivity.class);
        // position indexes lists directly, and isCustody is always sent as true from this screen.
        intent.putExtra("title", lists.get(position).getTitle());
        intent.putExtra("tendersn", lists.get(position).getTender_tendersn());
        intent.putExtra("loan_attribute", lists.get(position).getLoan_attribute());
        intent.putExtra("packagetendersn", lists.get(position).getPackagetendersn());
        intent.putExtra("packagesn", lists.get(position).getPackagesn());
        intent.putExtra("isCustody",true);
        mContext.startActivity(intent);
    }

    /**
     * 筛选
     */
    @Subscribe
    public void onEventMainThread(InvestRecordFilterBean filterItem) {
        // Only stores the new filter; nothing reloads until a Filtrate event arrives, so the
        // filter must be posted before Filtrate for the reload to use it.
        this.filterItem = filterItem;
    }


    @Subscribe
    public void onEventMainThread(PersonalCgInvestRecordActivity.Filtrate filtrate) {
        // Reloads from page 1 with the current filterItem after showing the dialog.
        showDialog();
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps both subscriber methods from being called after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
