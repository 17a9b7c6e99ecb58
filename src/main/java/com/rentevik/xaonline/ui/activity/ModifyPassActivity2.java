/*
 * Password-change screen with old and new fields only, with no confirmation field. Two checkboxes
 * switch their own field between masked and plain text. The toolbar submit view sends clicks to
 * onClick. onClick validates the fields in order and then sends modifyPassword with request id 0
 * and the stored token. Results come back through the IViewInterface callbacks: a failure shows
 * the server message, and a success saves the new password under "user_pass" and finishes.
 */
package com.rentevik.xaonline.ui.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.ToastUtils;

/**
 * 修改密码
 */
public class ModifyPassActivity2 extends BaseActivity implements View.OnClickListener, IViewInterface {

    private static final String TAG = "ModifyPassActivity2";
    private EditText oldPassET;
    private EditText newPassET;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private TextView submitTV;

    private IStudentImpl iStudentImpl;

    @Override
    protected void initViews() {
        // Built before the layout is set because the constructor only needs this activity; onClick
        // depends on it existing.
        iStudentImpl = new IStudentImpl(this, this);

        setContentView(R.layout.activity_modify_password);
        oldPassET = (EditText) findViewById(R.id.et_old_pass);
        newPassET = (EditText) findViewById(R.id.et_new_pass);
        submitTV = (TextView) findViewById(R.id.toolbar_submit);
        checkBox1 = (CheckBox) findViewById(R.id.cb_1);
        checkBox2 = (CheckBox) findViewById(R.id.cb_2);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        submitTV.setOnClickListener(this);
        // Both boxes are cleared before their listeners are attached, so these calls never run the
        // transformation code, and the fields keep the masking the layout gives them.
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        // Each listener changes only its own field: checkBox1 controls the old password and
        // checkBox2 controls the new one.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    //选择状态 显示明文--设置为可见的密码
                    oldPassET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //默认状态 隐藏密码
                    oldPassET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    //选择状态 显示明文--设置为可见的密码
                    newPassET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //默认状态 隐藏密码
                    newPassET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_submit:
                // The checks run in order and stop at the first failure. For example, old "a" with
                // new "abcdef" passes, because the length test rejects only fewer than 6
                // characters.
                if (StringUtils.isEmpty(oldPassET.getText().toString())) {
                    ToastUtils.show("请输入旧密码", Toast.LENGTH_LONG);
                    break;
                }
                if (StringUtils.isEmpty(newPassET.getText().toString())) {
                    ToastUtils.show("请输入新密码", Toast.LENGTH_LONG);
                    break;
                }
                if (newPassET.getText().toString().length() < 6) {
                    ToastUtils.show("密码不能小于6位", Toast.LENGTH_LONG);
                    break;
                }

                iStudentImpl.modifyPassword(0, oldPassET.getText().toString(), newPassET.getText().toString(),
                        AppTools.getToken(this));
                break;
            // Any other clicked view is ignored.
            default:
                break;
        }
    }

    @Override
    public void getDataFail(int requestId, boolean haveCache, Object obj) {
        // The cast assumes failures always carry a BaseData; any other payload would throw
        // ClassCastException.
        BaseData data = (BaseData) obj;
        ToastUtils.show(data.getMsg(), Toast.LENGTH_LONG);
    }

    @Override
    public void updateView(int requestId, Object obj) {
        if (requestId == 0) {
            // The preference is written before the toast and finish, reading the field's text at
            // response time.
            AppTools.setSP(this, "user_pass", newPassET.getText().toString());
            ToastUtils.show("修改成功", Toast.LENGTH_LONG);
            finish();
        }
    }
}
