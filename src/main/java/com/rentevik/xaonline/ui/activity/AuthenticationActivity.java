/*
 * Collects one or two identity-document photos, stamps a caption onto them, uploads them and
 * submits the resulting server URLs for student verification. Tapping a photo area sets pos and
 * opens the image picker; the picked image is shrunk and watermarked by AppTools.drawTextToBitmap,
 * and the local path is kept in url_native1 or url_native2. Submitting uploads the first image
 * under code 0, chains the second upload if one exists, and only after the last upload calls
 * authImpl.submit under code 1. A successful submit posts auth_submit, sets the cached student's
 * auth status to 1 and closes; onDestroy deletes the local images.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.IAuth;
import com.rentevik.xaonline.api.ICommon;
import com.rentevik.xaonline.api.impl.IAuthImpl;
import com.rentevik.xaonline.api.impl.ICommonImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.StringBaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.BitmapHelper;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.simple.eventbus.EventBus;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener, IViewInterface {

    private static final String TAG = "AuthenticationActivity";
    /**
     * Request code for startActivityForResult; a REQUEST_CROP result, handled below, carries its
     * path in the url2 extra.
     */
    private static final int REQUEST_IMAGE = 2;

    private static final int REQUEST_CROP = 3;

    private ICommon commonImpl;

    private IAuth authImpl;

    private ImageView iv1;
    private ImageView iv2;

    private LinearLayout photoLL1;
    private LinearLayout photoLL2;

    private LinearLayout ivLL1;
    private LinearLayout ivLL2;

    private TextView tv1;
    private TextView tv2;

    /**
     * Server URLs returned by the uploads; url2 stays empty when only the first image is
     * submitted.
     */
    private String url1 = "";
    private String url2 = "";


    /**
     * Local paths of the watermarked images: url_native1 is required before submitting,
     * url_native2 is optional.
     */
    private String url_native1 = "";
    private String url_native2 = "";

    /**
     * 当前选择的所有图片
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    /**
     * Which photo slot, 1 or 2, the next picker or crop result fills; set just before showPic.
     */
    private int pos = 1;

    /**
     * Which upload is in flight, so updateView knows whether a returned URL belongs to the first
     * or second image.
     */
    private int submitPos = 1;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_authentication);
        commonImpl = new ICommonImpl(this, this);
        authImpl = new IAuthImpl(this, this);

        iv1 = (ImageView) findViewById(R.id.iv_1);
        iv2 = (ImageView) findViewById(R.id.iv_2);
        ivLL1 = (LinearLayout) findViewById(R.id.ll_1);
        ivLL2 = (LinearLayout) findViewById(R.id.ll_2);
        photoLL1 = (LinearLayout) findViewById(R.id.ll_photo_1);
        photoLL2 = (LinearLayout) findViewById(R.id.ll_photo_2);
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);

    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        photoLL1.setOnClickListener(this);
        photoLL2.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        findViewById(R.id.toolbar_submit).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_submit:
                // Only the first image is mandatory; without it, submitting stops with a toast.
                if (StringUtils.isEmpty(url_native1)) {
                    T.showShort(this, "请先上传学生证或录取通知书");
                    return;
                }
                submitPos = 1;
                // Uploads always start with the first image; updateView chains the second upload
                // and the final submit.
                commonImpl.upload(0, url_native1);
                break;
            case R.id.iv_1:
                Intent intent = new Intent(this, PictureActivity.class);
                // The viewer is given the local watermarked file, not the uploaded copy.
                intent.putExtra("image_uri", url_native1);
                intent.putExtra("image_title", "");
                startActivity(intent);
                break;
            case R.id.ll_photo_1:
                pos = 1;
                showPic();
                break;
            case R.id.iv_2:
                Intent intent2 = new Intent(this, PictureActivity.class);
                intent2.putExtra("image_uri", url_native2);
                intent2.putExtra("image_title", "");
                startActivity(intent2);
                break;
            case R.id.ll_photo_2:
                pos = 2;
                showPic();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                mSelectPath.clear();
                // The picker allows one image, so only the first path is used; the list is also
                // passed back to the picker as the preselection next time.
                mSelectPath.addAll(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
                switch (pos) {
                    case 1:
                        L.e("url_native1", url_native1);
                        if (!StringUtils.isEmpty(mSelectPath.get(0))) {
                            ivLL1.setVisibility(View.VISIBLE);
                            tv1.setText("重新上传");
                            // Shrinks the picked file with 600 by 600 bounds, draws the caption
                            // onto it, shows it in the slot's ImageView and keeps the path that
                            // drawTextToBitmap returns.
                            url_native1 = AppTools.drawTextToBitmap(this, BitmapHelper.getSmallBitmap(mSelectPath.get(0), 600, 600), "仅供小安在线档案确认使用", iv1, mSelectPath.get(0));
                            L.e("url_native1", url_native1);
                        } else {
                            T.showShort(this, "读取图片错误");
                        }

                        break;
                    case 2:
                        if (!StringUtils.isEmpty(mSelectPath.get(0))) {
                            ivLL2.setVisibility(View.VISIBLE);
                            tv2.setText("重新上传");
                            url_native2 = AppTools.drawTextToBitmap(this, BitmapHelper.getSmallBitmap(mSelectPath.get(0), 600, 600), "仅供小安在线档案确认使用", iv2, mSelectPath.get(0));
                        } else {
                            T.showShort(this, "读取图片错误");
                        }
                        break;
                }
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                switch (pos) {
                    case 1:
                        // A crop result supplies the path directly; the caption is drawn for
                        // display only, and drawTextToBitmap's return value is not stored.
                        url_native1 = data.getStringExtra("url2");
                        L.e("url_native1", url_native1);
                        if (!StringUtils.isEmpty(url_native1)) {
                            ivLL1.setVisibility(View.VISIBLE);
                            tv1.setText("重新上传");
                            Bitmap bitmap = BitmapFactory.decodeFile(url_native1);
                            AppTools.drawTextToBitmap(this, bitmap, "仅供小安在线档案确认使用", iv1, url_native1);
                            L.e("url_native1", url_native1);
                        }
                        break;
                    case 2:
                        url_native2 = data.getStringExtra("url2");
                        if (!StringUtils.isEmpty(url_native2)) {
                            ivLL2.setVisibility(View.VISIBLE);
                            tv2.setText("重新上传");
                            Bitmap bitmap = BitmapFactory.decodeFile(url_native2);
                            AppTools.drawTextToBitmap(this, bitmap, "仅供小安在线档案确认使用", iv2, url_native2);
                        }
                        break;
                }
            }
        }
    }

    public void showPic() {
        /**
         * Single choice
         */
        final int DEFAULT_SELECTED_MODE = 0;
        int selectedMode = DEFAULT_SELECTED_MODE;
        boolean showCamera = true;
        // Single selection with the camera allowed and at most one image.
        int maxNum = 1;
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        // max select image amount
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);
        // select mode
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, selectedMode);
        // default select images (support array list)
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onDestroy() {
        // Removes both local images from the media store and from disk before the activity goes
        // away.
        delFile();
        super.onDestroy();
    }

    @Override
    public void getDataFail(int code, boolean flag, Object object) {
        // Every failure payload is treated as a BaseData and its message is toasted, whichever
        // call failed.
        BaseData baseData = (BaseData) object;
        T.showShort(this, baseData.getMsg());
    }

    @Override
    public void updateView(int code, Object object) {
        // Code 0 is an upload reply. With two images, the first reply sets url1 and skips submit
        // because url_native2 is set, then the block below uploads the second; the second reply
        // sets url2 and submits both. With one image, the first reply submits at once with url2
        // empty.
        if (code == 0) {
            StringBaseData stringBaseData = (StringBaseData) object;
            if (submitPos == 1) {
                url1 = stringBaseData.getData();
                if (StringUtils.isEmpty(url_native2)) {
                    authImpl.submit(1, url1, url2);
                }
            } else if (submitPos == 2) {
                url2 = stringBaseData.getData();
                authImpl.submit(1, url1, url2);
            }

            // Checked after the branch above, so it fires only on the first upload's reply and
            // never uploads again after the second.
            if (!StringUtils.isEmpty(url_native2) && submitPos == 1) {
                submitPos = 2;
                commonImpl.upload(0, url_native2);
            }
        } else if (code == 1) {
            T.showShort(this, "上传成功");
            // Posts false under tag auth_submit and marks the cached student as submitted with
            // status 1.
            EventBus.getDefault().post(false, "auth_submit");
            BaseApplication.getApplication().getUserInfor().getStudent().setStudentAuthStatus(1);
            finish();
        }
    }

    private void delFile() {
        if (!StringUtils.isEmpty(url_native1)) {
            // Deletes the media-store row whose file path equals the image path, then deletes the
            // file itself.
            String where = MediaStore.Images.Media.DATA + "=?";
            this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{url_native1});
            //删除the file
            File f = new File(url_native1);
            f.delete();
        }

        if (!StringUtils.isEmpty(url_native2)) {
            String where = MediaStore.Images.Media.DATA + "=?";
            this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{url_native2});
            //删除the file
            File f = new File(url_native2);
            f.delete();
        }

    }
}
