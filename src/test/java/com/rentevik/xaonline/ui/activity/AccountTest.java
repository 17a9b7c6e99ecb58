/*
 * Robolectric checks of the account screens. One test registers an Opener on the default EventBus
 * and drives the sex, enrolment-year and single-text pickers, which post their choice under a tag
 * and finish. The others start from newStudent() and change the school, the password and the phone
 * through their screens. They check the toast each step shows, the locally stored user name or
 * password, and the server's record afterwards.
 */
package com.rentevik.xaonline.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.widget.EditText;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.CityOrSchoolBean;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.utils.AppTools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AccountTest extends ScreenTest {

    /** Stands for the screen that opened a picker: keeps what reaches it. */
    public static class Opener {
        /**
         * Every subscriber appends here, so the list's order is the order of posts across all
         * pickers, and the last assertion checks it as one string.
         */
        final List<Object> heard = new ArrayList<>();

        @Subscriber(tag = "setSex")
        void setSex(String sex) {
            heard.add(sex);
        }

        @Subscriber(tag = "setYear")
        void setYear(int year) {
            heard.add(year);
        }

        @Subscriber(tag = "setName")
        void setName(String name) {
            heard.add(name);
        }

        @Subscriber(tag = "setStudentNo")
        void setStudentNo(String no) {
            heard.add(no);
        }
    }

    /**
     * One instance is registered for the picker test and unregistered in finally, so it does not
     * stay on the shared default bus when an assertion fails.
     */
    private final Opener opener = new Opener();

    @Test
    public void pickersHandTheirValueToTheScreenThatOpenedThem() {
        EventBus.getDefault().register(opener);
        try {
            // With "1" as the current sex only the first tick shows; tapping the women row posts
            // "0" under setSex and closes the screen.
            SexSelActivity sex = start(SexSelActivity.class, new Intent().putExtra("sex", "1"));
            assertTrue(shown(sex, R.id.iv_1) && !shown(sex, R.id.iv_2));
            click(sex, R.id.ll_women);
            assertTrue(sex.isFinishing());

            EnrolYearActivity years = start(EnrolYearActivity.class, new Intent().putExtra("selYear", 2015));
            RecyclerView list = (RecyclerView) years.findViewById(R.id.recycle_view);
            // Sixteen years are listed, and with 2015 selected the tick sits on row 1. Tapping row
            // 2 posts 2014, so the years run downward from row 0.
            assertEquals(16, list.getAdapter().getItemCount());
            assertTrue(list.getChildAt(1).findViewById(R.id.iv_sel).isShown());
            assertFalse(list.getChildAt(2).findViewById(R.id.iv_sel).isShown());
            list.getChildAt(2).performClick();
            assertTrue(years.isFinishing());

            // Opened with this title, the field takes digits only and the remove button shows for
            // the prefilled content; submitting posts the typed 2016009 under setStudentNo.
            OneEditTextActivity number = start(OneEditTextActivity.class,
                    new Intent().putExtra("title", "学号").putExtra("hint", "请输入学号").putExtra("content", "2016001"));
            assertTrue(shown(number, R.id.ll_remove));
            assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) number.findViewById(R.id.et_content)).getInputType());
            type(number, R.id.et_content, "2016009");
            click(number, R.id.toolbar_submit);

            OneEditTextActivity name = start(OneEditTextActivity.class, new Intent().putExtra("title", "真实姓名"));
            // A space and an exclamation mark are refused with a toast and the screen stays open.
            // The plain name then passes and finishes it.
            type(name, R.id.et_content, "张 三!");
            click(name, R.id.toolbar_submit);
            assertEquals("用户名只能包含中文、中英文字母、数字", ShadowToast.getTextOfLatestToast());
            assertFalse(name.isFinishing());
            type(name, R.id.et_content, "张三");
            click(name, R.id.toolbar_submit);
            assertTrue(name.isFinishing());

            // Sex, year, number and name arrive in the order they were submitted; the refused name
            // posted nothing.
            assertEquals("[0, 2014, 2016009, 张三]", opener.heard.toString());
        } finally {
            EventBus.getDefault().unregister(opener);
        }
    }

    @Test
    public void profileSchoolChangeDropsTheOldSchoolsCollege() {
        newStudent();
        start(UserInfoActivity2.class, new Intent());
        // Posting under userInfogetSchool acts as the school picker's answer to the open profile
        // screen, naming school id 2.
        EventBus.getDefault().post(new CityOrSchoolBean("上海第二示范学院", 2), "userInfogetSchool");
        awaitToast("修改成功");
        LoginData.Student student = BaseApplication.getApplication().getUserInfor().getStudent();
        assertEquals(2, student.getSchool().getSchoolId());
        // After the school changes, the college id is 0, so no college of the old school is kept.
        assertEquals(0, student.getCollege().getCollegeId());
    }

    @Test
    public void passwordChangeChecksTheOldOneOnTheServer() {
        newStudent();
        ModifyPassActivity2 modify2 = start(ModifyPassActivity2.class, new Intent());
        // An empty old password is refused on the screen, and the toast can be read at once
        // without awaiting the server.
        click(modify2, R.id.toolbar_submit);
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        type(modify2, R.id.et_old_pass, "wrong1");
        type(modify2, R.id.et_new_pass, "second2");
        click(modify2, R.id.toolbar_submit);
        // A wrong old password is refused by the server, so its toast is awaited rather than read
        // at once.
        awaitToast("原密码错误");
        type(modify2, R.id.et_old_pass, "secret1");
        click(modify2, R.id.toolbar_submit);
        awaitToast("修改成功");
        assertTrue(modify2.isFinishing());
        // A successful change also stores the new password locally, and the second screen's old
        // password must match it.
        assertEquals("second2", AppTools.getSP(BaseApplication.getApplication(), "user_pass"));

        // This screen submits through its menu item and compares two entries of the new password
        // before anything else.
        ModifyPassActivity modify = start(ModifyPassActivity.class, new Intent());
        type(modify, R.id.et_old_pass, "second2");
        type(modify, R.id.et_new_pass, "third33");
        type(modify, R.id.et_new_pass_two, "third34");
        shadowOf(modify).clickMenuItem(R.id.action_ok);
        assertEquals("两次输入不符，请重新输入", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_new_pass_two, "third33");
        shadowOf(modify).clickMenuItem(R.id.action_ok);
        awaitToast("修改成功");
        assertTrue(modify.isFinishing());
        assertEquals("third33", AppTools.getSP(BaseApplication.getApplication(), "user_pass"));
    }

    @Test
    public void phoneIsChangedAfterTheOldOnesCodeIsChecked() throws Exception {
        String old = newStudent();
        AccountActivity account = start(AccountActivity.class, new Intent());
        // The phone is masked as its first 3 digits, four stars and the digits from index 7 on:
        // 13912340001 shows as 139****0001.
        assertEquals(old.substring(0, 3) + "****" + old.substring(7), text(account, R.id.tv_phone));
        click(account, R.id.ll_phone);
        PhoneDetailActivity detail = next(account);
        click(detail, R.id.ll_change_phone);
        VerifyPhoneActivity verify = next(detail);

        click(verify, R.id.toolbar_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(verify, R.id.tv_get_code);
        // The code must have been issued for the old phone, and the get-code button must be
        // disabled after the request.
        await(() -> code(old) != null && !verify.findViewById(R.id.tv_get_code).isEnabled());
        // Any code but the issued one is typed: 111111 if the issued code is 000000, else 000000,
        // so the wrong-code path always runs.
        type(verify, R.id.et_code, "000000".equals(code(old)) ? "111111" : "000000");
        click(verify, R.id.toolbar_submit);
        awaitToast("验证失败");
        type(verify, R.id.et_code, code(old));
        click(verify, R.id.toolbar_submit);
        awaitToast("验证成功");
        ChangePhoneActivity change = next(verify);

        // The new phone keeps the old one's last four digits behind 1360000, giving 11 digits
        // again.
        String phone = "1360000" + old.substring(7);
        type(change, R.id.et_phone, phone);
        click(change, R.id.tv_get_code);
        await(() -> code(phone) != null);
        type(change, R.id.et_code, code(phone));
        click(change, R.id.toolbar_submit);
        awaitToast("修改成功");
        // A finished change also closes the verify screen below it.
        assertTrue(change.isFinishing() && verify.isFinishing());
        assertEquals(phone, AppTools.getSP(change, "user_name"));
        // Both screens opened earlier show the masked new number without being reopened.
        assertEquals("136****" + phone.substring(7), text(account, R.id.tv_phone));
        assertEquals("136****" + phone.substring(7), text(detail, R.id.tv_phone));
        // Signing in with the new phone and the unchanged password shows the server moved the
        // account.
        assertEquals(phone, signIn(phone, "secret1").getStudent().getStudentPhone());
    }
}
