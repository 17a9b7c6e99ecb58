/*
 * Cancels every notification this app has posted, through the NotificationManager fetched once at
 * construction.
 */
package com.rentevik.xaonline.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationTool {
    private final NotificationManager manager;

    public NotificationTool(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void clearAllNotify() {
        manager.cancelAll();
    }
}
