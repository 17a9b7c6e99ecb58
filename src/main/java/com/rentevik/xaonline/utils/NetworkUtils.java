/*
 * Tells whether the device has an active, connected network, read through the application
 * context's ConnectivityManager.
 */
package com.rentevik.xaonline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean haveNetworkConnection() {
        ConnectivityManager manager = (ConnectivityManager) UIUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
