/*
 * Wraps android.util.Log so calls are dropped unless isDebug is true; the one-argument forms use
 * the "xaonline" tag.
 */
package com.rentevik.xaonline.utils;

import android.util.Log;

/**
 * Log helper: writes to logcat only while isDebug is true.
 */
public class L {
    private static final String TAG = "xaonline";
    /**
     * Public and mutable, so any code can turn logging off at run time.
     */
    public static boolean isDebug = true;

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }
}
