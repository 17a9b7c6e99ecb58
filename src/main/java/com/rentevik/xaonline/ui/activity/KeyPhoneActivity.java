/*
 * Registers an account from a phone number, a verification code and a password typed twice.
 * Clicking the code label checks the phone number, asks ICommonImpl for a code under request code
 * 0 and starts a one-second countdown that keeps the label disabled. The confirm button checks
 * every field and submits through IStudentImpl under request code 1. Both helpers report back
 * through updateView and getDataFail, which tell the two replies apart by those request codes. A
 * successful registration stores the phone and password in preferences, tells any login screen
 * over EventBus to close and opens MainActivity.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.ICommonImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.StringBaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class KeyPhoneActivity extends BaseActivity implements View.OnClickListener,IViewInterface {

    private TextView tv_code;
    /**
     * Seconds left on the countdown. timeCheckcode resets it to 59 before the first tick reads it,
     * and each tick decrements it.
     */
    private int time=120;
    /**
     * One timer serves every countdown. onDestroy cancels it so no tick touches the views after
     * the activity is gone.
     */
    private Timer timer = new Timer();
    private TimerTask task;
    private EditText et_phone;
    private EditText et_code;
    private EditText et_pass;
    private EditText et_pass2;
    private CheckBox cb_agree;
    public static final String TAG = "KeyPhoneActivity";
    private ICommonImpl impl;
    private IStudentImpl impl2;
    /**
     * Optional value from the "id" extra, passed unchanged as a register argument. It stays empty
     * when the extra is missing or empty.
     */
    private String id = "";

    @Override
    protected void setToolBar() {
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_null;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_key_phone);
        // The field is overwritten only when the extra is non-empty, so a null extra leaves the
        // empty default.
        if(!StringUtils.isEmpty(getIntent().getStringExtra("id"))){
            id = getIntent().getStringExtra("id");
        }
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pass = (EditText) findViewById(R.id.et_pass);
        et_pass2 = (EditText) findViewById(R.id.et_pass2);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        // Both helpers get this activity as context and as the IViewInterface that receives their
        // results.
        impl = new ICommonImpl(this,this);
        impl2 = new IStudentImpl(this, this);
    }

    @Override
    protected void initEvents() {
        // The terms box starts ticked, so isOk passes its last check unless the user unticks it.
        cb_agree.setChecked(true);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.tv_clause).setOnClickListener(this);
        tv_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                //获取验证码
                if(getCode()){
                    //获取验证码
                    impl.checkcode(0,et_phone.getText().toString(),"1");
                    //启动时间线程
                    timeCheckcode();
                }

                break;
            case R.id.bt_ok:
                //验证输入和同意条款
                if(isOk()){
                    //提交注册
                    impl2.register(1,et_phone.getText().toString(),et_pass.getText().toString(),
                            et_code.getText().toString(),id,  "123","android");
                }
                break;
            case R.id.tv_clause:
                startActivity(new Intent(KeyPhoneActivity.this, ClauseActivity.class));
                break;
        }
    }

    /**
     * 判断是否可以提交
     */
    public boolean isOk() {

        // Checks run in order and only the first failing one shows its message. True is returned
        // only when every field passes and the terms box is ticked. Length is checked on the raw
        // text, but the two passwords are compared after trim, so "abc123" and "abc123 " count as
        // matching.
        if (StringUtils.isEmpty(et_phone.getText().toString())){
            T.showShort(KeyPhoneActivity.this,"手机号不能为空");
        }else if(StringUtils.isEmpty(et_pass.getText().toString())){
            T.showShort(KeyPhoneActivity.this,"密码不能为空");
        }else if (StringUtils.isEmpty(et_code.getText().toString())){
            T.showShort(KeyPhoneActivity.this,"验证码不能为空");
        }else if (!Tools.checkIsPhoneNumber(et_phone.getText().toString())){
            T.showShort(KeyPhoneActivity.this,"手机号码格式错误");
        }else if(et_pass.getText().toString().length()<6){
            T.showShort(KeyPhoneActivity.this,"密码不应该少于6位");
        }else if (!et_pass.getText().toString().trim().equals(et_pass2.getText().toString().trim())){
            T.showShort(KeyPhoneActivity.this,"两次密码输入不一致");
        }else if(cb_agree.isChecked()){
            return true;
        }else{
            T.showShort(KeyPhoneActivity.this,"您还未阅读或者同意使用条款");
        }
        return false;
    }

    /**
     * 判断是否可以获取验证码
     */
    public boolean getCode(){

        // An empty number is rejected first with its own prompt. A non-empty number that fails
        // Tools.checkIsPhoneNumber falls through to the shared false return.
        if(StringUtils.isEmpty(et_phone.getText().toString())){
            T.showShort(KeyPhoneActivity.this,"请输入手机号");
            return false;
        }else if(!Tools.checkIsPhoneNumber(et_phone.getText().toString())){
            T.showShort(KeyPhoneActivity.this,"手机格式错误,请重新输入");
        }else {
            return true;
        }
        return false;
    }

    /**
     * 倒计时时间线程
     */
    private void timeCheckcode() {
        // Disabling the label first stops a second code request while the countdown runs.
        tv_code.setEnabled(false);
        task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the timer's background thread, so the view changes are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With time starting at 59, the label reads "(59s)" on the immediate first
                        // tick, then 58, 57 and so on. The tick that sees 0 re-enables the label
                        // and cancels this task, leaving time at -1 until the next click resets
                        // it.
                        if (time <= 0) { // 0时更改为获取验证码
                            tv_code.setEnabled(true);
                            tv_code.setText("点击获取");
                            task.cancel();
                            tv_code.setClickable(true);

                        } else {
                            tv_code.setText("重新获取\n(" + time + "s)");
                            tv_code.setClickable(false);
                        }
                        time--;
                    }
                });

            }
        };

        time = 59;
        // A delay of 0 fires the first tick at once, then one every 1000 ms until the task cancels
        // itself.
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer also discards any countdown task still scheduled on it.
        timer.cancel(); //  退出前关闭定时器
    }

    @Override
    public void getDataFail(int requestCode, boolean isReLoadData, Object errData) {
        // Only a registration failure (code 1) gets a message. A failed code request (code 0) has
        // no branch here.
        switch (requestCode){
            case 1:
                T.showShort(KeyPhoneActivity.this,"激活失败");
                break;
        }
    }

    @Override
    public void updateView(int CID, Object data) {
        switch (CID){
            case 0:
                // Code 0 is the verification-code reply, and its data text is passed to
                // T.showShort as is.
                StringBaseData data1 = (StringBaseData) data;
                T.showShort(KeyPhoneActivity.this, data1.getData());
                break;
            case 1:
                //激活完成后 保存用户名 并且更新用户密码
                AppTools.setSP(KeyPhoneActivity.this,"user_name",et_phone.getText().toString());
                AppTools.setSP(KeyPhoneActivity.this,"user_pass",et_pass.getText().toString());

                // Both login screens subscribe to the "finishLoginActivity" tag and finish
                // themselves, so they do not stay under MainActivity after registration.
                EventBus.getDefault().post("","finishLoginActivity");
                startActivity(new Intent(KeyPhoneActivity.this, MainActivity.class)
                        .putExtra("type", "welcomeActivity"));
                finish();
                break;
        }
    }
}
