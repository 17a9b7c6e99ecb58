/*
 * Sends three independent GET requests whose URLs all come from the Config singleton; only
 * getExpand passes arguments, pid, areaId and isBanner, into its URL. Calls share nothing but the
 * context and view, so they can be made in any order, and with no IBaseImpl parent there is no
 * dialog state to keep in step.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.IAd2s;
import com.rentevik.xaonline.bean.BannerListBean;
import com.rentevik.xaonline.bean.ExpandListBean;
import com.rentevik.xaonline.bean.SwitchListBean;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.L;

/**
 * Fetches banner, switch and expand data without a progress dialog. A new DAO is built on every
 * call, so each result carries that call's requestCode. Success goes to updateView and failure
 * goes to getDataFail.
 */
public class IAd2sImpl implements IAd2s {
    /**
     * Each field holds only the DAO from the latest call of its method; a later call replaces it,
     * while an earlier request's callback still reports with the requestCode it captured.
     */
    private GetDataDAO<BannerListBean> getBaner;
    private GetDataDAO<SwitchListBean> getSwitch;
    private GetDataDAO<ExpandListBean> getExpand;

    private IViewInterface viewInterface;
    private Context context;

    public IAd2sImpl(Context context, IViewInterface iViewInterface) {
        this.context = context;
        viewInterface = iViewInterface;
    }

    /**
     * requestCode is final so the anonymous callback can capture it; both callbacks pass it back
     * unchanged so the view can tell this reply from the other two kinds.
     */
    @Override
    public void getBanner(final int requestCode) {
        getBaner = new GetDataDAO<BannerListBean>(context,
                BannerListBean.class, new AOCallBack<BannerListBean>() {
            @Override
            public void dealWithTrue(BannerListBean banner) {
                viewInterface.updateView(requestCode, banner);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                viewInterface.getDataFail(requestCode, isCache, o);
            }
        });

        // Here the URL is built for L.e before the request is sent, while in the other two methods
        // that call comes after getData.
        L.e("GetDate", Config.getInstance().URL_getBanner());
        getBaner.getData(Config.getInstance().URL_getBanner());
    }

    @Override
    public void getSwitchStatue(final int requestCode) {
        getSwitch = new GetDataDAO<SwitchListBean>(context,
                SwitchListBean.class, new AOCallBack<SwitchListBean>() {
            @Override
            public void dealWithTrue(SwitchListBean switchListBean) {
                viewInterface.updateView(requestCode, switchListBean);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                viewInterface.getDataFail(requestCode, isCache, o);
            }
        });

        getSwitch.getData(Config.getInstance().URL_getSwitchStatue());
        L.e("GetDate", Config.getInstance().URL_getSwitchStatue());
    }

    @Override
    public void getExpand(final int requestCode, int pid, int areaId, boolean isBanner) {
        getExpand = new GetDataDAO<ExpandListBean>(context,
                ExpandListBean.class, new AOCallBack<ExpandListBean>() {
            @Override
            public void dealWithTrue(ExpandListBean expandListBean) {
                viewInterface.updateView(requestCode, expandListBean);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                viewInterface.getDataFail(requestCode, isCache, o);
            }
        });
        // Config turns pid, areaId and isBanner into the URL; the next line builds the same URL a
        // second time for L.e.
        getExpand.getData(Config.getInstance().URL_getExpandList(pid, areaId, isBanner));
        L.e("GetDate", Config.getInstance().URL_getExpandList(pid, areaId, isBanner));
    }
}
