/*
 * Fetches the current day's fund records from the "cg_funds" endpoint ten at a time and shows them
 * in a refreshable list backed by a FundRecordAdapter. onActivityCreated builds the list and
 * adapter, registers this fragment for pull-to-refresh and load-more, and then sends the first
 * request; response and responseError both stop the active spinner. The field page is the shared
 * paging cursor: onRefresh resets it to 1, onLoadMore raises it before requesting, and a failed
 * reply steps it back so the next load-more asks for the same page again. isLastPage decides
 * whether load-more stays enabled after each successful page.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FundRecordAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.FundRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.FundMonthRecordReponse;
import com.teldevan.qdd.object.response.dataresult.FundMonthListData;
import com.teldevan.qdd.object.response.dataresult.FundMonthRecordData;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalTodayFundRecordFragment extends FragmentPresenter<PersonalTodayFundRecordDelegate> implements OnRefreshListener,
        OnLoadMoreListener {
    /**
     * Backing list handed to the adapter; pages are appended to it in order and it is cleared only
     * when page 1 arrives.
     */
    private ArrayList<FundRecordBean> lists = null;
    private int page = 1;
    private int number = 10;
    /**
     * Set once a page returns fewer than number items, and cleared again only by onRefresh.
     */
    private boolean isLastPage;
    /**
     * Item count of the latest successful page, summed over all of its groups.
     */
    private int curItems = 0;

    private FundRecordAdapter adapter;

    @Override
    protected Class<PersonalTodayFundRecordDelegate> getDelegateClass() {
        return PersonalTodayFundRecordDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        showDialog();
        request();
    }

    private void request() {
        HashMap<String, Object> params = new HashMap<>();
        // Paging values are sent as strings; page is read at call time, so callers must adjust it
        // before calling request.
        params.put("page", page + "");
        params.put("number", number + "");
        params.put("api_version", "4.0.1");
        params.put("seartype", "currday");
        httpRequest(new DiverseRequest(mContext, this, "cg_funds", FundMonthRecordReponse.class,
                params));
    }

    private void initData() {
        lists = new ArrayList<FundRecordBean>();
        adapter = new FundRecordAdapter(mContext, R.layout.item_personal_fund_record,
                lists, "new");
        viewDelegate.setRefreshLitener(this, this);
        viewDelegate.setAdapter(adapter);
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        viewDelegate.stopRefreshOrLoadMore();
        if (obj instanceof FundMonthRecordReponse) {
            // The clear happens before the code check, so any first-page reply, successful or not,
            // empties the list before new rows are added.
            if (page == 1) {
                lists.clear();
            }
            FundMonthRecordReponse response = (FundMonthRecordReponse) obj;
            if (response.getCode().equals("0")) {
                curItems = 0;
                FundMonthRecordData data = response.getData();
                ArrayList<FundMonthListData> arrays = data.getList();
                if (arrays == null || arrays.size() == 0) {
                    viewDelegate.setEmptyView(adapter);
                } else {
                    // The reply is grouped, so each group's inner list is flattened into lists.
                    // For example, groups of 4 and 3 records give curItems = 7.
                    for (int i = 0; i < arrays.size(); i++) {
                        lists.addAll(arrays.get(i).getList());
                        curItems += arrays.get(i).getList().size();
                    }
                }
                adapter.notifyDataSetChanged();
                // Fewer items than the page size means the server had no more. With number = 10, a
                // page of 7 sets isLastPage and disables load-more, while a full page of 10 leaves
                // it enabled.
                if (curItems >= 0 && curItems < number) {
                    isLastPage = true;
                }
                judgeLoadMoreEnabled();
            } else {
                adapter.notifyDataSetChanged();
                // Undo the increment from onLoadMore so the failed page is requested again; page 1
                // never drops below 1.
                if (page > 1) {
                    page--;
                }
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    private void judgeLoadMoreEnabled() {
        if (viewDelegate != null) {
            if (isLastPage) {
                viewDelegate.setLoadMoreEnabled(false);
            } else {
                viewDelegate.setLoadMoreEnabled(true);

            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Reset before requesting so a fresh first page can enable load-more again.
        isLastPage = false;
        page = 1;
        request();
    }

    @Override
    public void onLoadMore() {
        page++;
        request();
    }
}
