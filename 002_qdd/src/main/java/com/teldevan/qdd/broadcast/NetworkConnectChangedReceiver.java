package com.teldevan.qdd.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teldevan.qdd.MyApplication;

/**
 * 监控网络变化广播
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果相等的话就说明网络状态发生了变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means no connection, and isConnected also rules out a network
            // that exists but is not connected. Either case clears all three flags.
            if (netInfo != null && netInfo.isConnected()) {
                //网络已连接
                MyApplication.setNetConnected(true);
                // Other connected types, such as ethernet, set connected to true but leave the
                // wifi and mobile flags at their previous values.
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {//判断当前网络是否是wifi网络
                    MyApplication.setWifi(true);
                    MyApplication.setMobile(false);
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {//判断当前网络是否是移动数据网络
                    MyApplication.setWifi(false);
                    MyApplication.setMobile(true);
                }
            } else {//没有网络
                MyApplication.setNetConnected(false);
                MyApplication.setWifi(false);
                MyApplication.setMobile(false);
            }
        }
    }
}
