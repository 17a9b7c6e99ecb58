/*
 * Shows the student's phone number masked by Tools.hidePhone, and the change row opens
 * VerifyPhoneActivity. When a "modify_phone" event arrives, modifyPhone re-reads the number from
 * the application's user info and masks it again. The event's string is ignored.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.utils.Tools;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 手机号详情
 */
public class PhoneDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PhoneDetailActivity";

    private TextView phoneTV;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_phone_detail);
        // Registration is what lets modifyPhone receive "modify_phone" events.
        EventBus.getDefault().register(this);

        phoneTV = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        // Assumes the application already holds user info with a student; unlike the password
        // screen, nothing is null-checked here.
        phoneTV.setText(Tools.
                hidePhone(BaseApplication.getApplication().getUserInfor().getStudent().getStudentPhone()));
        findViewById(R.id.ll_change_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_change_phone:
                startActivity(new Intent(this, VerifyPhoneActivity.class));
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "modify_phone")
    public void modifyPhone(String s) {
        // Reads the updated number from the application state, so whoever posts "modify_phone"
        // must update that state first.
        phoneTV.setText(Tools.
                hidePhone(BaseApplication.getApplication().getUserInfor().getStudent().getStudentPhone()));
    }
}
