/*
 * Login screen that checks a phone number and password and sends them, with the stored push
 * registration id, through IStudentImpl under request code 0. On success it saves the session and
 * moves on. Fields are prefilled from preferences according to the stored login flag. An intent
 * "type" of "show" opens a dialog that can log in again with the stored credentials. The activity
 * registers on EventBus so other screens can push a user name into the form or close it by tag,
 * and results come back through updateView and getDataFail, matched on the request code.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.PermissionUtils;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.utils.Tools;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 登陆主页面
 */
public class Login2Activity extends BaseActivity implements View.OnClickListener, IViewInterface {

    /**
     * Request code matched in onRequestPermissionsResult; only a result that arrives with code 0
     * is handled.
     */
    private static final int WRITE_SETTINGS = 0;
    private Button bt_login;
    private EditText et_phone;
    private EditText et_pass;
    private IStudentImpl impl;
    /**
     * Set only when that permission result is granted; nothing in this class reads it.
     */
    boolean isHasPermission;
    private ImageView iv_clear_password;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login2);

        bt_login = (Button) findViewById(R.id.bt_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pass = (EditText) findViewById(R.id.et_pass);
        iv_clear_password = (ImageView) findViewById(R.id.iv_clear_password);
        iv_clear_password.setOnClickListener(this);
        // Watches the phone field and shows the clear icon only while that field has text.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, deleting the last digit gives length 0 and hides the icon, and
                // typing one digit shows it again.
                if (s.length() == 0) {
                    iv_clear_password.setVisibility(View.GONE);
                } else {
                    iv_clear_password.setVisibility(View.VISIBLE);
                }
            }
        });
        impl = new IStudentImpl(this, this);
        bt_login.setOnClickListener(this);
        // Registering enables the two @Subscriber methods in this class, which are matched by
        // their tags.
        EventBus.getDefault().register(this);


    }

    /**
     * A name posted under this tag fills the phone field, empties the password and clears the
     * stored login flag, so the next start of this screen prefills only the name.
     */
    @Subscriber(tag = "name")
    private void setUserName(String name) {
        et_phone.setText(name);
        et_pass.setText("");
        AppTools.setIsLogin(Login2Activity.this, false);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {

        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.fl_clear_password).setOnClickListener(this);

        // When the stored login flag is set, both name and password are prefilled. Otherwise only
        // a non-empty stored name is filled and the password stays empty.
        if (AppTools.isLogin(Login2Activity.this)) {
            //有账号 并且已经登陆
            et_phone.setText(AppTools.getSP(Login2Activity.this, "user_name"));
            et_pass.setText(AppTools.getSP(Login2Activity.this, "user_pass"));
        } else if (!StringUtils.isEmpty(AppTools.getSP(Login2Activity.this, "user_name"))) {
            //有账号 没有登陆
            et_phone.setText(AppTools.getSP(Login2Activity.this, "user_name"));
        }

        // PermissionUtils.requestCameraPermission is called on every start of this screen,
        // whatever was prefilled.
        PermissionUtils.requestCameraPermission(this);

        // The stored password is filled in before the dialog opens, so the form matches the
        // credentials the dialog's re-login sends.
        if("show".equals(getIntent().getStringExtra("type"))){
            et_pass.setText(AppTools.getSP(Login2Activity.this, "user_pass"));
            showDialogCancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_forget:
                //点击忘记密码
                startActivity(new Intent(this, RegisterAccountActivity.class)
                .putExtra("from", "getBackPasswd"));
                break;
            case R.id.iv_clear_password:
            // Both the icon and its surrounding frame clear the phone field.
            case R.id.fl_clear_password:
                et_phone.setText("");
                break;
            case R.id.tv_register:
                // The "type" extra tells the registration screen which screen started it.
                startActivity(new Intent(this, RegisterCityActivity.class)
                .putExtra("type", "Login2Activity"));
                break;
            case R.id.bt_login:
                if (isOk()) {
                    //登陆
                    impl.login(0, et_phone.getText().toString(), et_pass.getText().toString(),
                            AppTools.getSP(Login2Activity.this, "xaonline_jpush_registrationid"), "android");
                }
                break;

        }
    }

    @Override
    public void getDataFail(int requestCode, boolean isReLoadData, Object errData) {
        // errData is cast to BaseData for its message, so this branch needs the code 0 failure
        // object to be a BaseData.
        switch (requestCode) {
            case 0:
                BaseData data = (BaseData) errData;
                T.showShort(Login2Activity.this, data.getMsg());
                break;
        }
    }

    @Override
    public void updateView(int CID, Object data) {
        switch (CID) {
            case 0:
                // The session is saved before navigating: the user info on the application object,
                // the login flag, and the token, name, password and id in preferences. The name
                // and password are taken from the form fields.
                LoginData data1 = (LoginData) data;
                // 保存用户信息
                BaseApplication baseApplication = BaseApplication.getApplication();
                baseApplication.setUserInfor(data1.getData());
                AppTools.setIsLogin(Login2Activity.this, true);
                AppTools.setSP(Login2Activity.this, "user_token", data1.getData().getUserInfo().getToken());
                AppTools.setSP(Login2Activity.this, "user_name", et_phone.getText().toString());
                AppTools.setSP(Login2Activity.this, "user_pass", et_pass.getText().toString());
                AppTools.setSP(Login2Activity.this, "user_id", data1.getData().getUserInfo().getId());
                // With type "finish", this screen only posts "refeshAfterLogined" for subscribers
                // instead of starting MainActivity with type "loginActivity". finish runs in both
                // cases.
                if ("finish".equals(getIntent().getStringExtra("type"))) {
                    //刷新页面
                    EventBus.getDefault().post("", "refeshAfterLogined");
                } else {
                    Intent intent = new Intent(Login2Activity.this, MainActivity.class);
                    intent.putExtra("type", "loginActivity");
                    startActivity(intent);
                }

                finish();
                break;
        }
    }

    public boolean isOk() {

        // Checks stop at the first failure, show its message and return false. A 6-character
        // password is the shortest accepted, so "12345" fails and "123456" passes.
        if (StringUtils.isEmpty(et_phone.getText().toString())) {
            T.showShort(Login2Activity.this, "手机号不能为空");
        } else if (StringUtils.isEmpty(et_pass.getText().toString())) {
            T.showShort(Login2Activity.this, "密码不能为空");
        } else if (!Tools.checkIsPhoneNumber(et_phone.getText().toString())) {
            T.showShort(Login2Activity.this, "手机号码格式错误");
        } else if (et_pass.getText().toString().length() < 6) {
            T.showShort(Login2Activity.this, "密码不应该少于6位");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 监听请求返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_SETTINGS:
                // An empty grantResults array counts as a denial, the same as a refusal. The
                // Snackbar is anchored to mToolbar from BaseActivity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // success
                    isHasPermission = true;
                } else {
                    // no this permission
                    Snackbar.make(mToolbar, "no permission", Snackbar.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    /**
     * 提示强制下线
     */
    private void showDialogCancel() {
        // Cancel only closes the dialog and leaves the prefilled form. Confirm logs in again with
        // the name and password from preferences, not from the form, under request code 0, so
        // success takes the normal updateView path.
        new SweetAlertDialog(Login2Activity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("您的账号在其他设备上登录")
                .setCancelText("退        出")
                .setConfirmText("重新登录")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        impl.login(0, AppTools.getSP(Login2Activity.this, "user_name"),
                                AppTools.getSP(Login2Activity.this, "user_pass"), AppTools.getSP(Login2Activity.this, "xaonline_jpush_registrationid"), "android");
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * 关闭Activity
     */
    @Subscriber(tag = "finishLoginActivity")
    public void finishLoginActivity(String v) {
        // KeyPhoneActivity posts this tag after a successful registration.
        finish();
    }
}
