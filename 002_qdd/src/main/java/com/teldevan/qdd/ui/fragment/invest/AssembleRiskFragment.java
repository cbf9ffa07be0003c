/*
 * Shows the page at url() in a WebView with JavaScript and DOM storage on, or a short HTML notice
 * when url() is null or empty. Subclasses override url() to show a fixed address instead of the
 * "url" argument.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;

/**
 * 多多集详情-风险告知: loads the "url" argument (public_tenderpro item [1]) in a WebView.
 */
public class AssembleRiskFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invest_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read through url() so that a subclass's address is used in place of the argument.
        String url = url();
        WebView webView = (WebView) view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // The loaded pages may need scripts and localStorage, so both are turned on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        if (TextUtils.isEmpty(url)) {
            // With a null base URL the notice is shown as inline HTML in UTF-8, so the Chinese
            // text is not garbled.
            webView.loadDataWithBaseURL(null, "暂无风险告知书", "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    /** The page to show: the "url" argument. */
    protected String url() {
        // Null when there are no arguments or no "url" key, which sends onViewCreated to the
        // notice.
        return getArguments() == null ? null : getArguments().getString("url");
    }
}
