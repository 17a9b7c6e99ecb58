/*
 * Calls the API implementation classes directly from a bare Activity and checks what reaches the
 * callback object. Every call carries a request code, and Answers keeps results under that code in
 * done and refusals in failed, so each test makes a call, awaits its code and reads the bean back.
 * The tests cover registering then logging in, a refused log-in, paging question pulls by
 * modification time, keeping two calls of one kind apart, the version check and paging of the
 * expand list.
 */
package com.rentevik.xaonline.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.ExpandListBean;
import com.rentevik.xaonline.bean.LocationListBean;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.bean.QuestionBean;
import com.rentevik.xaonline.bean.QuestionPullData;
import com.rentevik.xaonline.bean.UpdateData;
import com.rentevik.xaonline.ui.IBaseViewInterface;
import com.rentevik.xaonline.ui.activity.ScreenTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The API calls as the screens make them, against the backend stand-in started in this JVM; the
 * system property xaonline.server points Config at it.
 */
public class ApiJobsTest extends ScreenTest {

    @Test
    public void registerThenLogInGivesTheTokenAndTheStudent() throws Exception {
        Activity screen = start(Activity.class, new Intent());
        Answers answers = new Answers();
        ICommonImpl common = new ICommonImpl(screen, answers);
        IStudentImpl student = new IStudentImpl(screen, answers);
        String phone = "13912340001";
        common.checkcode(1, phone, "1");
        // The check-code call must be answered before register2, which then sends code(phone) for
        // the same phone.
        answers.await(1);
        student.register2(2, phone, "secret1", code(phone), "2020123", "2020", 1, 12);
        answers.await(2);
        // The failed map is the assertion message, so a refused registration shows what came back.
        assertTrue(answers.failed.toString(), answers.done.containsKey(2));

        student.login(3, phone, "secret1", "", "android");
        LoginData.Data login = ((LoginData) answers.await(3)).getData();
        assertFalse(login.getUserInfo().getToken().isEmpty());
        // The student's id must equal the user's id from the same log-in answer.
        assertEquals(login.getUserInfo().getId(), login.getStudent().getStudentId());
        assertEquals(phone, login.getStudent().getStudentPhone());
        assertEquals(2020, login.getStudent().getStudentEntranceYear());
        assertEquals("上海第一示范大学", login.getStudent().getSchool().getSchoolName());
        assertEquals("外国语学院", login.getStudent().getCollege().getCollegeName());
    }

    @Test
    public void aRefusalReachesGetDataFailWithTheServersMessage() throws Exception {
        Answers answers = new Answers();
        IStudentImpl student = new IStudentImpl(start(Activity.class, new Intent()), answers);
        student.login(1, "13800000001", "wrong", "", "android");
        // A refusal is kept in failed, not done, so the wait watches failed and the cast to
        // BaseData reads the server's message.
        await(() -> answers.failed.containsKey(1));
        assertEquals("密码错误", ((BaseData) answers.failed.get(1)).getMsg());
    }

    @Test
    public void questionPullPagesByModifyTimeUntilAnEmptyPage() throws Exception {
        Answers answers = new Answers();
        IQuestionImpl question = new IQuestionImpl(start(Activity.class, new Intent()), answers);
        List<Integer> sizes = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        // maxTime starts at 0 so the first pull asks from the beginning. Each later pull passes
        // the modify time of the last question of the page before.
        long maxTime = 0;
        do {
            answers.done.clear();
            question.pull(7, maxTime, 2, false);
            List<QuestionBean> page = ((QuestionPullData) answers.await(7)).getData().getList();
            sizes.add(page.size());
            for (QuestionBean bean : page) {
                ids.add(bean.getQuestionId());
                assertTrue(bean.getQuestionLastModifyTime() > maxTime);
            }
            // An empty page leaves maxTime as it is, and the loop then ends because the last size
            // is 0.
            if (!page.isEmpty()) maxTime = page.get(page.size() - 1).getQuestionLastModifyTime();
        } while (sizes.get(sizes.size() - 1) > 0 && sizes.size() < 10);
        // Three questions come back in all, ids 1, 2 and 46. The cap of 10 pulls only ends the
        // loop if pages never come back empty.
        assertEquals("[2, 1, 0]", sizes.toString());
        assertEquals("[1, 2, 46]", ids.toString());
    }

    @Test
    public void aSecondCallIsAnsweredUnderItsOwnRequestCode() throws Exception {
        Activity screen = start(Activity.class, new Intent());
        Answers answers = new Answers();
        IDistrictImpl district = new IDistrictImpl(screen, answers);
        district.getCity(1, 31);
        answers.await(1);
        // Clearing done first means any key seen afterwards came from the second call, so only 2
        // may be there and not the first call's 1.
        answers.done.clear();
        district.getCity(2, 32);
        await(() -> !answers.done.isEmpty());
        assertEquals("[2]", answers.done.keySet().toString());
        // The answer under code 2 is the city list for 32, with its own two entries.
        assertEquals(2, ((LocationListBean) answers.done.get(2)).getData().size());

        ICommonImpl common = new ICommonImpl(screen, answers);
        common.checkcode(3, "13912340002", "1");
        answers.await(3);
        answers.done.clear();
        common.checkcode(4, "13912340002", "1");
        await(() -> !answers.done.isEmpty());
        assertEquals("[4]", answers.done.keySet().toString());
    }

    @Test
    public void aVersionCheckReachesABaseView() throws Exception {
        Map<Integer, Object> got = new HashMap<>();
        // The cast compiles only if IBaseViewInterface has one abstract method; here that method
        // is got.put, so a result lands in got under its request code.
        new IAppImpl(start(Activity.class, new Intent()), (IBaseViewInterface) got::put).getUpDate(1, false);
        await(() -> got.containsKey(1));
        assertEquals("2.3.0", ((UpdateData) got.get(1)).getData().getVersionName());
    }

    @Test
    public void theExpandListIsPagedAsAsked() throws Exception {
        Answers answers = new Answers();
        IAd2sImpl ad2s = new IAd2sImpl(start(Activity.class, new Intent()), answers);
        // Only the second argument changes between the two calls, from 1 to 2, with 1 as the
        // third: the first answer holds one item and the second none.
        ad2s.getExpand(1, 1, 1, false);
        assertEquals(1, ((ExpandListBean) answers.await(1)).getData().getList().size());
        ad2s.getExpand(2, 2, 1, false);
        assertEquals(0, ((ExpandListBean) answers.await(2)).getData().getList().size());
    }
}
