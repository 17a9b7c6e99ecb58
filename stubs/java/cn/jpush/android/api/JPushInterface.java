/*
 * Stand-in for the JPush client, which no registry serves: push delivery needs the vendor's
 * servers, so this only records that the app set it up.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static Context context;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
