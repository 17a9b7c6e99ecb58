/*
 * Shows the activity_clause layout as a plain content screen: its toolbar, event and click hooks
 * are empty, and it supplies an empty menu resource in place of the default menu.
 */
package com.rentevik.xaonline.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.rentevik.xaonline.R;

public class ClauseActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ClauseActivity";
    private TextView tv_content;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_clause);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_null;
    }


}
