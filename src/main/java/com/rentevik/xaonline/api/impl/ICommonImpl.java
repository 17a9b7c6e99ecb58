/*
 * Sends a file upload, a request for a verification code and a check of a code against a phone,
 * each under the one progress dialog inherited from IBaseImpl. Every method builds a new DAO,
 * shows the dialog, starts the request and lets both callbacks dismiss the dialog before passing
 * the result or failure to the view with the caller's requestCode. Because the dialog is shared, a
 * reply to one call dismisses it even while another call on the same object is still waiting.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.ICommon;
import com.rentevik.xaonline.bean.BooleanBaseData;
import com.rentevik.xaonline.bean.StringBaseData;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用Service
 */
public class ICommonImpl extends IBaseImpl implements ICommon {
    private IViewInterface iViewInterface;
    private Context context;

    public ICommonImpl(Context mContext, IViewInterface iViewInterface) {
        super(mContext);
        this.context = mContext;
        this.iViewInterface = iViewInterface;
    }

    /**
     * Each of the three DAO fields keeps only the latest request of its kind; a later call
     * replaces it without affecting replies already on their way.
     */
    private GetDataDAO<StringBaseData> upload;

    @Override
    public void upload(final int requestCode, String mFilePath) {
        // A new DAO is built on every upload, so each result carries this upload's requestCode.
        upload = new GetDataDAO<StringBaseData>(context, StringBaseData.class, new AOCallBack<StringBaseData>() {
            @Override
            public void dealWithTrue(StringBaseData baseData) {
                dismissProgressDialog();
                iViewInterface.updateView(requestCode, baseData);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                dismissProgressDialog();
                iViewInterface.getDataFail(requestCode, isCache, o);
            }
        });

        showProgressDialog();
        // The file at mFilePath is sent through uploadFile to the URL_upload address, and the
        // reply is read as a StringBaseData.
        upload.uploadFile(Config.getInstance().URL_upload(), mFilePath);
    }

    private GetDataDAO<StringBaseData> checkcode;

    @Override
    public void checkcode(final int requestCode, String phone, String type) {
        checkcode = new GetDataDAO<StringBaseData>(context, StringBaseData.class, new AOCallBack<StringBaseData>() {
            @Override
            public void dealWithTrue(StringBaseData baseData) {
                dismissProgressDialog();
                iViewInterface.updateView(requestCode, baseData);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                dismissProgressDialog();
                iViewInterface.getDataFail(requestCode, isCache, o);
            }
        });

        showProgressDialog();
        // phone and type go into the URL built by Config; unlike verifyCheckcode, no form body is
        // sent.
        checkcode.getData(Config.getInstance().URL_Checkcode(phone, type));
    }

    private GetDataDAO<BooleanBaseData> verifyCheckcode;

    @Override
    public void verifyCheckcode(final int requestCode, String phone, String checkcode) {
        verifyCheckcode = new GetDataDAO<BooleanBaseData>(context, BooleanBaseData.class, new AOCallBack<BooleanBaseData>() {
            @Override
            public void dealWithTrue(BooleanBaseData baseData) {
                dismissProgressDialog();
                iViewInterface.updateView(requestCode, baseData);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                dismissProgressDialog();
                iViewInterface.getDataFail(requestCode, isCache, o);
            }
        });
        // The code check is a POST whose form carries phone, checkcode and the token from
        // AppTools; the map is filled before the dialog is shown.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("checkcode", checkcode);
        map.put("token", AppTools.getToken(context));
        showProgressDialog();
        verifyCheckcode.postData(Config.getInstance().URL_VerifyCheckcode(), map);
    }
}
