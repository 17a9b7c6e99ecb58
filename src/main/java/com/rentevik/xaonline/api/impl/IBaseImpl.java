/*
 * Owns one progress dialog per instance, made from the context through T.createProgressDialog, and
 * lets subclasses show, dismiss and retitle it around their requests.
 */
package com.rentevik.xaonline.api.impl;

import android.app.ProgressDialog;
import android.content.Context;

import com.rentevik.xaonline.utils.T;

public class IBaseImpl {
    private ProgressDialog mProgressDialog;
    private Context context;

    public IBaseImpl(Context mContext) {
        context = mContext;
        mProgressDialog = T.createProgressDialog(context);
        // Dismissed right away so the object starts with its dialog hidden; only
        // showProgressDialog brings it up.
        dismissProgressDialog();
    }

    public void showProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        } else {
            mProgressDialog = T.createProgressDialog(context);
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void setMessgae(String message){
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(message);
        }
    }
}
