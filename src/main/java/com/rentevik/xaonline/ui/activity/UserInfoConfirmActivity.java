/*
 * Read-only view of the cached student profile with a single action: asking to change it. The
 * profile fields are filled once in initViews, and the dialog is built once in initEvents and
 * shown on each tap of the apply button. Confirming opens UserInfoActivity2 tagged with type
 * "UserInfoConfirmActivity", which makes its successful save set the auth status back to 0, and
 * finishes this screen. Cancelling only closes the dialog.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.view.CustomDialog;

import org.simple.eventbus.EventBus;

public class UserInfoConfirmActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserInfoConfirmActivity";

    private TextView nameTV;
    private TextView sexTV;
    private TextView schoolTV;
    private TextView collegeTV;
    private TextView studentNoTV;
    private TextView yearTV;
    private CustomDialog.Builder builder;
    private TextView areaTV;
    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_userinfo_confirm);
        EventBus.getDefault().register(this);

        nameTV = (TextView) findViewById(R.id.tv_name);
        sexTV = (TextView) findViewById(R.id.tv_sex);
        areaTV= (TextView) findViewById(R.id.tv_area);
        schoolTV = (TextView) findViewById(R.id.tv_school);
        collegeTV = (TextView) findViewById(R.id.tv_college);
        studentNoTV = (TextView) findViewById(R.id.tv_student_id);
        yearTV = (TextView) findViewById(R.id.tv_year);
        LoginData.Data data = BaseApplication.getApplication().getUserInfor();
        nameTV.setText(data.getStudent().getStudentName());
        // Sex 1 shows the male label and any other value the female label, the same mapping
        // UserInfoActivity2 uses.
        sexTV.setText((data.getStudent().getStudentSex() == 1) ? "男" : "女");
        areaTV.setText(data.getStudent().getStudentHometown());
        schoolTV.setText(data.getStudent().getSchool().getSchoolName());
        collegeTV.setText(data.getStudent().getCollege().getCollegeName());
        // Number and year are joined to an empty string so they display as text.
        studentNoTV.setText("" + data.getStudent().getStudentNo());
        yearTV.setText((data.getStudent().getStudentEntranceYear()) + "");
    }

    @Override
    protected void initEvents() {
        // Built once; each tap calls create() again, so a new dialog is made from the same builder
        // settings.
        builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("同学，修改档案需要重新确认档案。\n确定要修改吗？");
        builder.setNegativeButton("放弃修改",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The type extra is what lets UserInfoActivity2 reset the auth status
                        // after saving; finishing removes this read-only view, so back from the
                        // editor does not return to it.
                        startActivity(new Intent(UserInfoConfirmActivity.this, UserInfoActivity2.class).putExtra("type", "UserInfoConfirmActivity"));
                        finish();
                    }
                });
        findViewById(R.id.tv_apply_for_modify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply_for_modify:
                builder.create().show();
                break;
        }
    }
}
