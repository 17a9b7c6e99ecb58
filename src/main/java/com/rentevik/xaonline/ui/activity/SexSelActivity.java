/*
 * Sex picker: the current value comes in the "sex" extra and sets which check image is shown. A
 * tap on a row posts the choice as a String under the "setSex" EventBus tag and closes the screen.
 * The ll_man row sends "1" and the ll_women row sends "0".
 */
package com.rentevik.xaonline.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.rentevik.xaonline.R;

import org.simple.eventbus.EventBus;

public class SexSelActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SexSelActivity";
    private ImageView iv1, iv2;
    private String sex;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sex_sel);
        sex = getIntent().getStringExtra("sex"); // 接收性别传过来的信息（默认为空）
        iv1 = (ImageView) findViewById(R.id.iv_1);
        iv2 = (ImageView) findViewById(R.id.iv_2);
        // "0" shows iv2 and "1" shows iv1. Any other value, including a missing extra (null),
        // leaves both images at their layout visibility. Calling equals on the literal avoids a
        // NullPointerException.
        if ("0".equals(sex)) {
            iv1.setVisibility(View.GONE);
            iv2.setVisibility(View.VISIBLE);
        } else if ("1".equals(sex)) {
            iv1.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.ll_man).setOnClickListener(this);
        findViewById(R.id.ll_women).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_man:
                // "1" is the value for the ll_man row; subscribers to "setSex" receive it.
                EventBus.getDefault().post("1", "setSex");
                finish();
                break;
            case R.id.ll_women:
                // "0" is the value for the ll_women row.
                EventBus.getDefault().post("0", "setSex");
                finish();
                break;
        }

    }
}
