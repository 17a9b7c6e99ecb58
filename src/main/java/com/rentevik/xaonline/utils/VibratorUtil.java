/*
 * Vibrates the device once for a given number of milliseconds through the activity's Vibrator
 * service.
 */
package com.rentevik.xaonline.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    /**
     * Vibrates once for the given milliseconds.
     */
    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Throws unless the manifest declares the VIBRATE permission.
        vibrator.vibrate(milliseconds);
    }
}
