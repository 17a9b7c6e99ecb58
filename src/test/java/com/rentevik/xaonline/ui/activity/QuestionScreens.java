package com.rentevik.xaonline.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.StubServer;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.QuestionDbUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the question screens' tests share: the backend stand-in (StubServer), a signed-in student
 * (as the login screen leaves it) and the bank copied into question.db (as the exam hub does).
 */
abstract class QuestionScreens {
    final BaseApplication app = BaseApplication.getApplication();
    String userId;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.get();
    }

    @Before
    public void logInAndCopyTheBank() throws Exception {
        // The placeholder sounds play as media the shadow player knows.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        logIn("13800000001", "123456");
        QuestionDbUtils.copyQuestionBank(app);
    }

    /** Signs a seeded student in and keeps what the login screen keeps. */
    void logIn(String phone, String password) throws Exception {
        Answers answers = new Answers();
        new IStudentImpl(app, answers).login(1, phone, password, "", "android");
        LoginData login = (LoginData) answers.await(1);
        app.setUserInfor(login.getData());
        AppTools.setSP(app, "user_token", login.getData().getUserInfo().getToken());
        AppTools.setSP(app, "user_id", login.getData().getUserInfo().getId());
        userId = AppTools.getUserId(app);
    }

    /** A caller of the API: keeps each answer under its request code. */
    static class Answers implements IViewInterface {
        final Map<Integer, Object> done = new HashMap<>();

        @Override
        public void updateView(int code, Object data) {
            done.put(code, data);
        }

        @Override
        public void getDataFail(int code, boolean cache, Object data) {
            done.put(code, data);
        }

        Object await(int code) throws Exception {
            QuestionScreens.await(() -> done.containsKey(code));
            return done.get(code);
        }
    }

    /** Runs the main looper, as the app's main thread does, until done holds. */
    static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
            idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app asked for last, started from its intent. */
    <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The question screen, once its questions are on the pages. */
    DetailProblemActivity detail(Intent extras) throws Exception {
        final DetailProblemActivity activity = Robolectric.buildActivity(DetailProblemActivity.class,
                extras.setClass(app, DetailProblemActivity.class)).setup().get();
        await(() -> page(activity, 0) != null);
        return activity;
    }

    /** The page of the question at position, after the pager has gone there. */
    static View page(Activity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.problem_viewpager);
        if (pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, false);
            idle();
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = (TextView) pager.getChildAt(i).findViewById(R.id.tv_question);
            if (title.getText().toString().startsWith((position + 1) + ".")) return pager.getChildAt(i);
        }
        return null;
    }

    /** Taps the options of answer ("1"/"0" for true/false, letters for choices), then submits a multiple choice. */
    static void answer(View page, String answer) {
        for (char c : answer.toCharArray()) {
            page.findViewById(c == '1' || c == 'A' ? R.id.rl_selection_a : c == '0' || c == 'B' ? R.id.rl_selection_b
                    : c == 'C' ? R.id.rl_selection_c : R.id.rl_selection_d).performClick();
        }
        View commit = page.findViewById(R.id.btn_multi_commit);
        if (commit.getVisibility() == View.VISIBLE) commit.performClick();
        idle();
    }

    /** The shown dialog titled title, or null. */
    static AlertDialog alert(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** The shown dialog that holds the view id, or null. */
    static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
