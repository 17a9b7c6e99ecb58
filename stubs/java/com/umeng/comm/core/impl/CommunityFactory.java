/*
 * Stand-in for the umeng community SDK, which no registry serves: a sign-in and feed service
 * kept in memory, that lets the app's code run and reports back what it was given.
 */
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {
    private static CommunitySDK sdk;

    public static CommunitySDK getCommSDK(Context context) {
        if (sdk == null) {
            sdk = new CommunitySDK(context.getApplicationContext());
        }
        return sdk;
    }
}
