/*
 * Drives the second profile screen, built entirely from the student record held in
 * BaseApplication's user info. initViews registers with EventBus, creates the IAppImpl and looks
 * up the views. initEvents reads those fields, so initViews must have run first. initEvents shows
 * the version and avatar, sets visibility from the auth status, fills the text through refeshInfo,
 * wires the clicks and slides in completeLL. Other screens change this view by posting
 * "modify_head", "auth_submit" or "refesh_info" events. The new-message dot follows the
 * "message_has_new" preference both on resume and on each refresh.
 */
package com.rentevik.xaonline.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IAppImpl;
import com.rentevik.xaonline.bean.UpdateData;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.ui.activity.AuthenticationActivity;
import com.rentevik.xaonline.ui.activity.NoticeActivity;
import com.rentevik.xaonline.ui.activity.PictureActivity;
import com.rentevik.xaonline.ui.activity.RecordInfoActivity;
import com.rentevik.xaonline.ui.activity.SettingActivity2;
import com.rentevik.xaonline.ui.activity.UserInfoActivity2;
import com.rentevik.xaonline.ui.activity.UserInfoConfirmActivity;
import com.rentevik.xaonline.ui.activity.WebAdsActivity;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.UpdateManager;
import com.rentevik.xaonline.view.RoundImageView;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MineFragment2 extends BaseFragment implements View.OnClickListener, IViewInterface {
    private RoundImageView roundImageView;
    private IAppImpl impl;
    private static final String TAG = "MineFragment2";
    private ImageView confirmIV;
    private ImageView messageIV;
    private LinearLayout userInfoLL;
    private LinearLayout completeLL;
    private TextView loginTV;
    private TextView nameTV;
    private TextView schoolTV;
    private TextView collegeTV;
    private ImageView sexIV;
    private ImageView hasMessageIV;
    private TextView versionTV;
    /**
     * Rebuilt on every recommend tap from the bundled share icon.
     */
    private UMImage umImage;
    /**
     * The share panel offers only these three targets, and every share uses the same array.
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ};

    @Override
    protected View initRootView() {
        // Inflating with a null parent means the root element's layout_* attributes are not
        // resolved against a container.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine2, null);
    }


    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        // Passing this as the IViewInterface routes update-check results to updateView.
        impl = new IAppImpl(getActivity(), this);
        confirmIV= (ImageView) rootView.findViewById(R.id.iv_is_confirm);
        roundImageView = (RoundImageView) rootView.findViewById(R.id.riv_tou);
        userInfoLL = (LinearLayout) rootView.findViewById(R.id.ll_userinfo);
        loginTV = (TextView) rootView.findViewById(R.id.tv_login);
        nameTV = (TextView) rootView.findViewById(R.id.tv_name);
        schoolTV = (TextView) rootView.findViewById(R.id.tv_school);
        collegeTV = (TextView) rootView.findViewById(R.id.tv_college);
        sexIV = (ImageView) rootView.findViewById(R.id.iv_sex);
        messageIV = (ImageView) rootView.findViewById(R.id.iv_message);
        versionTV = (TextView) rootView.findViewById(R.id.tv_version);
        completeLL = (LinearLayout) rootView.findViewById(R.id.ll_complete);
        hasMessageIV = (ImageView) rootView.findViewById(R.id.iv_has_message);
    }

    @Override
    protected void initEvents() {
        versionTV.setText("V " + AppTools.getCurrentVersion(getActivity()));
        /*加载头像*/
        if (!StringUtils.isEmpty(BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic()))
            Picasso.with(getActivity()).load("" + BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic()).error(R.drawable.loading_school).placeholder(R.drawable.loading_school).into(roundImageView);
        // Auth status 0 or 3 shows the completion prompt, and any other value hides it. For
        // example, status 2 hides completeLL and shows confirmIV.
        if (BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus() == 0 || BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus() == 3)
            completeLL.setVisibility(View.VISIBLE);
        else
            completeLL.setVisibility(View.GONE);
        if (BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus() == 2) {
            confirmIV.setVisibility(View.VISIBLE);
        }else {
            confirmIV.setVisibility(View.GONE);
        }
        // refeshInfo fills the name, school, college and sex icon, reapplies both visibility rules
        // and sets the message dot.
        refeshInfo();

        roundImageView.setOnClickListener(this);
        userInfoLL.setOnClickListener(this);
        loginTV.setOnClickListener(this);
        messageIV.setOnClickListener(this);
        completeLL.setOnClickListener(this);

        rootView.findViewById(R.id.ll_setting).setOnClickListener(this);
        rootView.findViewById(R.id.ll_recommand).setOnClickListener(this);
        rootView.findViewById(R.id.ll_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.ll_about).setOnClickListener(this);
        rootView.findViewById(R.id.ll_info_attestation).setOnClickListener(this);
        rootView.findViewById(R.id.ll_userinfo1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_update).setOnClickListener(this);
        // iv_message already got this listener through messageIV. setOnClickListener replaces the
        // earlier one, so the view keeps a single listener.
        rootView.findViewById(R.id.iv_message).setOnClickListener(this);

        // completeLL starts 100 px below its current translationY and slides back into place over
        // 500 ms.
        togetherRun(completeLL, 100);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference is reread on every resume so the dot reflects messages seen on other
        // screens. Only the exact string "yes" shows it, and null or any other value hides it.
        if ("yes".equals(AppTools.getSP(getActivity(), "message_has_new"))) {
            hasMessageIV.setVisibility(View.VISIBLE);
        } else {
            hasMessageIV.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_tou:
                Intent intent = new Intent(getActivity(), PictureActivity.class);
                // The stored head pic URL is passed to the viewer as it is.
                intent.putExtra("image_url", BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic());
                intent.putExtra("image_title", "我的头像");
                startActivity(intent);
                break;
            case R.id.ll_complete:
                startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                break;

            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), SettingActivity2.class));
                break;
            case R.id.ll_update:
                // The result of this check arrives in updateView, which acts only on code 0.
                impl.getUpDate(0, true);
                break;
            case R.id.iv_message:
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                break;
            case R.id.ll_userinfo1:
                //是否上传，是否通过
                if (BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus() == 2)
                    startActivity(new Intent(getActivity(), UserInfoConfirmActivity.class));
                else
                    startActivity(new Intent(getActivity(), UserInfoActivity2.class));  //编辑用户信息
                break;
            case R.id.ll_info_attestation:
                // Status 0 goes to AuthenticationActivity. Any other value opens
                // RecordInfoActivity with the status as the "status" extra, so status 3 opens it
                // with 3.
                if (BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus() == 0) {
                    startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                } else
                    startActivity(new Intent(getActivity(), RecordInfoActivity.class).putExtra("status", BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus()));
                break;
            case R.id.ll_feedback:
                // Config builds the feedback page URL from the student id and phone, and
                // WebAdsActivity shows it under the given title.
                startActivity(new Intent(getActivity(), WebAdsActivity.class).putExtra("title", "意见反馈").putExtra("url", Config.getInstance().URL_FeedBack(BaseApplication.getApplication().getUserInfor().getStudent().getStudentId(), BaseApplication.getApplication().getUserInfor().getStudent().getStudentPhone())));
                break;
            case R.id.ll_recommand:

                umImage = new UMImage(getActivity(), R.drawable.icon_share_xa);
                // Opens the share panel limited to displaylist, carrying a fixed text, title,
                // target link and image. The listener reports success, failure or cancel as a
                // toast that includes the platform's name.
                new ShareAction(getActivity()).setDisplayList(displaylist)
                        .withText("小安在线")
                        .withTitle("欢迎使用小安在线")
                        .withTargetUrl("http://www.app-download.example/download/app/")
                        .withMedia(umImage)
                        .setListenerList(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                            }
                        }).open();
                break;
            case R.id.ll_about:
                // The about page URL is built from the installed version name.
                startActivity(new Intent(getActivity(), WebAdsActivity.class).putExtra("title", "关于我们").putExtra("url", Config.getInstance().URL_About(AppTools.getCurrentVersion(getActivity()))));
                break;
            default:

                break;
        }
    }

    @Subscriber(tag = "modify_head")
    public void modifyHead(String url) {
        // Uses the loadin1 and loadin2 drawables, unlike the loading_school drawable used for the
        // first load.
        Picasso.with(getActivity()).load(url).error(R.drawable.loadin1).placeholder(R.drawable.loadin2).into(roundImageView);
    }

    @Subscriber(tag = "auth_submit")
    public void authSubmit(boolean isShow) {
        // true shows the completion prompt and false hides it, regardless of the stored auth
        // status.
        if (isShow)
            completeLL.setVisibility(View.VISIBLE);
        else
            completeLL.setVisibility(View.GONE);
    }

    @Subscriber(tag = "refesh_info")
    public void refeshInfoE(String message) {
        // The event payload is ignored, and the tag alone triggers a redraw from the current user
        // info.
        refeshInfo();
    }

    @Override
    public void getDataFail(int code, boolean useCache, Object object) {

    }

    @Override
    public void updateView(int code, Object ob) {
        if (code == 0) {
            UpdateData updateData = (UpdateData) ob;
            try {
                // The force flag is false only when forceUpdate is 0, so a value of 1 or 2 forces
                // the update. Exceptions inside the check are printed, not propagated.
                UpdateManager.getUpdateManager().checkAppUpdate(getActivity(), updateData.getData(), (updateData.getData().getForceUpdate() == 0 ? false : true), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refeshInfo() {
        // Prefixing "" turns each value into a String, so a null name is displayed as "null".
        nameTV.setText("" + BaseApplication.getApplication().getUserInfor().getStudent().getStudentName());
        schoolTV.setText("" + BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolName());
        collegeTV.setText("" + BaseApplication.getApplication().getUserInfor().getStudent().getCollege().getCollegeName());
        // Sex 0 selects the girl icon, and any other value selects the boy icon.
        sexIV.setImageResource(BaseApplication.getApplication().getUserInfor().getStudent().getStudentSex() == 0 ? R.drawable.icon_sex_girl : R.drawable.icon_sex_boy);
        if (BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus() == 2) {
            confirmIV.setVisibility(View.VISIBLE);
        }else {
            confirmIV.setVisibility(View.GONE);
        }
        // These are the same status rules initEvents applies, so a refresh keeps the prompt and
        // badge consistent with the current record.
        if(BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus() == 0||BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus() == 3)
            completeLL.setVisibility(View.VISIBLE);
        else
            completeLL.setVisibility(View.GONE);
        if ("yes".equals(AppTools.getSP(getActivity(), "message_has_new"))) {
            hasMessageIV.setVisibility(View.VISIBLE);
        } else {
            hasMessageIV.setVisibility(View.GONE);
        }
    }

    /**
     * Animates translationY from dist back to the view's current translationY over 500 ms. For
     * example, with dist 100 and a current value of 0, the view starts 100 px lower and ends at 0.
     */
    public void togetherRun(View view, int dist) {
        float curTranslationY = view.getTranslationY();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "translationY", dist, curTranslationY);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);
        animSet.playTogether(anim1);
        animSet.start();
    }
}
