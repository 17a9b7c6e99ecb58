/*
 * Drives MainActivity and the screens it opens under Robolectric, against a server answering in
 * this JVM, to check the tabs, the home list, the exam hub, the school and mine tabs, settings and
 * sign-out. Most tests go through startMain, which stores a signed-in flag and credentials in
 * preferences, launches the activity with the splash's extra and blocks until the application
 * holds the student's record. Inherited helpers launch screens, click, wait, idle and take the
 * next started intent, while text(View, String) and shown find a visible view by its exact text
 * and the tab fragment not hidden. Two tests change seeded students on the server and put them
 * back before returning, so later tests see the same data.
 */
package com.rentevik.xaonline.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.StubServer;
import com.rentevik.xaonline.bean.BannerListBean;
import com.rentevik.xaonline.bean.CityOrSchoolBean;
import com.rentevik.xaonline.bean.RealExamInfoBean;
import com.rentevik.xaonline.bean.UpdateData;
import com.rentevik.xaonline.ui.fragment.ExamFragment;
import com.rentevik.xaonline.ui.fragment.MineFragment2;
import com.rentevik.xaonline.ui.fragment.SchoolFragment2;
import com.rentevik.xaonline.ui.fragment.XiaoAnOnlineFragment;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.QuestionDbUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import stub.server.Server;

/**
 * The main screen and its tabs' jobs, from MainActivity as the splash starts it after a stored
 * log-in, against the backend stand-in started in this JVM.
 */
@Config(qualifiers = "h1600dp")
public class MainActivityTest extends ScreenTest {

    /** The splash's start of the main screen after a past log-in with this phone and password. */
    private MainActivity startMain(String phone, String password) throws Exception {
        // Preferences are written before the activity exists so that its start-up sign-in finds
        // them; the await then holds until the server's answer has filled the application's user
        // record, so callers can read that record at once.
        AppTools.setIsLogin(RuntimeEnvironment.getApplication(), true);
        AppTools.setSP(RuntimeEnvironment.getApplication(), "user_name", phone);
        AppTools.setSP(RuntimeEnvironment.getApplication(), "user_pass", password);
        MainActivity main = start(MainActivity.class,
                new Intent().putExtra("type", "welcomeActivity"));
        await(() -> BaseApplication.getApplication().getUserInfor() != null);
        return main;
    }

    /** The visible view that shows this text. */
    static View text(View root, String text) {
        // Pre-order, depth-first search: a TextView matches only when it is shown and its text
        // equals the given one exactly. Hidden tab fragments therefore never match, even though
        // they stay attached.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The instanceof check in the condition stops the loop at once for leaf views; the first
        // match in child order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing visible carries the text, which several tests assert against.
        return null;
    }

