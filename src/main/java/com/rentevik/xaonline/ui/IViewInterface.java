/*
 * Adds a failure callback that reports the request code, whether a cache exists, and the payload.
 */
package com.rentevik.xaonline.ui;

public interface IViewInterface extends IBaseViewInterface {
    void getDataFail(int code, boolean haveCache, Object object);
}
