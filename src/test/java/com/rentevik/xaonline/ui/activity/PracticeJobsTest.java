/*
 * Robolectric tests of the practice modes of DetailProblemActivity, built on QuestionScreens,
 * which signs in and copies the question bank before each test. A test enters a mode in one of two
 * ways. It can go through chapter(), which clicks a row of the StudyStyleActivity list for a type
 * and starts the question screen that row asks for. It can also start the question screen directly
 * through detail() with a type extra. The tests then answer pages through page() and answer(), and
 * check the error, collection and answer record tables in QuestionDbUtils, the right and wrong
 * counters and the drawables on the options.
 */
package com.rentevik.xaonline.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IQuestionImpl;
import com.rentevik.xaonline.bean.ChapterBean;
import com.rentevik.xaonline.bean.ErrorQuestionBean;
import com.rentevik.xaonline.bean.QuestionAnswerRecord;
import com.rentevik.xaonline.bean.QuestionBean;
import com.rentevik.xaonline.bean.QuestionPullData;
import com.rentevik.xaonline.utils.QuestionDbUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The practice jobs, each entered as the exam hub enters it. */
public class PracticeJobsTest extends QuestionScreens {

    /** The chapter list of a practice type, and the question screen its row at index opens. */
    DetailProblemActivity chapter(int type, int index) {
        // The row view is built from the adapter and clicked directly, so it does not depend on
        // the list being laid out.
        StudyStyleActivity list = start(StudyStyleActivity.class, new Intent().putExtra("type", type));
        ListView rows = (ListView) list.findViewById(R.id.lv_subject);
        rows.getAdapter().getView(index, null, rows).performClick();
        // The started intent is taken from the application's shadow, and it must carry the same
        // type before detail() starts it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type, intent.getIntExtra("type", 0));
        return detail(intent);
    }

    int amount(int type, int index) {
        // Reads the stored question amount of the chapter at index for type and the signed-in
        // user.
        return ((ChapterBean) QuestionDbUtils.queryChapter(type, userId).get(index)).getAmount();
    }

    @Test
    public void studyModeShowsTheAnswerAndAlreadyKnowTakesTheQuestionOut() throws Exception {
        // The first chapter holds 23 questions. Marking one as known takes it to 22 for type 1
        // only, while type 2 still counts 23.
        assertEquals(23, amount(1, 0));
        DetailProblemActivity activity = chapter(1, 0);
        View page = page(activity, 0);
        // In this mode the right option is marked at once, before any answer.
        assertEquals(R.drawable.ic_checked_yes, shadowOf(page.findViewById(R.id.select_a).getBackground()).getCreatedFromResId());
        page.findViewById(R.id.btn_already_get).performClick();
        assertEquals(22, amount(1, 0));
        assertEquals(23, amount(2, 0));
    }

    @Test
    public void topicPracticeMarksAWrongAnswerKeepsItAndReportsIt() throws Exception {
        DetailProblemActivity activity = chapter(2, 0);
        View page = page(activity, 0);
        // Answering "0" taps option b. The page marks b wrong, adds the question to the error set
        // and records "0" as the user's answer.
        answer(page, "0");
        assertEquals(R.drawable.ic_checked_no, shadowOf(page.findViewById(R.id.select_b).getBackground()).getCreatedFromResId());
        assertNotNull(alert("题目已添加到错题集"));
        assertEquals(1, QuestionDbUtils.getErrorQuestionCount(userId));
        QuestionAnswerRecord record = QuestionDbUtils.queryQuestionAnswerRecord(2, 1, userId, null).get(0).getQuestionAnswerRecords().get(0);
        assertEquals("0", record.getUserAnswer());
        assertEquals("错 1", text(activity, R.id.tv_wrong_answer));

        Answers answers = new Answers();
        // A fresh pull through IQuestionImpl, with Answers as the callback, checks that the server
        // now counts one error on question 1.
        new IQuestionImpl(app, answers).pull(1, 0, 100, true);
        for (QuestionBean bean : ((QuestionPullData) answers.await(1)).getData().getList()) {
            if (bean.getQuestionId() == 1) assertEquals(1, bean.getQuestionErrorTimes());
        }
    }

