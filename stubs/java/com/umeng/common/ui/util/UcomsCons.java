/*
 * Stand-in for the umeng community SDK, which no registry serves: a sign-in and feed service
 * kept in memory, that lets the app's code run and reports back what it was given.
 */
package com.umeng.common.ui.util;

/** Values the app hands to the community's screens. */
public class UcomsCons {
    public static boolean isAuth;
    public static String schoolName;
}
