/*
 * Lists the user's records for one tender status as a paged, pull-to-refresh list. A request with
 * fixed filters is sent on start, on refresh and on load-more, and each reply fills the shared
 * lists that the adapter shows. Paging depends on page: onLoadMore raises it before the request,
 * and a non-"0" code, a network error or an early parse failure lowers it again, so the same page
 * is asked for next time. A body the framework cannot map to the response class goes to
 * parseErrorData, which rebuilds the rows from raw JSON under the same page and load-more rules.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PersonalCgInvestRecordUndoAdapter;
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

public class PersonalCgInvestRecordUndoFragment extends FragmentPresenter<PersonalInvestRecordDelegate>
        implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Built in initData over lists, so rows reach the screen only when lists is changed and
     * notifyDataSetChanged is called.
     */
    private PersonalCgInvestRecordUndoAdapter adapter;
    /**
     * Holds the rows of every page loaded so far. It is cleared only when a page-1 reply gets as
     * far as its data, so a network error on refresh keeps the old rows on screen.
     */
    private ArrayList<PCgInvestRecordBean> lists = new ArrayList<>();
    /**
     * 1-based page sent as "p". Two load-mores after the first load make it 3, and if the third
     * request fails it goes back to 2.
     */
    private int page = 1;
    /**
     * Rows asked for per page, sent as "page_num".
     */
    private int number = 10;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners are set and the adapter is attached before the first request, so the reply
        // always has an adapter to notify.
        viewDelegate.setRefreshLitener(this, this);
        initData();
        showDialog();
        request();
    }

    private void initData() {
        adapter = new PersonalCgInvestRecordUndoAdapter(mContext,
                R.layout.item_personal_cg_invest_undo_record, lists);
        adapter.openLoadAnimation();
        viewDelegate.setCgAdapter(adapter);
        viewDelegate.setEmptyText("2");
    }

    private void request() {
        // Each call builds a new request from the current page, so page must be set first. This
        // fragment is passed as the callback, so the reply comes back to response, responseError
        // or responseParseError.
        Class<PersonalCgInvestRecordResponse> responseClass = PersonalCgInvestRecordResponse.class;
        DiverseRequest<PersonalCgInvestRecordResponse> request = new DiverseRequest<>(mContext,
          this, "loan_zhitou_userlist2018", responseClass, getRequestData());
        httpRequest(request);
    }

    private HashMap<String, Object> getRequestData() {
        // Only "p" changes between calls. With page 2 the map is {loan_tender_type=1,
        // tender_status=3, p=2, page_num=10}.
        HashMap<String, Object> lists = new HashMap<>();
        lists.put("loan_tender_type", "1");
        lists.put("tender_status", "3");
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
        // The indicators are stopped before any check, so they also end for a reply that is then
        // ignored.
        stopRefreshOrLoadMore();
        if (!(response instanceof PersonalCgInvestRecordResponse) || viewDelegate == null) {
            return;
        }
        PersonalCgInvestRecordResponse response2 = (PersonalCgInvestRecordResponse) response;
        // Any code other than "0" shows the server message and reverses the increment from
        // onLoadMore. The rows are left as they were.
        if (!response2.getCode().equals("0")) {
            viewDelegate.toast(response2.getMsg());
            if (page != 1) {
                page--;
            }
            return;
        }
        // Page 1 means a first load or a refresh, so the new rows replace the old ones instead of
        // being appended.
        if (page == 1) {
            lists.clear();
        }
        ArrayList<PCgInvestRecordBean> arrays = response2.getData().getLoan_data();
        // A page with no rows shows the empty view, whatever its page number. The lists keep what
        // earlier pages added.
        if (arrays == null || arrays.size() == 0) {
            viewDelegate.setEmptyView(adapter);
        } else {
            lists.addAll(arrays);
        }
        adapter.notifyDataSetChanged();
        // Load-more stays on only while pages remain. Page 2 of 3 enables it, page 3 of 3 disables
        // it, and a page_total of 0 disables it on page 1.
        int totalPage = response2.getData().getPage_total();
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
        // A network error keeps the rows and lowers page only after a load-more, since page 1 has
        // nothing to step back to.
        if (page != 1) {
            page--;
        }
    }

    @Override
    public void responseParseError(String data, String info) {
        super.responseParseError(data, info);
        stopRefreshOrLoadMore();
        // The raw body may still hold usable rows, so it is parsed by hand rather than the reply
        // being dropped.
        parseErrorData(data);
    }

    /**
     * Reads the raw body by hand. Keys read with get* are required, and a missing one throws into
     * the catch. If that happens before the rows are added, no rows of this page are added,
     * load-more stays as it was, the adapter is notified in case page 1 cleared lists, and the
     * increment from onLoadMore is reversed.
     */
    private void parseErrorData(String data) {
        // Set once the rows are in. A later failure, such as a missing page_total, then leaves
        // page and the rows as they are.
        boolean added = false;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject object = json.getJSONObject("data");
            // The clear happens only after "data" is found, so a body that is not JSON or has no
            // data keeps the old rows.
            if (page == 1) {
                lists.clear();
            }
            JSONArray loanData = object.getJSONArray("loan_data");
            List<PCgInvestRecordBean> list = new ArrayList<>();
            for (int i = 0; i < loanData.length(); i++) {
                PCgInvestRecordBean cgBean = new PCgInvestRecordBean();
                JSONObject array = loanData.getJSONObject(i);
                cgBean.setLoanstatus_desc(array.getString("loanstatus_desc"));
                // A missing or empty time is stored as null rather than as empty text. The same
                // holds for do_error_reason.
                String backTime = array.optString("money_back_time");
                if (TextUtils.isEmpty(backTime)) {
                    cgBean.setMoney_back_time(null);
                } else {
                    cgBean.setMoney_back_time(backTime);
                }
                String reason = array.optString("do_error_reason");
                if (TextUtils.isEmpty(reason)) {
                    cgBean.setDo_error_reason(null);
                } else {
                    cgBean.setDo_error_reason(reason);
                }
                cgBean.setTitle(array.getString("title"));
                cgBean.setTender_timeadd(array.getString("tender_timeadd"));
                cgBean.setTender_money(array.getString("tender_money"));
                cgBean.setYearrate(array.getString("yearrate"));
                cgBean.setRepayment_desc(array.optString("repayment_desc"));
                cgBean.setTotal_activity_rate(array.getString("total_activity_rate"));
                // loan_tender_type_col is required at this point. The optional read below then
                // replaces the object with one whose desc may be empty.
                JSONObject loanTender = array.getJSONObject("loan_tender_type_col");
                TenderType tender_type = new TenderType();
                tender_type.setDesc(loanTender.getString("desc"));
                cgBean.setLoan_tender_type_col(tender_type);
                cgBean.setIs_rand(array.getString("is_rand"));
                JSONObject leftTop = array.optJSONObject("loan_tender_type_col");
                if (leftTop != null) {
                    TenderType tenderType = new TenderType();
                    tenderType.setDesc(leftTop.optString("desc"));
                    cgBean.setLoan_tender_type_col(tenderType);
                }
                // lefttop_activity_col is optional. Without it the bean's field is left unset.
                JSONObject leftType = array.optJSONObject("lefttop_activity_col");
                if (leftType != null) {
                    LeftTopCol leftCol = new LeftTopCol();
                    leftCol.setDesc(leftType.optString("desc"));
                    cgBean.setLefttop_activity_col(leftCol);
                }
                cgBean.setTender_debtsn(array.optString("tender_debtsn"));
                cgBean.setTender_debt_title(array.optString("tender_debt_title"));
                list.add(cgBean);
            }
            // These are the same empty-view and append rules as in response.
            if (list == null || list.size() == 0) {
                viewDelegate.setEmptyView(adapter);
            } else {
                lists.addAll(list);
            }
            added = true;
            adapter.notifyDataSetChanged();
            int page_total = object.getInt("page_total");
            if (page >= page_total) {
                viewDelegate.setLoadMoreEnabled(false);
            } else {
                viewDelegate.setLoadMoreEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!added) {
                adapter.notifyDataSetChanged();
                if (page != 1) {
                    page--;
                }
            }
        }
    }

    @Override
    protected Class<PersonalInvestRecordDelegate> getDelegateClass() {
        return PersonalInvestRecordDelegate.class;
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that getRequestData sends the next page.
        page++;
        request();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        // Resetting to 1 makes the reply clear lists before adding, so the rows are replaced.
        page = 1;
        request();
    }
}
