/*
 * Profile editing screen that saves each field as soon as it changes. It fills its rows from the
 * cached login data, and each row opens an editor or picker. Name, sex, student number, year,
 * school and college come back as tagged EventBus calls; the home area comes back through two
 * chained activity results, province then city. Every change calls edit(), which sends the whole
 * form as currently displayed, so each text view must be updated before edit() runs. On success,
 * updateView copies the displayed values into the cached user and posts "refesh_info"; name, sex
 * and student number changes also update the community profile through updateUserInfo.
 */
package com.rentevik.xaonline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.IStudent;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.CityOrSchoolBean;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.common.ui.mvpview.MvpUserProfileSettingView;
import com.umeng.common.ui.presenter.impl.UserSettingPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UserInfoActivity2 extends BaseActivity implements View.OnClickListener, IViewInterface, MvpUserProfileSettingView {

    private TextView areaTV;
    private static final int REQUEST_PRO = 4;
    private static final int REQUEST_CITY = 5;
    private UserSettingPresenter mPresenter;
    private IStudent impl;
    private TextView nameTV;
    private TextView sexTV;
    private TextView schoolTV;
    private TextView collegeTV;
    private TextView studentNoTV;
    private TextView yearTV;
    /**
     * Ids that edit() sends together with the text fields; they start from the cached school and
     * college, and a new school resets collegeId to 0.
     */
    private int schoolId;
    private int collegeId;
    private String studentName;
    /**
     * Passed to SexSelActivity as the current choice and replaced by setSex.
     */
    private String studentSex = "0"; //0:女 1：男
    private String studentNo;
    /**
     * Holds the province name plus a trailing space between the province and city steps.
     */
    private String aero = "";
    private boolean isChange = false;
    /**
     * Parsed with Integer.valueOf when the year picker opens, so it must stay a numeric string;
     * setYear replaces it.
     */
    private String studentEntranceYear ="2016";
    private static final String TAG = "UserInfoActivity2";


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_userinfo2);
        mPresenter = new UserSettingPresenter(this, this);
        impl = new IStudentImpl(this, this);

        EventBus.getDefault().register(this);
        nameTV = (TextView) findViewById(R.id.tv_name);
        sexTV = (TextView) findViewById(R.id.tv_sex);
        areaTV = (TextView) findViewById(R.id.tv_area);
        schoolTV = (TextView) findViewById(R.id.tv_school);
        collegeTV = (TextView) findViewById(R.id.tv_college);
        studentNoTV = (TextView) findViewById(R.id.tv_student_id);
        yearTV = (TextView) findViewById(R.id.tv_year);
        LoginData.Data data = BaseApplication.getApplication().getUserInfor();
        nameTV.setText(data.getStudent().getStudentName());
        // The cached sex is shown as text with 1 mapped to the male label and anything else to the
        // female label, and edit() and updateView convert that text back.
        sexTV.setText((data.getStudent().getStudentSex() == 1) ? "男" : "女");
        areaTV.setText(data.getStudent().getStudentHometown());
        schoolTV.setText(data.getStudent().getSchool().getSchoolName());
        collegeTV.setText(data.getStudent().getCollege().getCollegeName());
        studentNoTV.setText("" + data.getStudent().getStudentNo());
        yearTV.setText((data.getStudent().getStudentEntranceYear()) + "");


        // The current ids are loaded so that changing any other field still sends a valid school
        // and college.
        schoolId = data.getStudent().getSchool().getSchoolId();
        collegeId = data.getStudent().getCollege().getCollegeId();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {

        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_area).setOnClickListener(this);
        findViewById(R.id.ll_school).setOnClickListener(this);
        findViewById(R.id.ll_college).setOnClickListener(this);
        findViewById(R.id.ll_student_id).setOnClickListener(this);
        findViewById(R.id.ll_year).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_school:
                // No result is requested here; this screen changes the school only through the
                // userInfogetSchool subscriber.
                startActivity(new Intent(this, RegisterCityActivity.class).putExtra("type", "UserInfoActivity"));
                break;
            case R.id.ll_name:
                startActivity(new Intent(this, OneEditTextActivity.class).putExtra("title", "真实姓名").putExtra("hint", "请输入姓名").putExtra("content", nameTV.getText().toString()));
                break;
            case R.id.ll_sex:
                startActivity(new Intent(this, SexSelActivity.class).putExtra("sex", studentSex));
                break;
            case R.id.ll_area:
                // The area step uses a result: the province comes back under REQUEST_PRO and then
                // leads to the city picker.
                startActivityForResult(new Intent(this, RegisterCityActivity.class).putExtra("type", "RegisterDetailActivity"), REQUEST_PRO);
                break;
            case R.id.ll_college:
                // Passes the current schoolId to the college picker; the chosen college arrives
                // through userInfoGetAcd.
                startActivity(new Intent(this, RegisterAcademyActivity.class).putExtra("schoolId", schoolId).putExtra("FormerActivity", "UserInfoActivity"));
                break;
            case R.id.ll_student_id:
                startActivity(new Intent(this, OneEditTextActivity.class).putExtra("title", "学号").putExtra("hint", "请输入学号").putExtra("content", studentNoTV.getText().toString()));
                break;
            case R.id.ll_year:
                // Integer.valueOf throws NumberFormatException if studentEntranceYear is not a
                // number.
                startActivity(new Intent(this, EnrolYearActivity.class).putExtra("selYear", Integer.valueOf(studentEntranceYear)));
                break;
        }
    }

    /**
     * The name is written into nameTV before edit() and updateUserInfo(), because both read the
     * form from the text views.
     */
    @Subscriber(tag = "setName")
    public void setName(String name) {
        studentName = name;
        nameTV.setText(name);
        edit();
        updateUserInfo();
    }

    @Subscriber(tag = "setSex")
    public void setSex(String sex) {
        studentSex = sex;

        // Values other than "0" and "1" leave the sex text as it was, so edit() then sends the
        // previously displayed sex.
        if ("0".equals(studentSex)) {
            sexTV.setText("女");
        } else if ("1".equals(studentSex)) {
            sexTV.setText("男");
        }
        edit();
        updateUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRO) {
            if (resultCode == Activity.RESULT_OK) {
                aero = data.getStringExtra("proName") + " ";
                // proId2 is the province id handed to the city picker; 9 is used when the extra is
                // missing.
                int proId2 = data.getIntExtra("proId2", 9);
                startActivityForResult(new Intent(this, RegisterCity2Activity.class).putExtra("proId2", proId2), REQUEST_CITY);
            }
        } else if (requestCode == REQUEST_CITY) {
            if (resultCode == Activity.RESULT_OK) {
                // Area text becomes the province, a space, then the city, e.g. "P " followed by
                // "C" gives "P C"; only edit() follows, as the community profile holds no
                // hometown.
                aero = aero + data.getStringExtra("city2Name");
                areaTV.setText(aero);
                edit();
            }
        }
    }

    @Subscriber(tag = "setStudentNo")
    public void setStudentNo(String studentNum) {
        studentNo = studentNum;
        studentNoTV.setText(studentNo);
        edit();
        updateUserInfo();
    }

    @Subscriber(tag = "setYear")
    public void setYear(int year) {
        studentEntranceYear = String.valueOf(year);
        yearTV.setText(studentEntranceYear);
        edit();

    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        // Every failure is cast to BaseData and its server message is toasted.
        BaseData baseData = (BaseData) data;
        T.showShort(this, baseData.getMsg());
    }

    @Override
    public void updateView(int code, Object data) {
        T.showShort(this, "修改成功");
        BaseApplication.getApplication().getUserInfor().getStudent().setStudentName(nameTV.getText().toString());
        BaseApplication.getApplication().getUserInfor().getStudent().setStudentSex("男".equals(sexTV.getText().toString()) ? 1 : 0);
        BaseApplication.getApplication().getUserInfor().getStudent().setStudentHometown(areaTV.getText().toString());

        BaseApplication.getApplication().getUserInfor().getStudent().getSchool().setSchoolId(schoolId);
        BaseApplication.getApplication().getUserInfor().getStudent().getSchool().setSchoolName(schoolTV.getText().toString());
        BaseApplication.getApplication().getUserInfor().getStudent().getCollege().setCollegeId(collegeId);
        BaseApplication.getApplication().getUserInfor().getStudent().getCollege().setCollegeName(collegeTV.getText().toString());

        BaseApplication.getApplication().getUserInfor().getStudent().setStudentNo(studentNoTV.getText().toString());
        BaseApplication.getApplication().getUserInfor().getStudent().setStudentEntranceYear(Integer.valueOf(yearTV.getText().toString()));
        // Only when this screen was opened from the confirmation screen with type
        // "UserInfoConfirmActivity" is the auth status changed.
        if ("UserInfoConfirmActivity".equals(getIntent().getStringExtra("type"))) {
            BaseApplication.getApplication().getUserInfor().getStudent().setStudentAuthStatus(0);// 设为未认证状态
        }

        // The event carries an empty string; only the "refesh_info" tag matters to subscribers.
        EventBus.getDefault().post("", "refesh_info");

    }

    /**
     * Sends the whole form with request code 1: ids become strings (12 gives "12"), and the sex
     * text "男" becomes "1" while any other text, empty included, becomes "0".
     */
    private void edit() {
        impl.edit(1, nameTV.getText().toString(), ("男".equals(sexTV.getText().toString()) ? "1" : "0"),
                areaTV.getText().toString(), schoolId + "", collegeId + "", studentNoTV.getText().toString(),
                yearTV.getText().toString());
    }

    @Subscriber(tag = "userInfogetSchool")
    void userInfogetSchool(CityOrSchoolBean schoolBean) {
        schoolId = schoolBean.getProID();
        collegeId = 0;
        isChange = true;
        schoolTV.setText(schoolBean.getChina());
        collegeTV.setText("");
        edit();
        // The same bean is posted on as "school_refesh" after the edit request has started.
        EventBus.getDefault().post(schoolBean, "school_refesh");
    }

    @Subscriber(tag = "userInfoGetAcd")
    void userInfoGetAcd(CityOrSchoolBean acd) {
        collegeId = acd.getProID();
        collegeTV.setText(acd.getChina());
        edit();
    }


    @Override
    public void showLoading(boolean isShow) {

    }

    /**
     * Runs only while the community SDK reports a login, and changes its logged-in user object
     * directly before passing it to the presenter.
     */
    private void updateUserInfo() {
        if (CommonUtils.isLogin(this)) {
            CommUser newUser = CommConfig.getConfig().loginedUser;
            newUser.iconUrl = BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic();
            // Name rule: an empty name becomes the current time in milliseconds; a name under 8
            // characters with a student number becomes number plus name ("A123" and "Li" give
            // "A123Li"); otherwise the name is used alone.
            if (StringUtils.isEmpty(nameTV.getText().toString().trim())) {
                newUser.name = System.currentTimeMillis() + "";
            } else if (!StringUtils.isEmpty(studentNoTV.getText().toString().trim()) && nameTV.getText().toString().trim().length() < 8) {
                newUser.name = studentNoTV.getText().toString().trim() + nameTV.getText().toString().trim();
            } else {
                newUser.name = nameTV.getText().toString().trim();
            }
            // Only the exact female label gives FEMALE; any other sex text, empty included, gives
            // MALE.
            newUser.gender = CommUser.Gender.convertToEnum("女".equals(sexTV.getText().toString()) ? CommUser.Gender.FEMALE.toString() : CommUser.Gender.MALE.toString());
            mPresenter.updateUserProfile(newUser);
        }
    }
}
