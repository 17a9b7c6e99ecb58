/*
 * Each of the three lookups follows the same pattern with a different URL from Config: getProvince
 * takes no argument, getCity puts a province id into its URL and getCountry a city id. All three
 * replies are parsed as LocationListBean, so the view tells provinces, cities and areas apart only
 * by the requestCode it passed in. There is no progress dialog, and failures are forwarded
 * untouched.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.IDistrict;
import com.rentevik.xaonline.bean.LocationListBean;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;

/**
 * Province, city and area lookups with no progress dialog. Each lookup builds a new DAO on every
 * call, so each result carries that call's requestCode.
 */
public class IDistrictImpl implements IDistrict {

    private IViewInterface viewInterface;
    private Context context;

    /**
     * Each field keeps only the DAO of its latest lookup; within this class the fields are never
     * read after getData is called.
     */
    private GetDataDAO<LocationListBean> getCity;
    private GetDataDAO<LocationListBean> getProvince;
    private GetDataDAO<LocationListBean> getCountry;

    public IDistrictImpl(Context context, IViewInterface iViewInterface) {
        this.context = context;
        viewInterface = iViewInterface;
    }

    /**
     * requestCode is final so the anonymous callback can capture it and hand it back with the
     * reply.
     */
    @Override
    public void getProvince(final int requestCode) {
        getProvince = new GetDataDAO<LocationListBean>(context,
                LocationListBean.class, new AOCallBack<LocationListBean>() {
            @Override
            public void dealWithTrue(LocationListBean locationListBean) {
                viewInterface.updateView(requestCode, locationListBean);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                viewInterface.getDataFail(requestCode, isCache, o);
            }
        });

        getProvince.getData(Config.getInstance().URL_getProvince());
    }

    /**
     * proId is passed as is into URL_getCity; nothing here checks that it names a known province.
     */
    @Override
    public void getCity(final int requestCode, int proId) {
        getCity = new GetDataDAO<LocationListBean>(context,
                LocationListBean.class, new AOCallBack<LocationListBean>() {
            @Override
            public void dealWithTrue(LocationListBean locationListBean) {
                viewInterface.updateView(requestCode, locationListBean);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                viewInterface.getDataFail(requestCode, isCache, o);
            }
        });

        getCity.getData(Config.getInstance().URL_getCity(proId));
    }

    /**
     * cityId goes into URL_getCountry the same way, and the reply still arrives as a
     * LocationListBean.
     */
    @Override
    public void getCountry(final int requestCode, int cityId) {
        getCountry = new GetDataDAO<LocationListBean>(context,
                LocationListBean.class, new AOCallBack<LocationListBean>() {
            @Override
            public void dealWithTrue(LocationListBean locationListBean) {
                viewInterface.updateView(requestCode, locationListBean);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                viewInterface.getDataFail(requestCode, isCache, o);
            }
        });

        getCountry.getData(Config.getInstance().URL_getCountry(cityId));
    }
}
