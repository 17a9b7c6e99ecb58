package com.rentevik.xaonline.utils;

import android.widget.Toast;

/**
 * Toasts on the application context. A duration other than Toast.LENGTH_SHORT shows it long.
 */
public class ToastUtils {

    public static void show(CharSequence message, int duration) {
        Toast.makeText(UIUtils.getContext(), message,
                duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
