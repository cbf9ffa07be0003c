/*
 * Creates the queue lazily on first call, under the class lock so concurrent callers share one
 * instance, with the application context.
 */
package com.teldevan.qdd.network.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.network.ServerUrl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's single Volley RequestQueue. Every request's URL goes through ServerUrl.
 */
public class VolleyFactory {
    private static RequestQueue sRequestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(MyApplication.getGlobalContext(), new HurlStack() {
                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    // The host is rewritten only when the connection opens, so each Request object
                    // keeps the URL it was built with.
                    return super.createConnection(new URL(ServerUrl.of(url.toString())));
                }
            });
        }
        return sRequestQueue;
    }
}
