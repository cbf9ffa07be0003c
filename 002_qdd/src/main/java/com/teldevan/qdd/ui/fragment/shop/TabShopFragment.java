/*
 * Shows the points-shop tab. It has a horizontal list of hot items and a recycler list of other
 * goods, both filled from one "integral_convert" request. No request is sent when the fragment is
 * created. Loading waits for a connectivity broadcast, a login event or a visibility change, each
 * of which requests only while either list is empty (a login event requests every time).
 * response() empties both lists in place, refills them and notifies both adapters. Clicks that
 * need an account check the token from MyApplication and open the login screen when it is empty.
 * The EventBus and broadcast registrations made in onActivityCreated are undone in onDestroy.
 */
package com.teldevan.qdd.ui.fragment.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.HorizontalListViewAdapter;
import com.teldevan.qdd.adapter.ShopAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.ShopImgBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ExchangeResultResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.ShopResponse;
import com.teldevan.qdd.object.response.SignResponse;
import com.teldevan.qdd.object.response.dataresult.ShopHomeData;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.shop.AllGoodsActivity;
import com.teldevan.qdd.ui.activity.shop.ExchangeActivity;
import com.teldevan.qdd.ui.activity.shop.GoodsDetailActivity;
import com.teldevan.qdd.ui.activity.shop.IntegralActivity;
import com.teldevan.qdd.ui.activity.shop.ShowListActivity;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for both lists: the recycler callback takes a view and a position,
 * and the AdapterView callback handles the hot list.
 */
