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
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;

/**
 * 借款详情-风险告知: loads the risk notice (Constant.PROTOCOL_RISK_INFORMED, set from the init
 * reply) in a WebView.
 */
public class InvestRiskNoticeFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invest_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = Constant.PROTOCOL_RISK_INFORMED;
        WebView webView = (WebView) view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        if (TextUtils.isEmpty(url)) {
            webView.loadDataWithBaseURL(null, "暂无风险告知书", "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }
}
