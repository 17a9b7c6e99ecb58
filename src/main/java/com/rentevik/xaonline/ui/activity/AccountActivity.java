/*
 * Shows the logged-in student's phone number, masked by Tools.hidePhone and read from the
 * application's shared user info. Two rows open the phone-detail and password-change screens. The
 * activity registers with the default EventBus in initViews, so the label is refreshed whenever an
 * event tagged modify_phone arrives; modifyPhone writes to phoneTV, which initViews assigns.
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

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AccountActiity";
    private TextView phoneTV;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_accounts);
        EventBus.getDefault().register(this);
        phoneTV = (TextView) findViewById(R.id.tv_phone);
        phoneTV.setText(Tools.hidePhone(BaseApplication.getApplication().getUserInfor().getStudent().getStudentPhone()));
    }

    @Override
    protected void setToolBar() {

    }



    @Override
    protected void initEvents() {
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.ll_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phone:
                startActivity(new Intent(this,PhoneDetailActivity.class));
                break;
            case R.id.ll_password:
                startActivity(new Intent(this,ModifyPassActivity2.class));
                break;
        }
    }

    /**
     * The message payload is ignored and the number is reread from the shared user info, so that
     * info must be updated before the event is posted.
     */
    @Subscriber(tag = "modify_phone")
    public void modifyPhone(String message) {
        phoneTV.setText(Tools.hidePhone(BaseApplication.getApplication().getUserInfor().getStudent().getStudentPhone()));
    }
}
