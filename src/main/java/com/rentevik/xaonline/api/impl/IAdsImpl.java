/*
 * Sends one GET for a page of ads, with a URL that Config builds from pageNo, pageSize, the ismy
 * flag and the token, and forwards the result or failure to the view with the caller's
 * requestCode.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.IAds;
import com.rentevik.xaonline.bean.AdsListBean;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;

/**
 * Paged ad list request with no progress dialog. A new DAO is built on every call, so each result
 * carries that call's requestCode.
 */
public class IAdsImpl implements IAds {
    private GetDataDAO<AdsListBean> adsListBeanDao;

    private IViewInterface viewInterface;
    private Context context;

    public IAdsImpl(Context context, IViewInterface iViewInterface) {
        this.context = context;
        viewInterface = iViewInterface;
    }

    /**
     * The interface names this boolean isBanner; here it is taken as ismy and passed in that slot
     * to URL_AdsList.
     */
    @Override
    public void getAds(final int requestCode,
                       int pageNo, int pageSize, boolean ismy) {
        adsListBeanDao = new GetDataDAO<AdsListBean>(context,
                AdsListBean.class, new AOCallBack<AdsListBean>() {
            @Override
            public void dealWithTrue(AdsListBean adsListBean) {
                viewInterface.updateView(requestCode, adsListBean);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                viewInterface.getDataFail(requestCode, isCache, o);
            }
        });

        // AppTools.getToken is called on each request rather than kept in a field, so each page is
        // requested with whatever token it returns at that moment.
        adsListBeanDao.getData(Config.getInstance().URL_AdsList(pageNo, pageSize, ismy, AppTools.getToken(context)));
    }
}