public class TabShopFragment extends FragmentPresenter<ShopDelegate> implements BaseQuickAdapter.OnRecyclerViewItemClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "TabShopFragment";
    private HorizontalListViewAdapter hotAdapter;
    private ShopAdapter otherAdapter;
    /**
     * Backs hotAdapter. This list and otherLists are only ever cleared and appended to, never
     * reassigned, so the adapters built in initData keep seeing the current data.
     */
    private ArrayList<ShopImgBean> hotLists = new ArrayList<>();
    private ArrayList<ShopImgBean> otherLists = new ArrayList<>();
    private String prosn;

    @Override
    protected Class<ShopDelegate> getDelegateClass() {
        return ShopDelegate.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers before any request is sent, so the login, sign-in and exchange events handled
        // below are received for the whole time the view exists.
        EventBus.getDefault().register(this);
        viewDelegate.setOnClick(this, this);
        initData();
        initReceiver();
    }


    /**
     * Listens for connectivity changes, so the data is fetched again once the network returns
     * while the lists are empty.
     */
    private void initReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(broadcastReceiver, mFilter);
    }

    /**
     * Shows the loading dialog first. The reply comes back through response(Object).
     */
    private void request() {
        showDialog();
        httpRequest(new DiverseRequest<>(mContext, this, "integral_convert", ShopResponse.class, getRequestData()));
    }

    /**
     * Refetches only while either list is empty. If the server sends no hot items, hotLists stays
     * empty, so each call here sends the request again even when otherLists holds goods.
     */
    private void restartRequest() {
        if (hotLists.size() == 0 || otherLists.size() == 0) {
            request();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        changeUI();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.ll_rule, R.id.ll_ican, R.id.tv_login_bottom, R.id.tv_login_top, R.id.shop_guidance);
    }

    /**
     * Must run before any response arrives, because response() notifies hotAdapter and
     * otherAdapter.
     */
    public void initData() {
        hotAdapter = new HorizontalListViewAdapter(mContext, hotLists, mDrawbleRequest);
        otherAdapter = new ShopAdapter(mContext, R.layout.item_shop, otherLists, mDrawbleRequest);
        otherAdapter.setOnRecyclerViewItemClickListener(this);
        viewDelegate.setRecycleHeadViewAdapter(hotAdapter);
        viewDelegate.setRecycleViewAdapter(otherAdapter);
    }


    private void changeUI() {
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            viewDelegate.setLoginState(true);
        } else {
            viewDelegate.setUIData("", "", "http://", mDrawbleRequest);
            viewDelegate.setLoginState(false);
        }
    }


    /**
     * Builds the request body, which always has the single entry integraltype=getindex.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("integraltype", "getindex");
        return map;
    }

    /**
     * Code "0" means success. Any other code shows the server's message, and the lists stay as
     * they were.
     */
    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof ShopResponse) {
            ShopResponse response = (ShopResponse) obj;
            if (response.getCode().equals("0")) {
                ShopHomeData data = response.getData();
                // The user's name, points and license are shown only while a token exists. The
                // goods lists are filled either way.
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    viewDelegate.setLoginState(true);
                    viewDelegate.setUIData(data.getUsername(), data.getUserintegrals(), data.getLicense(), mDrawbleRequest);
                }
                // Clears before adding, so repeated replies do not pile up duplicate items.
                clearList();
                ArrayList<ShopImgBean> host = data.getHotlist();
                // A null or empty hot list is skipped, which leaves hotLists empty.
                if (host != null && host.size() > 0) {
                    hotLists.addAll(host);
                }
                otherLists.addAll(data.getList());
                hotAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            } else {
                Tools.showToast(mContext, response.getMsg());
            }
        }
    }

    private void clearList() {
        if (hotLists.size() > 0) {
            hotLists.clear();
        }
        if (otherLists.size() > 0) {
            otherLists.clear();
        }
    }

    /**
     * Handles taps in the recycler list. The position indexes otherLists, and the item's prosn and
     * needaddress are passed to the detail screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            Bundle mBundle = new Bundle();
            mBundle.putString("prosn", otherLists.get(position).getProsn());
            mBundle.putInt("needaddress", otherLists.get(position).getNeedaddress());
            startActivty(GoodsDetailActivity.class, mBundle);
        } else {
            startActivty(LoginAndRegActivity.class);
        }
    }

    /**
     * Handles taps in the hot list, indexed into hotLists. Without a token it opens the login
     * screen instead of the detail screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            Bundle mBundle = new Bundle();
            mBundle.putString("prosn", hotLists.get(position).getProsn());
            mBundle.putInt("needaddress", hotLists.get(position).getNeedaddress());
            startActivty(GoodsDetailActivity.class, mBundle);
        } else {
            startActivty(LoginAndRegActivity.class);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_all:
                Bundle mBundleAll = new Bundle();
                mBundleAll.putString("flag", "all");
                startActivty(AllGoodsActivity.class, mBundleAll);
                break;
            case R.id.tv_login_bottom:
                // Checks the view's login state, not the token. Once setLoginState(true) has run,
                // the tap does nothing.
                if (!viewDelegate.getLoginState()) {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.tv_login_top:
                if (!viewDelegate.getLoginState()) {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.ll_rule:
                Bundle bundle = new Bundle();
                bundle.putString("title", "关于积分");
                bundle.putString("url", Constant.INTEGRAL_DESC);
                startActivty(WebViewActivity.class, bundle);
                break;
            // The "ican" flag opens the all-goods screen in its second mode and requires a login.
            // "all" does not require one.
            case R.id.ll_ican:
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    Bundle mBundleican = new Bundle();
                    mBundleican.putString("flag", "ican");
                    startActivty(AllGoodsActivity.class, mBundleican);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.tv_exchange_record:
                MobclickAgent.onEvent(mContext, "mall_exchange_record");
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    startActivty(ExchangeActivity.class);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.tv_integral_record:
                MobclickAgent.onEvent(mContext, "mall_integral_detail");
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    startActivty(IntegralActivity.class);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.tv_gift_show:
                MobclickAgent.onEvent(mContext, "mall_gift_show");
                startActivty(ShowListActivity.class);
                break;
            case R.id.shop_guidance:
                // Stores the guide as seen under "tab_shop_guide", then hides the overlay.
                SharePrefUtil.put(getActivity(), "tab_shop_guide", true);
                viewDelegate.hideGuidance();
                break;
            default:
                break;
        }
    }

    /**
     * After an exchange, only the points figure is updated. The name and license are passed as
     * empty strings, with a null image request.
     */
    @Subscribe
    public void onEventMainThread(ExchangeResultResponse response) {
        viewDelegate.setUIData("", response.getData().getNewinegral(), "", null);
    }

    /**
     * A login sends the request whatever the list state, so the user fields fill in once the token
     * exists.
     */
    @Subscribe
    public void onEventMainThread(LoginResponse response) {
        request();
    }

    @Subscribe
    public void onEventMainThread(SignResponse response) {
        viewDelegate.setUIData("", response.getData().getIntegral(), "", null);
    }

    /**
     * restartRequest runs on both hide and show. The login UI is refreshed only when the tab
     * becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            changeUI();
        }
        restartRequest();
    }

    /**
     * Applies the same empty-list check as restartRequest, so a connectivity change does not
     * reload lists that are already full.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (hotLists.size() == 0 || otherLists.size() == 0) {
                    request();
                }
            }
        }
    };

    /**
     * Undoes both registrations from onActivityCreated, so no events or broadcasts reach the
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (broadcastReceiver != null) {
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }

}
