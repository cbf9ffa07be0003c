/*
 * Static wrapper over one SharedPreferences file, qdd_share_data, for storing, reading, removing
 * and listing typed values. Every method lazily opens the file into the shared mSharePre on first
 * use, so the first Context passed decides the instance and later contexts are ignored. Writes go
 * through SharedPreferencesCompat, which applies asynchronously when apply exists and commits
 * otherwise.
 */
package com.teldevan.qdd.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences存储工具类，key-value对
 */
public class SharePrefUtil {

    public static final String FILE_NAME = "qdd_share_data";
    private static SharedPreferences mSharePre;

    /**
     * put preference
     *
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context, String key, Object object) {

        if (mSharePre == null) {
            mSharePre = context.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mSharePre.edit();
        // The value's runtime type picks the setter. Any other type is stored as its toString
        // text, and a null object falls to that branch and throws NullPointerException.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * get preference
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {

        if (mSharePre == null) {
            mSharePre = context.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
        }
        // The type of the default selects the getter, so it must match the stored type: reading a
        // stored String with an Integer default makes SharedPreferences throw ClassCastException.
        // A null or unsupported default returns null even when the key exists.
        if (defaultObject instanceof String) {
            return mSharePre.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return mSharePre.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return mSharePre.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mSharePre.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mSharePre.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    /**
     * remove preference
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {

        if (mSharePre == null) {
            mSharePre = context.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor mSharePre_edit = mSharePre.edit();
        mSharePre_edit.remove(key);
        SharedPreferencesCompat.apply(mSharePre_edit);
    }

    /**
     * clear all preferences
     *
     * @param context
     */
    public static void clearAll(Context context) {

        if (mSharePre == null) {
            mSharePre = context.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor mSharePre_edit = mSharePre.edit();
        // Clears every key in this file, not only the ones written through put.
        mSharePre_edit.clear();
        SharedPreferencesCompat.apply(mSharePre_edit);
    }

    /**
     * query whether the preference is exist
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {

        if (mSharePre == null) {
            mSharePre = context.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
        }
        return mSharePre.contains(key);
    }

    /**
     * return all preferences
     *
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {

        if (mSharePre == null) {
            mSharePre = context.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
        }
        return mSharePre.getAll();
    }

    /**
     * Resolves Editor.apply once by reflection when the class loads and caches it in sApplyMethod,
     * or null if the method is absent.
     */
    private static class SharedPreferencesCompat {
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * apply queues the write to disk and returns at once. If the method is missing or invoking
         * it throws, the synchronous commit runs instead, so the write is still attempted.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
