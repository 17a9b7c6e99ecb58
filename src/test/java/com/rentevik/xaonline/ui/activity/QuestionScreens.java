package com.rentevik.xaonline.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.utils.QuestionDbUtils;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the question screens' tests share: a signed-in student (as the login screen leaves it) and
 * the bank copied into question.db (as the exam hub does).
 */
abstract class QuestionScreens extends ScreenTest {
    final BaseApplication app = BaseApplication.getApplication();
    String userId;

    @Before
    public void logInAndCopyTheBank() {
        // The placeholder sounds play as media the shadow player knows.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        userId = signIn("13800000001", "123456").getUserInfo().getId();
        QuestionDbUtils.copyQuestionBank(app);
    }

    /** The question screen, once its questions are on the pages. */
    DetailProblemActivity detail(Intent extras) {
        DetailProblemActivity activity = start(DetailProblemActivity.class, extras.setClass(app, DetailProblemActivity.class));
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
}
