package com.teldevan.qdd.ui.activity.invest;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custody bank's page as the user meets it: opened by a tender screen, confirmed, and back. */
final class Custody {
    /** The intent the last custody page was opened with. */
    static Intent page;

    private Custody() {
    }

    /**
     * Waits for `from` to open the custody page, confirms there as the user does (the page's own
     * links, fetched over HTTP since Robolectric loads no pages), follows it back to the app and
     * hands `from` the result; returns that result code.
     */
    static int confirm(Activity from) throws IOException {
        WebViewActivity web = App.next(from, WebViewActivity.class);
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        page = web.getIntent();
        assertEquals("投资", web.getIntent().getStringExtra("title"));
        String done = get(link(get(web.getIntent().getStringExtra("url")), "confirm"));
        WebView view = web.findViewById(R.id.webview);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link(done, "back")));
        assertTrue(web.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        return shadowOf(web).getResultCode();
    }

    private static String link(String html, String id) {
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    private static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
