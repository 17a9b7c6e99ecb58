/*
 * Permission name constants for the app's own JPush message permission and for vibration.
 */
package com.rentevik.xaonline;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.rentevik.xaonline.permission.JPUSH_MESSAGE";
    public static final String VIBRATE = "android.permission.VIBRATE";
  }
}
