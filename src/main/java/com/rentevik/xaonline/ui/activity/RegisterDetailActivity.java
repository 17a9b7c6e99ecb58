/*
 * Second registration form: avatar, real name, sex and native place for the phone number passed in
 * "studentPhone". For the avatar, showPic opens a single-image selector, then onActivityResult
 * sends the pick to CropActivity, previews the cropped file and uploads it; updateView stores the
 * server URL in url. The native place is picked in two chained steps, province under REQUEST_PRO
 * and then city under REQUEST_CITY. Name and sex arrive through EventBus posts tagged "setName"
 * and "setSex". Completing runs isOk and then prefectInfo, whose success opens GuidActivity. Both
 * API helpers report back through updateView and getDataFail with the code they were given, which
 * is how upload and save results are told apart.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.ICommonImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.StringBaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RegisterDetailActivity extends BaseActivity implements View.OnClickListener, IViewInterface {
    /**
     * UPLODECODE and PERFECTCODE are passed to the API helpers and come back in updateView; the
     * REQUEST_* codes are activity request codes checked in onActivityResult.
     */
    private static final int UPLODECODE = 0;
    private static final int PERFECTCODE = 1;
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CROP = 3;
    private static final int REQUEST_PRO = 4;
    private static final int REQUEST_CITY = 5;
    private TextView toolbar_complete;
    private RoundImageView iv_tou;
    private TextView tv_real_name;
    private TextView tv_sex;
    private int proId;
    // 圈选的图片
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    /**
     * Server URL of the uploaded avatar, set only in updateView. prefectInfo sends whatever it
     * holds, so completing before an upload returns sends the empty string.
     */
    private String url = "";
    /**
     * Local path of the cropped image; it is the file that gets uploaded and the file onDestroy
     * deletes.
     */
    private String url_native = "";
    private boolean isVisib = false;
    private TextView tv_upload_head;
    private TextView tv_choose_location;
    /**
     * Built as the province name plus a space, with the city name then appended.
     */
    private String nativePlace = "";
    private ICommonImpl impl;
    private IStudentImpl iStudentImpl;
    // 注册手机号
    private String studentPhone;
    // 学生姓名
    private String studentName;
    // 学生性别
    private String studentSex = "0";
    // 保存菜单
    private MenuItem menuItem;

    @Override
    protected void initViews() {
        studentPhone = getIntent().getStringExtra("studentPhone");
        setContentView(R.layout.activity_register_detail);
        EventBus.getDefault().register(this);
        iv_tou = (RoundImageView) findViewById(R.id.riv_tou);
        iv_tou.setOnClickListener(this);
        toolbar_complete = (TextView) findViewById(R.id.toolbar_complete);
        toolbar_complete.setOnClickListener(this);
        tv_choose_location = (TextView) findViewById(R.id.tv_choose_location);
        tv_choose_location.setOnClickListener(this);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_sex.setOnClickListener(this);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_real_name.setOnClickListener(this);
        tv_upload_head = (TextView) findViewById(R.id.tv_upload_head);
        tv_upload_head.setOnClickListener(this);

        // Both helpers get this activity as their IViewInterface, so every result comes back to
        // updateView or getDataFail below.
        impl = new ICommonImpl(this, this);
        iStudentImpl = new IStudentImpl(this, this);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_setting;
    }

    public void showPic() {
        int selectedMode = MultiImageSelectorActivity.MODE_SINGLE;
        boolean showCamera = true;
        int maxNum = 1;
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // / 是否显示调用相机拍照
        intent.putExtra("show_camera", showCamera);
        // / 最大图片选择数量
        intent.putExtra("max_select_count", maxNum);
        // / 设置模式 (单选)
        intent.putExtra("select_count_mode", selectedMode);
        // / 默认选择图片,回填选项(支持String ArrayList)
        if (mSelectPath != null && mSelectPath.size() > 0) {
            // Passing the earlier selection lets the selector open with that image already marked.
            intent.putExtra("default_list", mSelectPath);
        }
        // / 开启图片选择Activity
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_tou:// 上传头像

                showPic();
                break;
            case R.id.toolbar_complete:// 完成
                if (isOk()) {// 判断是否为空
                    // Name and sex come from the fields set by the EventBus handlers, but the
                    // native place is read from the label. The sixth argument is always an empty
                    // string.
                    iStudentImpl.prefectInfo(PERFECTCODE,
                            studentPhone, url, studentSex, studentName, "",
                            tv_choose_location.getText().toString());
                }

                break;
            case R.id.tv_upload_head:// 上传
                // Lets the user upload again by hand; a successful crop already starts an upload.
                if (StringUtils.isEmpty(url_native)) {
                    T.show(this, "请选择头像", Toast.LENGTH_SHORT);
                } else {
                    impl.upload(UPLODECODE, url_native);
                }
                break;
            case R.id.tv_real_name:// 真实姓名
                startActivity(new Intent(this, OneEditTextActivity.class).putExtra("title", "真实姓名"));
                break;
            case R.id.tv_sex:// 性别
                startActivity(new Intent(this, SexSelActivity.class));
                break;
            case R.id.tv_choose_location:// 户籍地
                // The "type" extra tells the province screen who is asking; its result arrives
                // under REQUEST_PRO.
                startActivityForResult(new Intent(this, RegisterCityActivity.class).putExtra("type", "RegisterDetailActivity"), REQUEST_PRO);
                break;
        }
    }

    /**
     * 创建菜单，隐藏保存项
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Assumes menu_setting has at least one item, since getItem(0) throws on an empty menu.
        // The item is hidden, so the save action is never shown.
        menuItem = menu.getItem(0);
        menuItem.setTitle("保存");
        menuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // action_ok is consumed by returning true; any other id is left to the superclass.
            case R.id.action_ok:
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Clearing first keeps only the latest pick; in single mode the first entry is the
                // one that gets cropped.
                mSelectPath.clear();
                mSelectPath.addAll(data.getStringArrayListExtra("select_result"));
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("url", mSelectPath.get(0));
                startActivityForResult(intent, REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // The cropped path under "url2" is shown as the preview and uploaded straight
                // away, so a new crop replaces the earlier url once its upload returns.
                if (!StringUtils.isEmpty(data.getStringExtra("url2"))) {
                    iv_tou.setImageBitmap(BitmapFactory
                            .decodeFile(data.getStringExtra("url2")));
                    url_native = data.getStringExtra("url2");
                    if (!StringUtils.isEmpty(url_native)) {
                        impl.upload(UPLODECODE, url_native);
                    }

                }
            }

        } else if (requestCode == REQUEST_PRO) {
            if (resultCode == RESULT_OK) {
                // Assigning here, not appending, resets any earlier native place; the trailing
                // space separates the province from the city added below. The "proId2" value, or
                // its fallback when the extra is missing, is handed to the city screen.
                nativePlace = data.getStringExtra("proName") + " ";
                int proId2 = data.getIntExtra("proId2", 9);
                startActivityForResult(new Intent(this, RegisterCity2Activity.class).putExtra("proId2", proId2), REQUEST_CITY);
            }
        } else if (requestCode == REQUEST_CITY) {
            if (resultCode == RESULT_OK) {
                // If the city step is cancelled, nativePlace keeps only the province but the label
                // is left unchanged.
                nativePlace += data.getStringExtra("city2Name");
                tv_choose_location.setText(nativePlace);
            }
        }


    }

    /**
     * Checks the labels in order: name, then sex, then native place. The first empty one shows its
     * toast and the method returns false, so only one message appears per tap.
     */
    public boolean isOk() {
        boolean result = false;
        if (StringUtils.isEmpty(tv_real_name.getText().toString())) {
            T.show(this, "真实姓名不能为空", Toast.LENGTH_SHORT);
        } else {
            if (StringUtils.isEmpty(tv_sex.getText().toString())) {
                T.show(this, "请选择性别", Toast.LENGTH_SHORT);
            } else {

                if (StringUtils.isEmpty(tv_choose_location.getText().toString())) {
                    T.show(this, "请选择户籍", Toast.LENGTH_SHORT);
                } else {
                    result = true;
                }

            }

        }
        return result;
    }

    /**
     * 设置性别
     */
    @Subscriber(tag = "setSex")
    public void setSex(String sex) {
        studentSex = sex;

        // "0" and "1" map to the two sex labels; any other value shows a fixed placeholder text.
        if ("0".equals(studentSex)) {
            tv_sex.setText("女");
        } else if ("1".equals(studentSex)) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("ceshi");
        }

    }

    @Override
    protected void onDestroy() {
        // Runs only if a crop was made. The MediaStore row matching the path is removed first,
        // then the file itself, before the superclass teardown.
        if (!StringUtils.isEmpty(url_native)) {
            String where = MediaStore.Images.Media.DATA + "=?";
            String[] selectionArgs = {url_native};
            getContentResolver().delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where,
                    selectionArgs);
            File file = new File(url_native);
            file.delete();
        }
        super.onDestroy();
    }

    /**
     * 设置真实姓名
     */
    @Subscriber(tag = "setName")
    public void setName(String name) {
        studentName = name;
        tv_real_name.setText(name);
    }


    @Override
    public void getDataFail(int code, boolean flag, Object obj) {
        // Assumes every failure payload is a BaseData; any other type makes this cast throw.
        T.show(this, ((BaseData) obj).getMsg(), Toast.LENGTH_SHORT);
    }

    @Override
    public void updateView(int code, Object obj) {
        // An upload result only stores the URL. A save result opens the next screen, and this
        // activity stays open until a "reigsterAllFinish" post arrives.
        if (code == UPLODECODE) {
            url = ((StringBaseData) obj).getData();
        }
        if (code == PERFECTCODE) {
            // 完善信息

            startActivity(new Intent(this, GuidActivity.class));
        }

    }

    @Subscriber(tag = "reigsterAllFinish")
    void reigsterAllFinish(String msg) {
        finish();
    }
}
