/*
 * Stand-in for the umeng community SDK, which no registry serves: a sign-in and feed service
 * kept in memory, that lets the app's code run and reports back what it was given.
 */
package com.umeng.comm.core.utils;

import android.content.Context;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;

public class CommonUtils {

    public static boolean isLogin(Context context) {
        return CommConfig.getConfig().loginedUser.id != null;
    }

    public static void saveLoginUserInfo(Context context, CommUser user) {
        CommConfig.getConfig().loginedUser = user;
    }
}
