/*
 * Thin wrappers over SharedPreferences where callers name the preference file, the key and, for
 * reads, a default. Every file is opened in private mode through UIUtils.getContext(), so these
 * helpers need no Context argument but rely on that context being available. Each setter commits
 * synchronously, and clearPreference removes every key in the named file in one commit. SETTING,
 * USER and STATUS are file names callers can pass as filename.
 */
package com.rentevik.xaonline.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Des:SharedPreferences 封装工具类
 */
public class SPUtils {

    // 保存设置
    public final static String SETTING = "SETTING";
    // 保存用户信息
    public final static String USER = "USER_INFO";
    // 其他概况数据
    public final static String STATUS = "SYSTEM_STATUS";

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        // mode is passed through as given here, while every helper below passes MODE_PRIVATE.
        return UIUtils.getContext().getSharedPreferences(name, mode);
    }

    public static String getPrefString(String filename, String key, String defValue) {
        final SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
        // defValue comes back only when the key is absent. A key stored with another type makes
        // the SharedPreferences getter throw ClassCastException.
        return preferences.getString(key, defValue);
    }

    public static void setPrefString(String filename, String key, final String value) {
        final SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).commit();
    }

    public static boolean getPrefBoolean(String filename, String key, boolean defValue) {
        final SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public static void setPrefBoolean(String filename, String key, final boolean value) {
        final SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(key, value).commit();
    }

    public static int getPrefInt(String filename, String key, int defValue) {
        final SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    public static void setPrefInt(String filename, String key, final int value) {
        final SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).commit();
    }

    public static float getPrefFloat(String filename, String key, float defValue) {
        final SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
        return preferences.getFloat(key, defValue);
    }

    public static void setPrefFloat(String filename, String key, final float value) {
        final SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
        preferences.edit().putFloat(key, value).commit();
    }

    public static long getPrefLong(String filename, String key, long defValue) {
        final SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
        return preferences.getLong(key, defValue);
    }

    public static void setPrefLong(String filename, String key, final long value) {
        final SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
        preferences.edit().putLong(key, value).commit();
    }

    public static boolean hasKey(String filename, String key) {
        // contains tells a stored value apart from a default, which the getters alone cannot do.
        return getSharedPreferences(filename, Context.MODE_PRIVATE)
                .contains(key);
    }

    public static void clearPreference(String filename) {
        final SharedPreferences preferences = getSharedPreferences(filename, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        // clear followed by commit removes all keys in this file, including ones written outside
        // this class.
        editor.clear();
        editor.commit();
    }
}
