/*
 * Loads the history fund records page by page and shows them grouped under month headers.
 * onActivityCreated builds the list, adapter and decoration, registers this class as both the
 * refresh and the load-more listener, and sends the first request. onRefresh resets page to 1, and
 * onLoadMore increments it before requesting. response and responseError then settle the counter:
 * page 1 replaces the list, later pages append to it, and a failed later page steps the counter
 * back. The shared lists field backs both the adapter and the header decoration.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FundRecordAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.FundRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.FundMonthRecordReponse;
import com.teldevan.qdd.object.response.dataresult.FundMonthListData;
import com.teldevan.qdd.object.response.dataresult.FundMonthRecordData;
import com.teldevan.qdd.ui.widget.recyclerview.NormalDecoration;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalHistoryFundRecordFragment extends FragmentPresenter<PersonalHistoryFundRecordDelegate> implements OnRefreshListener, OnLoadMoreListener {

    private FundRecordAdapter adapter;
    /**
     * The adapter holds this instance and the decoration reads it, so it is cleared and appended
     * in place rather than replaced.
     */
    private ArrayList<FundRecordBean> lists = null;

    private int page = 1;
    /**
     * Page size, sent as "number" with every request.
     */
    private int number = 15;
    /**
     * Set from the reply's total and compared with page, so it is treated as a page count.
     */
    private int totalPage;

    @Override
    protected Class<PersonalHistoryFundRecordDelegate> getDelegateClass() {
        return PersonalHistoryFundRecordDelegate.class;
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
        // Page and size are sent as strings.
        params.put("page", "" + page);
        params.put("number", "" + number);
        params.put("api_version", "4.0.1");
        params.put("seartype", "history");
        httpRequest(new DiverseRequest<>(mContext, this, "cg_funds", FundMonthRecordReponse.class, params));
    }

    private void initData() {
        lists = new ArrayList<>();
        adapter = new FundRecordAdapter(mContext, R.layout.item_personal_fund_record, lists, "new");
        viewDelegate.setRefreshLitener(this, this);
        NormalDecoration decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int position) {
                // The header text is the month of the record at this position, or an empty string
                // while no records are loaded.
                return lists != null && lists.size() > 0 ? lists.get(position).getMonth() : "";
            }
        };

        decoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDraw() {
            @Override
            public View getHeaderView(int position) {
                // Stays null when lists is empty, so no header view is returned.
                View headView = null;
                if (lists != null && lists.size() > 0) {
                    headView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_fund_header, null);
                    TextView titleTv = (TextView) headView.findViewById(R.id.month_tv);
                    titleTv.setText(lists.get(position).getMonth());
                }
                return headView;
            }
        });
        viewDelegate.addItemDecoration(decoration);

        viewDelegate.setAdapter(adapter);
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        viewDelegate.stopRefreshOrLoadMore();
        if (obj instanceof FundMonthRecordReponse) {
            // The list is cleared on page 1 before the reply code is checked, so a failed refresh
            // also leaves the list empty.
            if (page == 1) {
                lists.clear();
            }
            FundMonthRecordReponse response = (FundMonthRecordReponse) obj;
            if (response.getCode().equals("0")) {
                FundMonthRecordData data = response.getData();
                ArrayList<FundMonthListData> arrays = data.getList();
                if (arrays == null || arrays.size() == 0) {
                    viewDelegate.setEmptyView(adapter);
                } else {
                    // The reply groups records by month, and each group's inner list is appended
                    // in order, which flattens them into lists.
                    for (int i = 0; i < arrays.size(); i++) {
                        lists.addAll(arrays.get(i).getList());
                    }
                }
                adapter.notifyDataSetChanged();
                // For example, page 2 with a total of 3 keeps load-more on, while page 3 with a
                // total of 3 turns it off.
                totalPage = data.getTotal();
                judgeLoadMoreEnabled();
            } else {
                adapter.notifyDataSetChanged();
                // Stepping back lets the next load-more ask for the same page again, and page 1
                // stays at 1.
                if (page > 1) {
                    page--;
                }
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    /**
     * 是否开启加载更多功能
     */
    private void judgeLoadMoreEnabled() {
        if (viewDelegate != null) {
            // Because the test is >=, load-more is also disabled when the total is 0 or smaller
            // than page.
            if (page >= totalPage) {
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
        // Same rollback as for a non-zero code, but the list is left unchanged and this method
        // shows no message.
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
        //下拉刷新
        page = 1;
        request();
    }

    @Override
    public void onLoadMore() {
        //加载更多
        page++;
        request();
    }
}
