/*
 * Runs help searches: the user types a term or taps one of five preset topics, and the term is
 * sent as the kw parameter to the searchUrl received from the intent. The results load in an
 * embedded WebView that replaces the hot-search panel. onCreate reads searchUrl, then finds the
 * views, configures the WebView and wires the topic buttons, each step relying on the one before
 * it. The WebViewClient keeps link navigation inside the view, shows a dialog while each page
 * loads and cancels SSL errors. The lifecycle methods pause, resume and destroy the WebView and
 * switch JavaScript off in onStop and back on in onResume.
 */
package com.teldevan.qdd.ui.activity.more;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

/**
 * Description：帮助中心搜索
 */
public class HelpCenterSearchActivity extends BaseActivity implements View.OnKeyListener {
    private ViewFinder mViewFinder;
    private EditText mSearchEdittext;
    private TextView mSearchTitle;
    /**
     * These five preset-topic buttons each run a fixed search. resetHelpTv restores all of them to
     * the unselected look before one is highlighted.
     */
    private TextView mRegisterTv;
    private TextView mCustodyTv;
    private TextView mRechargeTv;
    private TextView mWithdrawTv;
    private TextView mInvestTv;
    /**
     * Read from the "searchUrl" extra. While it is null, showWebView does nothing.
     */
    private String searchUrl;

    private WebView webview;
    /**
     * Panel shown before any search; showWebView hides it and hideWebView shows it again.
     */
    private LinearLayout mHotSearchLl;



    private WebViewClient client = new WebViewClient( ) {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled on any certificate error, so such pages are not shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link is loaded into this same view, and returning true marks it as handled, so
            // navigation stays inside the WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with closeDialog in onPageFinished, so the dialog covers each page load.
            showDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            closeDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    };

