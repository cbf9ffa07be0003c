package com.teldevan.qdd.ui.activity.personal;

import android.webkit.WebView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** The custody bank's page a WebViewActivity shows, followed as the user would on it. */
public final class CustodyPage {
    private CustodyPage() {
    }

    /**
     * Confirms on the page (its links fetched over HTTP, since Robolectric loads no pages), then
     * follows its link back to the app; returns whether the app took that link over.
     */
    public static boolean confirm(WebViewActivity web) throws Exception {
        String done = App.page(link(App.page(web.getIntent().getStringExtra("url")), "confirm"));
        WebView view = web.viewDelegate.getWebView();
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link(done, "back"));
    }

    private static String link(String html, String id) {
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no " + id + " link in " + html);
        }
        return m.group(1).replace("&amp;", "&");
    }
}
