/*
 * Shows the user's integral history as a paged list with pull-to-refresh and load-more. onCreate
 * registers the activity, applies the status-bar styling, wires the delegate's listeners and
 * adapter, then requests page 1. The page counter p is shared state: onRefresh resets it to 1,
 * onLoadMore raises it before requesting, and a failure lowers it again so the next load-more asks
 * for the same page. response fills datas for the adapter, pushes the balance and rank into the
 * header, and enables load-more only while pages remain.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.IntergralAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.ShopIntegralBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.IntergralResponse;
import com.teldevan.qdd.object.response.dataresult.ShopIntegralData;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class IntegralActivity extends ActivityPresenter<IntegralDelegate> implements OnRefreshListener, OnLoadMoreListener {

    private IntergralAdapter adapter;
    /**
     * Handed to the adapter in initData. response changes this list in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<ShopIntegralBean> datas = new ArrayList<>();
    /**
     * p is the 1-based page to request and ps the page size. Both are sent as strings by
     * getRequestData.
     */
    private int p = 1;
    private int ps = 15;

    @Override
    protected Class<IntegralDelegate> getDelegateClass() {
        return IntegralDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with MyApplication.remove in onDestroy.
        MyApplication.addActivity(this);
        fullScreen(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this, this);
        // initData must run before request so that the adapter exists when response arrives.
        initData();
        showDialog();
        request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

    private void initData() {
        adapter = new IntergralAdapter(this, R.layout.item_intergral, datas);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        httpRequest(new DiverseRequest<>(this, this, "home_integral_detail",
                IntergralResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("ps", ps + "");
        return map;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears any running refresh or load-more indicator when the screen leaves the foreground.
        viewDelegate.stopRefreshOrLoadMore();
    }

    @Override
    protected void noNetworkConnection() {
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Responses of other types, or ones arriving after the delegate is gone, are ignored.
        if (obj instanceof IntergralResponse && viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
            // The clear happens before the code is checked. A page-1 response with a non-"0" code
            // therefore shows an empty list after notifyDataSetChanged.
            if (p == 1) {
                datas.clear();
            }
            IntergralResponse response = (IntergralResponse) obj;
            if (response.getCode().equals("0")) {
                ShopIntegralData data = response.getData();
                ArrayList<ShopIntegralBean> arrays = data.getIntegral_list();
                // An empty or null page installs the empty-state view. Rows are appended only when
                // the list is non-null.
                if (arrays == null || arrays.size() == 0) {
                    adapter.setEmptyView(viewDelegate.getmEmptyview());
                }
                if (arrays != null) {
                    datas.addAll(arrays);
                }
                adapter.notifyDataSetChanged();

                // getRank is joined with "" because setBasicData takes Strings. Position 0 is the
                // remaining integral and position 1 is the rank.
                viewDelegate.setBasicData(data.getLave_integral(), "" + data.getRank());
                int totalPage = response.getData().getTotalpage();
                // Example with totalpage 3: after p = 2 load-more stays on, after p = 3 it is
                // switched off.
                if (p >= totalPage) {
                    viewDelegate.setLoadMoreEnabled(false);
                } else {
                    viewDelegate.setLoadMoreEnabled(true);
                }
            } else {
                adapter.notifyDataSetChanged();
                viewDelegate.toast(response.getMsg());
                // Undoes the increment from onLoadMore. For example, a failed page 3 sets p back
                // to 2, so the next load-more requests 3 again. Page 1 is never lowered.
                if ((p != 1)) p -= 1;
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
        if ((p != 1)) p -= 1;
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent. response or responseError rolls it back on
        // failure.
        p++;
        request();
    }

    @Override
    public void onRefresh() {
        p = 1;
        request();
    }

    /**
     * 沉浸状态栏(4.4以上系统有效)
     *
     * @param activity 需要设置的activity
     */
    private void fullScreen(Activity activity) {
        // Nothing changes below API 19. API 21 and up lays content under a transparent status bar.
        // API 19–20 ORs the translucent-status flag into the existing window flags. Both paths
        // then add the coloured bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
            addStatusBarBlue();
        }
    }

    //添加蓝色沉浸式状态栏
    private void addStatusBarBlue() {
        ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        // The padding keeps content out of the status-bar area. The gradient view added to the
        // decor view below has the same height.
        content.setPadding(0, getStatusBarHeight(this), 0, 0);
        ViewGroup parent = (ViewGroup) getWindow().getDecorView();
        View view = new View(this);
        view.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gradient_bg));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        parent.addView(view, lp);
    }

    // 获取状态栏高度
    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            // The value is read from this activity's resources, not the argument's. It is 0 when
            // the argument is null or the platform has no status_bar_height dimen.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}
