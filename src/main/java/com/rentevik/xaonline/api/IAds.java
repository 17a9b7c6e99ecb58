package com.rentevik.xaonline.api;

/**
 * Paged ad list. The implementation adds the stored login token to the request.
 */
public interface IAds {

    /**
     * 广告列表数据
     *
     * @param code
     * @param pageNo
     * @param pageSize
     * @param isBanner
     */
    void getAds(int code, int pageNo, int pageSize, boolean isBanner);

}
