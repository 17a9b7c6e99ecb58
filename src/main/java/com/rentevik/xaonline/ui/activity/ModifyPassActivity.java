/*
 * Lets the signed-in student change their password through three fields: old password, new
 * password and confirmation. The first options-menu item is relabelled as the save action. When it
 * is tapped, the fields are checked in a fixed order, and a modifyPassword request with id 0 goes
 * out only if every check passes. IStudentImpl reports back through getDataFail or updateView
 * because this activity is its view callback. On success the new password is stored in preferences
 * under "user_pass" and the screen closes.
 */
package com.rentevik.xaonline.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.ToastUtils;

public class ModifyPassActivity extends BaseActivity implements View.OnClickListener, IViewInterface {
    public static final String TAG = "ModifyPassActivity";
    private EditText et_old_pass;
    private EditText et_new_pass;
    private EditText et_new_pass_two;
    private TextView name;
    /**
     * Stays null when the application holds no user info; only initEvents reads it.
     */
    private LoginData.Data userInfor;
    private MenuItem menuItem;

    /**
     * Receives this activity both as context and as the IViewInterface that gets the request
     * results.
     */
    IStudentImpl iStudentImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_modify);
        name = (TextView) findViewById(R.id.tv_name);
        et_new_pass = (EditText) findViewById(R.id.et_new_pass);
        et_old_pass = (EditText) findViewById(R.id.et_old_pass);
        et_new_pass_two = (EditText) findViewById(R.id.et_new_pass_two);

        // Created here because onOptionsItemSelected calls it without a null check, so initViews
        // must run before any menu tap.
        iStudentImpl = new IStudentImpl(this, this);

    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        BaseApplication baseApplication = BaseApplication.getApplication();
        // The null check keeps a missing session from crashing the screen, and isEmpty keeps a
        // blank name from replacing the layout's text.
        if (baseApplication.getUserInfor() != null) {
            userInfor = baseApplication.getUserInfor();
            if (!StringUtils.isEmpty(userInfor.getStudent().getStudentName())) {
                name.setText(userInfor.getStudent().getStudentName());
            }
        }
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_setting;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Assumes menu_setting has at least one item; that item is retitled and forced visible so
        // it serves as the submit action.
        menuItem = menu.getItem(0);
        menuItem.setTitle("保存");
        menuItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for action_ok, so the tap counts as handled even when a check fails; only
        // other items are passed to the superclass.
        boolean status = true;

        switch (item.getItemId()) {
            // 提交修改
            case R.id.action_ok:
                // Each failed check shows a toast and breaks out of the switch, so no request is
                // sent. For example, old "abc", new "12345", confirm "12345" passes the first four
                // checks and stops at the length check.
                if (StringUtils.isEmpty(et_old_pass.getText().toString())) {
                    ToastUtils.show("请输入旧密码", Toast.LENGTH_LONG);
                    break;
                }
                if (StringUtils.isEmpty(et_new_pass.getText().toString())) {
                    ToastUtils.show("请输入新密码", Toast.LENGTH_LONG);
                    break;
                }
                if (StringUtils.isEmpty(et_new_pass_two.getText().toString())) {
                    ToastUtils.show("请确认新密码", Toast.LENGTH_LONG);
                    break;
                }
                // equals compares the exact text, so a difference in case or a trailing space
                // counts as a mismatch.
                if (!et_new_pass.getText().toString().equals(et_new_pass_two.getText().toString())) {
                    ToastUtils.show("两次输入不符，请重新输入", Toast.LENGTH_LONG);
                    break;
                }
                // A new password of exactly 6 characters passes; 5 or fewer are rejected.
                if (et_new_pass.getText().toString().length() < 6) {
                    ToastUtils.show("密码不能小于6位", Toast.LENGTH_LONG);
                    break;
                }

                // Request id 0 is the only id updateView acts on.
                iStudentImpl.modifyPassword(0, et_old_pass.getText().toString(), et_new_pass.getText().toString(),
                        AppTools.getToken(this));

                break;
            default:
                status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getDataFail(int rqId, boolean haveCache, Object msg) {
        // Assumes the failure payload is always a BaseData and shows its message.
        ToastUtils.show(((BaseData) msg).getMsg(), Toast.LENGTH_LONG);
    }

    @Override
    public void updateView(int rqId, Object data) {
        if (rqId == 0) {
            ToastUtils.show("修改成功", Toast.LENGTH_LONG);
            // Saves whatever the new-password field holds when the response arrives, not a copy
            // taken at submit time.
            AppTools.setSP(this, "user_pass", et_new_pass.getText().toString());
            finish();
        }
    }
}
