/*
 * Robolectric checks of the exam screens, built on the helpers of QuestionScreens. A paper is read
 * back from the question database by record type, 3 for the mock exam and 4 with an exam id for a
 * real exam. It is answered through the pager's pages and handed in, and the score is checked in
 * the dialog, in the stored record and in the server's ranking. Other tests cover the mock history
 * and its delete, both rank screens and their paging, resuming a real exam from the server's
 * clock, how choices are redrawn, the paused timer, the exam page's dates, and the notice and exam
 * carousel.
 */
package com.rentevik.xaonline.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.StubServer;
import com.rentevik.xaonline.api.impl.IExamImpl;
import com.rentevik.xaonline.api.impl.IMockExamImpl;
import com.rentevik.xaonline.api.impl.ITestImpl;
import com.rentevik.xaonline.bean.MockExamBean;
import com.rentevik.xaonline.bean.MockExamRecord;
import com.rentevik.xaonline.bean.QuestionAnswerRecord;
import com.rentevik.xaonline.bean.RealExamInfoBean;
import com.rentevik.xaonline.bean.VerifyBean;
import com.rentevik.xaonline.holder.ExamPageHolder;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.QuestionDbUtils;
import com.rentevik.xaonline.utils.TimeUtils;
import com.rentevik.xaonline.view.FragmentCarouselView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The exam jobs: the mock exam, its history and rank, and the real exam with its rank and list. */
public class ExamJobsTest extends QuestionScreens {

    /** The paper the screen drew, in page order, with its right answers. */
    List<QuestionAnswerRecord> paper(int recordType, String examId) {
        // Only the first paper returned for this user, type and exam is read, with 0 passed as the
        // second query argument.
        return QuestionDbUtils.queryQuestionAnswerRecord(recordType, 0, userId, examId).get(0).getQuestionAnswerRecords();
    }

