package com.teldevan.qdd.service.util;

import android.content.Context;

import com.teldevan.qdd.constant.AppConstant;

import java.io.File;

/**
 * Files of the update download.
 */
public class IOUtils {

    /**
     * Deletes a previously downloaded apk of that name from AppConstant.downloadApkPath, and makes
     * sure the folder exists for the next download.
     */
    public static void clearApk(Context context, String apkName) {
        File dir = new File(AppConstant.downloadApkPath);
        File apk = new File(dir, apkName);
        if (apk.exists()) {
            apk.delete();
        }
        dir.mkdirs();
    }
}
