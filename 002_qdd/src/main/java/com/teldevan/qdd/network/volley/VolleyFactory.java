package com.teldevan.qdd.network.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.teldevan.qdd.MyApplication;

/**
 * The app's single Volley RequestQueue.
 */
public class VolleyFactory {
    private static RequestQueue sRequestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(MyApplication.getGlobalContext());
        }
        return sRequestQueue;
    }
}
