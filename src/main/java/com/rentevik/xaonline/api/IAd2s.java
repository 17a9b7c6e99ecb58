package com.rentevik.xaonline.api;

/**
 * Banner, portal switch state and expand-list requests. The code passed in comes back with the
 * result for that request.
 */
public interface IAd2s {

    /**
     * 获取头部Banner展示数据
     *
     * @param code
     */
    void getBanner(int code);

    /**
     * 获取门户切换状态数据
     *
     * @param code
     */
    void getSwitchStatue(int code);

    /**
     * 获取贴片列表详情
     *
     * @param code
     * @param pid
     * @param areaId
     * @param isBanner
     */
    void getExpand(int code, int pid, int areaId, boolean isBanner);
}
