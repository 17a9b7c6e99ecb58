package com.rentevik.xaonline.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rentevik.xaonline.StubServer;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.bean.QuestionBean;
import com.rentevik.xaonline.bean.QuestionPullData;
import com.rentevik.xaonline.ui.IViewInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.server.Server;

/**
 * The API calls as the screens make them, against the backend stand-in started in this JVM; the
 * system property xaonline.server points Config at it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.get();
    }

    /** A screen: keeps each answer under its request code. */
    static class Screen implements IViewInterface {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Map<Integer, Object> done = new HashMap<>();
        final Map<Integer, Object> failed = new HashMap<>();

        @Override
        public void updateView(int code, Object object) {
            done.put(code, object);
        }

        @Override
        public void getDataFail(int code, boolean flag, Object object) {
            failed.put(code, object);
        }

        /** Runs the main looper, as the app's main thread does, until the answer to code is in. */
        void await(int code) throws InterruptedException {
            for (long end = System.currentTimeMillis() + 20000; !done.containsKey(code) && !failed.containsKey(code); Thread.sleep(10)) {
                ShadowLooper.idleMainLooper();
                if (System.currentTimeMillis() > end) throw new AssertionError("no answer to request " + code);
            }
        }
    }

    @Test
    public void registerThenLogInGivesTheTokenAndTheStudent() throws Exception {
        Screen screen = new Screen();
        ICommonImpl common = new ICommonImpl(screen.activity, screen);
        IStudentImpl student = new IStudentImpl(screen.activity, screen);
        String phone = "13912340001";
        common.checkcode(1, phone, "1");
        screen.await(1);
        student.register2(2, phone, "secret1", server.code(phone), "2020123", "2020", 1, 12);
        screen.await(2);
        assertTrue(screen.failed.toString(), screen.done.containsKey(2));

        student.login(3, phone, "secret1", "", "android");
        screen.await(3);
        LoginData.Data login = ((LoginData) screen.done.get(3)).getData();
        assertFalse(login.getUserInfo().getToken().isEmpty());
        assertEquals(login.getUserInfo().getId(), login.getStudent().getStudentId());
        assertEquals(phone, login.getStudent().getStudentPhone());
        assertEquals(2020, login.getStudent().getStudentEntranceYear());
        assertEquals("上海第一示范大学", login.getStudent().getSchool().getSchoolName());
        assertEquals("外国语学院", login.getStudent().getCollege().getCollegeName());
    }

    @Test
    public void refusalsReachGetDataFailWithTheServersMessage() throws Exception {
        Screen screen = new Screen();
        IStudentImpl student = new IStudentImpl(screen.activity, screen);
        student.login(1, "13800000001", "wrong", "", "android");
        screen.await(1);
        assertEquals("密码错误", ((BaseData) screen.failed.get(1)).getMsg());

        // A check code that was never sent is refused too.
        student.register2(2, "13912340002", "secret1", "000000", "2020124", "2020", 1, 11);
        screen.await(2);
        assertEquals("验证码错误或已过期", ((BaseData) screen.failed.get(2)).getMsg());
    }

    @Test
    public void questionPullPagesByModifyTimeUntilAnEmptyPage() throws Exception {
        Screen screen = new Screen();
        IQuestionImpl question = new IQuestionImpl(screen.activity, screen);
        List<Integer> sizes = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        long maxTime = 0;
        do {
            screen.done.clear();
            question.pull(7, maxTime, 2, false);
            screen.await(7);
            List<QuestionBean> page = ((QuestionPullData) screen.done.get(7)).getData().getList();
            sizes.add(page.size());
            for (QuestionBean bean : page) {
                ids.add(bean.getQuestionId());
                assertTrue(bean.getQuestionLastModifyTime() > maxTime);
            }
            if (!page.isEmpty()) maxTime = page.get(page.size() - 1).getQuestionLastModifyTime();
        } while (sizes.get(sizes.size() - 1) > 0 && sizes.size() < 10);
        assertEquals("[2, 1, 0]", sizes.toString());
        assertEquals("[1, 2, 46]", ids.toString());
    }
}
