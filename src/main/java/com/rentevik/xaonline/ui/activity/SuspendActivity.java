/*
 * Activity whose only setup copies the default display's width and height into its window's layout
 * attributes; its toolbar, event and click hooks are all empty.
 */
package com.rentevik.xaonline.ui.activity;

import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SuspendActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void setToolBar() {

    }

    /**
     * Width and height are taken in pixels from the window manager's default Display and written
     * into the attributes object that getWindow().getAttributes() returns.
     */
    @Override
    protected void initViews() {
            //   获取当前窗口对应的WindowManager。
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            //  获取当前Activity的LayoutParams属性。
            Window main = getWindow();
            WindowManager.LayoutParams attrs = main.getAttributes();
            //  设置当前Activity的LayoutParams属性。
            attrs.width=display.getWidth();
        attrs.height=display.getHeight();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {

    }
}
