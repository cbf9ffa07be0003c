/*
 * Reads a distribution channel name in two independent ways. getChannel scans the zip entries of
 * the installed APK for a META-INF channel marker file, and getChannelName reads the UMENG_CHANNEL
 * meta-data from the manifest. Each can fall back to qdd_service, and they need no call order.
 */
package com.teldevan.qdd.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Description:获取渠道信息
 */
public class ChannelUtils {

    public static String getChannel(Context mContext) {
        ApplicationInfo appinfo = mContext.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()){
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first matching entry in zip order is used; later matches are ignored.
                if (entryName.startsWith("META-INF") && entryName.contains("channel_")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The value is everything after the first underscore. META-INF/channel_abc splits into
        // META-INF/channel and abc, giving abc, while META-INF/channel_a_b gives a_b. With no
        // match ret is empty, split yields one element, and the default is returned.
        String[] split = ret.split("_");

        if (split != null && split.length >= 2) {
            return ret.substring(split[0].length() + 1);
        }

        return "qdd_service";
    }

    /**
     * 根据Manifest中meta-data获取渠道名
     *
     * @param context
     * @return
     */
    public static String getChannelName(Context context) {
        String channelName = null;
        if (context == null) {
            channelName = "qdd_service";
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    // A manifest without meta-data gives the default, but a bundle that lacks the
                    // key gives null. A NameNotFoundException or a null PackageManager also leaves
                    // the result null.
                    if (applicationInfo != null && applicationInfo.metaData != null)
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    else
                        channelName = "qdd_service";
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channelName;
    }

}
