/*
 * Collects an appeal: a proof image and a contact phone, sent for a student whose school, number,
 * name and id come from the launching intent. Tapping the add-picture area opens a single-image
 * picker, and MyAnysece then shrinks the chosen image into a JPEG in the image cache, storing its
 * path in url. The save menu item runs isOks and then uploads that file with impl2 (request code
 * 1). Its success reaches updateView with what 1, which submits the appeal through impl (request
 * code 0). The isOk flag, shared by onActivityResult and the task, blocks saving while compression
 * runs.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.ICommonImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.StringBaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.BitmapHelper;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ComplainActivity extends BaseActivity implements View.OnClickListener,IViewInterface{
    public static final String TAG=ComplainActivity.class.getSimpleName();
    private ImageView iv_pic;
    /**
     * Its results come back with what 0; impl2's come back with what 1, so the request codes
     * passed to each call decide which branch of updateView and getDataFail runs.
     */
    private IStudentImpl impl;
    private ICommonImpl impl2;
    private EditText et_phone;
    private TextView tv_school,tv_name,tv_num;
    /**
     * url stays "" until a compression succeeds, and isOks refuses to submit while it is empty;
     * the other four hold intent extras, defaulting to "" when an extra is missing or empty.
     */
    private String url="",school="",num="",name="",id="";
    private static final int REQUEST_IMAGE=2;
    /**
     * Holds the picker's last result and is handed back to the picker as its default selection
     * when it is reopened.
     */
    private ArrayList<String> mSelectPath=new ArrayList<>();
    /**
     * Set false when a new picture arrives and back to true in onPostExecute, so it is false only
     * while MyAnysece runs.
     */
    private boolean isOk=true;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_complain);
        impl=new IStudentImpl(this,this);
        impl2=new ICommonImpl(this,this);
        iv_pic=(ImageView)findViewById(R.id.iv_pic);
        et_phone=(EditText)findViewById(R.id.et_phone);
        tv_school=(TextView)findViewById(R.id.tv_school);
        tv_num=(TextView)findViewById(R.id.tv_num);
        tv_name=(TextView)findViewById(R.id.tv_name);
        findViewById(R.id.rl_add_pic).setOnClickListener(this);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        // Each extra overrides its field and label only when non-empty; otherwise the field keeps
        // "" and the label keeps its layout text.
        if(!StringUtils.isEmpty(getIntent().getStringExtra("school"))){
            school=getIntent().getStringExtra("school");
            tv_school.setText(school);
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("num"))){
            num=getIntent().getStringExtra("num");
            tv_num.setText(num);
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("name"))){
            name=getIntent().getStringExtra("name");
            tv_name.setText(name);
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("id"))){
            id=getIntent().getStringExtra("id");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==REQUEST_IMAGE){
            if(resultCode==RESULT_OK){
                // Clearing before addAll keeps only the newest selection, so the task always
                // compresses the latest pick.
                mSelectPath.clear();
                mSelectPath.addAll(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
                // Cleared before the task starts, so a save tap during compression gets the
                // "compressing" toast instead of an upload.
                isOk=false;
                new MyAnysece().execute();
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
        menu.getItem(0).setTitle("保存");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean back = true;
        switch (item.getItemId()) {
            case R.id.action_ok:
                if(isOks()){
                    // Uploads only the compressed file; the appeal itself is sent later, from
                    // updateView, once this upload reports success.
                    impl2.upload(1,url);
                }
                break;
            default:
                back = super.onOptionsItemSelected(item);
                break;
        }
        return back;
    }
    /**
     * Checks run in order: image, phone present, compression finished, phone format; the first
     * failure shows its toast and returns false. While the first picture is still compressing url
     * is still "", so the image prompt appears rather than the compressing one.
     */
    public boolean isOks(){
        if(StringUtils.isEmpty(url)){
            T.showShort(this,"请上传凭证图片");
        }else if(StringUtils.isEmpty(et_phone.getText().toString())){
            T.showShort(this,"请填写联系手机");
        }else if(!isOk){
            T.showShort(this,"图片压缩中");
        }else if(!Tools.checkIsPhoneNumber(et_phone.getText().toString())){
            T.showShort(this,"手机号码格式错误");
        }else{
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_add_pic:
                showPic();
                break;
        }
    }
    /**
     * Opens the picker in single mode with the camera enabled and a limit of one, so EXTRA_RESULT
     * holds at most one path.
     */
    public void showPic(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        boolean showCamera = true;
        int maxNum = 1;
        int mode = MultiImageSelectorActivity.MODE_SINGLE;
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        if(mSelectPath != null && mSelectPath.size()>0){
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }


    @Override
    public void getDataFail(int code, boolean isInDB, Object object) {
        // Code 0 is the appeal request and code 1 the image upload; both expect a BaseData and
        // toast its message, and any other code is ignored.
        if(code==0){
            BaseData bd=(BaseData)object;
            T.showShort(this,bd.getMsg());
        }else if(code==1){
            BaseData bd=(BaseData)object;
            T.showShort(this,bd.getMsg());
        }
    }

    @Override
    public void updateView(int what, Object o) {
        // The appeal went through: the screen closes, and a second toast follows when the reply
        // code is 115.
        if(what==0){
            finish();
            T.showShort(this,"我们会尽快帮您审核,请耐心等待");
            BaseData bd=(BaseData)o;
            if(bd.getCode()==115){
                T.showShort(this,"该手机已被激活过");
            }
        }else if(what==1){
            StringBaseData sd=(StringBaseData)o;
            // Uses the string returned by the upload, together with the id from the intent and the
            // phone as typed at this moment.
            impl.uploadAppeal(0,id,et_phone.getText().toString(),sd.getData());
        }
    }

    /**
     * Scales the first selected path to fit 600x600, writes it as a quality-70 JPEG under the same
     * file name in the image cache directory and sets url on success. Any exception is swallowed
     * and leaves url as it was.
     */
    public class MyAnysece extends AsyncTask<String, TextView, String> {
        @Override
        protected String doInBackground(String... strings) {

            if (mSelectPath != null && mSelectPath.size() != 0) {
                Bitmap bitmap=BitmapHelper.getSmallBitmap(mSelectPath.get(0), 600, 600);
                // Reusing the source file name means picking the same image again overwrites the
                // earlier cached copy.
                File f = new File(BitmapHelper.getImageCacheDir(), new File(mSelectPath.get(0)).getName());
                try (FileOutputStream out = new FileOutputStream(f)) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                        url=f.getAbsolutePath();
                    }
                    bitmap.recycle();
                } catch (Exception e) {

                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // isOk is reset even when compression failed; in that case url still holds any earlier
            // image, and that image is shown again.
            isOk=true;
            if(!StringUtils.isEmpty(url)){
                iv_pic.setImageBitmap(BitmapFactory.decodeFile(url));
                iv_pic.setVisibility(View.VISIBLE);
            }
        }
    }
}
