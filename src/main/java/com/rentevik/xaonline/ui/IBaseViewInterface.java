/*
 * Callback contract through which data layers push a coded result to views.
 */
package com.rentevik.xaonline.ui;

public interface IBaseViewInterface {
    void updateView(int code,Object object);
}
