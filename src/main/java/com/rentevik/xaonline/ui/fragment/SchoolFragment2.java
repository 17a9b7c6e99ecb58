/*
 * Builds the school home tab: poster and name of the logged-in student's school, a four-column
 * grid of student teams, a self-scrolling list of recommended community feeds, and entry points
 * into web pages and the community. initRootView registers with EventBus and creates the community
 * SDK handle and the team request helper that initViews and initEvents then rely on. Team data
 * arrives through updateView and feeds through getFeeds' listener, and both refill lists that
 * their adapters already hold. EventBus events can switch the displayed school (refeshSchool) or
 * open the community (intoFeed), which logs the student in first when no session exists.
 */
package com.rentevik.xaonline.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.IStudentTeam;
import com.rentevik.xaonline.api.impl.IStudentTeamImpl;
import com.rentevik.xaonline.bean.CityOrSchoolBean;
import com.rentevik.xaonline.bean.StudentTeamBean;
import com.rentevik.xaonline.bean.StudentTeamData;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.ui.activity.WebSchoolActivity;
import com.rentevik.xaonline.ui.adapter.FeedAdapter;
import com.rentevik.xaonline.ui.adapter.TeamAdapter;
import com.rentevik.xaonline.utils.FullyGridLayoutManager;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.ScreenUtils;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.squareup.picasso.Picasso;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.common.ui.util.UcomsCons;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SchoolFragment2 extends BaseFragment implements View.OnClickListener, IViewInterface {
    private static final String TAG = "SchoolFragment2";
    private RecyclerView recyclerView, feedRV;
    private TeamAdapter teamAdapter;
    private FeedAdapter feedAdapter;
    private IStudentTeam impl;
    /**
     * Both lists are handed to their adapters in initEvents and afterwards only cleared and
     * refilled, never replaced, so the adapters see each update.
     */
    private List<StudentTeamBean> lists = new ArrayList<>();
    private List<FeedItem> feedItems = new ArrayList<>();
    private CommunitySDK sdk;
    private ProgressDialog mProgressDialog;

    @Override
    protected View initRootView() {
        // Registering here lets the @Subscriber methods below receive the school_refesh and
        // into_feed events.
        EventBus.getDefault().register(this);
        sdk = CommunityFactory.getCommSDK(getActivity());
        impl = new IStudentTeamImpl(getActivity(), this);
        // The inflated view is returned without being stored in this class; initViews reads the
        // inherited rootView field instead.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_school2, null);
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_team);
        feedRV = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        rootView.findViewById(R.id.ll_school_curriculum).setOnClickListener(this);
        rootView.findViewById(R.id.ll_more_curriculum).setOnClickListener(this);
        schoolIV = (ImageView) rootView.findViewById(R.id.iv_school);
        schoolTV = (TextView) rootView.findViewById(R.id.tv_school);
        // The dialog is created up front and dismissed right away so it starts hidden and
        // showProgressDialog can simply show it later.
        mProgressDialog = T.createProgressDialog(getActivity());
        dismissProgressDialog();
    }

    private ImageView schoolIV;
    private TextView schoolTV;

    @Override
    protected void initEvents() {

        if (!StringUtils.isEmpty(BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolPoster())) {
            // The poster is scaled to the screen width by width divided by 1.93, cropped from the
            // centre; for a width of 1080 pixels the height is (int) 559.58 = 559.
            Picasso.with(getActivity()).load("" + BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolPoster())
                    .error(R.drawable.loading_school)
                    .placeholder(R.drawable.loading_school)
                    .resize(ScreenUtils.getScreenWidth(getActivity()), (int) (ScreenUtils.getScreenWidth(getActivity()) / 1.93))
                    .centerCrop()
                    .into(schoolIV);
        }
        schoolTV.setText(BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolName());
        rootView.findViewById(R.id.ll_live).setOnClickListener(this);
        rootView.findViewById(R.id.ll_1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_3).setOnClickListener(this);

        // Teams are requested for the logged-in student's school id, passed as a string.
        impl.list(1, 1, 10, true,BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolId()+"");
        teamAdapter = new TeamAdapter(getActivity(), lists);
        // FullyGridLayoutManager lays the teams out four per row.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(teamAdapter);
        feedAdapter = new FeedAdapter(getActivity(), feedItems);
        feedRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        feedRV.setAdapter(feedAdapter);
        // Feeds are fetched only after feedAdapter exists, because the fetch listener refills
        // feedItems and notifies that adapter.
        getFeeds();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three tiles open the same school web page for the current school, differing only
            // in the last argument to URL_SchoolInfo (0, 1 or 2); the school name also becomes the
            // page title.
            case R.id.ll_1:
                startActivity(new Intent(getActivity(), WebSchoolActivity.class)
                        .putExtra("url", Config.getInstance().URL_SchoolInfo(BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolId() + "", BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolName(), 0))
                        .putExtra("title", BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolName()));
                break;
            case R.id.ll_2:
                startActivity(new Intent(getActivity(), WebSchoolActivity.class)
                        .putExtra("url", Config.getInstance().URL_SchoolInfo(BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolId() + "", BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolName(), 1))
                        .putExtra("title", BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolName()));
                break;
            case R.id.ll_3:
                startActivity(new Intent(getActivity(), WebSchoolActivity.class)
                        .putExtra("url", Config.getInstance().URL_SchoolInfo(BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolId() + "", BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolName(), 2))
                        .putExtra("title", BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolName()));
                break;
            case R.id.ll_live:   //进入直播
                // intoFeed ignores its argument, so an empty string is enough here.
                intoFeed("");
                break;
            // Both curriculum tiles fall through to the same short message and open nothing.
            case R.id.ll_more_curriculum:  //更多课程
            case R.id.ll_school_curriculum: //学校课程
                T.showShort(getActivity(), "开学后陆续开放,敬请期待!");
                break;
        }
    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {

    }

    @Override
    public void updateView(int code, Object data) {
        // The result is cast to StudentTeamData whatever the code, and the grid is refilled in
        // place from its inner list.
        StudentTeamData studentTeamData = (StudentTeamData) data;
        lists.clear();
        lists.addAll(studentTeamData.getData().getList());
        teamAdapter.notifyDataSetChanged();
    }

    public void showProgressDialog() {
        // When no dialog exists yet, one is created on this call without being shown; only a later
        // call shows it.
        if (mProgressDialog != null) {
            mProgressDialog.show();
        } else {
            mProgressDialog = T.createProgressDialog(getActivity());
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    public void setMessgae(String message) {
        if (mProgressDialog != null)
            mProgressDialog.setMessage(message);
    }

    /**
     * Runs on an EventBus event tagged school_refesh: it shows the bean's name and logo in the
     * poster view and reloads teams using the bean's ProID rather than the logged-in student's
     * school id.
     */
    @Subscriber(tag = "school_refesh")
    public void refeshSchool(CityOrSchoolBean schoolBean) {
        schoolTV.setText(schoolBean.getChina());
        // The logo gets the same width-by-width/1.93 sizing and centre crop as the poster, and is
        // skipped when empty, leaving the current image.
        if (!StringUtils.isEmpty(schoolBean.getLogo())) {
            Picasso.with(getActivity()).load("" + schoolBean.getLogo())
                    .error(R.drawable.loading_school)
                    .placeholder(R.drawable.loading_school)
                    .resize(ScreenUtils.getScreenWidth(getActivity()), (int) (ScreenUtils.getScreenWidth(getActivity()) / 1.93))
                    .centerCrop()
                    .into(schoolIV);
        }
        impl.list(1, 1, 10, true, schoolBean.getProID() + "");
    }


    /**
     * Next feed position the carousel scrolls to; it starts at 1 so the first step moves past the
     * top item.
     */
    private int pos = 1;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the carousel steps run on
     * that thread.
     */
    final Handler handler = new Handler();

    public void getFeeds() {
        sdk.fetchRecommendedFeeds(new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(FeedsResponse response) {
                L.d("", "### 推荐feed  code : " + response.errCode
                        + ", msg = " + response.errMsg);

                for (FeedItem item : response.result) {
                    L.d("", "### 推荐feed id : " + item.id
                            + ", name = " + item.text);
                }
                // Replaces the feeds with the latest recommended set; the adapter holds this same
                // list.
                feedItems.clear();
                feedItems.addAll(response.result);
                feedAdapter.notifyDataSetChanged();
                // The carousel starts only with more than two feeds and only once, since runnable
                // stays set after the first start. With 3 feeds pos goes 1, 2, then wraps to 0, 1,
                // 2, one step every 2 seconds.
                if (feedItems.size() > 2 && runnable == null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Checked before scrolling so the target stays inside the list even if
                            // it has shrunk since the last step.
                            if (pos >= feedItems.size()) {
                                pos = 0;
                            }
                            feedRV.smoothScrollToPosition(pos);
                            pos++;
                            // The runnable reposts itself, so the loop continues for as long as it
                            // stays posted, until onDestroy removes it.
                            handler.postDelayed(this, 2000);
                        }
                    };
                    handler.postDelayed(runnable, 2000);
                }

            }
        });
    }

    private Runnable runnable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending step so the self-reposting carousel stops scrolling feedRV once the
        // fragment is destroyed.
        handler.removeCallbacks(runnable);
    }

    @Subscriber(tag = "into_feed")
    public void intoFeed(String str) {
        // The auth flag is true when the user's live value is 0 or the student's auth status is 2;
        // both shared values are set before the community opens.
        UcomsCons.isAuth = BaseApplication.getApplication().getUserInfor().getLive() == 0 || BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus() == 2;
        UcomsCons.schoolName = BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolName();
        // An existing community login opens the community at once; otherwise a community user is
        // built from the student profile and logged in first.
        if (CommonUtils.isLogin(getActivity())) {
            sdk.openCommunity(getActivity());
        } else {
            CommUser user = new CommUser();

            // An empty student name falls back to the current time in milliseconds; a name under 8
            // characters is prefixed with a non-empty student number, so number 2016001 and a
            // three-character name give 2016001 followed by the name; otherwise the name is used
            // as is.
            if (StringUtils.isEmpty(BaseApplication.getApplication().getUserInfor().getStudent().getStudentName())) {
                user.name = System.currentTimeMillis() + "";
            } else if (!StringUtils.isEmpty(BaseApplication.getApplication().getUserInfor().getStudent().getStudentNo()) && BaseApplication.getApplication().getUserInfor().getStudent().getStudentName().length() < 8) {
                user.name = BaseApplication.getApplication().getUserInfor().getStudent().getStudentNo() + BaseApplication.getApplication().getUserInfor().getStudent().getStudentName();
            } else {
                user.name = BaseApplication.getApplication().getUserInfor().getStudent().getStudentName();
            }
            user.id = BaseApplication.getApplication().getUserInfor().getStudent().getStudentId();
            user.iconUrl = BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic();
            // Sex 0 maps to FEMALE and any other value to MALE.
            user.gender = CommUser.Gender.convertToEnum(BaseApplication.getApplication().getUserInfor().getStudent().getStudentSex() == 0 ? CommUser.Gender.FEMALE.toString() : CommUser.Gender.MALE.toString());
            // 登录
            showProgressDialog();
            // The progress dialog shown just before this call is dismissed on completion whatever
            // the result; the community opens only for status code 0.
            sdk.loginToUmengServerBySelfAccount(getActivity(), user, new LoginListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(int stCode, CommUser commUser) {
                    Log.d("tag", "login result is" + stCode);
                    dismissProgressDialog();
                    if (stCode == 0) {
                        sdk.openCommunity(getActivity());
                    }
                }
            });
        }
    }

}
