/*
 * Shortcuts on the BaseApplication object: its context and resources, starting activities from it,
 * screen width and dip-to-pixel conversion.
 */
package com.rentevik.xaonline.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.rentevik.xaonline.BaseApplication;

public class UIUtils {

    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    /**
     * Starts an activity from the application context, so it runs in a new task.
     */
    public static void startActivity(Intent intent) {
        // Without NEW_TASK, starting an activity from a non-activity context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public static int dip2px(int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 +
        // 0.5, which is 5.
        return (int) (dip * getResource().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