    /**
     * The tab content is the first fragment not hidden, so this relies on the activity hiding
     * every tab but the current one; it returns null when all are hidden.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theFourTabsSwitchAndLogOutClosesTheMainScreen() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        assertTrue(shown(main) instanceof XiaoAnOnlineFragment);
        click(main, R.id.tab_exam);
        assertTrue(shown(main) instanceof ExamFragment);
        click(main, R.id.tab_school);
        assertTrue(shown(main) instanceof SchoolFragment2);
        click(main, R.id.tab_mine);
        assertTrue(shown(main) instanceof MineFragment2);
        // One visit to each tab leaves exactly four fragments, so each tab adds a single fragment
        // and switching only hides and shows them.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        click(main, R.id.tab_home);
        assertTrue(shown(main) instanceof XiaoAnOnlineFragment);

        click(main, R.id.tab_mine);
        click(main, R.id.ll_setting);
        SettingActivity2 settings = follow(main, SettingActivity2.class);
        // Logging out must finish both the settings screen and the main screen beneath it, clear
        // the signed-in flag and start the log-in screen.
        click(settings, R.id.tv_logout);
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertFalse(AppTools.isLogin(settings));
        next(settings, Login2Activity.class);
    }

    @Test
    public void signedOutTheSchoolAndMineTabsAskToLogInFirst() throws Exception {
        // No signed-in flag and a wrong password: the activity's own sign-in fails and shows a
        // toast, which is what the await below waits for.
        AppTools.setSP(RuntimeEnvironment.getApplication(), "user_name", "13800000001");
        AppTools.setSP(RuntimeEnvironment.getApplication(), "user_pass", "wrong");
        MainActivity main = start(MainActivity.class,
                new Intent().putExtra("type", "welcomeActivity"));
        await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(AppTools.isLogin(main));
        click(main, R.id.tab_mine);
        // The "finish" extra asks the log-in screen to close itself after signing in; the tab
        // selection stays on home.
        assertEquals("finish", next(main, Login2Activity.class).getStringExtra("type"));
        assertTrue(shown(main) instanceof XiaoAnOnlineFragment);
    }

    @Test
    public void homeSignsInAgainAndOpensBannersSwitchesAndPromos() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        assertEquals("张三", BaseApplication.getApplication().getUserInfor().getStudent().getStudentName());
        assertFalse(AppTools.getSP(main, "user_token").isEmpty());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_common);
        // Three rows are banner, switches and promo list; the banner-less case below shows two
        // rows with the switches at 0 and the footer at 1. Waiting for the footer view too makes
        // sure the last row is bound, not only counted.
        await(() -> list.getAdapter().getItemCount() == 3 && main.findViewById(R.id.iv_footer) != null);
        // banner
        main.findViewById(R.id.iv_ad_content).performClick();
        // Each server item carries its own version query parameter, so the URL's ending tells
        // which item opened the web screen.
        assertTrue(next(main, WebAdsActivity.class).getStringExtra("url").endsWith("/h5/about.html?version=banner"));
        // switches: the switched-off one is left out
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rc_content)).getAdapter().getItemCount());
        assertNotNull(text(list, "安全知识"));
        ((View) text(list, "安全知识").getParent()).findViewById(R.id.vi_content_image).performClick();
        assertTrue(next(main, WebAdsActivity.class).getStringExtra("url").endsWith("/h5/about.html?version=knowledge"));
        ((View) text(list, "安全考试").getParent()).findViewById(R.id.vi_content_image).performClick();
        // The exam switch opens ExamActivity rather than a web page, tagged with the home
        // fragment's name.
        assertEquals("XiaoAnOnlineFragment", next(main, ExamActivity.class).getStringExtra("type"));
        // promo list
        main.findViewById(R.id.iv_footer).performClick();
        assertTrue(next(main, WebAdsActivity.class).getStringExtra("url").endsWith("/h5/about.html?version=expand"));
    }

    @Test
    public void withoutBannersTheSwitchesAndPromosStillShow() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_common);
        await(() -> list.getAdapter().getItemCount() == 3 && main.findViewById(R.id.iv_footer) != null);
        ((XiaoAnOnlineFragment) shown(main)).updateView(1, new Gson().fromJson("{code: 0, data: []}", BannerListBean.class));
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // With no banners, the banner pager is gone from the hierarchy, not just hidden.
        assertNull(main.findViewById(R.id.vp_xiaoan_ads));
        assertNotNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rc_content));
        assertNotNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_footer));
    }

    @Test
    public void theHomeBannerStopsTurningWhenTheMainScreenIsDestroyed() throws Exception {
        AppTools.setIsLogin(RuntimeEnvironment.getApplication(), true);
        AppTools.setSP(RuntimeEnvironment.getApplication(), "user_name", "13800000001");
        AppTools.setSP(RuntimeEnvironment.getApplication(), "user_pass", "123456");
        // Built through a controller rather than start so that the test can later pause, stop and
        // destroy the activity itself.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("type", "welcomeActivity")).setup();
        // Each answer rebinds the banner at its first page, so all three are in and laid out first.
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.rv_common);
        // Position 2 having a view holder means the last row is laid out, so no later answer will
        // reset the pager after the starting page is read.
        await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        ViewPager banner = (ViewPager) screen.get().findViewById(R.id.vp_xiaoan_ads);
        int shown = banner.getCurrentItem();
        // Two seconds of looper time advance the banner by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown + 1, banner.getCurrentItem());
        screen.pause().stop().destroy();
        // Twice that span after destroy leaves the page unchanged, so the scheduled turn must not
        // survive the activity's destruction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown + 1, banner.getCurrentItem());
    }

    /** The exam hub's jobs; hub is the tab's or ExamActivity's content. */
    private void examHubWorks(Activity activity) throws Exception {
        // Shared by the exam tab and ExamActivity, which show the same hub content under the same
        // ids.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // the bank is copied in, then the server's new and changed questions are pulled in
        await(() -> !AppTools.isCopyQuestionBank(activity) && AppTools.getMaxPullQuestionTime(activity) == 1700000000003L
                && text(list, "寒假安全提示") != null && activity.findViewById(R.id.iv_ads_pic) != null);
        // After the local bank is copied in and the server's new and changed questions are pulled,
        // the database holds 46 questions, matching the "/46" total label.
        assertEquals(46, QuestionDbUtils.getAllQuestionCount());
        assertEquals("/46", text(activity, R.id.tv_total_count));
        assertEquals("0", text(activity, R.id.tv_test_times));
        assertEquals("2026年度安全知识考试", text(activity, R.id.tv_exam_name));
        // the latest council notice, the ads
        ((View) text(list, "寒假安全提示").getParent()).performClick();
        assertEquals("寒假安全提示", next(activity, NoticeDetailActivity.class).getStringExtra("title"));
        activity.findViewById(R.id.iv_ads_pic).performClick();
        assertTrue(next(activity, WebAdsActivity.class).getStringExtra("url").endsWith("/h5/about.html?version=ads"));
        // the practice modes, mock exam, history and ranks
        int[] studyTypes = {R.id.ll_module_study, 1, R.id.ll_module_major, 2, R.id.ll_module_fallibility, 3, R.id.ll_module_collection, 4};
        for (int i = 0; i < studyTypes.length; i += 2) {
            activity.findViewById(studyTypes[i]).performClick();
            assertEquals(studyTypes[i + 1], next(activity, StudyStyleActivity.class).getIntExtra("type", 0));
        }
        // Same pairing for the question screen; the random practice and the mock exam both start
        // it with type 21, the practice row with 5.
        int[] problemTypes = {R.id.rl_practice, 5, R.id.ll_module_random, 21, R.id.rl_exam, 21};
        for (int i = 0; i < problemTypes.length; i += 2) {
            activity.findViewById(problemTypes[i]).performClick();
            assertEquals(problemTypes[i + 1], next(activity, DetailProblemActivity.class).getIntExtra("type", 0));
        }
        activity.findViewById(R.id.ll_module_rank).performClick();
        next(activity, ExamRankActivity.class);
        activity.findViewById(R.id.ll_module_history).performClick();
        next(activity, ExamListActivity.class);
        activity.findViewById(R.id.ll_exam_rank).performClick();
        // The ranks of the real exam are opened for the exam id the server returned, here "1".
        assertEquals("1", next(activity, RealExamRankActivity.class).getStringExtra("examId"));
        activity.findViewById(R.id.ll_exam_list).performClick();
        next(activity, RealExamListActivity.class);
    }

