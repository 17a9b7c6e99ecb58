/*
 * Drives the welcome, sign-up, sign-in, activation and password-reset screens end to end under
 * Robolectric, starting each screen from the Intent the one before it recorded and waiting on the
 * main looper for StubServer's answers. The private helpers wrap the waits the screens need:
 * started waits for a launch that follows a server reply, tapRow waits for a list to load before
 * clicking, toastAfter clears old toasts before reading one, and enterCode waits until the server
 * holds a fresh check code. StubServer is started once per class, so accounts a test creates
 * outlive it; tests that change an account use a phone no other test uses, or one from newStudent.
 */
package com.rentevik.xaonline.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.CityOrSchoolBean;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.ui.adapter.PinnedHeaderAdapter;
import com.rentevik.xaonline.utils.AppTools;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

/**
 * The start, sign-up and sign-in screens as the app joins them, against the backend stand-in.
 */
public class SignupJobsTest extends ScreenTest {

    @Before
    public void grantCamera() {
        // Granted as on a device where it was granted before, so no permission screen comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The screen that from starts once the server has answered. */
    private static Intent started(Activity from) {
        // A lambda can only capture effectively final locals, so the Intent is kept in a
        // one-element array.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the Intent it returns from the queue, so the supplier
        // must keep it here rather than fetch it again after await returns; await gives up after
        // 20 seconds, naming the last toast.
        await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Taps the row of a list that shows the text, once the list has loaded it. */
    private static void tapRow(Activity activity, int listId, String text) {
        ListView list = (ListView) activity.findViewById(listId);
        // Rows come from a server reply, so the list is empty until the main looper has run that
        // reply.
        await(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, which is
            // searched but never attached to the list.
            View row = list.getAdapter().getView(i, null, list);
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any view whose text contains the given text, ignoring
            // case.
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // performClick returns true only when the row has a click listener of its own;
                // otherwise the list's item listener is fired, with position and id both set to i.
                if (!row.performClick()) list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    private static String toastAfter(Activity activity, int clickId) {
        // Without the reset an earlier toast would satisfy the wait below at once and be returned
        // as this click's answer.
        ShadowToast.reset();
        click(activity, clickId);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for a check code on the screen and types in the one the server sent. */
    private static void enterCode(Activity activity, int phoneId, String phone, int askId, int codeId) {
        // The code held before asking may be null, for a new phone, or an older one, as after
        // newStudent; waiting for a different non-null value keeps a stale code from being typed.
        String before = code(phone);
        type(activity, phoneId, phone);
        click(activity, askId);
        await(() -> code(phone) != null && !code(phone).equals(before));
        type(activity, codeId, code(phone));
    }

    @Test
    public void firstLaunchOffersBothChoicesThenLaterLaunchesRouteBySession() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        // On first launch nothing is stored yet, so the welcome animation and both student choices
        // are shown.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rl_animation1).getVisibility());
        click(welcome, R.id.tv_new_student);
        assertEquals("welcomeActivity", next(welcome).getIntent().getStringExtra("type"));
        click(welcome, R.id.tv_old_student);
        // The form of next that takes a class only checks the Intent and starts no screen.
        assertEquals("welcomeActivity", next(welcome, Login2Activity.class).getStringExtra("type"));

        // Once sign-up is recorded, a new welcome screen hides the second animation and moves on
        // to Login2Activity by itself, after a delay, which is why started waits.
        AppTools.setIsRegister(welcome, true);
        welcome = start(WelcomeActivity.class, new Intent());
        assertEquals(View.GONE, welcome.findViewById(R.id.rl_animation2).getVisibility());
        assertEquals(Login2Activity.class.getName(), started(welcome).getComponent().getClassName());

        // A stored login takes precedence and routes to MainActivity, again tagged with
        // welcomeActivity.
        AppTools.setIsLogin(welcome, true);
        welcome = start(WelcomeActivity.class, new Intent());
        Intent main = started(welcome);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("welcomeActivity", main.getStringExtra("type"));
    }

    @Test
    public void newStudentSignsUpThroughTheWholeChain() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        click(welcome, R.id.tv_new_student);
        RegisterCityActivity city = next(welcome);
        tapRow(city, R.id.mListView, "上海市");
        // After the tap the city list holds a single row.
        assertEquals(1, ((ListView) city.findViewById(R.id.mListView)).getAdapter().getCount());
        RegisterSchoolActivity school = next(city);
        tapRow(school, R.id.mListView, "上海第一示范大学");
        RegisterAcademyActivity academy = next(school);
        tapRow(academy, R.id.mListView, "外国语学院");
        RegisterConfirmActivity confirm = next(academy);
        assertEquals("外国语学院", text(confirm, R.id.tv_academy));

        // The year and number pickers hand their values back on these tags.
        click(confirm, R.id.tv_school_year);
        // The year picker is checked and not started; the test posts the value it would hand back.
        next(confirm, EnrolYearActivity.class);
        EventBus.getDefault().post(2020, "setYear");
        click(confirm, R.id.tv_school_number);
        // The student-number picker is checked only by its title extra; its value is posted on
        // setStudentNo.
        assertEquals("学号", shadowOf(confirm).getNextStartedActivity().getStringExtra("title"));
        EventBus.getDefault().post("2020777", "setStudentNo");
        click(confirm, R.id.toolbar_confirm);
        RegisterAccountActivity account = next(confirm);

        // This fixed phone is registered only by this test, so the server has no earlier account
        // for it.
        String phone = "13755550001";
        enterCode(account, R.id.et_telnum, phone, R.id.tv_getcheckcode, R.id.et_checkcode);
        type(account, R.id.et_password, "secret7");
        click(account, R.id.toolbar_submit);
        // Submitting waits on the server, so the account screen finishes only once the reply has
        // run.
        await(account::isFinishing);
        // A successful sign-up records isRegister and closes the earlier screens of the chain.
        assertTrue(AppTools.isRegister(account) && confirm.isFinishing() && city.isFinishing());
        RegisterDetailActivity detail = next(account);
        assertEquals(phone, detail.getIntent().getStringExtra("studentPhone"));

        // Avatar: picker, then crop, then upload.
        click(detail, R.id.riv_tou);
        // The picker's Intent is answered with one chosen path under select_result, which makes
        // the detail screen start the crop screen with that path as url.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList("/picked.jpg"))));
        Intent crop = shadowOf(detail).getNextStartedActivity();
        assertEquals("/picked.jpg", crop.getStringExtra("url"));
        // The crop result must name a real file, so picture writes an 80 by 80 JPEG; the upload
        // shows a dialog that closes once the server answers.
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("url2", picture(80, 80)));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        EventBus.getDefault().post("新同学", "setName");
        EventBus.getDefault().post("1", "setSex");
        // Hometown: a province, then a city of it.
        click(detail, R.id.tv_choose_location);
        // The hometown's province list reuses RegisterCityActivity.
        RegisterCityActivity province = next(detail);
        tapRow(province, R.id.mListView, "江苏省");
        // Listed by pinyin: Jiangsu, Shanghai, Zhejiang.
        ListAdapter provinces = ((ListView) province.findViewById(R.id.mListView)).getAdapter();
        assertEquals("浙江省", ((CityOrSchoolBean) provinces.getItem(2)).getChina());
        assertEquals("江苏省", ((CityOrSchoolBean) provinces.getItem(0)).getChina());
        // The province screen's result is handed back to the detail screen under the Intent that
        // started the province screen.
        shadowOf(detail).receiveResult(province.getIntent(), Activity.RESULT_OK, shadowOf(province).getResultIntent());
        RegisterCity2Activity city2 = next(detail);
        tapRow(city2, R.id.mListView, "苏州市");
        shadowOf(detail).receiveResult(city2.getIntent(), Activity.RESULT_OK, shadowOf(city2).getResultIntent());
        // The province and city names are joined with one space.
        assertEquals("江苏省 苏州市", text(detail, R.id.tv_choose_location));

        click(detail, R.id.toolbar_complete);
        GuidActivity guid = start(GuidActivity.class, started(detail));
        // The counter is filled from a server reply.
        await(() -> text(guid, R.id.tv_register_counter).length() > 0);
        click(guid, R.id.tv_start_answer);
        // The answers' sounds play as the device would play them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        int[] colors = {R.color.page1, R.color.page2, R.color.page3, R.color.page4};
        ViewGroup pager = (ViewGroup) guid.findViewById(R.id.vp_full_screen);
        // The pager's children need not be in page order, so each page is found by its background
        // colour, and pages are answered in order page1 to page4.
        for (int color : colors) {
            // Each page shows its question on its own colour; answer B is right on every page.
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Each page's background is taken to be a ColorDrawable; getColor(int) resolves
                // the colour resource to the same int the drawable holds.
                if (((ColorDrawable) pager.getChildAt(i).getBackground()).getColor() == guid.getColor(color)) {
                    pager.getChildAt(i).findViewById(R.id.ll_answer_b).performClick();
                    idle();
                    break;
                }
            }
        }
        // After the fourth answer the closing view is shown.
        assertEquals(View.VISIBLE, guid.findViewById(R.id.ll_end_question).getVisibility());
        click(guid, R.id.tv_end_question);
        assertTrue(guid.isFinishing() && detail.isFinishing());
        // The main screen's home tab logs in with what sign-up stored.
        MainActivity main = next(guid);
        // The home tab's login is asynchronous, so the user data below is read only after isLogin
        // holds.
        await(() -> AppTools.isLogin(main));
        LoginData.Data user = BaseApplication.getApplication().getUserInfor();
        // Each field must match what the sign-up screens sent, so the server stored every value
        // entered above.
        assertEquals(phone, user.getStudent().getStudentPhone());
        assertEquals("新同学", user.getStudent().getStudentName());
        assertEquals("江苏省 苏州市", user.getStudent().getStudentHometown());
        assertEquals("外国语学院", user.getStudent().getCollege().getCollegeName());
        assertEquals("2020777", user.getStudent().getStudentNo());
        assertFalse(user.getStudent().getStudentHeadPic().isEmpty());
        // Her practice records are kept under her own id.
        assertEquals(user.getUserInfo().getId(), AppTools.getUserId(main));
    }

    @Test
    public void logInWithPhoneAndPasswordWhereAWrongPasswordGetsTheServersMessage() throws Exception {
        // The test expects StubServer to know this phone with password 123456 and the student name
        // checked below.
        Login2Activity login = start(Login2Activity.class, new Intent());
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pass, "wrong1");
        // The toast shows the message the server returned for the refused login.
        assertEquals("密码错误", toastAfter(login, R.id.bt_login));
        assertFalse(AppTools.isLogin(login));

        type(login, R.id.et_pass, "123456");
        click(login, R.id.bt_login);
        // A successful login starts the next screen tagged loginActivity and finishes the login
        // screen.
        assertEquals("loginActivity", started(login).getStringExtra("type"));
        assertTrue(AppTools.isLogin(login) && login.isFinishing());
        assertFalse(AppTools.getToken(login).isEmpty());
        assertEquals("张三", BaseApplication.getApplication().getUserInfor().getStudent().getStudentName());
    }

