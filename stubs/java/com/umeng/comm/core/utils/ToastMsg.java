/*
 * Stand-in for the umeng community SDK, which no registry serves: a sign-in and feed service
 * kept in memory, that lets the app's code run and reports back what it was given.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastMsg {
    static public Context context;

    /** Shows the string resource of that name, or the name where there is none. */
    public static void showShortMsgByResName(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        Toast.makeText(context, id != 0 ? context.getString(id) : name, Toast.LENGTH_SHORT).show();
    }
}
