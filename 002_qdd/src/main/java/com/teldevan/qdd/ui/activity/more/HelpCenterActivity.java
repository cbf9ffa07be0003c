/*
 * Shows a help screen with a four-column category grid in a header and a list of recommended
 * entries below it, both filled by a single server request sent from onCreate. response() appends
 * the returned categories to lists and the recommended items to recomList, keeps the search base
 * URL in searchUrl, and refreshes both adapters. Tapping a grid cell or a list row opens
 * WebViewActivity with a URL built from searchUrl plus query parameters. The toolbar search area
 * opens HelpCenterSearchActivity with searchUrl, and the footer button places a phone call once
 * the CALL_PHONE permission is granted.
 */
package com.teldevan.qdd.ui.activity.more;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.HelpCenterAdapter;
import com.teldevan.qdd.adapter.HelpCenterHeadAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.object.bean.HelpCenterBean;
import com.teldevan.qdd.object.bean.HelpRecomendBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.HelpCenterResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.recyclerview.MyRecyclerView;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;

/**
 * Description：帮助中心
 */
public class HelpCenterActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    /**
     * Adapter for the header grid, backed by lists.
     */
    private HelpCenterHeadAdapter headAdapter;
    /**
     * Adapter for the main list, backed by recomList; it also carries the header grid view and the
     * footer view.
     */
    private HelpCenterAdapter adapter;
    private MyRecyclerView mRecyclerview;
    private View mHeadView;
    private View mFootView;
    private RecyclerView headRecyclerview;
    private ViewFinder viewFinder;
    /**
     * The same list instance is handed to headAdapter and is later filled in place by response(),
     * so it is never replaced.
     */
    private ArrayList<HelpCenterBean> lists = new ArrayList<>();
    private ArrayList<HelpRecomendBean> recomList = new ArrayList<>();
    /**
     * Set only when a response arrives with code "0"; both click handlers and the search screen
     * build their URLs from it.
     */
    private String searchUrl;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int CALL_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        // Registered here and removed again in onDestroy.
        MyApplication.addActivity(this);
        fullScreen(this);
        viewFinder = new ViewFinder(this);
        initView();
        initLisenter();
        showDialog();
        // No parameters are sent; response() casts its argument to HelpCenterResponse, the class
        // given here.
        httpRequest(new DiverseRequest<>(this, this, "public_helper_center", HelpCenterResponse.class, null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

    private void initLisenter() {

    }

    private void initView() {
        Toolbar mToolbar = (Toolbar) viewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // Clicks land in onClick, because this activity is the listener.
        mToolbar.findViewById(R.id.search_ll).setOnClickListener(this);
        mRecyclerview = (MyRecyclerView) viewFinder.find(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the footer gets explicit full-width layout params on the
        // next lines.
        mHeadView = inflater.inflate(R.layout.headview_help_center, null);
        mFootView = inflater.inflate(R.layout.footview_help_center, null);
        mFootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mFootView.findViewById(R.id.call_tv).setOnClickListener(this);
        // viewFinder is rebound to the header view, so from here on find() searches mHeadView and
        // no longer the activity.
        viewFinder = new ViewFinder(mHeadView);
        headRecyclerview = (RecyclerView) viewFinder.find(R.id.recyclerview);
        // The category grid uses 4 columns.
        headRecyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        headAdapter = new HelpCenterHeadAdapter(this, R.layout.item_help_center, lists, mDrawbleRequest);

        headAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes lists directly, since this grid adapter has no header or footer
                // of its own.
                HelpCenterBean bean = lists.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.getName());
                // For example, searchUrl "S" and category id 3 give "S?cat_id=3".
                String url = searchUrl + "?cat_id=" + bean.getId();
                Log.d("HelpCenterActivity", "help center head url = " + url);
                bundle.putString("url", url);
                startActivty(WebViewActivity.class, bundle);
            }
        });
        headRecyclerview.setAdapter(headAdapter);

        // recomList is shown here with mHeadView added above it and mFootView added below it.
        adapter = new HelpCenterAdapter(this, R.layout.item_help, recomList);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.addHeaderView(mHeadView);
        adapter.addFooterView(mFootView);
        mRecyclerview.setAdapter(adapter);
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        HelpCenterResponse response = (HelpCenterResponse) obj;
        // Only the string code "0" counts as success; any other code shows the server message in a
        // toast and leaves both lists unchanged.
        if (response.getCode().equals("0")) {
            // Items are appended, not replaced; onCreate sends only one request.
            lists.addAll(response.getData().getCat_list());
            recomList.addAll(response.getData().getRecommed_list());
            searchUrl = response.getData().getSearch_list_url();
            adapter.notifyDataSetChanged();
            headAdapter.notifyDataSetChanged();
        } else {
            Tools.showToast(this, response.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_ll:
                Intent intent = new Intent(this, HelpCenterSearchActivity.class);
                intent.putExtra("searchUrl", searchUrl);
                startActivity(intent);
                break;
            case R.id.call_tv:
                    // ACTION_CALL needs CALL_PHONE at runtime. If it is not yet granted, the
                    // permission is requested and this method returns; the call is then placed
                    // from onRequestPermissionsResult.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
                    int hasCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                    if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE);
                        return;
                    }
                    startActivity(callIntent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", recomList.get(position).getTitle());
        String url = searchUrl + "?id=" + recomList.get(position).getId() + "&cat_id=" + recomList.get(position).getCat_id();
        bundle.putString("url", url);
        Log.d("HelpCenterActivity", "help center recommed url = " + url);
        startActivty(WebViewActivity.class, bundle);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CALL_PHONE:
                // An empty grantResults, or a denied result, falls through to the failure toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //授权结果集返回长度大于0，看第0位权限标示为成功。就执行拨打电话逻辑。
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
                    // The grant is checked once more before the call intent is started.
                    if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                        startActivity(intent);
                    }
                } else {
                    Tools.showToast(this, "拨打失败");
                }
                break;
        }
    }



    /**
     * From API 21 up, content is laid out under a transparent status bar. On API 19–20 the
     * translucent-status flag is set instead. Below API 19 nothing changes, and no strip is added.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
            addStatusBarBlue();
        }
    }

    //在activity中添加状态栏蓝色
    private void addStatusBarBlue() {
        // Pads the content view down by the status bar height, then adds a view of that height
        // with the gradient drawable to the decor view. That view fills the space the content now
        // leaves free under the status bar.
        ViewGroup contentView = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setPadding(0, getStatusBarHeight(this), 0, 0);
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        View lay = new View(this);
        lay.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gradient_bg));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        rootView.addView(lay, lp);
    }

    //返回状态栏的高度
    public int getStatusBarHeight(Activity activity) {
        // Reads the platform "status_bar_height" dimension from this activity's resources. It
        // returns 0 when the argument is null or the resource id is not found.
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
