package com.rentevik.xaonline.api;

/**
 * APP相关接口
 */
public interface IApp {

    /**
     * 获取APP最新版本信息
     *
     * @param requestCode
     * @param isShowDialog
     */
    void getUpDate(int requestCode, boolean isShowDialog);
}
