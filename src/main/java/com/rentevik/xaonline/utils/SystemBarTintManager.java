/*
 * Colours an activity's status bar, but only after setStatusBarTintEnabled(true) and only on
 * Lollipop or later, where Window.setStatusBarColor exists.
 */
package com.rentevik.xaonline.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Tints the status bar of an activity with a colour resource.
 */
public class SystemBarTintManager {
    private final Activity activity;
    private boolean enabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintResource(int res) {
        // Before Lollipop, or while disabled, the call does nothing.
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(res));
        }
    }
}