    @Test
    public void sequentialPracticeRecordsAnswersAndItsCardGoesToAQuestion() throws Exception {
        // Type 5 is entered directly, without the chapter list.
        DetailProblemActivity activity = detail(new Intent().putExtra("type", 5));
        answer(page(activity, 0), "1");
        assertEquals("对 1", text(activity, R.id.tv_right_answer));
        assertEquals("1", QuestionDbUtils.queryQuestionAnswerRecord(1, 0, userId, null).get(0).getQuestionAnswerRecords().get(0).getUserAnswer());

        // The card: chapter 1's 23 questions take rows 0-2, chapter 2's start on row 3.
        ListView card = (ListView) activity.findViewById(R.id.listview2);
        // The card has six rows for all chapters, and row 3 must be the title row of chapter 2.
        assertEquals(6, card.getAdapter().getCount());
        View row = card.getAdapter().getView(3, null, card);
        assertEquals("第2章:消防安全", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.tv_test1).performClick();
        // Tapping the first cell of that row must move the pager to item 24.
        assertEquals(24, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.problem_viewpager)).getCurrentItem());
    }

    @Test
    public void wrongAnswerReviewTakesOutWhatIsAnsweredRight() throws Exception {
        // Questions 1 and 19 are put into the error set first, so the review opens on these two.
        for (int id : new int[]{1, 19}) {
            ErrorQuestionBean error = new ErrorQuestionBean();
            error.setQuestionId(id);
            error.setUserId(userId);
            QuestionDbUtils.saveErrorQuestion(error);
        }
        DetailProblemActivity activity = chapter(3, 0);
        answer(page(activity, 0), "1");
        assertNotNull(alert("题目已移出错题集"));
        // A multiple choice: picked in any order, submitted, right.
        answer(page(activity, 1), "DBA");
        // Both review answers were right, so the error set is empty.
        assertEquals(0, QuestionDbUtils.getErrorQuestionCount(userId));

        StudyStyleActivity list = start(StudyStyleActivity.class, new Intent().putExtra("type", 3));
        // With the set empty, the list shows 0 and refuses a random review with a toast.
        assertEquals("0题", text(list, R.id.tv_num_sum));
        list.findViewById(R.id.rl_random_1).performClick();
        assertEquals("哎呦，什么都没有哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReviewMadeAgainAfterItsLastQuestionLeftTheSetClosesAsTheListDoes() throws Exception {
        ErrorQuestionBean error = new ErrorQuestionBean();
        error.setQuestionId(1);
        error.setUserId(userId);
        QuestionDbUtils.saveErrorQuestion(error);
        DetailProblemActivity activity = chapter(3, 0);
        answer(page(activity, 0), "1");
        assertEquals(0, QuestionDbUtils.getErrorQuestionCount(userId));
        // The device turns, and the screen is made again.
        activity.recreate();
        idle();
        // The recreated screen finds no question left and shows the same toast as the empty list.
        assertEquals("哎呦，什么都没有哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCollectedQuestionIsReviewedAndRemoved() throws Exception {
        DetailProblemActivity activity = detail(new Intent().putExtra("type", 5));
        // Two taps collect the question and then uncollect it, so the count is back to 0; a third
        // tap collects it again.
        activity.findViewById(R.id.ll_action_collection).performClick();
        activity.findViewById(R.id.ll_action_collection).performClick();
        assertEquals(0, QuestionDbUtils.getCollectionQuestionCount(userId));
        activity.findViewById(R.id.ll_action_collection).performClick();
        assertEquals(1, QuestionDbUtils.getCollectionQuestionCount(userId));

        StudyStyleActivity list = start(StudyStyleActivity.class, new Intent().putExtra("type", 4));
        assertEquals("1题", text(list, R.id.tv_num_sum));
        list.findViewById(R.id.rl_random_1).performClick();
        Intent random = shadowOf(list).getNextStartedActivity();
        // The random entry marks its intent with the random extra, and the review opened from it
        // shows the single collected question.
        assertEquals("random", random.getStringExtra("random"));
        View page = page(detail(random), 0);
        // Removing the question from inside the review deletes the only collected question.
        page.findViewById(R.id.iv_remove_collection).performClick();
        assertEquals(0, QuestionDbUtils.getCollectionQuestionCount(userId));
    }

    @Test
    public void eachQuestionTypeIsGradedAndOnlyWrongAnswersStayInTheErrorSet() throws Exception {
        DetailProblemActivity activity = chapter(2, 0);
        // Page 5 answered B and page 18 answered DBA are both right, so nothing is added to the
        // error set.
        answer(page(activity, 5), "B");
        View multiple = page(activity, 18);
        answer(multiple, "DBA");
        assertEquals(R.drawable.ic_checked_yes, shadowOf(multiple.findViewById(R.id.select_d).getBackground()).getCreatedFromResId());
        assertEquals(0, QuestionDbUtils.getErrorQuestionCount(userId));
        // Question 20 is ABD: a part of it is wrong, and the missing D is shown.
        multiple = page(activity, 19);
        answer(multiple, "AB");
        assertEquals(R.drawable.ic_checked_yes, shadowOf(multiple.findViewById(R.id.select_d).getBackground()).getCreatedFromResId());
        // Pages 5 and 18 were right and page 19 was wrong, giving 2 right and 1 wrong.
        assertEquals("对 2", text(activity, R.id.tv_right_answer));
        assertEquals("错 1", text(activity, R.id.tv_wrong_answer));
        assertEquals(1, QuestionDbUtils.getErrorQuestionCount(userId));

        // In the review a wrong answer keeps the question in the set.
        answer(page(chapter(3, 0), 0), "C");
        // The count stays 1 after the wrong answer "C" in the review.
        assertEquals(1, QuestionDbUtils.getErrorQuestionCount(userId));
    }

    @Test
    public void aMistakeIsReportedToTheServer() throws Exception {
        // Entered directly at chapter 2, the first page reports question 24, and the report form
        // is prefilled with the signed-in phone.
        DetailProblemActivity activity = detail(new Intent().putExtra("type", 2).putExtra("chapter", 2));
        page(activity, 0).findViewById(R.id.ll_changeFalse).performClick();
        ChangeFalseActivity report = follow(activity, ChangeFalseActivity.class);
        assertEquals("24", text(report, R.id.tv_false_num));
        assertEquals("13800000001", text(report, R.id.edit_phone));
        ((EditText) report.findViewById(R.id.edit_content)).setText("答案应为B");
        report.findViewById(R.id.button_submit).performClick();
        // The success dialog opens only after the server answers, so the test waits for the dialog
        // that holds tv_report. Its text must be report_mistake formatted with 1.
        await(() -> dialogWith(R.id.tv_report) != null);
        Dialog dialog = dialogWith(R.id.tv_report);
        assertEquals(String.format(report.getString(R.string.report_mistake), 1),
                ((TextView) dialog.findViewById(R.id.tv_report)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes the report screen once the posted work has run.
        idle();
        assertTrue(report.isFinishing());
    }

    @Test
    public void aQuestionIsSharedThroughTheShareStandIn() throws Exception {
        DetailProblemActivity activity = detail(new Intent().putExtra("type", 2).putExtra("chapter", 1));
        activity.findViewById(R.id.ll_action_exam_friend).performClick();
        // The share button opens a list dialog of platforms, and choosing its first item must give
        // the WEIXIN success toast.
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(platforms);
        shadowOf(platforms).clickOnItem(0);
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }
}