    @Test
    public void clearIconOfTheLogInScreenEmptiesThePhone() {
        Login2Activity login = start(Login2Activity.class, new Intent());
        type(login, R.id.et_phone, "13800000001");
        // The clear icon appears once the phone field holds text, and tapping it empties that
        // field.
        assertTrue(shown(login, R.id.iv_clear_password));
        click(login, R.id.iv_clear_password);
        assertEquals("", text(login, R.id.et_phone));
    }

    @Test
    public void theLastRowOfTheSchoolAndCollegeListsStillGivesItsPinnedHeader() {
        // The search filter leaves one row, which is also the last; position 0 must still report a
        // visible pinned header.
        RegisterSchoolActivity school = start(RegisterSchoolActivity.class, new Intent().putExtra("proId", 31));
        ListView list = (ListView) school.findViewById(R.id.mListView);
        await(() -> list.getAdapter().getCount() > 1);
        type(school, R.id.etSearch, "第二");
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_VISIBLE, ((PinnedHeaderAdapter) list.getAdapter()).getPinnedHeaderState(0));
        RegisterAcademyActivity academy = start(RegisterAcademyActivity.class, new Intent().putExtra("schoolId", 1));
        ListView colleges = (ListView) academy.findViewById(R.id.mListView);
        await(() -> colleges.getAdapter().getCount() == 2);
        // The college list for school 1 has two rows, so position 1 is its last row.
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_VISIBLE, ((PinnedHeaderAdapter) colleges.getAdapter()).getPinnedHeaderState(1));
    }

    @Test
    public void forgottenPasswordIsRecoveredBySmsCode() throws Exception {
        // A fresh account keeps the password change below away from accounts other tests log in
        // with.
        String phone = newStudent();
        Login2Activity login = start(Login2Activity.class, new Intent());
        click(login, R.id.tv_forget);
        RegisterAccountActivity recover = next(login);
        // The recovery screen is RegisterAccountActivity, told apart by its title.
        assertEquals("找回密码", text(recover, R.id.tv_title));
        enterCode(recover, R.id.et_telnum, phone, R.id.tv_getcheckcode, R.id.et_checkcode);
        type(recover, R.id.et_password, "abc123");
        click(recover, R.id.toolbar_submit);
        await(recover::isFinishing);
        // Recovery stores the new password where Login2Activity keeps the saved one.
        assertEquals("abc123", AppTools.getSP(recover, "user_pass"));

        // The login screen stays open beneath the recovery screen, so the same instance is used
        // again.
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, "abc123");
        click(login, R.id.bt_login);
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void oldStudentActivatesFromLoginActivityBindsAPhoneAndResetsItsPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.tv_activate);
        ActivateActivity activate = next(login);
        click(activate, R.id.ll_school);
        SchoolSelectActivity school = next(activate);
        tapRow(school, R.id.lv_content, "上海第一示范大学");
        // Choosing a school closes the picker and hands the choice back.
        assertTrue(school.isFinishing());
        click(activate, R.id.ll_school2);
        School2SelectActivity college = next(activate);
        // The college picker gets the chosen school's id as a string extra.
        assertEquals("1", college.getIntent().getStringExtra("id"));
        tapRow(college, R.id.lv_content, "外国语学院");
        assertEquals("外国语学院", text(activate, R.id.tv_school2));
        type(activate, R.id.et_num, "2016002");
        type(activate, R.id.et_name, "李四");
        click(activate, R.id.bt_phone_key);
        // The phone-binding screen opens only after the server has answered the number and name
        // check.
        KeyPhoneActivity keyPhone = start(KeyPhoneActivity.class, started(activate));
        // The binding screen receives the matched student's id as a string extra.
        assertEquals("1002", keyPhone.getIntent().getStringExtra("id"));

        String phone = "13755550002";
        enterCode(keyPhone, R.id.et_phone, phone, R.id.tv_code, R.id.et_code);
        type(keyPhone, R.id.et_pass, "secret8");
        type(keyPhone, R.id.et_pass2, "secret8");
        click(keyPhone, R.id.bt_ok);
        // Binding finishes the LoginActivity that began the flow and stores the phone as
        // user_name.
        assertEquals("welcomeActivity", started(keyPhone).getStringExtra("type"));
        assertTrue(login.isFinishing());
        assertEquals(phone, AppTools.getSP(keyPhone, "user_name"));

        login = start(LoginActivity.class, new Intent());
        click(login, R.id.tv_forget);
        ForgetActivity forget = next(login);
        enterCode(forget, R.id.et_phone, phone, R.id.tv_code, R.id.et_code);
        type(forget, R.id.et_pass, "secret9");
        type(forget, R.id.et_pass2, "secret9");
        click(forget, R.id.bt_ok);
        // Resetting closes the reset screen once the server accepts, returning to the new login
        // screen.
        await(forget::isFinishing);
        // The reset hands the phone to the login screen, which then logs in with the new password.
        assertEquals(phone, text(login, R.id.et_phone));
        type(login, R.id.et_pass, "secret9");
        click(login, R.id.bt_ok);
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void screensRefuseEmptyFieldsBadPhoneNumbersAndWrongCodes() throws Exception {
        Login2Activity login = start(Login2Activity.class, new Intent());
        // An empty phone is refused before the format is checked; then a ten-digit phone is
        // refused for its format.
        assertEquals("手机号不能为空", toastAfter(login, R.id.bt_login));
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_pass, "123456");
        assertEquals("手机号码格式错误", toastAfter(login, R.id.bt_login));

        RegisterAccountActivity account = start(RegisterAccountActivity.class,
                new Intent().putExtra("schoolId", 1).putExtra("collegeId", 11));
        // A number starting with 2 is refused before any code is requested.
        type(account, R.id.et_telnum, "23800000001");
        assertEquals("手机格式错误,请重新输入", toastAfter(account, R.id.tv_getcheckcode));
        type(account, R.id.et_telnum, "13755550003");
        type(account, R.id.et_password, "secret1");
        assertEquals("验证码不能为空", toastAfter(account, R.id.toolbar_submit));
        type(account, R.id.et_checkcode, "000000");
        // A code the server never sent is refused by the server, so no account is made and the
        // screen stays open.
        assertEquals("验证码错误或已过期", toastAfter(account, R.id.toolbar_submit));
        assertFalse(account.isFinishing() || AppTools.isRegister(account));

        RegisterDetailActivity detail = start(RegisterDetailActivity.class, new Intent());
        // The detail screen checks the name before the sex, so each post moves the refusal on by
        // one field.
        assertEquals("真实姓名不能为空", toastAfter(detail, R.id.toolbar_complete));
        EventBus.getDefault().post("新同学", "setName");
        assertEquals("请选择性别", toastAfter(detail, R.id.toolbar_complete));
    }
}
