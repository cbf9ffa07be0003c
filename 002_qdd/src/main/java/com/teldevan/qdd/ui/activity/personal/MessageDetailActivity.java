/*
 * Shows one message: its title, formatted creation time and HTML body rendered in a WebView. The
 * MessageBean arrives serialized under the "obj" extra, and initData fills the views from it. If
 * the bean's is_view flag is "0", a detail request goes to the member_message endpoint. On a "0"
 * response code an empty MessageBean is posted on the default EventBus; MessageListActivity
 * receives it and marks its tapped row as viewed.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.object.bean.MessageBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.widget.textview.JustifyTextView;
import com.teldevan.qdd.util.StrUtils;
import com.teldevan.qdd.util.ViewFinder;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MessageDetailActivity extends BaseActivity {

    private WebView webview;
    private TextView mTvTime;
    private JustifyTextView mTvMessageTitle;

    private MessageBean bean=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ViewFinder mViewFinder = new ViewFinder(this);
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mViewFinder.setText(R.id.tv_title, "消息详情");
        mTvMessageTitle=mViewFinder.find(R.id.tv_message_title);
        webview=mViewFinder.find(R.id.webview);
        mTvTime=mViewFinder.find(R.id.tv_time);
        // WebView settings are applied before initData loads any content into it.
        initWebView();
        Bundle mBundle=getIntent().getExtras();
        if(mBundle!=null){
            // Missing extras or a missing "obj" entry leave bean null; then no view is filled and
            // no request is sent.
            bean=(MessageBean) mBundle.getSerializable("obj");
        }
        initData();
        // Only messages not yet viewed (is_view "0") are reported to the server; already viewed
        // ones skip the network call.
        if(bean!=null && "0".equals(bean.getIs_view())){
            request();
        }
    }

    private void initData(){
        if(bean!=null){
            mTvMessageTitle.setText(bean.getTitle());
            mTvTime.setText(StrUtils.getTimeShowString(bean.getCreate_time()));
            // With a null base URL the HTML string is rendered as given, after getHtmlData wraps
            // the stored body in a full page.
            webview.loadDataWithBaseURL(null, getHtmlData(bean.getContent()), "text/html", "utf-8", null);
        }
    }

    private void request(){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("type","detail");
        // bean is non-null here because request is only called after the null check in onCreate.
        map.put("id",bean.getId());
        httpRequest(new DiverseRequest(this,this, "member_message",BaseResponse.class,map));
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        BaseResponse response=(BaseResponse)obj;
        if(response.getCode().equals("0")){
            // The posted bean is empty and acts only as a signal; MessageListActivity's subscriber
            // ignores its fields and updates the row it remembered.
            EventBus.getDefault().post(new MessageBean());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);// 允许访问文件
        webSettings.setBuiltInZoomControls(true);// 启用内置缩放
        webSettings.setBlockNetworkImage(false);// 是否显示图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);// 设置H5的缓存打开,默认关闭
        webSettings.setDatabaseEnabled(true);// 开启数据库存储
        if (Build.VERSION.SDK_INT >= 19) {
            // app 会将图片的下载设置为自动;
            webview.getSettings().setLoadsImagesAutomatically(true);
            // 4.4 及以上使用 TEXT_AUTOSIZING 布局
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            // 否则不下载
            webview.getSettings().setLoadsImagesAutomatically(false);
            // Below API 19, image loading is switched off, overriding the true set a few lines
            // earlier.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    /**
     * Wraps a message body in a minimal HTML page. The viewport meta fits the page to the device
     * width with user scaling turned off. The style caps images at the page width while keeping
     * their aspect ratio. The body is inserted as given, without escaping.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
