/*
 * Checks connectivity through the system ConnectivityManager; isConnected is false when there is
 * no active network and otherwise mirrors that network's connected state.
 */
package com.teldevan.qdd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetWorkUtil {

    public static ConnectivityManager getConnManager(Context context) {
        return (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isConnected(Context context) {
        NetworkInfo netInfo = getConnManager(context).getActiveNetworkInfo();
        return (netInfo != null) ? netInfo.isConnected() : false;
    }

}
