/*
 * Sets up the investment screen: onCreate installs the toolbar, prepares the default filter state
 * and three filter adapters, then asks the server for the filter options. The reply arrives in
 * response. There the loan status, annual rate and loan month string arrays become
 * ShopClassifyBean lists that the adapters were built over, the first option of each list is
 * marked selected, and the adapters are notified. A non-zero reply code only shows a failure
 * toast.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FiltrateAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.InvestFiltrateRecord;
import com.teldevan.qdd.object.bean.ShopClassifyBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.InvestFiltrateResponse;
import com.teldevan.qdd.ui.fragment.invest.TabInvestDelegate;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class InvestActivity extends ActivityPresenter<TabInvestDelegate> {
    /**
     * Holds the current choice for each filter; all three start at "0".
     */
    private InvestFiltrateRecord recordItem;
    /**
     * Filled in initData with three tab titles.
     */
    private ArrayList<String> titleList = new ArrayList<>();

    //筛选
    private ArrayList<ShopClassifyBean> filtrateStateList = new ArrayList<>();
    private ArrayList<ShopClassifyBean> filtrateRateList = new ArrayList<>();
    private ArrayList<ShopClassifyBean> filtrateLimitList = new ArrayList<>();
    private FiltrateAdapter stateAdapter, rateAdapter, timeAdapter;


    @Override
    protected Class<TabInvestDelegate> getDelegateClass() {
        return TabInvestDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(viewDelegate.getActivity().getSupportActionBar(), true);
        // initData must run before request, since response notifies the adapters created there.
        initData();
        request();
    }

    private void initData() {
        titleList.add("全部");
        titleList.add("抵押宝");
        titleList.add("保理宝");
        recordItem = new InvestFiltrateRecord();
        // "0" matches the id that response gives the first option of each list, which is also the
        // option marked selected.
        recordItem.setStatusState("0");
        recordItem.setStatusRate("0");
        recordItem.setStatusTime("0");
        // Each adapter is built over the list field that response later appends to and then
        // notifies.
        stateAdapter = new FiltrateAdapter(this, R.layout.item_shop_filtrate, filtrateStateList);
        rateAdapter = new FiltrateAdapter(this, R.layout.item_shop_filtrate, filtrateRateList);
        timeAdapter = new FiltrateAdapter(this, R.layout.item_shop_filtrate, filtrateLimitList);
    }

    private void request() {
        // Calls the "qian_index" action with filter=condition; the parsed InvestFiltrateResponse
        // comes back through response.
        httpRequest(new DiverseRequest<InvestFiltrateResponse>(this, this, "qian_index", InvestFiltrateResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("filter", "condition");
        return map;
    }

    @Override
    public void response(Object obj) {
        InvestFiltrateResponse response = (InvestFiltrateResponse) obj;
        // Only code "0" counts as success; anything else shows a toast and leaves the lists
        // untouched.
        if (response.getCode().equals("0")) {
            InvestFiltrateResponse.InvestFiltrateData data = response.getData();
            ArrayList<String> stateArrays = data.getLoanstatus();
            // The loop index becomes the option id as a string. Three statuses give ids "0", "1"
            // and "2", with only "0" selected. The size is read once into j, and the same pattern
            // repeats for rate and month below.
            for (int i = 0, j = stateArrays.size(); i < j; i++) {
                if (i == 0) {
                    filtrateStateList.add(new ShopClassifyBean(i + "", stateArrays.get(i), true));
                } else {
                    filtrateStateList.add(new ShopClassifyBean(i + "", stateArrays.get(i), false));
                }
            }

            ArrayList<String> rateArrays = data.getYearrate();
            for (int i = 0, j = rateArrays.size(); i < j; i++) {
                if (i == 0) {
                    filtrateRateList.add(new ShopClassifyBean(i + "", rateArrays.get(i), true));
                } else {
                    filtrateRateList.add(new ShopClassifyBean(i + "", rateArrays.get(i), false));
                }
            }

            ArrayList<String> timeArrays = data.getLoanmonth();
            for (int i = 0, j = timeArrays.size(); i < j; i++) {
                if (i == 0) {
                    filtrateLimitList.add(new ShopClassifyBean(i + "", timeArrays.get(i), true));
                } else {
                    filtrateLimitList.add(new ShopClassifyBean(i + "", timeArrays.get(i), false));
                }
            }
            // The adapters are notified once, after all three lists are filled.
            stateAdapter.notifyDataSetChanged();
            rateAdapter.notifyDataSetChanged();
            timeAdapter.notifyDataSetChanged();
        } else {
            Tools.showToast(this, "获取筛选信息失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    public class ActivityFiltrate {
    }

}
