/*
 * Loads one notice by the "sn" extra and shows its title, time, view count and HTML body. onCreate
 * finds the views and configures the WebView before it reads the extra, and requests only when the
 * value is non-empty; otherwise the screen stays unfilled. A reply with code "0" goes to setData,
 * which wraps the body in a page fitted to the device width and loads it into the WebView. Any
 * other code shows the server message in a toast.
 */
package com.teldevan.qdd.ui.activity.more;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.object.bean.NoticeDetailBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.NoticeDetailResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.util.HashMap;

public class NoticeDetailActivity extends BaseActivity {

    /**
     * Notice serial taken from the launching intent and sent as "newssn" to the same "qian_notice"
     * endpoint the list screen uses.
     */
    private String newssn;
    private WebView webview;
    private TextView mTvNoticeTitle;
    private TextView mTvTime;
    private TextView mTvViewCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title,"公告详情");
        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        // The action bar title is cleared because the layout's tv_title TextView carries the
        // heading.
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mTvNoticeTitle = (TextView) mViewFinder.find(R.id.tv_notice_title);
        webview = (WebView) mViewFinder.find(R.id.webview);
        mTvTime = (TextView) mViewFinder.find(R.id.tv_time);
        mTvViewCount = (TextView) mViewFinder.find(R.id.tv_viewcount);

        initWebView();
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            newssn = mBundle.getString("sn");
        }
        if (!TextUtils.isEmpty(newssn)) {
            request();
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings settings = webview.getSettings();
        // A wide viewport together with overview mode shrinks pages wider than the screen so they
        // fit.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        settings.setSupportZoom(true); // 支持缩放
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true); // 设置可以访问文件
        settings.setBuiltInZoomControls(true); // 设置支持缩放
        settings.setBlockNetworkImage(false); // 加载图片
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        settings.setAppCacheEnabled(true); // 是否使用缓存
        settings.setDatabaseEnabled(true); // 开启 database storage API 功能
        // On KitKat and above, text autosizing is used and images load automatically; older
        // versions use the normal layout and do not load images automatically.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {// 4.4
            webview.getSettings().setLoadsImagesAutomatically(true);
            // 设置WebView适应屏幕
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLoadsImagesAutomatically(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    /**
     * 把正文包进一个适配屏幕宽度的完整HTML页面
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport meta tag pins the width to the device and turns off user scaling, and img
        // max-width 100% keeps wide images inside the screen.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * 详情
     */
    private void request() {
        showDialog();
        httpRequest(new DiverseRequest<>(this,this, "qian_notice", NoticeDetailResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map  = new HashMap<>();
        map.put("newssn",newssn);
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        NoticeDetailResponse response = (NoticeDetailResponse) obj;
        if (response.getCode().equals("0")) {
            setData(response.getData());
        } else {
            Tools.showToast(this, response.getMsg());
        }
    }

    private void setData(NoticeDetailBean bean) {
        // A null data object leaves every view as it was; the view count label is made visible
        // only once data arrives.
        if (bean != null) {
            mTvNoticeTitle.setText(bean.getTitle());
            mTvTime.setText(bean.getAdd_time());
            mTvViewCount.setVisibility(View.VISIBLE);
            mTvViewCount.setText(bean.getViewCount());
            // Loaded with a null base URL and a null history URL, and rendered as UTF-8 HTML.
            webview.loadDataWithBaseURL(null, getHtmlData(bean.getContent()), "text/html", "utf-8", null);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; every item, including home, still goes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
