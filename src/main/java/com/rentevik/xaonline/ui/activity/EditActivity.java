/*
 * Profile editing form with name, nickname, a male/female toggle and an avatar. The avatar takes
 * two activity round trips: showPic opens the single-image picker (REQUEST_IMAGE), and its result
 * starts CropActivity with the picked path (REQUEST_CROP). The cropped file's path comes back as
 * "url2", is shown in the round avatar view and kept in url. The save menu item runs the isOk
 * validation.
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
import com.rentevik.xaonline.utils.BitmapHelper;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.view.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class EditActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG=EditActivity.class.getSimpleName();
    private EditText et_name,et_nick;
    private ImageView iv_man,iv_wman;//0为woman
    private RoundImageView ic_tou;
    private static final int REQUEST_IMAGE=2;
    private ArrayList<String> mSelectPath=new ArrayList<>();
    /**
     * Lets onActivityResult tell the crop result apart from the picker result, which uses
     * REQUEST_IMAGE.
     */
    private static final int REQUEST_CROP=3;
    private boolean isOk=true;
    /**
     * Path of the cropped avatar returned by CropActivity; stays "" until a crop produces a file.
     */
    private String url="";
    private int sex=1;//默认男
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.ll_tou).setOnClickListener(this);
        findViewById(R.id.ll_man).setOnClickListener(this);
        findViewById(R.id.ll_wman).setOnClickListener(this);
        et_name=(EditText)findViewById(R.id.et_name);
        et_nick=(EditText)findViewById(R.id.et_nick);
        iv_man=(ImageView)findViewById(R.id.iv_man);
        iv_wman=(ImageView)findViewById(R.id.iv_wman);
        ic_tou=(RoundImageView)findViewById(R.id.riv_tou);
        // Must run after iv_man and iv_wman are looked up, since initSex sets their images; it
        // starts the form with the male option on and sex 1.
        initSex(1);
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_setting;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==REQUEST_IMAGE){
            if(resultCode==RESULT_OK){
                mSelectPath.clear();
                // Clearing first keeps only the latest pick, which is also offered back to the
                // picker as its default selection.
                mSelectPath.addAll(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
                Intent intent=new Intent(EditActivity.this,CropActivity.class);
                // Only the first path is sent on; the picker was opened with a limit of one.
                intent.putExtra("url",mSelectPath.get(0));
                startActivityForResult(intent,REQUEST_CROP);
            }
        }else if(requestCode==REQUEST_CROP){
            if(resultCode==RESULT_OK){
                // An empty "url2" means CropActivity could not write its output; the current
                // avatar and url are then kept.
                if(!StringUtils.isEmpty(data.getStringExtra("url2"))){
                    // The returned file came from a bitmap capped at 600x600, so decoding it whole
                    // stays within that size.
                    ic_tou.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("url2")));
                    url=data.getStringExtra("url2");
                }
            }
        }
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
                if(isOk()){

                }
                break;
            default:
                back = super.onOptionsItemSelected(item);
                break;
        }
        return back;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_tou:
                showPic();
                break;
            case R.id.ll_man:
                initSex(1);
                break;
            case R.id.ll_wman:
                initSex(0);
                break;
        }
    }
    /**
     * sex is 1 for male and 0 for female, and the pair of icons always shows one on and one off.
     * Any other value is stored in sex but leaves both icons as they were, so initSex(2) sets sex
     * to 2 with no visible change.
     */
    public void initSex(int se){
        sex=se;
        if(se==1){
            iv_man.setImageResource(R.drawable.bt_on);
            iv_wman.setImageResource(R.drawable.bt_off);
        }else if(se==0){
            iv_man.setImageResource(R.drawable.bt_off);
            iv_wman.setImageResource(R.drawable.bt_on);
        }
    }
    public class MyAnysece extends AsyncTask<String, TextView, String> {
        @Override
        protected String doInBackground(String... strings) {

            if (mSelectPath != null && mSelectPath.size() != 0) {
                Bitmap bitmap=BitmapHelper.getSmallBitmap(mSelectPath.get(0), 600, 600);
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
            isOk=true;
            if(!StringUtils.isEmpty(url)){
                ic_tou.setImageBitmap(BitmapFactory.decodeFile(url));
            }
        }
    }
    /**
     * Opens the picker with the camera enabled, single mode and a limit of one, passing any
     * previous pick as the default selection.
     */
    public void showPic(){
        Intent intent = new Intent(EditActivity.this, MultiImageSelectorActivity.class);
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
    /**
     * Checks, in order, that no compression is pending, then that the name and then the nickname
     * are filled; the first failure shows its toast and the result stays false.
     */
    public boolean isOk(){
        boolean isok=false;
        if(!isOk) {
            T.showShort(this,"图片压缩中请稍后...");
        }else if(StringUtils.isEmpty(et_name.getText().toString())){
            T.showShort(this,"请输入姓名");
        }else if(StringUtils.isEmpty(et_nick.getText().toString())){
            T.showShort(this,"请输入昵称");
        }else{
            isok=true;
        }
        return isok;
    }
}
