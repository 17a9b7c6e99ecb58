/*
 * Serves both registration and password recovery by phone, with the mode chosen by the "from"
 * extra. The user asks for an SMS code, which starts a countdown on a shared Timer, then submits
 * phone, code and password. Requests go through ICommonImpl or IStudentImpl with an int code, and
 * the reply returns to updateView or getDataFail with that same code. After a successful
 * registration it saves the login details, opens the detail screen, and tells the earlier register
 * screens over EventBus to close.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.ICommonImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

//注册账号 / 找回密码
public class RegisterAccountActivity extends BaseActivity implements View.OnClickListener, IViewInterface {

    private TextView toolbar_submit;
    private EditText et_telnum, et_password, et_checkcode;
    private ImageView iv_clear_password, iv_showpassword;//清空手机号图标，显示密码图标
    private TextView tv_getcheckcode, tv_title, tv_lp;//获取验证码，标题，密码标签
    private FrameLayout fl_showpassword, fl_clear_password;
    private ICommonImpl impl;
    private IStudentImpl impl2;
    private String from;
    /**
     * Seconds left on the resend countdown; timeCheckcode sets it to 59 before each countdown, so
     * this starting value is not what the button displays.
     */
    private int time = 120;
    /**
     * One Timer serves every countdown for the activity's lifetime and is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    private TimerTask task;
    /**
     * Request codes that route each reply in updateView to the right branch.
     */
    private final int CHECKCODE = 0;
    private final int REGISTERCODE = 1;
    private final int GETBACKPASSWD = 2;
    private boolean isShowPassword = false;
    private int schoolId;
    private int collegeId;
    private String studentNo;
    private String studentEntranceYear;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_register_account);
        from = getIntent().getStringExtra("from");
        // If the extras are missing, the school and college ids fall back to 1.
        schoolId = getIntent().getIntExtra("schoolId", 1);
        collegeId = getIntent().getIntExtra("collegeId", 1);
        studentNo = getIntent().getStringExtra("studentNo");
        studentEntranceYear = getIntent().getStringExtra("studentEntranceYear");
        toolbar_submit = (TextView) findViewById(R.id.toolbar_submit);
        toolbar_submit.setOnClickListener(this);
        iv_clear_password = (ImageView) findViewById(R.id.iv_clear_password);
        iv_showpassword = (ImageView) findViewById(R.id.iv_showpassword);
        et_telnum = (EditText) findViewById(R.id.et_telnum);

        et_checkcode = (EditText) findViewById(R.id.et_checkcode);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_getcheckcode = (TextView) findViewById(R.id.tv_getcheckcode);
        tv_getcheckcode.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_lp = (TextView) findViewById(R.id.tv_lp);
        fl_showpassword = (FrameLayout) findViewById(R.id.fl_showpassword);
        fl_showpassword.setOnClickListener(this);
        fl_clear_password = (FrameLayout) findViewById(R.id.fl_clear_password);
        fl_clear_password.setOnClickListener(this);
        et_telnum.setInputType(InputType.TYPE_CLASS_PHONE);
        // Shows the clear icon only while the phone field has text; the FrameLayout
        // fl_clear_password around it is what empties that field.
        et_telnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    iv_clear_password.setVisibility(View.GONE);
                } else {
                    iv_clear_password.setVisibility(View.VISIBLE);
                }

            }
        });
        impl = new ICommonImpl(this, this);
        impl2 = new IStudentImpl(this, this);

    }

    @Override
    protected void setToolBar() {

    }

    /**
     * Only the recovery mode changes the labels; any other "from" value keeps the registration
     * wording from the layout.
     */
    @Override
    protected void initEvents() {
        if ("getBackPasswd".equals(from)) {
            tv_title.setText("找回密码");
            tv_lp.setText("新密码");
        }
    }

    /**
     * Disables the code button and counts down once a second. Starting from 59, ticks show 59 down
     * to 1; the next tick finds 0, re-enables the button, restores its text and cancels the task.
     * The tick callback runs on the timer thread, so the UI work is sent to the main thread.
     */
    private void timeCheckcode() {
        tv_getcheckcode.setEnabled(false);
        // Cancels any earlier countdown so two tasks never decrement the shared time field
        // together.
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
        // Reset before scheduling, because the first run happens at once with a delay of 0.
        time = 59;
        timer.schedule(task, 0, 1000);//执行这个task
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * Switches the password field between masked and plain text and swaps the eye icon to match;
     * isShowPassword always records the current state.
     */
    public void showPassword() {
        if (isShowPassword) {
            isShowPassword = false;
            iv_showpassword.setImageResource(R.drawable.ic_password);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            isShowPassword = true;
            iv_showpassword.setImageResource(R.drawable.ic_password_pre);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        }
    }


    //检验格式是否合法
    public boolean checkFormat() {
        if (6 > et_password.getText().toString().length()) {
            T.show(this, "密码长度不足，6-16位", Toast.LENGTH_LONG);
            if (et_telnum.getText().toString().length() != 11) {
                T.show(this, "手机号码格式不正确", Toast.LENGTH_LONG);

            }
        }
        return true;
    }

    //设置点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_submit://提交注册或找回密码
                // Checks run first; the same phone, code and password are sent either to the
                // recovery call or, with the student number, year, school and college from the
                // intent, to the register call.
                if (isOk()) {
                    if ("getBackPasswd".equals(from)) {
                        impl2.getBackPasswd(GETBACKPASSWD, et_telnum.getText().toString(), et_checkcode.getText().toString(), et_password.getText().toString());
                    } else {
                        impl2.register2(REGISTERCODE, et_telnum.getText().toString(), et_password.getText().toString(),
                                et_checkcode.getText().toString(), studentNo, studentEntranceYear, schoolId, collegeId);
                    }
                }
                break;
            case R.id.fl_clear_password://清空手机号
                et_telnum.setText("");
                break;
            case R.id.tv_getcheckcode://获取验证码
                // The code is requested only after the phone passes the local checks; the
                // countdown starts later, in updateView, and only once the server has accepted the
                // request.
                if (getCode()) {
                    impl.checkcode(CHECKCODE, et_telnum.getText().toString(), "1");
                }
                break;
            case R.id.fl_showpassword://显示密码
                showPassword();
                break;
            default:
                break;
        }
    }


    //获取验证码需要检测手机号码格式
    public boolean getCode() {
        if (StringUtils.isEmpty(et_telnum.getText().toString())) {
            T.showShort(this, "请输入手机号");

        } else if (!Tools.checkIsPhoneNumber(et_telnum.getText().toString())) {
            T.showShort(this, "手机格式错误,请重新输入");
        } else {
            return true;
        }
        return false;
    }

    //提交前三项都不能为空，并检测手机号码格式和密码长度
    public boolean isOk() {
        if (StringUtils.isEmpty(et_telnum.getText().toString())) {
            T.showShort(this, "手机号不能为空");
        } else if (StringUtils.isEmpty(et_password.getText().toString())) {
            T.showShort(this, "密码不能为空");
        } else if (StringUtils.isEmpty(et_checkcode.getText().toString())) {
            T.showShort(this, "验证码不能为空");
        } else if (!Tools.checkIsPhoneNumber(et_telnum.getText().toString())) {
            T.showShort(this, "手机号码格式错误");
        } else if (et_password.getText().toString().length() < 6) {
            T.showShort(this, "密码不应该少于6位");
        } else {

            return true;
        }
        return false;
    }

    /**
     * Shows the message from the failed response, whichever request it came from.
     */
    @Override
    public void getDataFail(int code, boolean haveCache, Object o) {
        BaseData baseData = (BaseData) o;
        T.showShort(this, baseData.getMsg());
    }

    @Override
    public void updateView(int code, Object o) {
        // A successful code request starts the resend countdown.
        if (code == CHECKCODE) {
            timeCheckcode();//时间倒计时
        }
        if (code == REGISTERCODE) {
            // Saves the registered flag and the phone and password under "user_name" and
            // "user_pass" before leaving.
            AppTools.setIsRegister(this, true);
            L.e("RegisterAccountActivity", AppTools.isRegister(this) + "");
            AppTools.setSP(this, "user_name", et_telnum.getText().toString());
            AppTools.setSP(this, "user_pass", et_password.getText().toString());

            startActivity(new Intent(this, RegisterDetailActivity.class)
                    .putExtra("studentPhone", et_telnum.getText().toString()));
            // Closes RegisterAcademyActivity through its "reigsterActivityFinish" subscriber, then
            // closes this screen, leaving RegisterDetailActivity on top.
            EventBus.getDefault().post("", "reigsterActivityFinish");
            finish();
        }
        if (code == GETBACKPASSWD) {
            // After recovery only the new password is stored; the saved user name stays as it was.
            AppTools.setSP(this, "user_pass", et_password.getText().toString());
            finish();
        }

    }
}