    /** Answers right the first judge (0), single (10) and last multiple choice (44) of a 10/25/10 paper, then hands it in. */
    void answerOneOfEachTypeAndHandIn(DetailProblemActivity activity, List<QuestionAnswerRecord> paper) {
        // Each answer is the stored right answer of that page's question, so the score does not
        // depend on which questions were drawn.
        for (int position : new int[]{0, 10, 44}) {
            answer(page(activity, position), paper.get(position).getRightAnswer());
        }
        page(activity, 44).findViewById(R.id.iv_commit_exam).performClick();
        // 45 questions less the 3 answered leaves 42, and the confirm text must name exactly that.
        assertNotNull(alert("尚有42道题未做，确认交卷吗？"));
        alert("尚有42道题未做，确认交卷吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    MockExamBean.MockExam mockRank() {
        Answers answers = new Answers();
        // The mock ranking is read straight from the server under the current token and awaited
        // under request code 1.
        new IMockExamImpl(app, answers).getScoreRank(1, AppTools.getToken(app), 1, 20, false);
        return (MockExamBean.MockExam) answers.await(1);
    }

    @Test
    public void aMockExamIsTimedScoredSavedAndUploaded() throws Exception {
        DetailProblemActivity activity = detail(new Intent().putExtra("type", 21));
        // The start button sits in a dialog. Once it is tapped and the looper idles, the timer
        // reads 44:59.
        dialogWith(R.id.tv_start).findViewById(R.id.tv_start).performClick();
        idle();
        assertEquals("44:59", text(activity, R.id.ttv_timer));
        List<QuestionAnswerRecord> paper = paper(3, null);
        StringBuilder types = new StringBuilder();
        for (QuestionAnswerRecord question : paper) {
            types.append(QuestionDbUtils.queryQuestionByQuestionId(question.getQuestionId()).getQuestionType());
        }
        // Types 1, 2 and 3 come in blocks of 10, 25 and 10, so positions 0, 10 and 44 fall in
        // different blocks.
        assertEquals("1111111111" + "2222222222222222222222222" + "3333333333", types.toString());

        // A right judge, single and multiple choice count 1, 2 and 4, each once.
        View judge = page(activity, 0);
        answerOneOfEachTypeAndHandIn(activity, paper);
        // Each answer fills in its question's stored record, so the paper keeps one row a question.
        List<QuestionAnswerRecord> answered = paper(3, null);
        assertEquals(45, answered.size());
        assertEquals(paper.get(10).getRightAnswer(), answered.get(10).getUserAnswer());
        assertFalse(judge.findViewById(R.id.rl_selection_a).isEnabled());
        AlertDialog score = alert("本次得分");
        assertNotNull(score);
        // 1 + 2 + 4 = 7, and the other 42 questions, left blank, add nothing; the stored best mock
        // record must hold the same 7.
        assertEquals("7", shadowOf(score).getMessage());
        assertEquals(7, (int) QuestionDbUtils.queryMaxMockExamRecord(userId).getExamScore());
        score.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        follow(activity, ExamRankActivity.class);
        // The upload is checked by asking the server's ranking until it shows the 7.
        await(() -> mockRank().getTestScore() == 7);
    }

    @Test
    public void anotherStudentsPapersLeaveThisStudentsPapers() throws Exception {
        // Papers of both kinds are drawn for this student and for 1002. Reads for userId must
        // still return this student's 45 mock questions and 3 real-exam questions (one of each
        // type).
        QuestionDbUtils.queryMockQuestion(userId);
        QuestionDbUtils.queryExamQuestion(1, 1, 1, "1", userId);
        QuestionDbUtils.queryMockQuestion("1002");
        QuestionDbUtils.queryExamQuestion(1, 1, 1, "1", "1002");
        assertEquals(45, paper(3, null).size());
        assertEquals(3, paper(4, "1").size());
    }

    /** The mock history screen over records of these scores. */
    ExamListActivity history(float... scores) {
        // Each score becomes its own record, dated now and lasting 600 seconds, before the screen
        // starts and reads them.
        for (float score : scores) {
            MockExamRecord record = new MockExamRecord();
            record.setUserId(userId);
            record.setExamScore(score);
            record.setExamDate(System.currentTimeMillis());
            record.setExamConsumeTime(600);
            QuestionDbUtils.saveMockExamRecord(record);
        }
        return start(ExamListActivity.class, new Intent());
    }

    @Test
    public void mockHistoryListsTheRecordsAndDeletesOne() throws Exception {
        // Scores 62 and 88 give two attempts and a best of 88.
        ExamListActivity activity = history(62, 88);
        idle();
        assertEquals("2", text(activity, R.id.tv_practice_times));
        assertEquals("88", text(activity, R.id.tv_my_score));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // After the delete, one record is left. The best score shown is compared with whatever
        // record remains in the database, so the test does not depend on which of the two was
        // removed.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_delete).performClick();
        assertEquals("1", text(activity, R.id.tv_practice_times));
        List<MockExamRecord> left = QuestionDbUtils.queryMockExamRecords(userId);
        assertEquals(1, left.size());
        assertEquals((int) left.get(0).getExamScore() + "", text(activity, R.id.tv_my_score));

        activity.findViewById(R.id.ll_exam_rank).performClick();
        next(activity, ExamRankActivity.class);
    }

    @Test
    public void aSecondTapOnADeleteWhileItsRowGoesDeletesNothingMore() throws Exception {
        ExamListActivity activity = history(62, 88);
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        View delete = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_delete);
        // Both clicks on the same view come before the row is gone, and the count must still drop
        // by only one.
        delete.performClick();
        delete.performClick();
        assertEquals("1", text(activity, R.id.tv_practice_times));
        assertEquals(1, QuestionDbUtils.queryMockExamRecords(userId).size());
    }

