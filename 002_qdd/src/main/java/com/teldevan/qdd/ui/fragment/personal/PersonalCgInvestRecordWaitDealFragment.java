/*
 * Shows a paged, pull-to-refresh list of the user's records for tender_status "2". The first load
 * starts from onActivityCreated, refresh resets page to 1, and load-more moves page forward. Each
 * reply replaces the shared lists behind the adapter on page 1 and extends them on later pages.
 * Bodies the framework cannot map to the response class are read again as raw JSON in
 * parseErrorData.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PersonalCgInvestRecordWaitDealAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.LeftTopCol;
import com.teldevan.qdd.object.bean.PCgInvestRecordBean;
import com.teldevan.qdd.object.bean.TenderType;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.PersonalCgInvestRecordResponse;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalCgInvestRecordWaitDealFragment extends FragmentPresenter<PersonalInvestRecordDelegate>
        implements OnRefreshListener, OnLoadMoreListener {
    private PersonalCgInvestRecordWaitDealAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private ArrayList<PCgInvestRecordBean> lists = new ArrayList<>();
    /**
     * 1-based page sent as "p". It is raised before each load-more and lowered again when the
     * request fails.
     */
    private int page = 1;
    /**
     * Rows per page, sent as "page_num".
     */
    private int number = 10;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners and adapter are in place before the first request, so its reply has
        // something to update.
        viewDelegate.setRefreshLitener(this, this);
        initData();
        showDialog();
        request();
    }

    private void initData() {
        adapter = new PersonalCgInvestRecordWaitDealAdapter(mContext,
                R.layout.item_personal_cg_invest_wait_deal_record, lists);
        adapter.openLoadAnimation();
        viewDelegate.setCgAdapter(adapter);
        viewDelegate.setEmptyText("1");
    }

    private void request() {
        // A new request is built on each call, using page as it stands at that moment.
        Class<PersonalCgInvestRecordResponse> responseClass = PersonalCgInvestRecordResponse.class;
        DiverseRequest<PersonalCgInvestRecordResponse> request = new DiverseRequest<>(mContext,
          this, "loan_zhitou_userlist2018", responseClass, getRequestData());
        httpRequest(request);
    }

    private HashMap<String, Object> getRequestData() {
        // Only "p" varies. Page 1 sends {loan_tender_type=1, tender_status=2, p=1, page_num=10}.
        HashMap<String, Object> lists = new HashMap<>();
        lists.put("loan_tender_type", "1");
        lists.put("tender_status", "2");
        lists.put("p", "" + page);
        lists.put("page_num", "" + number);
        return lists;
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object response) {
        super.response(response);
        // The indicators are stopped first, so even an ignored reply ends the spinner.
        stopRefreshOrLoadMore();
        if (!(response instanceof PersonalCgInvestRecordResponse) || viewDelegate == null) {
            return;
        }
        PersonalCgInvestRecordResponse response2 = (PersonalCgInvestRecordResponse) response;
        // A non-"0" code shows the message, changes no rows and undoes onLoadMore's increment.
        if (!response2.getCode().equals("0")) {
            viewDelegate.toast(response2.getMsg());
            if (page != 1) {
                page--;
            }
            return;
        }
        // A successful page 1 replaces the rows; later pages append to them.
        if (page == 1) {
            lists.clear();
        }
        ArrayList<PCgInvestRecordBean> array = response2.getData().getLoan_data();
        if (array == null || array.size() == 0) {
            viewDelegate.setEmptyView(adapter);
        } else {
            lists.addAll(array);
        }
        adapter.notifyDataSetChanged();
        int totalPage = response2.getData().getPage_total();
        // With a page_total of 4, load-more stays on for pages 1 to 3 and turns off when page 4
        // arrives.
        if (page >= totalPage) {
            viewDelegate.setLoadMoreEnabled(false);
        } else {
            viewDelegate.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        stopRefreshOrLoadMore();
        // A failed load-more steps page back so the next load-more asks for the same page. Rows
        // are untouched.
        if (page != 1) {
            page--;
        }
    }

    @Override
    public void responseParseError(String data, String info) {
        super.responseParseError(data, info);
        stopRefreshOrLoadMore();
        // The raw body is parsed by hand so that a reply the framework could not map can still
        // fill the list.
        parseErrorData(data);
    }

    private void parseErrorData(String result) {
        // Marks that this page's rows are in lists. A failure after that point keeps the page
        // number.
        boolean added = false;
        try {
            JSONObject object = new JSONObject(result);
            JSONObject data  = object.getJSONObject("data");
            // Cleared only once "data" is found, so a body without it keeps the old rows.
            if (page == 1) {
                lists.clear();
            }
            JSONArray loanData = data.getJSONArray("loan_data");
            List<PCgInvestRecordBean> loanList = new ArrayList<>();
            for (int i = 0; i < loanData.length(); i++) {
                PCgInvestRecordBean cgBean = new PCgInvestRecordBean();
                JSONObject loanDatas = loanData.getJSONObject(i);
                // Keys read with get* are required, so one row missing title, yearrate or a
                // similar key aborts the whole page. optString gives empty text for a missing key.
                cgBean.setLoanstatus_desc(loanDatas.getString("loanstatus_desc"));
                cgBean.setTitle(loanDatas.getString("title"));
                cgBean.setTender_money(loanDatas.getString("tender_money"));
                cgBean.setYearrate(loanDatas.getString("yearrate"));
                cgBean.setRepayment_desc(loanDatas.optString("repayment_desc"));
                cgBean.setTotal_activity_rate(loanDatas.getString("total_activity_rate"));
                cgBean.setIs_rand(loanDatas.getString("is_rand"));
                // lefttop_activity_col is optional. Without it the bean's field stays unset.
                JSONObject leftTop = loanDatas.optJSONObject("lefttop_activity_col");
                if (leftTop != null) {
                    LeftTopCol col = new LeftTopCol();
                    col.setDesc(leftTop.optString("desc"));
                    cgBean.setLefttop_activity_col(col);
                }
                // loan_tender_type_col and its desc are required for every row.
                JSONObject loanTender = loanDatas.getJSONObject("loan_tender_type_col");
                TenderType tender_type = new TenderType();
                tender_type.setDesc(loanTender.getString("desc"));
                cgBean.setLoan_tender_type_col(tender_type);
                cgBean.setTender_debtsn(loanDatas.optString("tender_debtsn"));
                cgBean.setTender_debt_title(loanDatas.optString("tender_debt_title"));
                loanList.add(cgBean);
            }
            if (loanList == null || loanList.size() == 0) {
                viewDelegate.setEmptyView(adapter);
            } else {
                lists.addAll(loanList);
            }
            added = true;
            adapter.notifyDataSetChanged();
            int total = data.getInt("page_total");
            if (page >= total) {
                viewDelegate.setLoadMoreEnabled(false);
            } else {
                viewDelegate.setLoadMoreEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The adapter is notified on any failure, which covers a page-1 clear made before the
            // failure. page is lowered only when the rows were not added.
            adapter.notifyDataSetChanged();
            if (!added && page != 1) {
                page--;
            }
        }
    }

    @Override
    protected Class<PersonalInvestRecordDelegate> getDelegateClass() {
        return PersonalInvestRecordDelegate.class;
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so the next page is asked for. The failure paths lower it
        // again.
        page++;
        request();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        // Back to page 1, so the reply clears lists before filling it.
        page = 1;
        request();
    }
}
