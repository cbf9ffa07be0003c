/*
 * Shows a paged list of fund records fetched from the "cg_funds" endpoint, optionally filtered by
 * a year and month chosen in the delegate's picker. onCreate hands this activity to the delegate
 * as its refresh, load-more and filter callbacks, builds the picker options, then sends the first
 * request. The page field is the shared state: onRefresh and filterRecord reset it to 1,
 * onLoadMore raises it before requesting, and a failed later page lowers it again. response
 * appends each page of results, clearing the list only for page 1, and allows load-more while page
 * is below the reported total.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FundRecordAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.FundRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.FundRecordReponse;
import com.teldevan.qdd.object.response.dataresult.FundRecordData;
import com.teldevan.qdd.object.xmlparser.MonthModel;
import com.teldevan.qdd.object.xmlparser.YearModel;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PersonalCgFundRecordActivity extends ActivityPresenter<PersonalCgFundRecordDelegate>implements OnRefreshListener,OnLoadMoreListener,PersonalCgFundRecordDelegate.FilterRecordInter{
    private FundRecordAdapter adapter;
    /**
     * Backing list passed to the adapter in initData; response fills it and then calls
     * notifyDataSetChanged so the RecyclerView redraws.
     */
    private ArrayList<FundRecordBean> lists=null;
    /**
     * One-based page index sent as "page"; number is the page size sent as "number".
     */
    private int page=1;
    private int number=15;
    /**
     * Set from data.getTotal() on each successful response and compared against page as a page
     * count.
     */
    private int totalPage;
    @Override
    protected Class<PersonalCgFundRecordDelegate> getDelegateClass() {
        return PersonalCgFundRecordDelegate.class;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this,this);
        viewDelegate.setmFilterRecordInter(this);
        // Order matters: the adapter must exist before any response arrives. optYear and optMonth
        // stay null until the user confirms a picker choice, so the first request goes out with no
        // year or month.
        initData();
        initPickderDialog();
        showDialog();
        request();
    }
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.date_layout);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.date_layout:
                viewDelegate.showOptions();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }
    private void initData() {
        lists = new ArrayList<>();
        adapter = new FundRecordAdapter(this,R.layout.item_personal_fund_record,lists,"new");
        viewDelegate.setAdapter(adapter);
    }
    private void initPickderDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(calendar.YEAR); //获取年
        int month = calendar.get(calendar.MONTH) + 1; //获取月，月份从0开始，所以需要加1

        // 选项1
        ArrayList<YearModel> years = new ArrayList<>();
        // 选项2
        ArrayList<ArrayList<MonthModel>> months = new ArrayList<>();
        // Years run from the current one down to 2013, newest first, so index 0 is the current
        // year. In March 2015 this gives 2015 with months 1 to 3, then 2014 and 2013 with 12
        // months each. If the current year is 2013 or earlier, both lists stay empty.
        if (year > 2013) {
            for (int i = year; i >= 2013; i--) {
                YearModel yearModel = new YearModel();
                yearModel.setName(i + "年");
                years.add(yearModel);
                ArrayList<MonthModel> monthList = new ArrayList();
                // 当年只列出到当前月份
                int monthSize;
                if (i == year) {
                    monthSize = month;
                } else {
                    monthSize = 12;
                }
                for (int j = 1; j <= monthSize; j++) {
                    MonthModel monthModel = new MonthModel();
                    monthModel.setName(j + "月");
                    monthList.add(monthModel);
                }
                // months.get(k) must line up with years.get(k), because the picker's second column
                // reads the month list at the chosen year's index.
                months.add(monthList);
            }
        }
        viewDelegate.setTime(years, months);
    }

    private void request() {
        httpRequest(new DiverseRequest<>(this,this, "cg_funds", FundRecordReponse.class,getRequestData()));
    }
    private HashMap<String,Object> getRequestData() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("code", "");
        // Year and month are added only after a picker choice. The delegate zero-pads the month to
        // two digits.
        if (!TextUtils.isEmpty(viewDelegate.getOptYear())) {
            map.put("year", viewDelegate.getOptYear());
        }
        if (!TextUtils.isEmpty(viewDelegate.getOptMonth())) {
            map.put("month", viewDelegate.getOptMonth());
        }
        // Paging values are sent as strings.
        map.put("page", "" + page);
        map.put("number", "" + number);
        return map;
    }

    @Override
    protected void noNetworkConnection() {
        // Guarded because this can be called when the delegate does not exist yet.
        if (viewDelegate!=null)viewDelegate.stopRefreshOrLoadMore();
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        viewDelegate.stopRefreshOrLoadMore();
        if (obj instanceof FundRecordReponse) {
            // The clear runs before the code check, so a failed page-1 response also leaves the
            // list empty.
            if (page==1)lists.clear();
            FundRecordReponse reponse = (FundRecordReponse)obj;
            if (reponse.getCode().equals("0")) {
                FundRecordData data = reponse.getData();
                ArrayList<FundRecordBean> arrays = data.getList();
                // An empty page shows the delegate's empty view. On later pages the items already
                // loaded stay in the list.
                if (arrays!=null && arrays.size()!=0){
                    lists.addAll(arrays);
                }else {
                    viewDelegate.setEmptyView(adapter);
                }
                adapter.notifyDataSetChanged();
                totalPage = data.getTotal();
                judgeLoadMoreEnabled();
            }else {
                adapter.notifyDataSetChanged();
                // Rolls the page back so the next load-more asks for the same page again. For
                // example, if page 3 fails, page becomes 2 and the next onLoadMore requests 3
                // again.
                if (page != 1) page --;
                viewDelegate.toast(reponse.getMsg());
            }
        }
    }
    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
        // Same rollback as a failed response code, applied to network errors.
        if (page != 1) page --;
    }

    private void judgeLoadMoreEnabled() {
        if (viewDelegate!=null){
            // With a total of 4, load-more is disabled once page 4 has loaded and stays enabled on
            // pages 1 to 3.
            if (page>=totalPage){
                viewDelegate.setLoadMoreEnabled(false);
            }else {
                viewDelegate.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        request();
    }

    @Override
    public void onRefresh() {
        page=1;
        request();
    }
    @Override
    public void onBackPressed() {
        // Back closes an open year/month picker first and only finishes the activity when no
        // picker is showing.
        if (viewDelegate.pvOptions.isShowing()) {
            viewDelegate.closeOptionsPickerView();
        }else {
            finish();
        }
    }

    @Override
    public void filterRecord() {
        // A new filter restarts at page 1 so the response replaces the list instead of appending
        // to it. The base dialog is shown as it is in onCreate.
        page=1;
        showDialog();
        request();
    }
}
