/*
 * Drives the profile tab's menu screen. initViews registers with EventBus and attaches this
 * fragment as click listener to the menu rows. initEvents loads the avatar and creates the
 * IAppImpl whose results come back through updateView. onClick routes each row id to an activity,
 * to the dialer, or to an update check. showPic and onActivityResult form a round trip through the
 * image selector that keeps the last chosen paths in mSelectPath, and setPic redraws the avatar
 * when an "ok"-tagged event arrives.
 */
package com.rentevik.xaonline.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IAppImpl;
import com.rentevik.xaonline.bean.UpdateData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.ui.activity.ModifyPassActivity;
import com.rentevik.xaonline.ui.activity.NoticeActivity;
import com.rentevik.xaonline.ui.activity.PictureActivity;
import com.rentevik.xaonline.ui.activity.SettingActivity;
import com.rentevik.xaonline.ui.activity.UserInfoActivity;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.UpdateManager;
import com.rentevik.xaonline.view.RoundImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.x;

public class MineFragment extends BaseFragment implements View.OnClickListener, IViewInterface {
    private RoundImageView roundImageView;
    private IAppImpl impl;
    private static final String TAG = "MineFragment";
    /**
     * Paths returned by the image selector on its last successful result. They are sent back as
     * default_list so the selector reopens with them already selected.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Request code 2 ties the startActivityForResult call in showPic to the matching branch in
     * onActivityResult. Results with any other code are ignored here.
     */
    private static final int REQUEST_IMAGE = 0x02;

    @Override
    protected View initRootView() {
        // Inflating with a null parent means the root element's layout_* attributes are not
        // resolved against a container.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
    }


    /**
     * 图片选择返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_IMAGE result with RESULT_OK changes state, so a cancelled selection keeps
        // the previous mSelectPath.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == getActivity().RESULT_OK) {
                // Clearing first makes the new result replace the old selection instead of
                // appending to it.
                mSelectPath.clear();
                mSelectPath.addAll(data.getStringArrayListExtra("select_result"));
            }
        }
    }

    @Override
    protected void initViews() {
        // Registration is what lets the @Subscriber method setPic receive events posted with tag
        // "ok".
        EventBus.getDefault().register(this);
        roundImageView = (RoundImageView) rootView.findViewById(R.id.riv_tou);
        // These ids must match the cases in onClick. ll_freind, ll_push and ll_sign have no case,
        // so taps on them fall to default and do nothing.
        rootView.findViewById(R.id.ll_info).setOnClickListener(this);
        rootView.findViewById(R.id.ll_freind).setOnClickListener(this);
        rootView.findViewById(R.id.ll_setting).setOnClickListener(this);
        rootView.findViewById(R.id.ll_push).setOnClickListener(this);
        rootView.findViewById(R.id.ll_service).setOnClickListener(this);
        rootView.findViewById(R.id.ll_update).setOnClickListener(this);
        rootView.findViewById(R.id.ll_sign).setOnClickListener(this);
        rootView.findViewById(R.id.ll_message).setOnClickListener(this);
        rootView.findViewById(R.id.ll_tou).setOnClickListener(this);
        rootView.findViewById(R.id.ll_modifypwd).setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        /*加载头像*/
        if (BaseApplication.getApplication().getUserInfor() != null) {
            // The avatar is requested only when user info exists and the head pic URL is
            // non-empty. Otherwise the view keeps whatever the layout gives it. Picasso shows
            // loadin2 while loading and loadin1 if the load fails.
            if (!StringUtils.isEmpty(BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic()))
                Picasso.with(getActivity()).load(BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic()).error(R.drawable.loadin1).placeholder(R.drawable.loadin2).into(roundImageView);
        }
        // Passing this as the IViewInterface routes request results to updateView and failures to
        // getDataFail. The ll_update click depends on impl having been set here.
        impl = new IAppImpl(getActivity(), this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause are paired under the same TAG so analytics can
        // time each visit to the page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Subscriber(tag = "ok")
    public void setPic(String pic) {
        // The URL posted with tag "ok" replaces the avatar, with the same placeholder and error
        // drawables as the initial load.
        Picasso.with(getActivity()).load(pic).error(R.drawable.loadin1).placeholder(R.drawable.loadin2).into(roundImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tou:
                // The full-size viewer opens only when a head pic URL exists, and receives that
                // URL plus a title.
                if (!StringUtils.isEmpty(BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic())) {
                    Intent intent = new Intent(getActivity(), PictureActivity.class);
                    intent.putExtra("image_url", BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic());
                    intent.putExtra("image_title", "我的头像");
                    startActivity(intent);
                }
                break;
            case R.id.ll_message:
                startActivity(new Intent(getActivity(), NoticeActivity.class)); //我的消息
                break;

            case R.id.ll_info:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));  //我的资料
                break;
            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_service:
                // The service number comes from a string resource, read through the xUtils
                // application context, and is handed to tel.
                tel(x.app().getString(R.string.service_phone_num));
                break;
            case R.id.ll_update:
                // updateView acts only on code 0, the same value passed here, and that branch runs
                // the update check.
                impl.getUpDate(0, true);
                break;
            case R.id.ll_modifypwd:
                startActivity(new Intent(getActivity(), ModifyPassActivity.class));
                break;
            default:

                break;
        }
    }

    /**
     * Builds a confirmation dialog whose positive button dials through tel and then dismisses. The
     * negative button only dismisses.
     */
    public void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("是否拨打客服电话\n400-000-000");
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                //点击确定按钮
                tel("400000000");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                //点击取消按钮
                dialog.dismiss();
            }
        });
        //显示出该对话框
        builder.show();
    }


    /**
     * Builds a three-button dialog in which every button only dismisses it.
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否确认退出?");
        builder.setIcon(R.mipmap.ic_launcher);

        /* 为对话框设置一个确定按钮 */
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        /* 为对话框设置一个取消按钮 */
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        /* 为对话框设置一个忽略按钮 */
        builder.setNeutralButton("忽略", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    public void tel(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));// 跳转到拨号界面，同时传递电话号码
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the dial intent, startActivity throws, and the user gets a toast
        // instead of a crash.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "未找到打电话应用", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Configures the selector to show the camera, allow at most 1 image, and use selection mode 0.
     */
    public void showPic() {

        // 默认选择
        int selectedMode = 0;

        boolean showCamera = true;

        int maxNum = 1;

        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", showCamera);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxNum);
        // 选择模式
        intent.putExtra("select_count_mode", selectedMode);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);

    }


    @Override
    public void getDataFail(int code, boolean useCache, Object object) {

    }

    @Override
    public void updateView(int code, Object ob) {
        // Only code 0 is handled. Its payload is treated as UpdateData and handed to UpdateManager
        // with false as the third argument.
        if (code == 0) {
            UpdateData updateData = (UpdateData) ob;
            // An exception thrown inside the update check is printed rather than propagated to the
            // caller.
            try {
                UpdateManager.getUpdateManager().checkAppUpdate(getActivity(), updateData.getData(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
