/*
 * Two static helpers for callers holding a Context. One shows a short toast from whatever thread
 * calls it, posting to the main looper when needed. The other reads the installed app's
 * versionName from the package manager.
 */
package com.teldevan.qdd.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 常用工具类
 */
public class Tools {

    /**
     * Shows a short toast. Safe to call from any thread; an empty message shows nothing.
     */
    public static void showToast(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The toast is built directly when already on the main thread; otherwise a Handler on the
        // main looper runs the same call later, so the method returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 获取应用的版本号(versionName)，如 "4.2.5"
     */
    public static String getAppInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package is not found, callers get an empty string rather than null.
            return "";
        }
    }
}
