/*
 * Shows one image in a zoomable view, loaded from a local file path, a remote address through
 * Picasso, or both. When the title extra equals "我的头像" it also lets the user pick, crop and upload
 * a replacement. The path runs showPic, onActivityResult for REQUEST_IMAGE, CropActivity,
 * onActivityResult for REQUEST_CROP, impl.upload with code 0, updateView(0), modifyHeadPic with
 * code 1, then updateView(1). That last step updates the cached user, posts an EventBus event and,
 * for the avatar title, uploads the portrait to the community SDK before finishing. The cropped
 * file path stays in url_native until the window detaches, when it is removed from the media store
 * and disk.
 */
package com.rentevik.xaonline.ui.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.IStudent;
import com.rentevik.xaonline.api.impl.ICommonImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.StringBaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.ImageDowloadUtil;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.squareup.picasso.Picasso;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ToastMsg;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.simple.eventbus.EventBus;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureActivity extends BaseActivity implements IViewInterface {
    public static final String EXTRA_IMAGE_URI = "image_uri";
    public static final String EXTRA_IMAGE_URL = "image_url";
    public static final String EXTRA_IMAGE_TITLE = "image_title";
    public static final String TRANSIT_PIC = "picture";
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CROP = 3;
    String mImageUri;
    String mImageUrl;
    String mImageTitle;
    PhotoViewAttacher mPhotoViewAttacher;
    private ImageView mImageView;
    /**
     * Last gallery selection; showPic passes it back as default_list so the previous pick is
     * pre-checked.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Path of the cropped file; while it stays empty onDetachedFromWindow deletes nothing.
     */
    private String url_native = "";
    private ICommonImpl impl;
    private IStudent studentImpl;
    private ImageDowloadUtil util;
    /**
     * Set by the code 0 upload result and read again in code 1, so updateView(1) relies on
     * updateView(0) having run first.
     */
    private StringBaseData stringBaseData;

    private ProgressDialog mProgressDialog;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_picture);
        // The dialog is created and dismissed at once so it exists but stays hidden;
        // showProgressDialog only shows it when it is already non-null.
        mProgressDialog = T.createProgressDialog(this);
        dismissProgressDialog();
        util = new ImageDowloadUtil(this);
        impl = new ICommonImpl(this, this);
        studentImpl = new IStudentImpl(this, this);
        // Retrieve the URI and URL of the image to show
        mImageUri = getIntent().getStringExtra(EXTRA_IMAGE_URI);
        mImageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        mImageTitle = getIntent().getStringExtra(EXTRA_IMAGE_TITLE);

        mImageView = (ImageView) findViewById(R.id.iv_content);
        // Gives the view the TRANSIT_PIC name so a shared-element transition using that name can
        // target it.
        ViewCompat.setTransitionName(mImageView, TRANSIT_PIC);
        // Placeholder drawable that stays visible until a file or remote image replaces it.
        mImageView.setImageResource(R.drawable.login_user_pic);

        // Set up the image
        mPhotoViewAttacher = new PhotoViewAttacher(mImageView);

        // Both sources may be given; the local bitmap appears at once and the remote load replaces
        // it when it arrives.
        if (!StringUtils.isEmpty(mImageUri)) {
            mImageView.setImageBitmap(BitmapFactory.decodeFile(mImageUri));
        }
        if (!StringUtils.isEmpty(mImageUrl)) {
            loadItem();
        }

        // Set up the view click handler
        setUpPhotoAttacher();
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath.clear();
                // The selector runs in single mode with a maximum of 1, so only the first path is
                // passed on to cropping.
                mSelectPath.addAll(data.getStringArrayListExtra("select_result"));
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("url", mSelectPath.get(0));
                startActivityForResult(intent, REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // url2 is the cropped file; it is shown at once, remembered for later deletion and
                // uploaded with code 0, whose result comes back in updateView(0).
                if (!StringUtils.isEmpty(data.getStringExtra("url2"))) {
                    mImageView.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("url2")));
                    url_native = data.getStringExtra("url2");
                    if (!StringUtils.isEmpty(url_native))
                        impl.upload(0, url_native);
                }
            }
        }
    }

    /**
     * Opens the image selector in single-choice mode with the camera offered and at most one image
     * allowed.
     */
    public void showPic() {
        boolean showCamera = true;//是否显示相机
        int maxNum = 1;//最大照片
        int selectedMode = MultiImageSelectorActivity.MODE_SINGLE;//多选模式（单选）
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", showCamera);
        // max select image amount
        intent.putExtra("max_select_count", maxNum);
        // select mode
        intent.putExtra("select_count_mode", selectedMode);
        // default select images (support array list)

        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    // Attach listeners to PhotoView
    private void setUpPhotoAttacher() {
        mPhotoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v2) {
            }
        });
    }

    @Override
    protected int getMenuID() {
        // Only the "我的头像" title gets the photo menu with the change and save actions; any other
        // title gets menu_null.
        return "我的头像".equals(mImageTitle) ? R.menu.menu_photo : R.menu.menu_null;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_change_pic:
                showPic();
                break;
            case R.id.action_save:
                // Saving uses only the remote URL, so an image opened from a local path alone
                // shows the "暂无图片" toast instead.
                if (!StringUtils.isEmpty(mImageUrl))
                    util.saveFace(mImageUrl);
                else
                    T.showShort(this, "暂无图片");
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onDetachedFromWindow() {
        if (!StringUtils.isEmpty(url_native)) {
            String where = MediaStore.Images.Media.DATA + "=?";
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{url_native});
            File file = new File(url_native);
            file.delete();
        }
        super.onDetachedFromWindow();

    }

    @Override
    public void updateView(int code, Object data) {
        // Code 0 carries the uploaded image's path from the server, which is then sent to
        // modifyHeadPic under code 1.
        if (code == 0) {
            stringBaseData = (StringBaseData) data;
            studentImpl.modifyHeadPic(1, stringBaseData.getData());
        } else if (code == 1) {
            // 更新本地User信息
            BaseApplication baseApplication = BaseApplication.getApplication();
            baseApplication.getUserInfor().getStudent().setStudentHeadPic(stringBaseData.getData());

            // Other screens can pick up the new path by subscribing to the "modify_head" tag.
            EventBus.getDefault().post(stringBaseData.getData(), "modify_head");
            if ("我的头像".equals(mImageTitle)) {
                // For the avatar title the cropped file is decoded again and sent to the community
                // SDK; the activity finishes only after that upload succeeds.
                CommunityFactory.getCommSDK(this).updateUserProtrait(BitmapFactory.decodeFile(url_native), new Listeners.SimpleFetchListener<PortraitUploadResponse>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onComplete(PortraitUploadResponse response) {
                        dismissProgressDialog();
                        // On success the logged-in community user's icon URL is replaced and saved
                        // to both the database and stored login info. On failure a toast is shown
                        // and the screen stays open.
                        if (response != null && response.errCode == 0) {
                            L.d("", "头像更新成功 : " + response.mJsonObject.toString());

                            // 拿到当前登录用户
                            CommUser user = CommConfig.getConfig().loginedUser;
                            // 更新用户头像
                            user.iconUrl = response.mIconUrl;

                            L.d("", "#### 登录用户的头像 : " + CommConfig.getConfig().loginedUser.iconUrl);
                            syncUserIconUrlToDB(user);
                            CommonUtils.saveLoginUserInfo(PictureActivity.this, user);

                            T.showShort(PictureActivity.this, "修改成功");
                            finish();

                        } else {
                            ToastMsg.showShortMsgByResName("umeng_comm_update_icon_failed");
                        }
                    }
                });
            } else {
                T.showShort(this, "修改成功");
                finish();
            }
        }

    }

    private void syncUserIconUrlToDB(CommUser user) {
        DatabaseAPI.getInstance().getUserDBAPI().saveUserInfoToDB(user);
    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        // Both the upload and the head-picture update report failures here, and data is cast to
        // BaseData to show its message.
        BaseData baseData = (BaseData) data;
        T.showShort(this, baseData.getMsg());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending Picasso load aimed at this view so it does not complete into a
        // destroyed activity.
        Picasso.with(this)
                .cancelRequest(mImageView);
    }

    private void loadItem() {
        // With a shared-element enter transition on Lollipop or later, the image loads once now
        // and again at full size when the transition ends. Otherwise it loads a single time
        // without a placeholder.
        if (isAndroidL() && addTransitionListener()) {
            loadThumbnail();
        } else {
            loadFullSizeImage();
        }
    }

    /**
     * Load the item's thumbnail image into our {@link ImageView}.
     */
    private void loadThumbnail() {
        Picasso.with(this)
                .load(mImageUrl)
                .noFade()
                .into(mImageView);
    }

    /**
     * Load the item's full-size image into our {@link ImageView}.
     */
    private void loadFullSizeImage() {
        Picasso.with(this)
                .load(mImageUrl)
                .noFade()
                .noPlaceholder()
                .into(mImageView);
    }

    public boolean isAndroidL() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Returns true only when the window has a shared-element enter transition. The listener
     * removes itself on end or cancel, so it runs at most once, and a cancelled transition
     * triggers no full-size reload.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        boolean transitionExists = false;
        final Window window = getWindow();
        final Transition transition = window.getSharedElementEnterTransition();
        if (transition != null) {
            transitionExists = true;
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    loadFullSizeImage();
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
        }
        return transitionExists;
    }

    public void showProgressDialog() {
        // When the dialog is missing it is only created on this call, not shown.
        if (mProgressDialog != null) {
            mProgressDialog.show();
        } else {
            mProgressDialog = T.createProgressDialog(this);
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
