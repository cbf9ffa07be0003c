/*
 * Points-shop screen. `onCreate` makes the window draw under a gradient status bar and registers
 * with EventBus. It wires the delegate, builds a horizontal hot-item adapter and a grid adapter
 * over two lists, then shows the loading dialog and requests the shop index. `response` refills
 * both lists in place and updates the points text. A pull-to-refresh or a `LoginResponse` event
 * repeats the request. An `ExchangeResultResponse` event only updates the points. Goods clicks and
 * most header buttons open their page only when a token exists; otherwise they open the login
 * screen.
 */
package com.teldevan.qdd.ui.activity.discover.shop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.DiscoverCommodityAdapter;
import com.teldevan.qdd.adapter.ShopAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.ShopImgBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ExchangeResultResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.ShopResponse;
import com.teldevan.qdd.object.response.dataresult.ShopHomeData;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.shop.AllGoodsActivity;
import com.teldevan.qdd.ui.activity.shop.ExchangeActivity;
import com.teldevan.qdd.ui.activity.shop.GoodsDetailActivity;
import com.teldevan.qdd.ui.activity.shop.IntegralActivity;
import com.teldevan.qdd.ui.activity.shop.ShowListActivity;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopActivity extends ActivityPresenter<ShopDelegate> implements OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * Feeds the horizontal hot list inside the header, while `otherAdapter` feeds the two-column
     * grid.
     */
    private DiscoverCommodityAdapter hotAdapter;
    private ShopAdapter otherAdapter;
    /**
     * The adapters keep these same list objects, so `response` clears and refills them instead of
     * replacing them, then notifies the adapters.
     */
    private ArrayList<ShopImgBean> hotLists = new ArrayList<>();
    private ArrayList<ShopImgBean> otherLists = new ArrayList<>();


    @Override
    protected Class<ShopDelegate> getDelegateClass() {
        return ShopDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);//为了实现沉浸式,启动全屏
        // Needed for the two `@Subscribe` methods, and balanced by the unregister in `onDestroy`.
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshListener(this);
        viewDelegate.setOnClick(this);
        // The adapters must exist before `request()`, because the response writes into their lists
        // and notifies them.
        initData();
        showDialog();
        // The dialog shown above is closed by `BaseActivity.response` through `super.response`, or
        // by the error callbacks.
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login screen switches the header between
        // the points block and the login button.
        changeUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        hotAdapter = new DiscoverCommodityAdapter(this, R.layout.item_shop_horizontal, hotLists, mDrawbleRequest);
        // Same rule as `onItemClick` below, but the position indexes `hotLists`.
        hotAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    Bundle mBundle = new Bundle();
                    // `prosn` and `needaddress` of the clicked item are passed to the detail page
                    // as extras.
                    mBundle.putString("prosn", hotLists.get(position).getProsn());
                    mBundle.putInt("needaddress", hotLists.get(position).getNeedaddress());
                    startActivty(GoodsDetailActivity.class, mBundle);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
            }
        });
        otherAdapter = new ShopAdapter(this, R.layout.item_shop, otherLists, mDrawbleRequest);
        otherAdapter.setOnRecyclerViewItemClickListener(this);
        // The delegate attaches its header and footer to `otherAdapter` and sets both adapters on
        // their lists.
        viewDelegate.setRecycleViewAdapter(otherAdapter, hotAdapter);
    }

    private void changeUI() {
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            viewDelegate.setLoginState(true);
        } else {
            viewDelegate.setLoginState(false);
        }
    }

    //请求商城初始借口
    private void request() {
        // Calls the `integral_convert` action, and the result arrives in `response` as a
        // `ShopResponse`.
        httpRequest(new DiverseRequest<>(this, this, "integral_convert", ShopResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        // The `getindex` type asks for the shop home data: the user's points, the hot list and the
        // other goods.
        map.put("integraltype", "getindex");
        return map;
    }
    @Override
    public void response(Object obj) {
        // Closes the loading dialog first, whatever the response type.
        super.response(obj);
        if (obj instanceof ShopResponse) {
            // The pull-to-refresh spinner is stopped for every `ShopResponse` code, not only for
            // success.
            viewDelegate.stopRefresh();
            ShopResponse response = (ShopResponse) obj;
            // Code "0" means success. Both lists are emptied and refilled, so a refresh replaces
            // the items rather than appending to them.
            if (response.getCode().equals("0")) {
                hotLists.clear();
                otherLists.clear();
                ShopHomeData shopData = response.getData();
                viewDelegate.setBasicData(shopData.getUserintegrals());
                ArrayList<ShopImgBean> host = shopData.getHotlist();
                // The hot list is copied only when it is present and non-empty. `getList()` is
                // added without that check.
                if (host != null && host.size() > 0)
                    hotLists.addAll(host);
                otherLists.addAll(shopData.getList());
                hotAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            } else if (response.getCode().equals("NOT_LOGIN")){
                MyApplication.setToken("");
                MyApplication.setUserName("");
                SharePrefUtil.remove(ShopActivity.this, "token");
                SharePrefUtil.remove(ShopActivity.this, "username");
                Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
            }else{
                Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
            }
        }

    }

    @Override
    public void onRefresh() {//下拉刷新
        request();
    }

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

    @Override
    public void onClick(View v) {
        // The base `onClick` is empty. The switch below picks the action by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login://未登陆界面的登陆按钮
                startActivty(LoginAndRegActivity.class);
                break;
            // Viewing all goods needs no login. The `flag` extra, `"all"` here and `"ican"` below,
            // tells `AllGoodsActivity` which list to show.
            case R.id.ll_all://查看全部
                Bundle mBundleAll = new Bundle();
                mBundleAll.putString("flag", "all");
                startActivty(AllGoodsActivity.class, mBundleAll);
                break;
            case R.id.tv_ican://我能兑换
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    Bundle mBundleican = new Bundle();
                    mBundleican.putString("flag", "ican");
                    startActivty(AllGoodsActivity.class, mBundleican);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.tv_exchange_record://兑换记录
                // The analytics event is recorded before the login check, so it counts clicks that
                // end on the login screen too.
                MobclickAgent.onEvent(this, "mall_exchange_record");
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    startActivty(ExchangeActivity.class);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.tv_integral_record://积分记录
                MobclickAgent.onEvent(this, "mall_integral_detail");
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    startActivty(IntegralActivity.class);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.tv_gift_show://礼物秀
                MobclickAgent.onEvent(this, "mall_gift_show");
                startActivty(ShowListActivity.class);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The `rule` menu item opens `Constant.INTEGRAL_DESC` in a WebView titled "关于积分".
        if (item.getItemId() == R.id.rule) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "关于积分");
            bundle.putString("url", Constant.INTEGRAL_DESC);
            startActivty(WebViewActivity.class, bundle);
        }
        // The superclass result is returned for every item, including `rule`.
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEventMainThread(ExchangeResultResponse response) {
        viewDelegate.setBasicData(response.getData().getNewinegral());
    }

    @Subscribe
    public void onEventMainThread(LoginResponse response) {
        request();
    }

    //为了实现沉浸式,启动全屏
    private void fullScreen(Activity activity) {
        // Android 4.4 以上手机支持沉浸式状态栏
        // Android 5.0 以上窗口会由 DecorView 接管状态栏，需要通过 window 的方法设置全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From 5.0, the layout flags let content extend under the status bar, and the bar
            // itself is painted transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // On 4.4, the translucent-status flag is the only way to draw under the bar.
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
            //添加蓝色
            addStatusBarBlue();
        }
    }

    private void addStatusBarBlue() {

        // The window now draws under the status bar, so the content view is pushed down by the
        // bar's height.
        ViewGroup mContentView = (ViewGroup) getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        mContentView.setPadding(0, getStatusBarHeight(this), 0, 0);

        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // A view exactly as tall as the status bar, with the gradient drawable, is added to the
        // decor view to fill the area the padding freed.
        View statusBarView = new View(this);
        statusBarView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gradient_bg));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        decorView.addView(statusBarView, lp);
    }

    /**
     * Reads the system `status_bar_height` dimension. It returns 0 when the activity is null or
     * the resource is missing, and then both the padding and the added view are 0 pixels tall.
     */
    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }



}
