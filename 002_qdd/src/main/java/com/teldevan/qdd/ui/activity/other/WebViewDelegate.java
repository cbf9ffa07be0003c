/*
 * Sets up the in-app browser's WebView once in initWidget, with JavaScript, DOM storage and
 * wide-viewport overview scaling turned on. getWebView then gives WebViewActivity the view to load
 * pages and attach its own client.
 */
package com.teldevan.qdd.ui.activity.other;

import android.support.v7.widget.Toolbar;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

public class WebViewDelegate extends AppDelegate {
    private WebView mWebView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mWebView = get(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the next setting, pages are laid out at their viewport width and zoomed
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Lets pages show alert/confirm dialogs.
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    public WebView getWebView() {
        return mWebView;
    }
}
