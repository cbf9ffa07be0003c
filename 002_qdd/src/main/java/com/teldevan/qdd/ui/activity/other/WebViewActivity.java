package com.teldevan.qdd.ui.activity.other;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.RechargeSucceedEvent;
import com.teldevan.qdd.util.Tools;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * In-app browser for H5 and custody (bank gateway) pages. Extras: "title", "url"; "data", a form
 * body "key=value" that is POSTed to url (the value is URL-encoded here); "overtime", seconds the
 * page may stay open; "maintain" = "1" for the service-maintenance page, where Back leaves the app.
 * A page hands control back by navigating to a URL whose path ends in "/app/return", e.g.
 * ".../app/return?code=1000&msg=...": the int "code" becomes the activity result (1000 = operation
 * done, also posted as RechargeSucceedEvent; 1001 = login expired) and "msg", if any, is toasted.
 */
public class WebViewActivity extends ActivityPresenter<WebViewDelegate> {
    private static final String RETURN_PATH = "/app/return";
    private boolean maintain;
    private final Handler mHandler = new Handler();
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            Tools.showToast(MyApplication.getGlobalContext(), "操作超时，请重新操作");
            finish();
        }
    };

    @Override
    protected Class<WebViewDelegate> getDelegateClass() {
        return WebViewDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        maintain = "1".equals(bundle.getString("maintain"));
        viewDelegate.setToolbar(getSupportActionBar(), !maintain);
        viewDelegate.setTitle(bundle.getString("title"));
        String url = bundle.getString("url");
        if (TextUtils.isEmpty(url)) {
            viewDelegate.toast("页面地址无效");
            finish();
            return;
        }
        WebView webView = viewDelegate.getWebView();
        webView.setWebViewClient(new PageClient());
        String data = bundle.getString("data");
        if (data != null) {
            webView.postUrl(url, formBody(data));
        } else {
            webView.loadUrl(url);
        }
        int overtime = bundle.getInt("overtime");
        if (overtime > 0) {
            mHandler.postDelayed(timeout, overtime * 1000L);
        }
    }

    private static byte[] formBody(String data) {
        int i = data.indexOf('=');
        try {
            return (data.substring(0, i + 1) + URLEncoder.encode(data.substring(i + 1), "UTF-8"))
                    .getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the screen when url is the return URL (see the class comment).
     */
    private boolean pageReturned(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path == null || !path.endsWith(RETURN_PATH)) {
            return false;
        }
        if (!isFinishing()) {
            String code = uri.getQueryParameter("code");
            int resultCode = code != null && code.matches("-?\\d+") ? Integer.parseInt(code) : RESULT_CANCELED;
            String msg = uri.getQueryParameter("msg");
            if (!TextUtils.isEmpty(msg)) {
                Tools.showToast(MyApplication.getGlobalContext(), msg);
            }
            setResult(resultCode);
            if (resultCode == 1000) {
                EventBus.getDefault().post(new RechargeSucceedEvent());
            }
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        WebView webView = viewDelegate.getWebView();
        if (maintain) {
            MyApplication.removeAll();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(timeout);
        closeDialog();
        WebView webView = viewDelegate.getWebView();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
        MyApplication.remove(this);
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (pageReturned(url)) {
                return true;
            }
            if (url.startsWith("http")) {
                return false;
            }
            // tel:, mailto: and app schemes go to whatever app handles them.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                viewDelegate.toast("无法打开该链接");
            }
            return true;
        }

        /**
         * POSTs and some redirects never reach shouldOverrideUrlLoading, so the return URL is
         * checked here too.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (pageReturned(url)) {
                view.stopLoading();
            } else {
                showWebViewDialog();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            closeDialog();
        }
    }
}
