/*
 * Rebinds the student's phone number after SMS code verification. Tapping "get code" checks the
 * number and calls ICommon.checkcode with request code 1. Submitting checks the number again,
 * requires a non-empty code, and calls IStudent.rebindPhone with request code 2. updateView
 * branches on those codes: 1 starts a countdown on the get-code button. 2 saves the new number to
 * shared preferences and the in-memory student, posts two EventBus events and closes the screen.
 * One Timer drives the countdown and is cancelled in onDestroy.
 */
package com.rentevik.xaonline.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.ICommon;
import com.rentevik.xaonline.api.IStudent;
import com.rentevik.xaonline.api.impl.ICommonImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener, IViewInterface {

    private static final String TAG = "ChangePhoneActivity";
    private EditText phoneET;
    private EditText codeET;
    private ICommon impl;
    private TextView tv_getcheckcode;
    private TimerTask task;
    /**
     * The initial 120 is never used, because timeCheckcode resets the counter to 59 before
     * scheduling.
     */
    private int time = 120;
    /**
     * One Timer serves the whole activity; once cancelled in onDestroy it cannot schedule tasks
     * again.
     */
    private Timer timer = new Timer();
    private IStudent studentImpl;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_change_phone);
        impl = new ICommonImpl(this, this);
        studentImpl = new IStudentImpl(this, this);
        phoneET = (EditText) findViewById(R.id.et_phone);
        tv_getcheckcode = (TextView) findViewById(R.id.tv_get_code);
        codeET = (EditText) findViewById(R.id.et_code);
    }

    @Override
    protected void setToolBar() {
        // The submit control lives in the toolbar layout, so its listener is attached here rather
        // than in initEvents.
        findViewById(R.id.toolbar_submit).setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        tv_getcheckcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_submit:
                /*手机验证码*/
                if (!getCode()) {
                    return;
                }
                // getCode already showed its own toast when it failed, so the early return keeps
                // to one message per tap.
                if (StringUtils.isEmpty(codeET.getText().toString())) {
                    T.showShort(ChangePhoneActivity.this, "请输入验证码");
                    return;
                }
                studentImpl.rebindPhone(2, phoneET.getText().toString(), codeET.getText().toString());
                break;
            case R.id.tv_get_code:
                if (getCode()) {
                    impl.checkcode(1, phoneET.getText().toString(), "");
                }
                break;
        }
    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object obj) {
        BaseData baseData = (BaseData) obj;
        T.showShort(this, baseData.getMsg());
    }

    @Override
    public void updateView(int code, Object obj) {
        // The codes match the request codes passed to checkcode (1) and rebindPhone (2).
        if (code == 1) {
            timeCheckcode();
        }
        if (code == 2) {
            T.showShort(this, "修改成功");
            // Stores the new number under the "user_name" preference key, then updates the cached
            // student, so both stay consistent.
            AppTools.setSP(this, "user_name", phoneET.getText().toString());
            BaseApplication.getApplication().getUserInfor().getStudent().setStudentPhone(phoneET.getText().toString());
            // Both events carry an empty payload; subscribers react to the tags alone.
            EventBus.getDefault().post("", "finish_verify");
            EventBus.getDefault().post("", "modify_phone");
            finish();
        }
    }

    /**
     * Returns true only when the field is non-empty and Tools.checkIsPhoneNumber accepts it; each
     * failure shows its own toast.
     */
    public boolean getCode() {
        if (StringUtils.isEmpty(phoneET.getText().toString())) {
            T.showShort(ChangePhoneActivity.this, "请输入手机号");
            return false;
        } else {
            if (Tools.checkIsPhoneNumber(phoneET.getText().toString())) {
                return true;
            } else {
                T.showShort(ChangePhoneActivity.this, "手机格式错误,请重新输入");
                return false;
            }
        }
    }

    //定时获取验证码
    private void timeCheckcode() {
        // Disabled at once so repeat taps cannot request another code while the countdown runs.
        tv_getcheckcode.setEnabled(false);
        // Cancels any earlier countdown so two tasks never decrement the same counter.
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            public void run() {
                // TimerTask runs on the Timer's background thread, and views may only be changed
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Starting from 59, the ticks show 59s, 58s and so on down to 1s. The 60th
                        // tick sees 0, restores the button and cancels the task, so the wait is
                        // about 60 seconds.
                        if (time <= 0) {
                            tv_getcheckcode.setTextColor(getResources().getColor(R.color.main_color));
                            tv_getcheckcode.setEnabled(true);
                            tv_getcheckcode.setText("获取验证码");
                            task.cancel();
                            tv_getcheckcode.setClickable(true);
                        } else {
                            tv_getcheckcode.setTextColor(getResources().getColor(R.color.font_color_gray_2));
                            tv_getcheckcode.setText("重新获取(" + time + "s)");
                            tv_getcheckcode.setClickable(false);
                        }
                        time--;
                    }
                });
            }
        };
        // Set before the task is scheduled with no delay and a 1000 ms period, so the first tick
        // reads 59 and each new request restarts the count.
        time = 59;//倒计时结束后可重新获取验证码
        /**设置定时器*/
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so no UI updates are posted after the activity is destroyed.
        timer.cancel();
    }
}