    @Test
    public void theExamTabSyncsTheBankAndOpensEachMode() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        click(main, R.id.tab_exam);
        examHubWorks(main);
    }

    @Test
    public void theHomeExamSwitchOpensTheSameHub() throws Exception {
        startMain("13800000001", "123456");
        ExamActivity exam = start(ExamActivity.class,
                new Intent().putExtra("type", "XiaoAnOnlineFragment"));
        examHubWorks(exam);
    }

    @Test
    public void signedOutTheExamHubAsksToLogInFirst() throws Exception {
        ExamActivity exam = start(ExamActivity.class,
                new Intent().putExtra("type", "XiaoAnOnlineFragment"));
        // Nothing is stored in preferences, so the hub loads signed out; waiting for a module row
        // means its layout is in place.
        await(() -> exam.findViewById(R.id.ll_module_study) != null);
        exam.findViewById(R.id.ll_module_study).performClick();
        Login2Activity login = follow(exam, Login2Activity.class);
        // The log-in screen opened from the hub carries "finish", so it closes once signed in and
        // returns to the hub.
        assertEquals("finish", login.getIntent().getStringExtra("type"));
        // Once signed in, the hub it came from loads the student's exams.
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pass, "123456");
        click(login, R.id.bt_login);
        // The hub still underneath picks up the sign-in and loads the student's exam, whose name
        // appears in tv_exam_name.
        await(() -> exam.findViewById(R.id.tv_exam_name) != null
                && "2026年度安全知识考试".equals(text(exam, R.id.tv_exam_name)));
    }

    /** A call to the server outside the screens, as another of the student's screens makes it. */
    private static void get(String url) throws Exception {
        // Opening the stream sends the request; reading one byte waits for the server to begin
        // answering, and the content is discarded.
        try (InputStream in = new URL(url).openStream()) {
            in.read();
        }
    }

    @Test
    public void theRealExamOpensAfterTheServersVerifyAnswer() throws Exception {
        // This seeded student has not yet passed the two mock exams that the server requires.
        MainActivity main = startMain("13800000003", "654321");
        click(main, R.id.tab_exam);
        await(() -> "开始考试".equals(text(main, R.id.tv_start_exam)));
        main.findViewById(R.id.rl_start_exam).performClick();
        // The server refuses the start, the hub shows its toast and no screen is started.
        await(() -> "您尚未通过两次模拟考试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // Two uploads of a score of 90 with this student's token meet the server's requirement,
        // after which the same click opens the exam.
        for (int i = 0; i < 2; i++) {
            get(com.rentevik.xaonline.common.Config.getInstance().URL_uploadTestScore() + "?token="
                    + AppTools.getToken(main) + "&testScore=90&testDuration=600");
        }
        main.findViewById(R.id.rl_start_exam).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent exam = next(main, DetailProblemActivity.class);
        assertEquals(22, exam.getIntExtra("type", 0));
        assertEquals("1", exam.getStringExtra("examId"));
        assertEquals(45, exam.getIntExtra("examDuration", 0));
        // A statue of 0 is a fresh start; the resumed case below carries 1.
        assertEquals(0, exam.getIntExtra("statue", -1));
        // an exam in progress is resumed as soon as the hub shows it
        get(com.rentevik.xaonline.common.Config.getInstance().URL_Start("1", AppTools.getToken(main)));
        ExamActivity hub = start(ExamActivity.class, new Intent());
        await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(1, next(hub, DetailProblemActivity.class).getIntExtra("statue", -1));
    }

    /** How many times the hub opens the exam screen once its rows are in. */
    private static int resumes(Activity hub) throws Exception {
        // The start row is bound again as the notice and the ads come in; the answers of any
        // verify asked on the way are in well within two seconds.
        await(() -> hub.findViewById(R.id.iv_ads_pic) != null && text(hub.findViewById(R.id.recyclerView), "寒假安全提示") != null);
        // Counts over two seconds of real time because the server's answers arrive in real time;
        // every 20 ms the looper is idled and any started intents are drained.
        int resumed = 0;
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            // getNextStartedActivity removes each intent it returns, so this loop both counts and
            // clears them; a hub that reopened the exam on each rebind of its start row would
            // count more than one.
            while (shadowOf(hub).getNextStartedActivity() != null) {
                resumed++;
            }
        }
        return resumed;
    }

    @Test
    public void theExamHubsResumeAnExamInProgressOnce() throws Exception {
        // A new student with no past exams; the token the uploads use is the one stored in the
        // application's preferences.
        String phone = newStudent();
        for (int i = 0; i < 2; i++) {
            get(com.rentevik.xaonline.common.Config.getInstance().URL_uploadTestScore() + "?token="
                    + AppTools.getToken(RuntimeEnvironment.getApplication()) + "&testScore=90&testDuration=600");
        }
        get(com.rentevik.xaonline.common.Config.getInstance().URL_Start("1", AppTools.getToken(RuntimeEnvironment.getApplication())));
        MainActivity main = startMain(phone, "secret1");
        click(main, R.id.tab_exam);
        // The exam tab and a separate ExamActivity must each resume the in-progress exam exactly
        // once.
        assertEquals(1, resumes(main));
        assertEquals(1, resumes(start(ExamActivity.class, new Intent())));
    }

    @Test
    public void theExamHubsShowAnExamWhoseTimesTheyCannotRead() throws Exception {
        // Empty start and end times that the hubs cannot read as times; the exam must still be
        // shown by name.
        RealExamInfoBean unreadable = new Gson().fromJson(
                "{code: 0, data: [{examId: '9', examName: '安全考试', examStartTime: '', examEndTime: ''}]}", RealExamInfoBean.class);
        MainActivity main = startMain("13800000001", "123456");
        click(main, R.id.tab_exam);
        await(() -> "2026年度安全知识考试".equals(text(main, R.id.tv_exam_name)));
        ((ExamFragment) shown(main)).updateView(0, unreadable);
        idle();
        assertEquals("安全考试", text(main, R.id.tv_exam_name));
        ExamActivity hub = start(ExamActivity.class, new Intent());
        await(() -> hub.findViewById(R.id.tv_exam_name) != null && "2026年度安全知识考试".equals(text(hub, R.id.tv_exam_name)));
        // The same answer given to ExamActivity's handler must give the same result as the tab.
        hub.updateView(0, unreadable);
        idle();
        assertEquals("安全考试", text(hub, R.id.tv_exam_name));
    }

    @Test
    public void theSchoolTabShowsTheSchoolItsTeamsAndItsPages() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        click(main, R.id.tab_school);
        assertEquals("上海第一示范大学", text(main, R.id.tv_school));
        RecyclerView teams = (RecyclerView) main.findViewById(R.id.rv_team);
        await(() -> text(teams, "消防社") != null);
        // The server lists two teams for the student's school; the team page URL is built from the
        // team id "1".
        assertEquals(2, teams.getAdapter().getItemCount());
        ((View) text(teams, "志愿者协会").getParent()).performClick();
        Intent team = next(main, WebAdsActivity.class);
        assertEquals("志愿者协会", team.getStringExtra("title"));
        assertEquals(com.rentevik.xaonline.common.Config.getInstance().URL_TeamDetail("1"), team.getStringExtra("url"));
        click(main, R.id.ll_3);
        Intent page = next(main, WebSchoolActivity.class);
        assertEquals("上海第一示范大学", page.getStringExtra("title"));
        // The school page URL is built from the school id, its name and the page argument 2.
        assertEquals(com.rentevik.xaonline.common.Config.getInstance().URL_SchoolInfo("1", "上海第一示范大学", 2), page.getStringExtra("url"));
        // another school chosen: the same page of that school
        WebSchoolActivity web = start(WebSchoolActivity.class, page);
        // A school chosen elsewhere arrives as an event tagged "refesh_school"; the open web
        // screen reloads the same page argument for school 2 with its name.
        EventBus.getDefault().post(new CityOrSchoolBean("上海第二示范学院", 2), "refesh_school");
        assertEquals(com.rentevik.xaonline.common.Config.getInstance().URL_SchoolInfo("2", "上海第二示范学院", 2),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        click(main, R.id.ll_live);
        // The community entry only shows a toast built from the student's data.
        assertEquals("社区：2016001张三", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMineTabShowsAVerifiedStudentAndOpensItsScreens() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        click(main, R.id.tab_mine);
        assertEquals("张三", text(main, R.id.tv_name));
        assertEquals("上海第一示范大学", text(main, R.id.tv_school));
        assertEquals("计算机学院", text(main, R.id.tv_college));
        // A verified student sees the verification mark and no prompt to complete the profile; the
        // record screen gets status 2, where the unverified student below gets 3.
        assertTrue(main.findViewById(R.id.iv_is_confirm).isShown());
        assertFalse(main.findViewById(R.id.ll_complete).isShown());
        click(main, R.id.ll_info_attestation);
        assertEquals(2, next(main, RecordInfoActivity.class).getIntExtra("status", 0));
        click(main, R.id.riv_tou);
        next(main, PictureActivity.class);
        click(main, R.id.iv_message);
        next(main, NoticeActivity.class);
        click(main, R.id.ll_feedback);
        assertEquals(com.rentevik.xaonline.common.Config.getInstance().URL_FeedBack("1001", "13800000001"), next(main, WebAdsActivity.class).getStringExtra("url"));
        click(main, R.id.ll_about);
        assertEquals("关于我们", next(main, WebAdsActivity.class).getStringExtra("title"));
        click(main, R.id.ll_recommand);
        // Item 1 of the share dialog triggers the share whose result is shown as a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("WEIXIN_CIRCLE 分享成功啦", ShadowToast.getTextOfLatestToast());
        // a newer version on the server is offered
        click(main, R.id.ll_update);
        // The update offer is a support AlertDialog, which sets it apart from the share dialog
        // shown before it.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertNotNull(text(offer.getWindow().getDecorView(), "发现新版本 2.3.0"));
        ((android.support.v7.app.AlertDialog) offer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the offer starts a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        click(main, R.id.ll_userinfo1);
        UserInfoConfirmActivity confirm = follow(main, UserInfoConfirmActivity.class);
        click(confirm, R.id.tv_apply_for_modify);
        // Confirming the change request opens the edit form tagged with the confirm screen's name.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("UserInfoConfirmActivity", follow(confirm, UserInfoActivity2.class).getIntent().getStringExtra("type"));
        // an edit withdraws the verification: a new log-in reads it back, and the form opens again
        EventBus.getDefault().post("张三", "setName");
        awaitToast("修改成功");
        // Clearing the record makes startMain's await wait for a fresh sign-in instead of
        // returning on the old record.
        BaseApplication.getApplication().setUserInfor(null);
        main = startMain("13800000001", "123456");
        assertEquals(0, BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus());
        click(main, R.id.tab_mine);
        click(main, R.id.ll_info_attestation);
        // Unverified again, the attestation entry opens the authentication screen instead of the
        // record screen.
        next(main, AuthenticationActivity.class);
        // the seed's student verified again, as the other tests know it (no route of the app does that)
        Field db = Server.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JsonObject) db.get(StubServer.get())).getAsJsonArray("students").get(0).getAsJsonObject().addProperty("studentAuthStatus", 2);
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        click(main, R.id.tab_mine);
        MineFragment2 mine = (MineFragment2) shown(main);
        // An answer with version name 2.2.0 and forceUpdate 0 is not offered: the fragment shows
        // the up-to-date toast and opens no support AlertDialog.
        mine.updateView(0, new Gson().fromJson("{code: 0, data: {versionCode: 14, versionName: '2.2.0', forceUpdate: 0}}", UpdateData.class));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
    }

    @Test
    public void theMineTabOfAnUnverifiedStudentPromptsAndEditsTheProfile() throws Exception {
        MainActivity main = startMain("13800000003", "654321");
        click(main, R.id.tab_mine);
        // An unverified student gets the completion prompt and no verification mark.
        assertFalse(main.findViewById(R.id.iv_is_confirm).isShown());
        assertTrue(main.findViewById(R.id.ll_complete).isShown());
        click(main, R.id.ll_info_attestation);
        assertEquals(3, next(main, RecordInfoActivity.class).getIntExtra("status", 0));
        click(main, R.id.ll_complete);
        next(main, AuthenticationActivity.class);
        click(main, R.id.ll_userinfo1);
        follow(main, UserInfoActivity2.class);
        EventBus.getDefault().post("王小五", "setName");
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A college chosen arrives under "userInfoGetAcd"; the await holds until the saved record
        // carries college id 22.
        EventBus.getDefault().post(new CityOrSchoolBean("艺术学院", 22), "userInfoGetAcd");
        await(() -> BaseApplication.getApplication().getUserInfor().getStudent().getCollege().getCollegeId() == 22);
        // The tab shows the new name without being reopened.
        assertEquals("王小五", text(main, R.id.tv_name));
        // the server has kept them: a new log-in reads them back
        BaseApplication.getApplication().setUserInfor(null);
        startMain("13800000003", "654321");
        assertEquals("王小五", BaseApplication.getApplication().getUserInfor().getStudent().getStudentName());
        assertEquals("艺术学院", BaseApplication.getApplication().getUserInfor().getStudent().getCollege().getCollegeName());
        // the seed's student back as the other tests know it
        EventBus.getDefault().post("王五", "setName");
        EventBus.getDefault().post(new CityOrSchoolBean("机械学院", 21), "userInfoGetAcd");
        await(() -> "王五".equals(BaseApplication.getApplication().getUserInfor().getStudent().getStudentName())
                && BaseApplication.getApplication().getUserInfor().getStudent().getCollege().getCollegeId() == 21);
    }

    @Test
    public void settingsKeepTheSoundSwitchAndOpenAccountsAndCache() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        click(main, R.id.tab_mine);
        click(main, R.id.ll_setting);
        SettingActivity2 settings = follow(main, SettingActivity2.class);
        // Sound starts on, and one click on the toggle turns it off in preferences.
        assertTrue(AppTools.getSoundStatue(settings));
        click(settings, R.id.tb_speech);
        assertFalse(AppTools.getSoundStatue(settings));
        click(settings, R.id.ll_accounts);
        next(settings, AccountActivity.class);
        click(settings, R.id.ll_clear_cache);
        next(settings, ClearCacheActivity2.class);
    }
}
