package com.rentevik.xaonline.api;

/**
 * Three-level location lookup: provinces, then cities by province id, then areas by city id.
 */
public interface IDistrict {

    /**
     * 获取省份
     *
     * @param requestCode
     */
    void getProvince(int requestCode);

    /**
     * 获取城市
     *
     * @param requestCode
     * @param proId
     */
    void getCity(int requestCode, int proId);

    /**
     * 获取地区
     *
     * @param requestCode
     * @param cityId
     */
    void getCountry(int requestCode, int cityId);
}
