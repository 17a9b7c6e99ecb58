/*
 * Login screen that checks a phone number and password and sends them, with the stored push
 * registration id, through IStudentImpl under request code 0. On success it saves the session and
 * either opens MainActivity or posts a refresh event. Its links lead to ActivateActivity and
 * ForgetActivity. Fields are prefilled from preferences at start, and a "type" extra of "show"
 * opens a dialog offering to log in again with the stored credentials. EventBus tags let other
 * screens set the user name or close this screen.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;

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

public class LoginActivity extends BaseActivity implements View.OnClickListener, IViewInterface {
    public static final String TAG = "LoginActivity";
    private EditText et_phone, et_pass;
    /**
     * Copied from the "name" extra when it is non-empty; no method in this class reads it
     * afterwards.
     */
    private String name = "";

    @Override
    protected void setToolBar() {

    }

    @Override
    protected boolean isRightPushBack() {
        return false;
    }

    private IStudentImpl impl;
    boolean isHasPermission;
    /**
     * Permission request code matched in onRequestPermissionsResult.
     */
    private static final int WRITE_SETTINGS = 0;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        // Registered before the views are bound. Both subscribers use et_phone and et_pass, which
        // are assigned a few lines below in the same call.
        EventBus.getDefault().register(this);
        if (!StringUtils.isEmpty(getIntent().getStringExtra("name"))) {
            name = getIntent().getStringExtra("name");
        }
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pass = (EditText) findViewById(R.id.et_pass);
        impl = new IStudentImpl(this, this);
    }

    /**
     * 更新用户名
     *
     * @param name
     */
    @Subscriber(tag = "name")
    private void setUserName(String name) {
        // Fills the phone field with the posted name, empties the password and clears the stored
        // login flag, so the next start prefills only the name.
        et_phone.setText(name);
        et_pass.setText("");
        AppTools.setIsLogin(LoginActivity.this, false);
    }

    /**
     * 关闭Activity
     */
    @Subscriber(tag = "finishLoginActivity")
    public void finishLoginActivity(String v) {
        // KeyPhoneActivity posts this tag after a successful registration.
        finish();
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_null;
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        // The activation link and the activation button both open ActivateActivity.
        findViewById(R.id.tv_activate).setOnClickListener(this);
        findViewById(R.id.bt_activate).setOnClickListener(this);

        // When the stored login flag is set, name and password are both prefilled. Otherwise only
        // a non-empty stored name is.
        if (AppTools.isLogin(LoginActivity.this)) {
            //有账号 并且已经登陆
            et_phone.setText(AppTools.getSP(LoginActivity.this, "user_name"));
            et_pass.setText(AppTools.getSP(LoginActivity.this, "user_pass"));
        } else if (!StringUtils.isEmpty(AppTools.getSP(LoginActivity.this, "user_name"))) {
            //有账号 没有登陆
            et_phone.setText(AppTools.getSP(LoginActivity.this, "user_name"));
        }

        PermissionUtils.requestCameraPermission(this);

        // The stored password is filled in before the forced-offline dialog opens.
        if("show".equals(getIntent().getStringExtra("type"))){
            et_pass.setText(AppTools.getSP(LoginActivity.this, "user_pass"));
            showDialogCancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                if (isOk()) {
                    // Request code 0 ties the reply to the case 0 branches in updateView and
                    // getDataFail. The push registration id is read from preferences at click
                    // time.
                    impl.login(0, et_phone.getText().toString(), et_pass.getText().toString(), AppTools.getSP(LoginActivity.this, "xaonline_jpush_registrationid"), "android");

                }
                break;
            case R.id.tv_activate:
                startActivity(new Intent(LoginActivity.this, ActivateActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
                break;
            case R.id.bt_activate:
                startActivity(new Intent(LoginActivity.this, ActivateActivity.class));
                break;
        }
    }

    public boolean isOk() {

        // Checks stop at the first failure and show its message. The method returns true only when
        // both fields are filled, the number passes Tools.checkIsPhoneNumber and the password has
        // at least 6 characters, so "12345" fails and "123456" passes.
        if (StringUtils.isEmpty(et_phone.getText().toString())) {
            T.showShort(LoginActivity.this, "手机号不能为空");
        } else if (StringUtils.isEmpty(et_pass.getText().toString())) {
            T.showShort(LoginActivity.this, "密码不能为空");
        } else if (!Tools.checkIsPhoneNumber(et_phone.getText().toString())) {
            T.showShort(LoginActivity.this, "手机号码格式错误");
        } else if (et_pass.getText().toString().length() < 6) {
            T.showShort(LoginActivity.this, "密码不应该少于6位");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void getDataFail(int requestCode, boolean isReLoadData, Object errData) {
        switch (requestCode) {
            case 0:
                // The code 0 failure object is read as BaseData to show its message.
                BaseData data = (BaseData) errData;
                T.showShort(LoginActivity.this, data.getMsg());
                break;
        }
    }

    @Override
    public void updateView(int CID, Object data) {
        switch (CID) {
            case 0:
                // Before leaving, this saves the user info on the application object, the login
                // flag, and the token, name, password and id in preferences. The name and password
                // come from the form fields.
                LoginData data1 = (LoginData) data;
                // 保存用户信息
                BaseApplication baseApplication = BaseApplication.getApplication();
                baseApplication.setUserInfor(data1.getData());
                AppTools.setIsLogin(LoginActivity.this, true);
                AppTools.setSP(LoginActivity.this, "user_token", data1.getData().getUserInfo().getToken());
                AppTools.setSP(LoginActivity.this, "user_name", et_phone.getText().toString());
                AppTools.setSP(LoginActivity.this, "user_pass", et_pass.getText().toString());
                AppTools.setSP(LoginActivity.this, "user_id", data1.getData().getUserInfo().getId());
                // With type "finish", only "refeshAfterLogined" is posted for subscribers to
                // refresh, instead of starting MainActivity with type "loginActivity". finish runs
                // in both cases.
                if ("finish".equals(getIntent().getStringExtra("type"))) {
                    //刷新页面
                    EventBus.getDefault().post("", "refeshAfterLogined");
                } else {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("type", "loginActivity");
                    startActivity(intent);
                }

                finish();
                break;
        }
    }

    /**
     * 监听请求返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_SETTINGS:
                // An empty grantResults array is treated like a denial; only a grant at index 0
                // sets isHasPermission.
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
        // Confirm reruns the login with the name and password from preferences under code 0, so a
        // success goes through updateView like a normal login. Cancel only dismisses the dialog.
        new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                        impl.login(0, AppTools.getSP(LoginActivity.this, "user_name"),
                                AppTools.getSP(LoginActivity.this, "user_pass"), AppTools.getSP(LoginActivity.this, "xaonline_jpush_registrationid"), "android");
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }
}