    @Test
    public void mockRankShowsTheServersRanking() throws Exception {
        signIn("13800000003", "654321");
        Answers answers = new Answers();
        // The score is uploaded first so this student has a rank; 95 and 600 seconds are what the
        // screen must then show.
        new ITestImpl(app, answers).uploadTestScore(1, AppTools.getToken(app), 95, 600);
        answers.await(1);
        ExamRankActivity activity = start(ExamRankActivity.class, new Intent());
        await(() -> "95".equals(text(activity, R.id.tv_my_score)));
        assertEquals(TimeUtils.formatDuration(600), text(activity, R.id.tv_my_time));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The rank shown is used as the adapter position of the student's row, which must carry
        // the signed-in name and span the list's full width.
        int rank = Integer.parseInt(text(activity, R.id.tv_my_rank));
        View mine = list.findViewHolderForAdapterPosition(rank).itemView;
        assertEquals("王五", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(list.getWidth(), mine.getWidth());
    }

    /** The real exam's screen, entered as the hub enters it after the server's verify. */
    DetailProblemActivity realExam(RealExamInfoBean.ExamInfo info) {
        Answers answers = new Answers();
        // The verify answer supplies the start and server times; every other extra comes from the
        // exam info, under the names the screen reads, statue included.
        new IExamImpl(app, answers).verifyExam(1, info.getExamId());
        VerifyBean.Verify verify = ((VerifyBean) answers.await(1)).getData();
        return detail(new Intent().putExtra("type", 22).putExtra("examId", info.getExamId())
                .putExtra("examDuration", info.getExamDuration())
                .putExtra("examJudgeCount", info.getExamJudgeCount()).putExtra("examJudgeScore", info.getExamJudgeScore())
                .putExtra("examSingleCount", info.getExamSingleCount()).putExtra("examSingleScore", info.getExamSingleScore())
                .putExtra("examMultipleCount", info.getExamMultipleCount()).putExtra("examMultipleScore", info.getExamMultipleScore())
                .putExtra("totalScore", info.getScore()).putExtra("startTime", verify.getStartTime())
                .putExtra("serverTime", verify.getServerTime()).putExtra("statue", info.getStatus()));
    }

    RealExamInfoBean.ExamInfo exam(String examId) {
        Answers answers = new Answers();
        // The exam list is fetched anew on each call, so a status or score change on the server
        // shows on the next lookup.
        new IExamImpl(app, answers).getExamInfo(1);
        for (RealExamInfoBean.ExamInfo info : ((RealExamInfoBean) answers.await(1)).getData()) {
            if (info.getExamId().equals(examId)) return info;
        }
        throw new AssertionError("no exam " + examId);
    }

    @Test
    public void aRealExamIsStartedAnsweredAndItsScoreSubmittedByDeduction() throws Exception {
        final RealExamInfoBean.ExamInfo info = exam("1");
        DetailProblemActivity activity = realExam(info);
        dialogWith(R.id.tv_start).findViewById(R.id.tv_start).performClick();
        idle();
        assertEquals("44:59", text(activity, R.id.ttv_timer));
        // Starting the exam must switch its status on the server to 1.
        await(() -> exam("1").getStatus() == 1);

        // 100 less 2 for each of the other 9 judge, 2 for the other 24 single and 3 for the other
        // 9 multiple choices.
        answerOneOfEachTypeAndHandIn(activity, paper(4, "1"));
        // The real exam ends with its own dialog once the score is submitted.
        await(() -> alert("考试结束！") != null);
        alert("考试结束！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        RealExamRankActivity rank = follow(activity, RealExamRankActivity.class);
        // Deduction gives 100 - 2×9 - 2×24 - 3×9 = 100 - 18 - 48 - 27 = 7, the same 7 the mock
        // exam adds up.
        await(() -> "7".equals(text(rank, R.id.tv_my_score)));
        assertEquals("1", text(rank, R.id.tv_my_rank));
        assertEquals(7, exam("1").getScore());
    }

    @Test
    public void realExamListOpensTheRankOfAnExam() throws Exception {
        RealExamListActivity activity = start(RealExamListActivity.class, new Intent());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Three exams are listed; the row at position 1 names exam 1 and opens the rank with that
        // id.
        await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2026年度安全知识考试", ((TextView) row.findViewById(R.id.tv_time_used)).getText().toString());
        row.performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("examId"));
    }

    @Test
    public void aStudentWithoutAScoreScrollsTheRealExamRankOnToItsSecondPage() throws Exception {
        // A page and one more score of exam 2.
        for (int i = 0; i < 21; i++) {
            // Each of the 21 new students starts exam 2 and submits 60 + i, so scores 60 to 80 are
            // stored.
            newStudent();
            Answers answers = new Answers();
            IExamImpl exam = new IExamImpl(app, answers);
            exam.startExam(1, "2");
            answers.await(1);
            exam.submitScore(2, "2", 60 + i);
            answers.await(2);
        }
        newStudent();
        RealExamRankActivity activity;
        // The server answers once the screen is up, as it does on a device: an answer that came
        // first would be followed by the spinner's start, which holds the list still.
        synchronized (StubServer.get()) {
            // The start runs while the server's monitor is held, so the screen is already built
            // when the server answers.
            activity = start(RealExamRankActivity.class, new Intent().putExtra("examId", "2"));
        }
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The count grows from 21 to 22 only if the scroll loads the next page, which holds the
        // remaining score.
        await(() -> list.getAdapter().getItemCount() == 21 && list.findViewHolderForAdapterPosition(1) != null);
        list.scrollBy(0, 10000);
        await(() -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void anExamInProgressResumesWithTheTimeLeftOnTheServersClock() throws Exception {
        String start = "2026-01-01 12:30:00";
        // The server time is 10 minutes after the start, so 35 of the 45 minutes remain. The timer
        // must show 34:58, two seconds under that.
        long now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start).getTime() + 10 * 60 * 1000;
        DetailProblemActivity activity = detail(new Intent().putExtra("type", 22).putExtra("examId", "3")
                .putExtra("examDuration", 45).putExtra("startTime", start).putExtra("serverTime", now).putExtra("statue", 1));
        assertEquals("34:58", text(activity, R.id.ttv_timer));
    }

    @Test
    public void aChangedSingleChoiceShowsOnlyTheNewAnswerWhenTheExamIsReopened() throws Exception {
        // More judge than multiple choices: the multiple choices start at 3 + 2.
        Intent intent = new Intent().putExtra("type", 22).putExtra("examId", "4").putExtra("examJudgeCount", 3)
                .putExtra("examSingleCount", 2).putExtra("examMultipleCount", 1);
        // Page 3 is the first single choice after three judges; the first screen picks A, and the
        // reopened one changes it to B.
        answer(page(detail(new Intent(intent)), 3), "A");
        DetailProblemActivity reopened = detail(intent);
        answer(page(reopened, 3), "B");
        // Turning to page 0 and back makes the check read page 3 as shown after leaving it.
        page(reopened, 0);
        View single = page(reopened, 3);
        // Only B keeps the selected background; A is back to the normal one.
        assertEquals(R.drawable.bg_selection_s, shadowOf(single.findViewById(R.id.select_b).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.skin_bg_selection_n, shadowOf(single.findViewById(R.id.select_a).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aChoiceTappedAgainAfterAnotherIsSelectedAgain() throws Exception {
        // Page 0 is a judge, page 3 a single choice; each is tapped A, B, then A again.
        DetailProblemActivity activity = detail(new Intent().putExtra("type", 22).putExtra("examId", "5")
                .putExtra("examJudgeCount", 3).putExtra("examSingleCount", 2).putExtra("examMultipleCount", 1));
        // Pages 0 and 3 are each tapped A, B and A again, and must show only A as selected.
        for (int position : new int[]{0, 3}) {
            View page = page(activity, position);
            answer(page, "ABA");
            assertEquals(R.drawable.bg_selection_s, shadowOf(page.findViewById(R.id.select_a).getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.skin_bg_selection_n, shadowOf(page.findViewById(R.id.select_b).getBackground()).getCreatedFromResId());
        }
        // The judge's A is stored as "1", while the single choice stores the letter itself.
        assertEquals("1", paper(4, "5").get(0).getUserAnswer());
        assertEquals("A", paper(4, "5").get(3).getUserAnswer());
    }

    @Test
    public void aPausedMockExamGoesOnAtOneSecondASecond() throws Exception {
        DetailProblemActivity activity = detail(new Intent().putExtra("type", 21));
        dialogWith(R.id.tv_start).findViewById(R.id.tv_start).performClick();
        idle();
        click(activity, R.id.ll_action_timepause);
        alert("通知").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // After the pause dialog is dismissed with its negative button, the timer reads 44:58. One
        // idle second more takes it to 44:57, no further.
        assertEquals("44:58", text(activity, R.id.ttv_timer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("44:57", text(activity, R.id.ttv_timer));
    }

    static RealExamInfoBean.ExamInfo examAt(String start, String end) {
        // Gson's fromJson on a string reads leniently, so the unquoted keys and single quotes
        // parse, and only the name and the two times are set.
        return new Gson().fromJson("{data: [{examName: '安全考试', examStartTime: '" + start + "', examEndTime: '" + end + "'}]}",
                RealExamInfoBean.class).getData().get(0);
    }

    @Test
    public void anExamPageShowsTheDaysOfItsTimesAndTheNameOfAnExamWithoutThem() throws Exception {
        ExamPageHolder holder = new ExamPageHolder(Robolectric.buildActivity(Activity.class).setup().get());
        holder.initData(examAt("2026-06-12 09:05:00", "2026-07-20 18:00:00"));
        // The start shows month and day without leading zeros and with its suffix; the time of day
        // is dropped.
        assertEquals("6-12起", ((TextView) holder.getContentView().findViewById(R.id.tv_data_start)).getText().toString());
        assertEquals("7-20止", ((TextView) holder.getContentView().findViewById(R.id.tv_data_end)).getText().toString());
        // With empty times the name is still shown.
        holder.initData(examAt("", ""));
        assertEquals("安全考试", ((TextView) holder.getContentView().findViewById(R.id.tv_exam_name)).getText().toString());
    }

    /** The notice and exam carousel on a screen of its own, measured before its exam request returns. */
    static FragmentCarouselView carousel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentCarouselView carousel = new FragmentCarouselView(activity);
        // loadData runs before the view is attached and measured at 480 by 240, so its exam
        // request is still outstanding when the test begins.
        carousel.loadData();
        activity.setContentView(carousel);
        carousel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        return carousel;
    }

    static int after(ViewPager pager, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return pager.getCurrentItem();
    }

    @Test
    public void theCarouselShowsTheNoticeUntilTheExamsComeThenTurnsBetweenBoth() throws Exception {
        signIn("13800000003", "654321");
        ViewPager pager = (ViewPager) carousel().findViewById(R.id.viewPager);
        // Until the exams arrive, the pager holds only the notice page.
        assertEquals(1, pager.getAdapter().getCount());
        // The student's school has one exam, shown on the carousel's second page.
        await(() -> pager.getAdapter().getCount() == 2);
        // Every 5 seconds the page turns, wrapping from 1 back to 0.
        assertEquals(1, after(pager, 5));
        assertEquals(0, after(pager, 5));
    }

    @Test
    public void aCarouselPageFixedThenLetGoTurnsOnAgain() throws Exception {
        signIn("13800000003", "654321");
        FragmentCarouselView carousel = carousel();
        ViewPager pager = (ViewPager) carousel.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter().getCount() == 2);
        // A fixed page 1 holds across a 5 second wait; after cancelling, the pages turn again, 0
        // then 1 then 0.
        carousel.setSelectedItemFixed(1);
        assertEquals(1, after(pager, 5));
        carousel.cancelSelectedItemFixed();
        assertEquals(0, after(pager, 5));
        assertEquals(1, after(pager, 5));
        assertEquals(0, after(pager, 5));
    }
}
