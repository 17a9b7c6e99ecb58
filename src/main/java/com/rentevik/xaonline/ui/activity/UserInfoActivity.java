/*
 * Avatar screen for the logged-in student. It shows the cached profile and lets the user pick a
 * new head picture: the image selector, then the crop screen, then a local preview. After that, a
 * Save menu item uploads the image and stores the returned URL on the server. The two API helpers
 * report back through getDataFail and updateView, keyed by request code: code 0 is the upload and
 * code 1 is the profile change. The chain runs in that order: a successful upload stores its
 * result and only then starts the change, whose success updates the cached user, posts an event
 * tagged "ok" and closes the screen.
 */
package com.rentevik.xaonline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.ICommonImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.bean.StringBaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.simple.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, IViewInterface {
    public static final String TAG = "UserInfoActivity";
    private RoundImageView iv_tou;
    private ImageView iv_sex;

    private TextView tv_name, tv_phone,tv_email,tv_school,tv_scholl2,tv_num;
    /**
     * Request codes keep the two sub-activity results apart in onActivityResult: picking first,
     * then cropping.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * The last picked paths; showPic sends them back as default_list so the selector opens with
     * the earlier choice marked.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private ICommonImpl impl;
    private IStudentImpl impl2;
    /**
     * Set by the code 0 upload result and read again in the code 1 branch, which can only run
     * after modify was started from code 0.
     */
    private StringBaseData stringBaseData;
    /**
     * The first item of the options menu, used as the Save button; it is assigned in
     * onCreateOptionsMenu and stays hidden until a crop succeeds.
     */
    private MenuItem menuItem;
    private String url="";
    private LoginData.Data userInfor;
    private boolean isVisib = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_userinfo);
        // Both helpers get this activity as the callback view, so their results come back to
        // getDataFail and updateView.
        impl = new ICommonImpl(this, this);
        impl2 = new IStudentImpl(this, this);
        findViewById(R.id.iv_tou).setOnClickListener(this);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_phone= (TextView) findViewById(R.id.tv_phone);
        tv_email= (TextView) findViewById(R.id.tv_email);
        tv_school= (TextView) findViewById(R.id.tv_school);
        tv_scholl2= (TextView) findViewById(R.id.tv_school2);
        tv_num= (TextView) findViewById(R.id.tv_num);
        // The tappable view is R.id.iv_tou, while the picture is drawn into the RoundImageView
        // R.id.riv_tou.
        iv_tou= (RoundImageView) findViewById(R.id.riv_tou);
        iv_sex= (ImageView) findViewById(R.id.iv_sex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // Clearing first keeps only the newest selection; with single mode and a maximum
                // of 1, index 0 is the one picked image.
                mSelectPath.clear();
                mSelectPath.addAll(data.getStringArrayListExtra("select_result"));
                // The chosen local path goes to CropActivity as "url", and its result comes back
                // under REQUEST_CROP.
                Intent intent = new Intent(this, CropActivity.class).putExtra("url", mSelectPath.get(0));
                startActivityForResult(intent, REQUEST_CROP);

            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped file path comes back as "url2"; an empty value leaves the old
                // avatar, the stored path and the hidden Save item unchanged.
                if (!StringUtils.isEmpty(data.getStringExtra("url2"))) {
                    iv_tou.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("url2")));
                    url_native=data.getStringExtra("url2");
                    isVisib=true;
                    // Showing Save only at this point means the menu action never runs without a
                    // cropped file.
                    menuItem.setVisible(true);
                }
            }
        }

    }
    /**
     * Local path of the cropped image, empty until a crop succeeds; the Save action uploads it
     * only when it is non-empty.
     */
    private String url_native="";
    @Override
    protected void initEvents() {
        BaseApplication baseApplication=BaseApplication.getApplication();
        // Without cached login data the screen keeps its layout defaults; otherwise each text is
        // set only when the cached value is non-empty.
        if (baseApplication.getUserInfor()!=null){
            userInfor=baseApplication.getUserInfor();
            if (!StringUtils.isEmpty(userInfor.getStudent().getStudentName()))
                tv_name.setText(userInfor.getStudent().getStudentName());
            if (!StringUtils.isEmpty(userInfor.getStudent().getStudentPhone()))
                tv_phone.setText(userInfor.getStudent().getStudentPhone());
            if (!StringUtils.isEmpty(userInfor.getStudent().getSchool().getSchoolName()))
            tv_school.setText(userInfor.getStudent().getSchool().getSchoolName());
            if (!StringUtils.isEmpty(userInfor.getStudent().getCollege().getCollegeName()))
            tv_scholl2.setText(userInfor.getStudent().getCollege().getCollegeName());
            if (!StringUtils.isEmpty(userInfor.getStudent().getStudentNo()))
            tv_num.setText(userInfor.getStudent().getStudentNo());
            // Picasso shows loadin2 while loading and loadin1 on failure; the remote URL is also
            // kept in url.
            if (!StringUtils.isEmpty(userInfor.getStudent().getStudentHeadPic())){
                Picasso.with(this)
                        .load(userInfor.getStudent().getStudentHeadPic())
                        .error(R.drawable.loadin1)
                        .placeholder(R.drawable.loadin2)
                        .into(iv_tou);
                url=userInfor.getStudent().getStudentHeadPic();
            }
            // Sex value 0 shows the female icon, and any other value shows the male icon.
            if (userInfor.getStudent().getStudentSex()==0){
                iv_sex.setImageResource(R.drawable.icon_women);
            }else {
            iv_sex.setImageResource(R.drawable.icon_man);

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
       // The first item of menu_setting is reused as Save: it is retitled and hidden here, then
       // made visible after cropping.
       menuItem=menu.getItem(0);
        menuItem.setTitle("保存");
        menuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_ok:

                // Uses request code 0, so success and failure come back in the code 0 branches of
                // updateView and getDataFail.
                if (!StringUtils.isEmpty(url_native)){
                    impl.upload(0,url_native);
                }

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tou:
                showPic();
                break;
        }
    }

    /**
     * Opens the selector with the camera available and exactly one image allowed; the result
     * returns under REQUEST_IMAGE.
     */
    public void showPic() {
        boolean showCamera = true;
        int maxNum = 1;
        int selectedMode = MultiImageSelectorActivity.MODE_SINGLE;
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", maxNum);
        intent.putExtra("select_count_mode", selectedMode);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Code 0 reports a failed image upload and code 1 a failed profile change; other codes show
     * nothing.
     */
    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        if (code == 0) {
            T.showShort(this, "图片上传失败");
        } else if (code == 1) {
            T.showShort(this, "修改资料失败");
        }
    }

    @Override
    public void updateView(int code, Object data) {
        // Upload done: the returned URL is displayed, then sent as the new head picture under code
        // 1.
        if (code == 0) {
            stringBaseData = (StringBaseData) data;
            Picasso.with(this)
                    .load(stringBaseData.getData())
                    .error(R.drawable.loadin1)
                    .placeholder(R.drawable.loadin2)
                    .into(iv_tou);
            impl2.modify(1,stringBaseData.getData());
        } else if (code == 1) {
            // Change saved: the cached user gets the new URL so other screens read it, the URL is
            // posted with tag "ok", and the screen closes.
            T.showShort(this,"保存成功");
            BaseApplication baseApplication=BaseApplication.getApplication();
            baseApplication.getUserInfor().getStudent().setStudentHeadPic(stringBaseData.getData());
           EventBus.getDefault().post(stringBaseData.getData(),"ok");
            finish();
        }
    }


}
