/*
 * Collects the school, college, entrance year and student number for a registration and passes the
 * ids on to the account step. Names and ids come in as Intent extras from the previous screen.
 * Tapping a row opens a picker screen, and the year and student number come back only as EventBus
 * posts tagged "setYear" and "setStudentNo", which update both the field and its label. The
 * confirm button starts RegisterAccountActivity with the current values, and a post tagged
 * "reigsterActivityFinish" closes the screen.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentevik.xaonline.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RegisterConfirmActivity extends BaseActivity implements View.OnClickListener{
    private TextView toolbar_confirm;
    private TextView tv_school;
    private TextView tv_academy;
    private TextView tv_school_year;//入学时间
    private TextView tv_school_number;//学号

    //名称
    private String schoolName;
    private String collegeName;
    private String proName;
    //ID
    private int schoolId;
    private int collegeId;
    private int proId;

    /**
     * Sent as the entrance year even if the user never picks one; setYear replaces it.
     */
    private String studentEntranceYear = "2016";
    private String studentNo;

    @Override
    protected void initViews() {
        // Registering hooks the @Subscriber methods below to posts carrying their tags; without it
        // the year and number pickers could not update this screen.
        EventBus.getDefault().register(this);
        proName = getIntent().getStringExtra("proName");
        schoolName = getIntent().getStringExtra("schoolName");
        collegeName = getIntent().getStringExtra("collegeName");
        // A missing id extra falls back to 0, and that 0 is what the confirm step forwards.
        proId = getIntent().getIntExtra("proId",0);
        schoolId = getIntent().getIntExtra("schoolId",0);
        collegeId = getIntent().getIntExtra("collegeId",0);

        setContentView(R.layout.activity_register_confirm);

        toolbar_confirm = (TextView)findViewById(R.id.toolbar_confirm);
        toolbar_confirm.setOnClickListener(this);

        tv_school = (TextView)findViewById(R.id.tv_school);
        tv_school.setOnClickListener(this);

        tv_academy = (TextView)findViewById(R.id.tv_academy);
        tv_academy.setOnClickListener(this);

        tv_school.setText(schoolName);
        tv_academy.setText(collegeName);

        tv_school_year = (TextView)findViewById(R.id.tv_school_year);
        tv_school_year.setOnClickListener(this);
        tv_school_number = (TextView)findViewById(R.id.tv_school_number);
        tv_school_number.setOnClickListener(this);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_confirm:
                // The student number is read from the label, which setStudentNo keeps in step with
                // studentNo. The ids are those received in the launching Intent, since the school
                // and academy pickers opened below never write back into these fields.
                startActivity(new Intent(this,RegisterAccountActivity.class).putExtra("schoolId",schoolId)
                        .putExtra("collegeId",collegeId).putExtra("studentEntranceYear",studentEntranceYear)
                        .putExtra("studentNo",tv_school_number.getText().toString()));
                break;
            case R.id.tv_school:
                startActivity(new Intent(this,RegisterSchoolActivity.class));
                break;
            case R.id.tv_academy:
                startActivity(new Intent(this,RegisterAcademyActivity.class));
                break;
            case R.id.tv_school_year:
                startActivity(new Intent(this,EnrolYearActivity.class));
                break;
            case R.id.tv_school_number:
                // No result is read back through onActivityResult on this screen; values change
                // only through the tagged posts handled below.
                startActivity(new Intent(this,OneEditTextActivity.class).putExtra("title","学号"));
                break;
        }
    }

    @Subscriber(tag = "setYear")
    public void setYear(int year){
        // The int is stored as its decimal string so it can go into the Intent extra and the label
        // unchanged.
        studentEntranceYear = String.valueOf(year);
        tv_school_year.setText(studentEntranceYear);
    }

    @Subscriber(tag="setStudentNo")
    public void setStudentNo(String studentNum){
        studentNo = studentNum;
        tv_school_number.setText(studentNo);
    }

    /**
     * Any String posted with this tag closes the screen; the payload is ignored.
     */
    @Subscriber(tag="reigsterActivityFinish")
    void reigsterActivityFinish(String msg){
        finish();
    }
}
