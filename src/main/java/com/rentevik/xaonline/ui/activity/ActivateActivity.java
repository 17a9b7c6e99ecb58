/*
 * Runs first-time account activation: the student picks a school and a college, enters a student
 * number and name, and submits them through IStudentImpl.firstActivation. School and college
 * choices arrive as EventBus events tagged school and college, which fill the selector labels. The
 * activation reply comes back through updateView with CODE_OK: an account with no bound phone is
 * sent on to bind one, while a bound account gets a dialog offering login or an appeal. A popup
 * list fed by ISchoolImpl lookups is a second selection path, steered by the schools field and
 * read through id and name lists at matching positions.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.adapter.SchoolAdapter;
import com.rentevik.xaonline.api.impl.ISchoolImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.CollegeListData;
import com.rentevik.xaonline.bean.FirstData;
import com.rentevik.xaonline.bean.SchoolListData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ActivateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IViewInterface {

    public static final String TAG = "ActivateActivity";

    private EditText et_nums, et_name;
    private SchoolAdapter adapter;

    /**
     * Request codes passed to the API calls and echoed back to updateView and getDataFail, so each
     * response can be matched to its request; activation uses CODE_OK.
     */
    private static final int CODE_OK = 0, CODE_SCHOOL = 1, CODE_COLLEGE = 2;

    private ListView listview;
    private View v_popu;
    private View ll_school, ll_school2;
    private List<String> list = new ArrayList<>();
    boolean isShow = true;
    /**
     * Chooses which selector the popup list serves: 0 for schools, 1 for colleges; any other value
     * makes item clicks and popup dismissal do nothing.
     */
    private int schools = -1;
    private TextView tv_school, tv_school2;
    private ImageView iv_school, iv_school2;
    /**
     * onItemClick takes the clicked position in a name list and reads the id from the object list
     * at that same index.
     */
    private List<SchoolListData.School> list_school = new ArrayList<>();
    private List<String> list_school2 = new ArrayList<>();
    private List<CollegeListData.College> list_College = new ArrayList<>();
    private List<String> list_College2 = new ArrayList<>();
    /**
     * Ids chosen through the popup list; activation itself reads the school and college fields
     * instead.
     */
    private String id_school = "", id_college = "";
    private PopupWindow popupWindow;

    private IStudentImpl impl;
    private ISchoolImpl impl2;
    private Button bt_phone;

    /**
     * Current selections set by the EventBus handlers; both must be non-null before activation,
     * and school must be set before the college screen can open.
     */
    private SchoolListData.School school;
    private CollegeListData.College college;
    /**
     * Student id from the activation reply, kept for the appeal screen.
     */
    private String s_id="";


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_activate);
        initDatas();
        // Both implementations take this activity as the context and as the IViewInterface that
        // receives their results.
        impl = new IStudentImpl(this, this);
        impl2 = new ISchoolImpl(this, this);
        EventBus.getDefault().register(this);
        et_nums = (EditText) findViewById(R.id.et_num);
        et_name = (EditText) findViewById(R.id.et_name);
        bt_phone = (Button) findViewById(R.id.bt_phone_key);
        // Inflated without a parent; initPopuWindow later makes it the popup's content, and
        // listview is looked up inside it here so initEvents can attach the adapter.
        v_popu = LayoutInflater.from(this).inflate(R.layout.popuwindow_list, null);
        listview = (ListView) v_popu.findViewById(R.id.lv_school);
        ll_school = findViewById(R.id.ll_school);
        ll_school.setOnClickListener(this);
        ll_school2 = findViewById(R.id.ll_school2);
        ll_school2.setOnClickListener(this);
        tv_school = (TextView) findViewById(R.id.tv_school);
        iv_school = (ImageView) findViewById(R.id.iv_school);
        tv_school2 = (TextView) findViewById(R.id.tv_school2);
        iv_school2 = (ImageView) findViewById(R.id.iv_school2);
    }

    @Override
    protected void setToolBar() {

    }


    @Override
    protected void initEvents() {
        bt_phone.setOnClickListener(this);
        adapter = new SchoolAdapter(this, list);
        listview.setAdapter(adapter);
        initPopuWindow();
        listview.setOnItemClickListener(this);

    }

    /**
     * Keeps the chosen school for validation and for the college screen, and shows its name.
     */
    @Subscriber(tag = "school")
    public void setSchool(SchoolListData.School school) {
        this.school = school;
        tv_school.setText(school.getSchoolName());
    }

    @Subscriber(tag = "college")
    public void setCollege(CollegeListData.College college) {
        this.college = college;
        tv_school2.setText(college.getCollegeName());
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_school:
                intent = new Intent(this, SchoolSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_school2:
                // The college screen needs a school id, so with no school chosen the user only
                // gets a toast asking for a school first.
                if (school==null){
                    T.showShort(this,"请先选择学校");
                    return;
                }
                intent = new Intent(this, School2SelectActivity.class);
                intent.putExtra("id", school.getSchoolId() + "");
                intent.putExtra("name", school.getSchoolName());
                startActivity(intent);
                break;
            case R.id.bt_phone_key:
                // Sends the school id, college id, student number and name under CODE_OK, so the
                // reply lands in updateView's CODE_OK branch.
                if (isSchool()) {
                    impl.firstActivation(0, school.getSchoolId() + "", college.getCollegeId() + "", et_nums.getText().toString(), et_name.getText().toString());
                }
                break;

        }
    }

    /**
     * Checks the inputs in the order student number, name, school, college, and toasts only the
     * first one that is missing. Returns true only when all four are present; with both name and
     * school empty, the user sees just the name prompt.
     */
    public boolean isSchool() {
        if (StringUtils.isEmpty(et_nums.getText().toString())) {
            T.showShort(this, "请输入学号");
        } else if (StringUtils.isEmpty(et_name.getText().toString())) {
            T.showShort(this, "请输入姓名");
        } else if (school == null) {
            T.showShort(this, "请输入学校");
        } else if (college == null) {
            T.showShort(this, "请输入学院");
        } else {
            return true;
        }
        return false;
    }


    @Override
    protected int getMenuID() {
        return R.menu.menu_null;
    }

    public void initDatas() {

    }


    /**
     * Adds up the heights of rows created fresh from the adapter and measured with unspecified
     * constraints, plus one divider between each pair of rows. With three 40 px rows and a 2 px
     * divider the result is 120 + 2 * 2 = 124. With no rows the result is minus one divider
     * height.
     */
    public int initListView() {
        int totalHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            //adapter.getCount()代表所有子项的总和
            View listItem = adapter.getView(i, null, listview);

            //获取子项的宽高
            listItem.measure(0, 0);
            //统计所有子项目的总高度
            totalHeight += listItem.getMeasuredHeight();

        }
        //获取listview的布局参数
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        //设置高度
        params.height = totalHeight + (listview.getDividerHeight() * (adapter.getCount() - 1));
        return totalHeight + (listview.getDividerHeight() * (adapter.getCount() - 1));

    }

    public void initPopuWindow() {
        popupWindow = new PopupWindow();
        //setBackgroundDrawable不能缺少
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //触摸popuwindow外部，popuwindow消失。这个要求你的popuwindow要有背景图片才可以成功。
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(v_popu);
        //popuwindow获取焦点
        popupWindow.setFocusable(true);
        //为popuwindow设置宽度和高度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //为Popupwindow设置一个消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the collapsed arrow on whichever selector the popup was serving.
                if (schools == 0) {
                    iv_school.setImageResource(R.drawable.bottom);
                } else if (schools == 1) {
                    iv_school2.setImageResource(R.drawable.bottom);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closing first also resets the arrow icon through the dismiss listener.
        popupWindow.dismiss();
        if (schools == 0) {
            tv_school.setText(list_school2.get(position));
            id_school = list_school.get(position).getSchoolId() + "";
            // Picking a school requests its colleges under CODE_COLLEGE; updateView appends the
            // reply to the college lists.
            impl2.getCollegeList(CODE_COLLEGE, id_school);
        } else if (schools == 1) {
            tv_school2.setText(list_College2.get(position));
            id_college = list_College.get(position).getCollegeId() + "";
        }

    }

    @Override
    public void getDataFail(int code, boolean flag, Object object) {
        // Every known code shows the server message, so object must be a BaseData; unknown codes
        // are ignored.
        if (code == CODE_OK) {
            T.showShort(this, ((BaseData) object).getMsg());
        } else if (code == CODE_SCHOOL) {
            T.showShort(this, ((BaseData) object).getMsg());
        } else if (code == CODE_COLLEGE) {
            T.showShort(this, ((BaseData) object).getMsg());
        }
    }

    @Override
    public void updateView(int code, Object object) {
        if (code == CODE_OK) {

            FirstData firstData = (FirstData) object;
            // An empty phone means the account is not yet bound: the student id goes to
            // KeyPhoneActivity under extra id and this screen closes. Otherwise the id is saved
            // and the bound number is shown masked in a dialog.
            if (StringUtils.isEmpty(firstData.getData().getStudentPhone())) {
                Intent intent = new Intent(this, KeyPhoneActivity.class);
                intent.putExtra("id", firstData.getData().getStudentId());
                startActivity(intent);
                ActivateActivity.this.finish();
            } else {
                s_id=firstData.getData().getStudentId();
                showDialogCancel(firstData.getData().getStudentPhone());
            }
        } else if (code == CODE_SCHOOL) {
            SchoolListData schoolListData = (SchoolListData) object;
            // Appends the received schools, then adds the name of every entry in list_school to
            // list_school2.
            list_school.addAll(schoolListData.getData());
            for (int i = 0; i < list_school.size(); i++) {
                list_school2.add(list_school.get(i).getSchoolName());
            }
        } else if (code == CODE_COLLEGE) {
            CollegeListData collegeListData = (CollegeListData) object;
            list_College.addAll(collegeListData.getData());
            for (int i = 0; i < list_College.size(); i++) {
                list_College2.add(list_College.get(i).getCollegeName());
            }
        }
    }
    /**
     * Masks the fourth to seventh characters, so "12345678901" becomes "123****8901". The phone
     * needs at least seven characters, or substring throws StringIndexOutOfBoundsException.
     */
    private void showDialogCancel(String phone){
       String maskNumber = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        // The cancel button, labelled login, only closes the dialog and this screen; the confirm
        // button, labelled appeal, opens ComplainActivity.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("账号已激活")
                .setContentText("您的账号已经被"+maskNumber+"绑定")
                .setCancelText("登录")
                .setConfirmText("申诉")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        ActivateActivity.this.finish();
                    }
                })

                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent intent = new Intent(ActivateActivity.this, ComplainActivity.class);
                        // Passes the shown school and college names joined by two spaces, the
                        // entered number and name, and the student id saved from the activation
                        // reply.
                        intent.putExtra("school",tv_school.getText().toString()+"  "+tv_school2.getText().toString());
                        intent.putExtra("num",et_nums.getText().toString());
                        intent.putExtra("name",et_name.getText().toString());
                        intent.putExtra("id",s_id);
                        startActivity(intent);

                        ActivateActivity.this.finish();

                    }
                }).show();
    }

}
