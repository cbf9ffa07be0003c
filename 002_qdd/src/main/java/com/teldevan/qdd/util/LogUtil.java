package com.teldevan.qdd.util;

import android.util.Log;

/**
 * 日志工具类，所有日志都打在同一个 TAG 下
 */
public class LogUtil {
    private static final String TAG = "qdd";
    /** Logcat cuts a line at about 4k characters. */
    private static final int STAGE_LENGTH = 3000;

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    /**
     * Debug-logs a long message in pieces, so a long response is not cut off.
     */
    public static void stageLogByD(String tag, String msg) {
        String text = String.valueOf(msg);
        for (int start = 0; start < text.length(); start += STAGE_LENGTH) {
            d(tag, text.substring(start, Math.min(text.length(), start + STAGE_LENGTH)));
        }
    }
}
