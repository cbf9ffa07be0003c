/*
 * Reads the optional title and content extras, uses default texts when either is empty, and
 * renders the content in a WebView wrapped by getHtmlData. The toolbar's up arrow finishes the
 * activity.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.ViewFinder;

/**
 * 投资详情-相关信息: shows the "content" extra (HTML or plain text) under the "title" extra.
 */
public class InvestRelateInfomationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_relate_info);
        String title = null;
        String content = null;
        // The extras can be absent; both values then stay null and the defaults below apply.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            content = bundle.getString("content");
        }
        ViewFinder finder = new ViewFinder(this);
        // A null or empty title shows the default one.
        finder.setText(R.id.tv_title, TextUtils.isEmpty(title) ? "相关信息" : title);
        Toolbar mToolbar = (Toolbar) finder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        WebView webView = (WebView) finder.find(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled, so any scripts in the supplied content run.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // SINGLE_COLUMN narrows the content to the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A null base URL is used, so the string is rendered as given in UTF-8, and plain text
        // ends up inside the body as HTML.
        webView.loadDataWithBaseURL(null, getHtmlData(TextUtils.isEmpty(content) ? "暂无相关信息" : content),
                "text/html", "utf-8", null);
    }

    /**
     * Wraps the body in a page fitted to the screen width, with images shrunk to fit.
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport fixes the page to the device width and turns off zoom, and the style caps
        // images at the body width.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
