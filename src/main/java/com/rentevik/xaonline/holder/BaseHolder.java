/*
 * Base for view holders whose constructor runs initViews and then initEvent, so listeners attach
 * to views already inflated; callers supply content later through initData.
 */
package com.rentevik.xaonline.holder;

import android.content.Context;
import android.view.View;

public abstract class BaseHolder<T> {
    protected View mContentView;
    protected Context context;
    public BaseHolder(Context context){
        this.context=context;
        // Runs from the superclass constructor, before any subclass field initializers, so a
        // subclass field with an initializer would overwrite the view set here.
        initViews();
        initEvent();
    }

    public View getContentView(){
        return mContentView;
    }
    protected abstract void initViews();
    public abstract void initData(T data);
    protected abstract void initEvent();

}