    /**
     * Both overrides only delegate to the default behaviour.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heip_center_search);
        fullScreen(this);
        // getExtras() is null when the intent has no extras, so the caller must supply
        // "searchUrl"; HelpCenterActivity always puts it.
        searchUrl = getIntent().getExtras().getString("searchUrl");
        mViewFinder = new ViewFinder(this);
        initView();
        initWebView();
        initListener();
    }

    private void initView() {
        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mSearchEdittext = (EditText) mToolbar.findViewById(R.id.search_edittext);
        // Sets the keyboard's action to search. The Enter key itself is caught in onKey.
        mSearchEdittext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEdittext.setOnKeyListener(this);
        mToolbar.findViewById(R.id.search_btn).setOnClickListener(this);

        mSearchTitle = (TextView) mViewFinder.find(R.id.search_title);

        mRegisterTv = (TextView) mViewFinder.find(R.id.register_tv);
        mCustodyTv = (TextView) mViewFinder.find(R.id.custody_tv);
        mRechargeTv = (TextView) mViewFinder.find(R.id.recharge_tv);
        mWithdrawTv = (TextView) mViewFinder.find(R.id.withdraw_tv);
        mInvestTv = (TextView) mViewFinder.find(R.id.invest_tv);


        webview = (WebView) findViewById(R.id.webView);
        mHotSearchLl = (LinearLayout) findViewById(R.id.hot_search_ll);

    }

    public void initListener() {
        mRegisterTv.setOnClickListener(this);
        mCustodyTv.setOnClickListener(this);
        mRechargeTv.setOnClickListener(this);
        mWithdrawTv.setOnClickListener(this);
        mInvestTv.setOnClickListener(this);
    }

    private void initWebView() {
        WebSettings settings = webview.getSettings();
        // Page width follows the viewport meta tag, and pages start zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js弹出窗口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDomStorageEnabled(true);//开启Storage
        settings.setSupportMultipleWindows(true); // 多窗口
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setBuiltInZoomControls(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        // Every load goes to the network instead of using cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//禁止使用缓存
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);//开启Database
        // Below API 19 automatic image loading is turned off, overriding the earlier setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webview.getSettings().setLoadsImagesAutomatically(false);
        }
        //设置WebViewClient  chrome 用于处理alert
        webview.setWebViewClient(client);
        webview.setWebChromeClient(chromeClient);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // Input is trimmed before the length check; for example, " a " becomes "a", length
                // 1, and only gets the toast. A valid term is written back to the field in its
                // trimmed form.
                String searchText = mSearchEdittext.getEditableText().toString().trim();
                if (searchText.length() < 2) {
                    Tools.showToast(this, "最少需要搜索两个字");
                } else {
                    mSearchTitle.setText(displayTv(searchText));
                    mSearchEdittext.setText(searchText);
                    showWebView(searchText);
                }
                break;
            case R.id.register_tv:
                // Each preset clears every highlight, highlights the tapped button, then sets the
                // title, the input field and the search to its fixed term.
                resetHelpTv();
                mRegisterTv.setBackgroundResource(R.drawable.shape_btn_90_corner_blue);
                mRegisterTv.setTextColor(getResources().getColor(R.color.white));
                mSearchTitle.setText(displayTv("注册"));
                mSearchEdittext.setText("注册");
                showWebView("注册");
                break;
            case R.id.custody_tv:
                resetHelpTv();
                mCustodyTv.setBackgroundResource(R.drawable.shape_btn_90_corner_blue);
                mCustodyTv.setTextColor(getResources().getColor(R.color.white));
                mSearchTitle.setText(displayTv("存管"));
                mSearchEdittext.setText("存管");
                showWebView("存管");
                break;
            case R.id.recharge_tv:
                resetHelpTv();
                mRechargeTv.setBackgroundResource(R.drawable.shape_btn_90_corner_blue);
                mRechargeTv.setTextColor(getResources().getColor(R.color.white));
                mSearchTitle.setText(displayTv("充值"));
                mSearchEdittext.setText("充值");
                showWebView("充值");
                break;
            case R.id.withdraw_tv:
                resetHelpTv();
                mWithdrawTv.setBackgroundResource(R.drawable.shape_btn_90_corner_blue);
                mWithdrawTv.setTextColor(getResources().getColor(R.color.white));
                mSearchTitle.setText(displayTv("提现"));
                mSearchEdittext.setText("提现");
                showWebView("提现");
                break;
            case R.id.invest_tv:
                resetHelpTv();
                mInvestTv.setBackgroundResource(R.drawable.shape_btn_90_corner_blue);
                mInvestTv.setTextColor(getResources().getColor(R.color.white));
                mSearchTitle.setText(displayTv("投资"));
                mSearchEdittext.setText("投资");
                showWebView("投资");
                break;
        }
    }

    /**
     * Builds the "“term” 搜索结果" heading. The blue span covers the quotes and the term, up to
     * text.length()+2, and the rest is gray. For "充值", the string has 9 chars, blue covers 0–4 and
     * gray covers 4–9.
     */
    private Spannable displayTv(String text) {
        String str = "“" + text + "” 搜索结果";
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0, text.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), text.length() + 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }


    /**
     * Shows and focuses the WebView only if it is not already on screen, hides the hot-search
     * panel, then loads the query URL.
     */
    private void showWebView(String searchText) {
        if (searchUrl == null) {
            return;
        }
        if(!webview.isShown()){
            webview.setVisibility(View.VISIBLE);
            webview.requestFocus();
        }
        mHotSearchLl.setVisibility(View.GONE);
        // For "充值" this gives searchUrl + "?kw=充值"; "%", "&" and "#" are escaped.
        String url = searchUrl + "?kw=" + searchText.replace("%", "%25").replace("&", "%26").replace("#", "%23");
        Log.d("HelpCenterActivity", "help center search url = " + url);
        webview.loadUrl(url);

    }

    private void hideWebView() {
        webview.setVisibility(View.GONE);
        mHotSearchLl.setVisibility(View.VISIBLE);
    }

    /**
     * Puts all five preset buttons back to the black outline and black text.
     */
    private void resetHelpTv() {
        mRegisterTv.setBackgroundResource(R.drawable.shape_btn_90_corner_black_solid);
        mRegisterTv.setTextColor(getResources().getColor(R.color.text_black));
        mCustodyTv.setBackgroundResource(R.drawable.shape_btn_90_corner_black_solid);
        mCustodyTv.setTextColor(getResources().getColor(R.color.text_black));
        mRechargeTv.setBackgroundResource(R.drawable.shape_btn_90_corner_black_solid);
        mRechargeTv.setTextColor(getResources().getColor(R.color.text_black));
        mWithdrawTv.setBackgroundResource(R.drawable.shape_btn_90_corner_black_solid);
        mWithdrawTv.setTextColor(getResources().getColor(R.color.text_black));
        mInvestTv.setBackgroundResource(R.drawable.shape_btn_90_corner_black_solid);
        mInvestTv.setTextColor(getResources().getColor(R.color.text_black));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            // Resumes the WebView paused in onPause and turns back on the JavaScript that onStop
            // turned off.
            webview.onResume();
        }
        webview.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // JavaScript stays off while the screen is not visible, until onResume enables it again.
        webview.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause(); // 停止播放音频等
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the cache, removes child views and destroys the WebView, then drops the
        // reference, all before super.onDestroy().
        webview.setVisibility(View.GONE);
        if (webview != null) {
            webview.clearCache(true);
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Acts only on the ACTION_DOWN of Enter, so one key press runs one search. The same
        // two-character minimum as the search button applies.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            String searchText = mSearchEdittext.getEditableText().toString().trim();
            if (searchText.length() < 2) {
                Tools.showToast(this, "最少需要搜索两个字");
            } else {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                mSearchTitle.setText(displayTv(mSearchEdittext.getEditableText().toString().trim()));
                showWebView(mSearchEdittext.getEditableText().toString().trim());
            }
        }
        // Returning false lets the key event go on to its default handling.
        return false;
    }

    /**
     * Follows the same steps as HelpCenterActivity.fullScreen: transparent status bar on API 21+,
     * translucent flag on API 19–20, and nothing below API 19.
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
        // Pushes the content below the status bar and adds a gradient view of the status bar's
        // height to the decor view, filling the freed space.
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
        // Returns 0 if the argument is null or the platform has no "status_bar_height" dimension.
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
