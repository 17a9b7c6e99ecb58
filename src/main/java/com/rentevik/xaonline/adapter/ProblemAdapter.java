/*
 * Builds one pager page per question and wires its answer rows according to the page mode held in
 * type. instantiateItem inflates the page, fills in the question and its options, and passes it to
 * doQuestion. doQuestion redraws any saved answer and then either shows the result, or hands the
 * page to doQuestionWithType (each answer is graded as soon as it is tapped) or to realExam
 * (answers can change and are graded only on submission). Two structures indexed by page position
 * hold the answers: questionAnswerRecords, which is updated and saved through QuestionDbUtils on
 * each answer, and hashMap, which holds pending multiple-choice letters. CommitExam grades and
 * submits an exam, the network reply comes back through updateView or getDataFail, and the host is
 * called back through GetRightAnswerListener.
 */
package com.rentevik.xaonline.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IExamImpl;
import com.rentevik.xaonline.api.impl.IQuestionImpl;
import com.rentevik.xaonline.api.impl.ITestImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.CollectionQuestionBean;
import com.rentevik.xaonline.bean.ErrorQuestionBean;
import com.rentevik.xaonline.bean.IgnoreQuestionBean;
import com.rentevik.xaonline.bean.MockExamRecord;
import com.rentevik.xaonline.bean.QuestionAnswerRecord;
import com.rentevik.xaonline.bean.QuestionBean;
import com.rentevik.xaonline.common.Constant;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.ui.activity.ChangeFalseActivity;
import com.rentevik.xaonline.ui.activity.ExamRankActivity;
import com.rentevik.xaonline.ui.activity.RealExamRankActivity;
import com.rentevik.xaonline.utils.AnimUtil;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.QuestionDbUtils;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.utils.ToastUtils;
import com.rentevik.xaonline.utils.UIUtils;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ProblemAdapter extends PagerAdapter implements IViewInterface {

    /**
     * Only the sound-effect methods assign this player, and each sound replaces the one before it.
     */
    private MediaPlayer mediaPlayer;
    Context context;
    /**
     * The snapshot area (ll_for_snape) of the page the pager last reported as primary; it is null
     * until setPrimaryItem has run once.
     */
    public View view;
    /**
     * One record per question, in the same order as problemBean, so index i in both lists is the
     * same question. doQuestion and the listeners call get(position) on it, so any mode that reads
     * it needs a record for every page.
     */
    List<QuestionAnswerRecord> questionAnswerRecords;
    Drawable yes;
    Drawable no;
    Drawable selected;
    /**
     * The questions shown, one page each; getCount returns its size.
     */
    List<QuestionBean> problemBean;
    /**
     * Read from AppTools each time a page is built; while it is false, rightSoundEffect and
     * wrongSoundEffect play nothing.
     */
    boolean soundStatue;
    /**
     * Passed to the record builder, to submitScore and to the rank screen; the host sets it
     * through setExamId before an exam is submitted.
     */
    String examId;
    IExamImpl iExam;
    /**
     * Callback into the host. Several call sites use it without a null check (writeData and the
     * real exam taps), so any mode that records answers must set it before the first tap.
     */
    GetRightAnswerListener getRightAnswerListener;
    /**
     * The multiple-choice answer built by joining the sorted letters in hashMap. It is built with
     * +=, so it must start empty: doQuestionWithType clears it after each submission, and realExam
     * and saveRealAnswer clear it before building.
     */
    String customAnswer = "";
    /**
     * The answer of the most recent judge or single-choice tap, shared by all pages; each listener
     * sets it before it stores the value.
     */
    String userAnswer = "";
    boolean flagAA = false;
    boolean flagBB = false;
    boolean flagCC = false;
    boolean flagDD = false;
    boolean flagA = false;
    boolean flagB = false;
    boolean flagC = false;
    boolean flagD = false;
    /**
     * Whether the current page is marked as ignored in mode 1. It is reset to false on every page
     * build, so the first tap on a freshly built page always takes the saving branch.
     */
    boolean flag = false;
    ITestImpl impl;
    /**
     * Set once an exam page at the last position has had its commit button shown. doQuestion reads
     * it to show the button again when that last page is rebuilt after it has already been
     * answered.
     */
    boolean isCommit = false;
    boolean alrightDone = false;
    IQuestionImpl iQuestion;
    String userId;
    boolean isMultiSelected = false;
    List<String> answerBeans = new ArrayList<>();
    boolean isInsert = false;
    /**
     * Pending multiple-choice letters for each position. The toggle listeners add or remove one
     * letter per tap, and the submit and live-save code sort the list in place before joining it.
     */
    HashMap<Integer, List<String>> hashMap = new HashMap<>();
    /**
     * A new dialog is created each time a page is built. CommitExam shows it and updateView or
     * getDataFail dismiss it, and all of them read the field when they run, so they act on the
     * same latest dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Elapsed exam time set by the host; CommitExam narrows it to int when it saves and uploads a
     * mock result.
     */
    long costTime = 0;
    /**
     * Count of unanswered questions set by the host. Zero makes the commit button submit at once;
     * any other value asks for confirmation first.
     */
    int undo = 0;
    /**
     * Running mock score, shared across all pages. Right answers add 1 for a judge question, 2 for
     * single choice and 4 for multiple choice, and nothing here resets it during the adapter's
     * life.
     */
    float score = 0;
    /**
     * Replaced by Constant.TotalScore at the start of every real exam grading, so the initial 100
     * is only read before the first submission.
     */
    int totalScore = 100;
    /**
     * Defaults to six zeros, which means no deduction for a wrong answer and no offset in the real
     * exam redraw until setScores is called.
     */
    int[] scores = new int[6];
    /**
     * Page mode that instantiateItem dispatches on: 1 shows the right answers with an ignore
     * toggle, 3 removes a question from the wrong set once it is answered right, 4 is the
     * collection view, 21 the mock exam, 22 the real exam and 23 the exam result view. Listeners
     * wired by doQuestionWithType keep the mode they were given, while realExam and CommitExam
     * read this field when tapped.
     */
    int type = 1;
    /**
     * When true, a cleared option gets skin_bg_selection_n as its background; otherwise it gets
     * skin_bg_selection_n_light.
     */
    boolean isChangeSkin;

    /**
     * Both lists are kept by reference and are not copied, so records changed here are visible to
     * the host and the host's lists must not be swapped out while the pager is showing.
     */
    public ProblemAdapter(Context context, List<QuestionBean> problemBean,
                          List<QuestionAnswerRecord> questionAnswerRecords) {
        this.context = context;
        this.problemBean = problemBean;
        this.questionAnswerRecords = questionAnswerRecords;
        L.d("position", "pro" + problemBean.size());
        L.d("position", "que" + questionAnswerRecords.size());
        // hashMap holds the pending multiple-choice selection for each position, with one
        // single-letter string per character of the saved user answer. For example, "AC" becomes
        // ["A", "C"], and an empty or null answer becomes an empty list. Every page position gets
        // an entry, also where there is no record (the error and collection reviews load none),
        // and the page builders look up hashMap.get(position) without a null check.
        for (int i = 0; i < problemBean.size(); i++) {
            if (i < questionAnswerRecords.size() && !StringUtils.isEmpty(questionAnswerRecords.get(i).getUserAnswer())) {
                List<String> list = new ArrayList<>();
                for (int j = 0; j < questionAnswerRecords.get(i).getUserAnswer().length(); j++) {
                    list.add(questionAnswerRecords.get(i).getUserAnswer().charAt(j) + "");
                    hashMap.put(i, list);
                }
            } else {
                hashMap.put(i, new ArrayList<String>());
            }
        }
        // Worked out once per adapter, so a skin change after construction does not change which
        // cleared background the listeners use.
        isChangeSkin = !SkinManager.getInstance().needChangeSkin();

    }

    /**
     * Read by CommitExam when a mock result is saved and uploaded.
     */
    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    /**
     * CommitExam reads this only when the commit button is tapped, so the host can keep it current
     * as answers come in.
     */
    public int getUndo() {
        return undo;
    }

    public void setUndo(int undo) {
        this.undo = undo;
    }

    /**
     * The array must have at least six entries. Indexes 0 to 2 are the deductions for question
     * types 1 to 3, and indexes 3 and 4 (the judge and single-choice counts) are read in the real
     * exam redraw.
     */
    public void setScores(int[] scores) {
        this.scores = scores;

    }

    public GetRightAnswerListener getGetRightAnswerListener() {
        return getRightAnswerListener;
    }

    public void setGetRightAnswerListener(GetRightAnswerListener getRightAnswerListener) {
        this.getRightAnswerListener = getRightAnswerListener;
    }

    /**
     * The page mode; instantiateItem reads it on every page build.
     */
    public int getType() {
        return type;
    }

    /**
     * Changing the mode affects only pages built afterwards, and the realExam and commit listeners
     * that read the field when tapped.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // One page per question, including for an empty list, which gives no pages.
        return problemBean.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing identities is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The sound preference is read again on each build, so a change in settings takes effect
        // on the next page that is created.
        soundStatue = AppTools.getSoundStatue(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("试卷提交中！");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // These flags and selections are adapter fields shared by all pages, so each build clears
        // the values left by the page before it.
        isInsert = false;
        flagA = false;
        flagB = false;
        flagC = false;
        flagD = false;
        flag = false;
        flagAA = false;
        flagBB = false;
        flagCC = false;
        flagDD = false;
        answerBeans.clear();
        isMultiSelected = false;
        L.e("刷新", "刷新");
        // New API helpers are created with this adapter as the view callback, so replies to calls
        // made from this page arrive in updateView or getDataFail.
        impl = new ITestImpl(context, this);
        iQuestion = new IQuestionImpl(context, this);
        iExam = new IExamImpl(context, this);
        userId = AppTools.getUserId(context);
        // A new holder is created per page, and this page's listeners capture it, so they always
        // change their own page's views.
        final holder holder = new holder();
        View convertView = LayoutInflater.from(context).inflate(R.layout.problem_layout, null);
        // Applies the current skin to the new page before any option backgrounds are changed by
        // code.
        SkinManager.getInstance().injectSkin(convertView);
        yes = ContextCompat.getDrawable(context, R.drawable.ic_checked_yes);
        no = ContextCompat.getDrawable(context, R.drawable.ic_checked_no);
        selected = ContextCompat.getDrawable(context, R.drawable.ic_selection_s);
        holder.changeFalse = (LinearLayout) convertView.findViewById(R.id.ll_changeFalse);
        holder.screenShot = (LinearLayout) convertView.findViewById(R.id.ll_for_snape);
        holder.questionImg = (ImageView) convertView.findViewById(R.id.iv_problem_img);
        holder.tv_selectionA = (TextView) convertView.findViewById(R.id.selection_a);
        holder.tv_selectionB = (TextView) convertView.findViewById(R.id.selection_b);
        holder.tv_selectionC = (TextView) convertView.findViewById(R.id.selection_c);
        holder.tv_selectionD = (TextView) convertView.findViewById(R.id.selection_d);
        holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl_selection_a);
        holder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl_selection_b);
        holder.rl3 = (RelativeLayout) convertView.findViewById(R.id.rl_selection_c);
        holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl_selection_d);
        holder.problem = (TextView) convertView.findViewById(R.id.tv_question);
        holder.selectionA = (Button) convertView.findViewById(R.id.select_a);
        holder.selectionB = (Button) convertView.findViewById(R.id.select_b);
        holder.selectionC = (Button) convertView.findViewById(R.id.select_c);
        holder.selectionD = (Button) convertView.findViewById(R.id.select_d);
        holder.alreadyGet = (ImageView) convertView.findViewById(R.id.btn_already_get);
        holder.commitExam = (ImageView) convertView.findViewById(R.id.iv_commit_exam);
        holder.littleChecked = (ImageView) convertView.findViewById(R.id.iv_little_checked);
        holder.optionContainer = (LinearLayout) convertView.findViewById(R.id.ll_selected_problem);
        holder.multiOption = (TextView) convertView.findViewById(R.id.btn_multi_commit);
        holder.removeProblem = (ImageView) convertView.findViewById(R.id.iv_remove_collection);
        // The question is looked up before the listeners are created, so the error report click
        // below sends this page's question id and chapter name.
        final QuestionBean bean = problemBean.get(position);

        // Opens the error report screen for this question. In mode 22 doQuestion hides this row.
        holder.changeFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChangeFalseActivity.class);
                intent.putExtra("questionId", bean.getQuestionId());
                intent.putExtra("questionChapterName", bean.getQuestionChapterName());
                UIUtils.startActivity(intent);
            }
        });
        // A question with no answer is shown as if A were right, so the drawing code always has a
        // string to check. doQuestionWithType still checks the bean on its own and refuses to wire
        // taps for such a question.
        String answer;
        if (bean.getQuestionAnswer() != null) {
            answer = bean.getQuestionAnswer();
        } else {
            answer = "A";
        }
        L.e("---->", answer);
        // Question numbers are 1-based, so position 0 is shown as 1. Type 3 questions get the
        // multiple-choice label before the title.
        if (bean.getQuestionType() == 3) {
            holder.problem.setText((position + 1) + ".【多选】" + bean.getQuestionTitle());
        } else {
            holder.problem.setText((position + 1) + "." + bean.getQuestionTitle() + " ");
        }
        if (holder.questionImg == null) {
            holder.questionImg.setVisibility(View.GONE);
        }

        // A judge question uses only rows A and B, with fixed texts, and hides rows C and D. Its
        // answers are stored as 1 for row A and 0 for row B.
        if (bean.getQuestionType() == 1) {
            holder.tv_selectionA.setText("正确");
            holder.tv_selectionB.setText("错误");
            holder.rl3.setVisibility(View.GONE);
            holder.rl4.setVisibility(View.GONE);
        } else {
            holder.tv_selectionA.setText(bean.getOptionA());
            holder.tv_selectionB.setText(bean.getOptionB());

            // An empty option hides its row, so a two-option choice question shows only A and B.
            // getOptionC and getOptionD must not be null, because equals is called on them.
            if (!bean.getOptionD().equals("")) {
                holder.tv_selectionD.setText(bean.getOptionD());
            } else {
                holder.rl4.setVisibility(View.GONE);
            }
            if (!bean.getOptionC().equals("")) {
                holder.tv_selectionC.setText(bean.getOptionC());
            } else {
                holder.rl3.setVisibility(View.GONE);
            }
        }

        // Every mode except 1 goes through doQuestion. An unknown mode is passed on as mode 1,
        // which reaches doQuestionWithType without any of the per-mode recording, scoring or row
        // locking.
        switch (type) {
            case 1:
                // Mode 1 shows the answer at once and offers a toggle that adds or removes an
                // ignore record for this user and question.
                holder.alreadyGet.setVisibility(View.VISIBLE);
                holder.alreadyGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag) {
                            IgnoreQuestionBean ignoreQuestionBean = new IgnoreQuestionBean();
                            ignoreQuestionBean.setQuestionId(bean.getQuestionId());
                            ignoreQuestionBean.setUserId(userId);
                            QuestionDbUtils.delIgnoreQuestion(ignoreQuestionBean);
                            holder.littleChecked.setVisibility(View.GONE);
                            flag = false;
                        } else {
                            IgnoreQuestionBean ignoreQuestionBean = new IgnoreQuestionBean();
                            ignoreQuestionBean.setQuestionId(bean.getQuestionId());
                            ignoreQuestionBean.setUserId(userId);
                            QuestionDbUtils.saveIgnoreQuestion(ignoreQuestionBean);
                            // The host is told about this position only when the question is
                            // marked, not when the mark is removed.
                            if (getRightAnswerListener != null) {
                                getRightAnswerListener.getNumPage(position);
                            }
                            holder.littleChecked.setVisibility(View.VISIBLE);
                            flag = true;
                        }
                    }
                });
                // Marks each right option. A judge answer of 1 marks A and 0 marks B, and a choice
                // answer such as AC marks rows A and C.
                if (answer.contains("A") || answer.contains("1")) {
                    holder.selectionA.setBackgroundResource(R.drawable.ic_checked_yes);
                    holder.selectionA.setText("");
                }

                if (answer.contains("B") || answer.contains("0")) {
                    holder.selectionB.setBackgroundResource(R.drawable.ic_checked_yes);
                    holder.selectionB.setText("");
                }

                if (answer.contains("C")) {
                    holder.selectionC.setBackgroundResource(R.drawable.ic_checked_yes);
                    holder.selectionC.setText("");
                }

                if (answer.contains("D")) {
                    holder.selectionD.setBackgroundResource(R.drawable.ic_checked_yes);
                    holder.selectionD.setText("");
                }
                break;

            case 2:
            case 5:
                doQuestion(position, bean, answer, holder, convertView, type);
                break;
            case 3:
                doQuestion(position, bean, answer, holder, convertView, type);
                break;
            //收藏
            case 4:
                //删除收藏
                holder.removeProblem.setVisibility(View.VISIBLE);
                doQuestion(position, bean, answer, holder, convertView, type);
                holder.removeProblem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host is told before the record is deleted; the page stays in the
                        // pager until the host changes the list.
                        if (getRightAnswerListener != null) {
                            getRightAnswerListener.getNumPage(position);
                        }
                        CollectionQuestionBean collectionQuestionBean = new CollectionQuestionBean();
                        collectionQuestionBean.setUserId(userId);
                        collectionQuestionBean.setQuestionId(bean.getQuestionId());
                        QuestionDbUtils.delCollectionQuestion(collectionQuestionBean);
                        T.showShort(context, "已移除收藏");
                    }
                });
                break;
            case 21:
                doQuestion(position, bean, answer, holder, convertView, type);
                break;
            case 22:
                doQuestion(position, bean, answer, holder, convertView, type);
                break;
            //查看考试结果
            case 23:
                doQuestion(position, bean, answer, holder, convertView, type);
                break;
            default:
                doQuestion(position, bean, answer, holder, convertView, 1);
                break;
        }
        // The page is added to the container before it is returned, as PagerAdapter expects.
        container.addView(convertView);

        return convertView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        view = ((View) object).findViewById(R.id.ll_for_snape);
    }


    /**
     * Gives the host the snapshot area of the page on screen, or null before the pager has
     * reported one.
     */
    public View getPrimaryItem() {
        return view;
    }

    /**
     * Callbacks to the host. getNumPage receives the position of a page that has just been
     * answered or changed, sendMockRecord a running or final score, writeData(true) follows every
     * record update, and getType(23) is sent from the real exam result dialog.
     */
    public interface GetRightAnswerListener {

        void getType(int type);

        void getNumPage(int position);

        void sendMockRecord(float score);

        void writeData(boolean save);
    }

    /**
     * Adds this question to the user's wrong set. The graded modes call it on a wrong answer,
     * followed by the dialog for code 1.
     */
    private void saveWrongQuestion(QuestionBean bean) {
        //保存错题
        ErrorQuestionBean errorQuestionBean = new ErrorQuestionBean();
        errorQuestionBean.setQuestionId(bean.getQuestionId());
        errorQuestionBean.setUserId(userId);
        QuestionDbUtils.saveErrorQuestion(errorQuestionBean);
    }

    /**
     * Removes this question from the user's wrong set. Mode 3 calls it on a right answer, followed
     * by the dialog for code 2.
     */
    private void removeWrongQuestion(QuestionBean bean) {
        //删除错题
        ErrorQuestionBean errorQuestionBean = new ErrorQuestionBean();
        errorQuestionBean.setQuestionId(bean.getQuestionId());
        errorQuestionBean.setUserId(userId);
        QuestionDbUtils.delErrorQuestion(errorQuestionBean);
    }

    /**
     * Chooses how a page behaves. Modes 2, 5 and 21 show the result of an answered question or
     * else wire taps; mode 22 redraws the saved answer and always wires realExam; mode 23 only
     * shows results; any other mode wires taps with no redraw.
     */
    private void doQuestion(int position, QuestionBean bean, final String answer, final holder holder,
                            final View convertView, final int type) {
        if (type == 2 || type == 5 || type == 21) {
            // A page counts as answered when its record has a non-empty user answer. In that case
            // no listeners are wired, so the answer cannot be changed after a rebuild.
            if (questionAnswerRecords.size() > 0 && !(StringUtils.isEmpty(questionAnswerRecords.get(position).getUserAnswer()))) {
                // When the last exam page is rebuilt after submission was already enabled, the
                // commit button is shown again and the multiple-choice submit button is hidden.
                if (position == problemBean.size() - 1 && isCommit) {
                    holder.commitExam.setVisibility(View.VISIBLE);
                    holder.multiOption.setVisibility(View.GONE);
                    CommitExam(holder);
                }
                //回显答案
                if (questionAnswerRecords.get(position).getUserAnswer().equals(questionAnswerRecords.get(position).getRightAnswer())) {
                    if (answer.contains("A") || answer.contains("1")) {
                        holder.selectionA.setBackgroundResource(R.drawable.ic_checked_yes);
                        holder.selectionA.setText("");
                    }

                    if (answer.contains("B") || answer.contains("0")) {
                        holder.selectionB.setBackgroundResource(R.drawable.ic_checked_yes);
                        holder.selectionB.setText("");
                    }

                    if (answer.contains("C")) {
                        holder.selectionC.setBackgroundResource(R.drawable.ic_checked_yes);
                        holder.selectionC.setText("");
                    }

                    if (answer.contains("D")) {
                        holder.selectionD.setBackgroundResource(R.drawable.ic_checked_yes);
                        holder.selectionD.setText("");
                    }
                } else {
                    // For a wrong answer, every option that is in the right answer is marked yes
                    // and every option only the user chose is marked no. For example, a user
                    // answer of AB against a right answer of AC marks A yes, B no and C yes. The 1
                    // and 0 checks do the same for judge rows A and B.
                    if (questionAnswerRecords.get(position).getUserAnswer().contains("1") || answer.contains("1")) {
                        if (questionAnswerRecords.get(position).getUserAnswer().contains("1") && !answer.contains("1")) {
                            holder.selectionA.setBackgroundResource(R.drawable.ic_checked_no);
                            holder.selectionA.setText("");
                        } else {
                            holder.selectionA.setBackgroundResource(R.drawable.ic_checked_yes);
                            holder.selectionA.setText("");
                        }
                    }

                    if (questionAnswerRecords.get(position).getUserAnswer().contains("0") || answer.contains("0")) {
                        if (questionAnswerRecords.get(position).getUserAnswer().contains("0") && !answer.contains("0")) {
                            holder.selectionB.setBackgroundResource(R.drawable.ic_checked_no);
                            holder.selectionB.setText("");
                        } else {
                            holder.selectionB.setBackgroundResource(R.drawable.ic_checked_yes);
                            holder.selectionB.setText("");
                        }
                    }

                    if (questionAnswerRecords.get(position).getUserAnswer().contains("A") || answer.contains("A")) {
                        if (questionAnswerRecords.get(position).getUserAnswer().contains("A") && !answer.contains("A")) {
                            holder.selectionA.setBackgroundResource(R.drawable.ic_checked_no);
                            holder.selectionA.setText("");
                        } else {
                            holder.selectionA.setBackgroundResource(R.drawable.ic_checked_yes);
                            holder.selectionA.setText("");
                        }
                    }

                    if (questionAnswerRecords.get(position).getUserAnswer().contains("B") || answer.contains("B")) {
                        if (questionAnswerRecords.get(position).getUserAnswer().contains("B") && !answer.contains("B")) {
                            holder.selectionB.setBackgroundResource(R.drawable.ic_checked_no);
                            holder.selectionB.setText("");
                        } else {
                            holder.selectionB.setBackgroundResource(R.drawable.ic_checked_yes);
                            holder.selectionB.setText("");
                        }
                    }

                    if (questionAnswerRecords.get(position).getUserAnswer().contains("C") || answer.contains("C")) {
                        if (questionAnswerRecords.get(position).getUserAnswer().contains("C") && !answer.contains("C")) {
                            holder.selectionC.setBackgroundResource(R.drawable.ic_checked_no);
                            holder.selectionC.setText("");
                        } else {
                            holder.selectionC.setBackgroundResource(R.drawable.ic_checked_yes);
                            holder.selectionC.setText("");
                        }
                    }

                    if (questionAnswerRecords.get(position).getUserAnswer().contains("D") || answer.contains("D")) {
                        if (questionAnswerRecords.get(position).getUserAnswer().contains("D") && !answer.contains("D")) {
                            holder.selectionD.setBackgroundResource(R.drawable.ic_checked_no);
                            holder.selectionD.setText("");
                        } else {
                            holder.selectionD.setBackgroundResource(R.drawable.ic_checked_yes);
                            holder.selectionD.setText("");
                        }
                    }

                }

            } else {
                //回显答案
                if (!hashMap.get(position).isEmpty()) {
                    if (hashMap.get(position).contains("A")) {
                        holder.selectionA.setBackgroundResource(R.drawable.bg_selection_s);
                        holder.selectionA.setText("A");

                    }

                    if (hashMap.get(position).contains("B")) {
                        holder.selectionB.setBackgroundResource(R.drawable.bg_selection_s);
                        holder.selectionB.setText("B");

                    }

                    if (hashMap.get(position).contains("C")) {
                        holder.selectionC.setBackgroundResource(R.drawable.bg_selection_s);
                        holder.selectionC.setText("C");

                    }

                    if (hashMap.get(position).contains("D")) {
                        holder.selectionD.setBackgroundResource(R.drawable.bg_selection_s);
                        holder.selectionD.setText("D");
                    }
                }
                doQuestionWithType(position, bean, answer, holder, convertView, type);
            }
        } else if (type == 22) {
            // The error report row is hidden during the real exam.
            holder.changeFalse.setVisibility(View.GONE);
            //回显答案
            if (!hashMap.get(position).isEmpty() && position >= scores[3] + scores[4]) {
                if (hashMap.get(position).contains("A")) {
                    holder.selectionA.setBackgroundResource(R.drawable.bg_selection_s);
                    holder.selectionA.setText("A");

                }

                if (hashMap.get(position).contains("B")) {
                    holder.selectionB.setBackgroundResource(R.drawable.bg_selection_s);
                    holder.selectionB.setText("B");
                }

                if (hashMap.get(position).contains("C")) {
                    holder.selectionC.setBackgroundResource(R.drawable.bg_selection_s);
                    holder.selectionC.setText("C");
                }

                if (hashMap.get(position).contains("D")) {
                    holder.selectionD.setBackgroundResource(R.drawable.bg_selection_s);
                    holder.selectionD.setText("D");
                }
            }
            //实时保存
            if (questionAnswerRecords.size() > 0 && !(StringUtils.isEmpty(questionAnswerRecords.get(position).getUserAnswer()))) {
                if (position == problemBean.size() - 1 && isCommit) {
                    holder.commitExam.setVisibility(View.VISIBLE);
                    CommitExam(holder);
                }
                //回显答案
                if (!StringUtils.isEmpty(questionAnswerRecords.get(position).getUserAnswer())) {
                    L.d("311", position + ":" + questionAnswerRecords.get(position).getUserAnswer());
                    if (questionAnswerRecords.get(position).getUserAnswer().contains("A") || questionAnswerRecords.get(position).getUserAnswer().contains("1")) {
                        holder.selectionA.setBackgroundResource(R.drawable.bg_selection_s);
                        holder.selectionA.setText("A");
                        flagA = true;
                    }

                    if (questionAnswerRecords.get(position).getUserAnswer().contains("B") || questionAnswerRecords.get(position).getUserAnswer().contains("0")) {
                        holder.selectionB.setBackgroundResource(R.drawable.bg_selection_s);
                        holder.selectionB.setText("B");
                        flagB = true;
                    }

                    if (questionAnswerRecords.get(position).getUserAnswer().contains("C")) {
                        holder.selectionC.setBackgroundResource(R.drawable.bg_selection_s);
                        holder.selectionC.setText("C");
                        flagC = true;
                    }

                    if (questionAnswerRecords.get(position).getUserAnswer().contains("D")) {
                        holder.selectionD.setBackgroundResource(R.drawable.bg_selection_s);
                        holder.selectionD.setText("D");
                        flagD = true;
                    }
                }
                //考试
                realExam(position, bean, holder);
            } else {
                // realExam is wired whether or not an answer is saved, so real exam answers can
                // still be changed after a rebuild.
                realExam(position, bean, holder);
            }
            //查看考试结果
        } else if (type == 23) {
            // Mode 23 draws the right or wrong marks from the records and wires no taps.
            QuestionRecord(position, answer, holder);
        } else {
            doQuestionWithType(position, bean, answer, holder, convertView, type);
        }
    }

    /**
     * Marks a wrong answer option by option, in the same way as doQuestion. An empty answer or a
     * right one marks only the right options, so a question left unanswered just shows its answer.
     */
    private void QuestionRecord(int position, String answer, holder holder) {
        if (!StringUtils.isEmpty(questionAnswerRecords.get(position).getUserAnswer()) &&
                !(questionAnswerRecords.get(position).getUserAnswer().equals(questionAnswerRecords.get(position).getRightAnswer()))) {
            if (questionAnswerRecords.get(position).getUserAnswer().contains("1") || answer.contains("1")) {
                if (questionAnswerRecords.get(position).getUserAnswer().contains("1") && !answer.contains("1")) {
                    holder.selectionA.setBackgroundResource(R.drawable.ic_checked_no);
                    holder.selectionA.setText("");
                } else {
                    holder.selectionA.setBackgroundResource(R.drawable.ic_checked_yes);
                    holder.selectionA.setText("");
                }
            }

            if (questionAnswerRecords.get(position).getUserAnswer().contains("0") || answer.contains("0")) {
                if (questionAnswerRecords.get(position).getUserAnswer().contains("0") && !answer.contains("0")) {
                    holder.selectionB.setBackgroundResource(R.drawable.ic_checked_no);
                    holder.selectionB.setText("");
                } else {
                    holder.selectionB.setBackgroundResource(R.drawable.ic_checked_yes);
                    holder.selectionB.setText("");
                }
            }

            if (questionAnswerRecords.get(position).getUserAnswer().contains("A") || answer.contains("A")) {
                if (questionAnswerRecords.get(position).getUserAnswer().contains("A") && !answer.contains("A")) {
                    holder.selectionA.setBackgroundResource(R.drawable.ic_checked_no);
                    holder.selectionA.setText("");
                } else {
                    holder.selectionA.setBackgroundResource(R.drawable.ic_checked_yes);
                    holder.selectionA.setText("");
                }
            }

            if (questionAnswerRecords.get(position).getUserAnswer().contains("B") || answer.contains("B")) {
                if (questionAnswerRecords.get(position).getUserAnswer().contains("B") && !answer.contains("B")) {
                    holder.selectionB.setBackgroundResource(R.drawable.ic_checked_no);
                    holder.selectionB.setText("");
                } else {
                    holder.selectionB.setBackgroundResource(R.drawable.ic_checked_yes);
                    holder.selectionB.setText("");
                }
            }

            if (questionAnswerRecords.get(position).getUserAnswer().contains("C") || answer.contains("C")) {
                if (questionAnswerRecords.get(position).getUserAnswer().contains("C") && !answer.contains("C")) {
                    holder.selectionC.setBackgroundResource(R.drawable.ic_checked_no);
                    holder.selectionC.setText("");
                } else {
                    holder.selectionC.setBackgroundResource(R.drawable.ic_checked_yes);
                    holder.selectionC.setText("");
                }
            }

            if (questionAnswerRecords.get(position).getUserAnswer().contains("D") || answer.contains("D")) {
                if (questionAnswerRecords.get(position).getUserAnswer().contains("D") && !answer.contains("D")) {
                    holder.selectionD.setBackgroundResource(R.drawable.ic_checked_no);
                    holder.selectionD.setText("");
                } else {
                    holder.selectionD.setBackgroundResource(R.drawable.ic_checked_yes);
                    holder.selectionD.setText("");
                }
            }
        } else {
            if (answer.contains("A") || answer.contains("1")) {
                holder.selectionA.setBackgroundResource(R.drawable.ic_checked_yes);
                holder.selectionA.setText("");
            }

            if (answer.contains("B") || answer.contains("0")) {
                holder.selectionB.setBackgroundResource(R.drawable.ic_checked_yes);
                holder.selectionB.setText("");
            }

            if (answer.contains("C")) {
                holder.selectionC.setBackgroundResource(R.drawable.ic_checked_yes);
                holder.selectionC.setText("");
            }

            if (answer.contains("D")) {
                holder.selectionD.setBackgroundResource(R.drawable.ic_checked_yes);
                holder.selectionD.setText("");
            }
        }
    }

    /**
     * Adapter-wide loop counter shared by the single-choice loops in doQuestionWithType and
     * realExam; the listeners never read it.
     */
    int i = 0;

    /**
     * Wires the graded tap listeners for one page. The answer is judged on the first tap, then
     * sounds, scoring, the wrong set, record saving and row locking follow according to the mode
     * that was passed in. A question with no stored answer gets no listeners and only a toast.
     */
    private void doQuestionWithType(final int position, final QuestionBean bean, final String answer, final holder holder,
                                    final View convertView, final int type) {
        if (bean.getQuestionAnswer() != null) {
            switch (bean.getQuestionType()) {
                case 1:
                    holder.rl1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Row A is right when the answer contains A or 1, so a judge answer of
                            // 1 is graded right here.
                            if (answer.contains("A") || answer.contains("1")) {
                                holder.selectionA.setBackgroundResource(R.drawable.ic_checked_yes);
                                holder.selectionA.setText("");
                                AnimUtil.getInstance().addAnim(context, R.anim.my_anim, holder.selectionA).startAnim();
                                rightSoundEffect();
                                // In the mock exam a right judge answer adds 1 point, and the new
                                // total goes to the host straight away.
                                if (type == 21) {
                                    score += 1;
                                    if (getRightAnswerListener != null) {
                                        getRightAnswerListener.sendMockRecord(score);
                                        getRightAnswerListener.getNumPage(position);
                                    }
                                }
                                if (type == 2 || type == 5 || type == 4) {
                                    if (getRightAnswerListener != null) {
                                        getRightAnswerListener.getNumPage(position);
                                    }
                                }
                                // In mode 3 a right answer takes the question out of the wrong set
                                // and may show the removal dialog.
                                if (type == 3) {
                                    removeWrongQuestion(bean);
                                    isShouldNotify(2);
                                    if (getRightAnswerListener != null) {
                                        getRightAnswerListener.getNumPage(position);
                                    }
                                }
                            } else {
                                // A wrong tap on row A marks A as wrong and B as right, since a
                                // judge question has only two rows.
                                holder.selectionA.setBackgroundResource(R.drawable.ic_checked_no);
                                holder.selectionA.setText("");
                                AnimUtil.getInstance().addAnim(context, R.anim.my_anim, holder.selectionA).startAnim();
                                wrongSoundEffect();
                                holder.selectionB.setBackgroundResource(R.drawable.ic_checked_yes);
                                holder.selectionB.setText("");
                                if (type == 2 || type == 5 || type == 4) {
                                    saveWrongQuestion(bean);
                                    isShouldNotify(1);
                                }
                                if (type == 21 || type == 22) {
                                    saveWrongQuestion(bean);
                                    if (getRightAnswerListener != null) {
                                        getRightAnswerListener.getNumPage(position);
                                    }
                                }
                                // Each wrong answer is reported with the question id, whatever the
                                // mode.
                                iQuestion.reportError(1, bean.getQuestionId());
                            }
                            // Every answer in modes 2, 5, 21 and 22 is stored twice: in the
                            // database through insertRecord, and in the in-memory record at
                            // this position. The in-memory copy is what doQuestion checks the next
                            // time this page is built, and it stops the question from being
                            // answered again.
                            if (type == 5 || type == 2 || type == 21 || type == 22) {
                                // Row A of a judge question is stored as 1, the same value the
                                // redraw code checks for.
                                userAnswer = "1";
                                int paperType;
                                // The page mode is mapped to the record type that is saved: mode 2
                                // gives 2, mode 5 gives 1, 21 gives 3 and 22 gives 4.
                                switch (type) {
                                    case 2:
                                        paperType = 2;
                                        break;
                                    case 5:
                                        paperType = 1;
                                        break;
                                    case 21:
                                        paperType = 3;
                                        break;
                                    case 22:
                                        paperType = 4;
                                        break;
                                    default:
                                        paperType = 1;
                                        break;
                                }
                                insertRecord(bean, userAnswer, paperType, userId, examId);
                                questionAnswerRecords.get(position).setUserAnswer(userAnswer);
                                questionAnswerRecords.get(position).setRightAnswer(bean.getQuestionAnswer());
                                getRightAnswerListener.writeData(true);
                            }
                            // Modes 2 to 5 and 21 lock the rows after the first answer, so a mock
                            // exam counts each question once.
                            if (type == 2 || type == 3 || type == 4 || type == 5 || type == 21) {
                                holder.rl1.setEnabled(false);
                                holder.rl2.setEnabled(false);
                            }
                        }
                    });

                    holder.rl2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Row B is right when the answer contains B or 0.
                            if (answer.contains("B") || answer.contains("0")) {
                                holder.selectionB.setBackgroundResource(R.drawable.ic_checked_yes);
                                holder.selectionB.setText("");
                                AnimUtil.getInstance().addAnim(context, R.anim.my_anim, holder.selectionB).startAnim();
                                rightSoundEffect();
                                if (type == 21 || type == 22) {
                                    score += 1;
                                    if (getRightAnswerListener != null) {
                                        getRightAnswerListener.sendMockRecord(score);
                                    }
                                    if (getRightAnswerListener != null) {
                                        getRightAnswerListener.getNumPage(position);
                                    }
                                }
                                if (type == 2 || type == 5 || type == 4) {
                                    if (getRightAnswerListener != null) {
                                        getRightAnswerListener.getNumPage(position);
                                    }
                                }
                                if (type == 3) {
                                    removeWrongQuestion(bean);
                                    isShouldNotify(2);
                                    if (getRightAnswerListener != null) {
                                        getRightAnswerListener.getNumPage(position);
                                    }
                                }
                            } else {
                                // A wrong tap on row B marks A as right and B as wrong.
                                holder.selectionA.setBackgroundResource(R.drawable.ic_checked_yes);
                                holder.selectionA.setText("");
                                holder.selectionB.setBackgroundResource(R.drawable.ic_checked_no);
                                holder.selectionB.setText("");
                                AnimUtil.getInstance().addAnim(context, R.anim.my_anim, holder.selectionB).startAnim();
                                wrongSoundEffect();
                                if (type == 2 || type == 5 || type == 4) {
                                    saveWrongQuestion(bean);
                                    isShouldNotify(1);
                                }
                                if (type == 21 || type == 22) {
                                    saveWrongQuestion(bean);
                                    if (getRightAnswerListener != null) {
                                        getRightAnswerListener.getNumPage(position);
                                    }
                                }
                                iQuestion.reportError(1, bean.getQuestionId());
                            }
                            if (type == 5 || type == 2 || type == 21 || type == 22) {
                                // Row B of a judge question is stored as 0.
                                userAnswer = "0";
                                int paperType;
                                switch (type) {
                                    case 2:
                                        paperType = 2;
                                        break;
                                    case 5:
                                        paperType = 1;
                                        break;
                                    case 21:
                                        paperType = 3;
                                        break;
                                    case 22:
                                        paperType = 4;
                                        break;
                                    default:
                                        paperType = 1;
                                        break;
                                }
                                insertRecord(bean, userAnswer, paperType, userId, examId);
                                questionAnswerRecords.get(position).setUserAnswer(userAnswer);
                                questionAnswerRecords.get(position).setRightAnswer(bean.getQuestionAnswer());
                                getRightAnswerListener.writeData(true);
                            }


                            if (type == 2 || type == 3 || type == 4 || type == 5 || type == 21) {
                                holder.rl1.setEnabled(false);
                                holder.rl2.setEnabled(false);
                            }
                        }
                    });
                    break;
                case 2:
                    // The same listener is placed on each option row, and it works out which row
                    // was tapped from v.getId().
                    for (i = 0; i < holder.optionContainer.getChildCount(); i++) {
                        holder.optionContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id;
                                Button buttonId = null;
                                Button wrongId = null;
                                // Finds the button of the right option. Any answer other than
                                // exactly A, B or C is treated as D.
                                switch (answer) {
                                    case "A":
                                        id = R.id.rl_selection_a;
                                        buttonId = (Button) convertView.findViewById(R.id.select_a);
                                        break;
                                    case "B":
                                        id = R.id.rl_selection_b;
                                        buttonId = (Button) convertView.findViewById(R.id.select_b);
                                        break;
                                    case "C":
                                        id = R.id.rl_selection_c;
                                        buttonId = (Button) convertView.findViewById(R.id.select_c);
                                        break;
                                    case "D":
                                        id = R.id.rl_selection_d;
                                        buttonId = (Button) convertView.findViewById(R.id.select_d);
                                        break;
                                    default:
                                        id = R.id.rl_selection_d;
                                        buttonId = (Button) convertView.findViewById(R.id.select_d);
                                        break;
                                }
                                // Finds the tapped row's button and the letter that is recorded
                                // for it.
                                switch (v.getId()) {
                                    case R.id.rl_selection_a:
                                        wrongId = (Button) convertView.findViewById(R.id.select_a);
                                        userAnswer = "A";
                                        break;
                                    case R.id.rl_selection_b:
                                        wrongId = (Button) convertView.findViewById(R.id.select_b);
                                        userAnswer = "B";
                                        break;
                                    case R.id.rl_selection_c:
                                        wrongId = (Button) convertView.findViewById(R.id.select_c);
                                        userAnswer = "C";
                                        break;
                                    case R.id.rl_selection_d:
                                        wrongId = (Button) convertView.findViewById(R.id.select_d);
                                        userAnswer = "D";
                                        break;
                                }
                                // A tap on the right row adds 2 points in the mock exam. The host
                                // is told about the position whether or not the mode scores.
                                if (v.getId() == id) {
                                    buttonId.setBackgroundResource(R.drawable.ic_checked_yes);
                                    buttonId.setText("");
                                    AnimUtil.getInstance().addAnim(context, R.anim.my_anim, buttonId).startAnim();
                                    rightSoundEffect();
                                    if (type == 21 || type == 22) {
                                        score += 2;
                                        if (getRightAnswerListener != null) {
                                            getRightAnswerListener.sendMockRecord(score);
                                        }
                                    }
                                    if (type == 3) {
                                        removeWrongQuestion(bean);
                                        isShouldNotify(2);
                                    }
                                    if (getRightAnswerListener != null) {
                                        getRightAnswerListener.getNumPage(position);
                                    }
                                } else {
                                    // A wrong choice marks the right option yes and the tapped one
                                    // no, so both show at once.
                                    buttonId.setBackgroundResource(R.drawable.ic_checked_yes);
                                    buttonId.setText("");
                                    wrongId.setBackgroundResource(R.drawable.ic_checked_no);
                                    wrongId.setText("");
                                    AnimUtil.getInstance().addAnim(context, R.anim.my_anim, wrongId).startAnim();
                                    wrongSoundEffect();
                                    if (type == 21 || type == 22) {
                                        if (getRightAnswerListener != null) {
                                            getRightAnswerListener.getNumPage(position);
                                        }
                                    }
                                    if (type == 2 || type == 5 || type == 4) {
                                        saveWrongQuestion(bean);
                                        isShouldNotify(1);
                                    }
                                    iQuestion.reportError(1, bean.getQuestionId());
                                }
                                if (type == 2 || type == 5 || type == 21 || type == 22) {
                                    int paperType;
                                    switch (type) {
                                        case 2:
                                            paperType = 2;
                                            break;
                                        case 5:
                                            paperType = 1;
                                            break;
                                        case 21:
                                            paperType = 3;
                                            break;
                                        case 22:
                                            paperType = 4;
                                            break;
                                        default:
                                            paperType = 1;
                                            break;
                                    }
                                    insertRecord(bean, userAnswer, paperType, userId, examId);
                                    questionAnswerRecords.get(position).setUserAnswer(userAnswer);
                                    questionAnswerRecords.get(position).setRightAnswer(bean.getQuestionAnswer());
                                    getRightAnswerListener.writeData(true);
                                }
                                if (type == 2 || type == 3 || type == 4 || type == 5 || type == 21) {
                                    holder.rl1.setEnabled(false);
                                    holder.rl2.setEnabled(false);
                                    holder.rl3.setEnabled(false);
                                    holder.rl4.setEnabled(false);
                                }
                            }
                        });
                    }
                    break;
                // A multiple-choice question has its letters toggled in hashMap first, and nothing
                // is graded until the submit button is tapped.
                case 3:
                    holder.multiOption.setVisibility(View.VISIBLE);
                    for (int i = 0; i < holder.optionContainer.getChildCount(); i++) {
                        holder.optionContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isMultiSelected = true;
                                switch (v.getId()) {
                                    case R.id.rl_selection_a:
                                        // Each tap flips one letter. A letter already present is
                                        // removed and its button gets the cleared background for
                                        // the current skin; otherwise it is added and its button
                                        // gets the selected background.
                                        if (hashMap.get(position).contains("A")) {
                                            if (isChangeSkin) {
                                                holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            } else {
                                                holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            }
                                            hashMap.get(position).remove("A");
                                        } else {
                                            holder.selectionA.setBackgroundResource(R.drawable.bg_selection_s);
                                            hashMap.get(position).add("A");
                                        }
                                        break;
                                    case R.id.rl_selection_b:
                                        if (hashMap.get(position).contains("B")) {
                                            if (isChangeSkin) {
                                                holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            } else {
                                                holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            }
                                            hashMap.get(position).remove("B");
                                        } else {
                                            holder.selectionB.setBackgroundResource(R.drawable.bg_selection_s);
                                            hashMap.get(position).add("B");
                                        }
                                        break;
                                    case R.id.rl_selection_c:
                                        if (hashMap.get(position).contains("C")) {
                                            if (isChangeSkin) {
                                                holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            } else {
                                                holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            }
                                            hashMap.get(position).remove("C");
                                        } else {
                                            holder.selectionC.setBackgroundResource(R.drawable.bg_selection_s);
                                            hashMap.get(position).add("C");
                                        }
                                        break;
                                    case R.id.rl_selection_d:
                                        if (hashMap.get(position).contains("D")) {
                                            if (isChangeSkin) {
                                                holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            } else {
                                                holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            }
                                            hashMap.get(position).remove("D");
                                        } else {
                                            holder.selectionD.setBackgroundResource(R.drawable.bg_selection_s);
                                            hashMap.get(position).add("D");
                                        }
                                        break;
                                }
                            }
                        });
                    }

                    holder.multiOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty selection is not graded; it only shows a toast.
                            if (hashMap.get(position).size() > 0) {
                                // Sorting makes the joined string independent of tap order.
                                // Tapping C then A gives the list C, A, which is sorted to A, C
                                // and joined to AC.
                                Collections.sort(hashMap.get(position));
                                for (int i = 0; i < hashMap.get(position).size(); i++) {
                                    customAnswer += hashMap.get(position).get(i);
                                }
                                L.e("answerBeans", customAnswer);
                                // The joined letters must equal the stored answer exactly, so AC
                                // against ACD is wrong even though every chosen letter is right.
                                if (answer.equals(customAnswer)) {
                                    if (answer.contains("A")) {
                                        holder.selectionA.setBackgroundResource(R.drawable.ic_checked_yes);
                                        holder.selectionA.setText("");
                                    }

                                    if (answer.contains("B")) {
                                        holder.selectionB.setBackgroundResource(R.drawable.ic_checked_yes);
                                        holder.selectionB.setText("");
                                    }

                                    if (answer.contains("C")) {
                                        holder.selectionC.setBackgroundResource(R.drawable.ic_checked_yes);
                                        holder.selectionC.setText("");
                                    }

                                    if (answer.contains("D")) {
                                        holder.selectionD.setBackgroundResource(R.drawable.ic_checked_yes);
                                        holder.selectionD.setText("");
                                    }

                                    if (type == 21 || type == 22) {
                                        // A right multiple-choice answer adds 4 points in the mock
                                        // exam.
                                        score = score + 4;
                                        if (getRightAnswerListener != null) {
                                            getRightAnswerListener.sendMockRecord(score);
                                        }
                                    }

                                    if (type == 3) {
                                        removeWrongQuestion(bean);
                                        isShouldNotify(2);
                                    }
                                    if (getRightAnswerListener != null) {
                                        getRightAnswerListener.getNumPage(position);
                                    }
                                    rightSoundEffect();

                                } else {
                                    // Draws the same yes and no marks as the wrong-answer redraw
                                    // in doQuestion, using the joined selection instead of a saved
                                    // record.
                                    if (customAnswer.contains("A") || answer.contains("A")) {
                                        if (customAnswer.contains("A") && !answer.contains("A")) {
                                            holder.selectionA.setBackgroundResource(R.drawable.ic_checked_no);
                                            holder.selectionA.setText("");
                                        } else {
                                            holder.selectionA.setBackgroundResource(R.drawable.ic_checked_yes);
                                            holder.selectionA.setText("");
                                        }
                                    }

                                    if (customAnswer.contains("B") || answer.contains("B")) {
                                        if (customAnswer.contains("B") && !answer.contains("B")) {
                                            holder.selectionB.setBackgroundResource(R.drawable.ic_checked_no);
                                            holder.selectionB.setText("");
                                        } else {
                                            holder.selectionB.setBackgroundResource(R.drawable.ic_checked_yes);
                                            holder.selectionB.setText("");
                                        }
                                    }

                                    if (customAnswer.contains("C") || answer.contains("C")) {
                                        if (customAnswer.contains("C") && !answer.contains("C")) {
                                            holder.selectionC.setBackgroundResource(R.drawable.ic_checked_no);
                                            holder.selectionC.setText("");
                                        } else {
                                            holder.selectionC.setBackgroundResource(R.drawable.ic_checked_yes);
                                            holder.selectionC.setText("");
                                        }
                                    }

                                    if (customAnswer.contains("D") || answer.contains("D")) {
                                        if (customAnswer.contains("D") && !answer.contains("D")) {
                                            holder.selectionD.setBackgroundResource(R.drawable.ic_checked_no);
                                            holder.selectionD.setText("");
                                        } else {
                                            holder.selectionD.setBackgroundResource(R.drawable.ic_checked_yes);
                                            holder.selectionD.setText("");
                                        }
                                    }
                                    if ((type == 21 || type == 22)) {
                                        if (getRightAnswerListener != null) {
                                            getRightAnswerListener.getNumPage(position);
                                        }
                                    }

                                    if (type == 2 || type == 5 || type == 4) {
                                        saveWrongQuestion(bean);
                                        isShouldNotify(1);
                                    }
                                    iQuestion.reportError(1, bean.getQuestionId());
                                    wrongSoundEffect();
                                }
                                if (type == 2 || type == 5 || type == 21 || type == 22) {
                                    int paperType;
                                    switch (type) {
                                        case 2:
                                            paperType = 2;
                                            break;
                                        case 5:
                                            paperType = 1;
                                            break;
                                        case 21:
                                            paperType = 3;
                                            break;
                                        case 22:
                                            paperType = 4;
                                            break;
                                        default:
                                            paperType = 1;
                                            break;
                                    }
                                    // The joined letters are saved and also kept in the position's
                                    // record, so a rebuilt page shows the result and not the open
                                    // question.
                                    insertRecord(bean, customAnswer, paperType, userId, examId);
                                    questionAnswerRecords.get(position).setUserAnswer(customAnswer);
                                    questionAnswerRecords.get(position).setRightAnswer(bean.getQuestionAnswer());
                                    getRightAnswerListener.writeData(true);
                                }
                                alrightDone = true;
                                answerBeans.clear();
                                // Clearing here lets the next submission, on any page, build its
                                // answer from an empty string.
                                customAnswer = "";
                                // Unlike the other last-page checks, this one compares with the
                                // record count, which is the same position only when every
                                // question has a record.
                                if ((type == 21 || type == 22) && position == questionAnswerRecords.size() - 1) {
                                    holder.commitExam.setVisibility(View.VISIBLE);
                                    CommitExam(holder);
                                    isCommit = true;
                                }
                                // A submitted multiple-choice answer also hides the submit
                                // button.
                                if (type == 2 || type == 3 || type == 4 || type == 5 || type == 21) {
                                    holder.rl1.setEnabled(false);
                                    holder.rl2.setEnabled(false);
                                    holder.rl3.setEnabled(false);
                                    holder.rl4.setEnabled(false);
                                    holder.multiOption.setVisibility(View.GONE);
                                }

                            } else {
                                ToastUtils.show("还没有填写答案哦", Toast.LENGTH_LONG);
                            }
                        }
                    });
                    break;
            }
        } else {
            ToastUtils.show("题目异常，请做下一道题", Toast.LENGTH_LONG);
        }
    }

    /**
     * Creates a player for the right sound and starts it, only when sound was enabled at the last
     * page build.
     */
    public void rightSoundEffect() {
        if (soundStatue) {
            mediaPlayer = MediaPlayer.create(context, R.raw.right);
            mediaPlayer.start();
        }
    }

    /**
     * Creates a player for the wrong sound and starts it, only when sound was enabled at the last
     * page build.
     */
    public void wrongSoundEffect() {
        if (soundStatue) {
            mediaPlayer = MediaPlayer.create(context, R.raw.wrong);
            mediaPlayer.start();
        }
    }

    /**
     * The parameter chooses the dialog, not the page mode: 1 follows an addition to the wrong set
     * and 2 a removal. Each dialog appears only while its AppTools preference allows it, and its
     * positive button turns that preference off so the dialog stops appearing.
     */
    private void isShouldNotify(int type) {
        switch (type) {
            case 1:
                if (AppTools.isNotify(context)) {
                    new AlertDialog.Builder(context)
                            .setTitle("题目已添加到错题集")
                            .setPositiveButton("不再提醒", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppTools.setNotify(context, false);
                                }
                            })
                            .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            case 2:
                if (AppTools.isRemove(context)) {
                    new AlertDialog.Builder(context)
                            .setTitle("题目已移出错题集")
                            .setPositiveButton("不再提醒", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppTools.setRemove(context, false);
                                }
                            })
                            .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * Wires the real exam taps, which record the answer on every tap without grading it or locking
     * the rows, so answers can change until the exam is submitted.
     */
    private void realExam(final int position, final QuestionBean bean, final holder holder) {
        // The commit button appears on the last question page of an exam. isCommit is set at the
        // same time so that doQuestion shows the button again when this page is rebuilt.
        if ((type == 21 || type == 22) && position == problemBean.size() - 1) {
            holder.commitExam.setVisibility(View.VISIBLE);
            CommitExam(holder);
            isCommit = true;
        }
        switch (bean.getQuestionType()) {
            case 1:

                holder.rl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap on the chosen row clears the answer. For example, when the
                        // record holds 1, tapping A stores an empty answer, and tapping B instead
                        // stores 0 and clears row A.
                        if ("1".equals(questionAnswerRecords.get(position).getUserAnswer())) {
                            if (isChangeSkin) {
                                holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n);
                            } else {
                                holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                            }
                            userAnswer = "";
                            flagA = false;
                            flagAA = false;
                        } else {
                            holder.selectionA.setBackgroundResource(R.drawable.bg_selection_s);
                            if (isChangeSkin) {
                                holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n);
                            } else {
                                holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                            }
                            userAnswer = "1";
                            flagA = true;
                            flagAA = true;
                        }
                        // Every tap stores the answer, including an empty one, and tells the host.
                        // Grading happens only in CommitExam.
                        insertRecord(userAnswer, position);
                        questionAnswerRecords.get(position).setUserAnswer(userAnswer);
                        questionAnswerRecords.get(position).setRightAnswer(bean.getQuestionAnswer());
                        getRightAnswerListener.writeData(true);
                        getRightAnswerListener.getNumPage(position);
                    }
                });

                holder.rl2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(questionAnswerRecords.get(position).getUserAnswer())) {
                            if (isChangeSkin) {
                                holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n);
                            } else {
                                holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                            }
                            userAnswer = "";
                            flagB = false;
                            flagBB = false;
                        } else {
                            holder.selectionB.setBackgroundResource(R.drawable.bg_selection_s);
                            if (isChangeSkin) {
                                holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n);
                            } else {
                                holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                            }
                            userAnswer = "0";
                            flagB = true;
                            flagBB = true;
                        }
                        insertRecord(userAnswer, position);
                        questionAnswerRecords.get(position).setUserAnswer(userAnswer);
                        questionAnswerRecords.get(position).setRightAnswer(bean.getQuestionAnswer());
                        getRightAnswerListener.writeData(true);
                        getRightAnswerListener.getNumPage(position);
                    }
                });
                break;

            case 2:
                // Single choice works like the judge rows, with four rows. Choosing a row clears
                // the other three, and tapping the chosen row again stores an empty answer.
                for (i = 0; i < holder.optionContainer.getChildCount(); i++) {

                    holder.optionContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Whether the tapped option is the chosen one is read from this
                            // position's record, which every tap updates.
                            switch (v.getId()) {
                                case R.id.rl_selection_a:
                                    if ("A".equals(questionAnswerRecords.get(position).getUserAnswer())) {
                                        userAnswer = "";
                                        flagA = false;
                                        flagAA = false;
                                        if (isChangeSkin) {
                                            holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                    } else {
                                        userAnswer = "A";
                                        flagA = true;
                                        flagAA = true;
                                        holder.selectionA.setBackgroundResource(R.drawable.bg_selection_s);
                                        if (isChangeSkin) {
                                            holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                    }
                                    break;
                                case R.id.rl_selection_b:
                                    if ("B".equals(questionAnswerRecords.get(position).getUserAnswer())) {
                                        userAnswer = "";
                                        flagB = false;
                                        flagBB = false;
                                        if (isChangeSkin) {
                                            holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                    } else {
                                        userAnswer = "B";
                                        flagB = true;
                                        flagBB = true;
                                        holder.selectionB.setBackgroundResource(R.drawable.bg_selection_s);
                                        if (isChangeSkin) {
                                            holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                    }
                                    break;
                                case R.id.rl_selection_c:
                                    if ("C".equals(questionAnswerRecords.get(position).getUserAnswer())) {
                                        userAnswer = "";
                                        flagC = false;
                                        flagCC = false;
                                        if (isChangeSkin) {
                                            holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                    } else {
                                        userAnswer = "C";
                                        flagC = true;
                                        flagCC = true;
                                        holder.selectionC.setBackgroundResource(R.drawable.bg_selection_s);
                                        if (isChangeSkin) {
                                            holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                    }
                                    break;
                                case R.id.rl_selection_d:
                                    if ("D".equals(questionAnswerRecords.get(position).getUserAnswer())) {
                                        userAnswer = "";
                                        flagD = false;
                                        flagDD = false;
                                        if (isChangeSkin) {
                                            holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                    } else {
                                        userAnswer = "D";
                                        flagD = true;
                                        flagDD = true;
                                        holder.selectionD.setBackgroundResource(R.drawable.bg_selection_s);
                                        if (isChangeSkin) {
                                            holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                            holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                            holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                    }
                                    break;
                            }
                            insertRecord(userAnswer, position);
                            questionAnswerRecords.get(position).setUserAnswer(userAnswer);
                            questionAnswerRecords.get(position).setRightAnswer(bean.getQuestionAnswer());
                            getRightAnswerListener.writeData(true);
                            getRightAnswerListener.getNumPage(position);
                        }
                    });

                }
                break;

            // In the real exam the multiple-choice letters toggle as they do in the graded modes,
            // but each toggle is saved straight away through saveRealAnswer, so leaving the page
            // without tapping submit still keeps the selection.
            case 3:
                holder.multiOption.setVisibility(View.VISIBLE);
                answerBeans.clear();
                L.e("311(2)", flagA + "" + flagB + "" + flagC + "" + flagD + "");
                for (int i = 0; i < holder.optionContainer.getChildCount(); i++) {
                    holder.optionContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.rl_selection_a:
                                    if (hashMap.get(position).contains("A")) {
                                        if (isChangeSkin) {
                                            holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionA.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                        hashMap.get(position).remove("A");
                                    } else {
                                        holder.selectionA.setBackgroundResource(R.drawable.bg_selection_s);
                                        hashMap.get(position).add("A");
                                    }
                                    saveRealAnswer(position, bean);
                                    break;
                                case R.id.rl_selection_b:
                                    if (hashMap.get(position).contains("B")) {
                                        if (isChangeSkin) {
                                            holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionB.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                        hashMap.get(position).remove("B");
                                    } else {
                                        holder.selectionB.setBackgroundResource(R.drawable.bg_selection_s);
                                        hashMap.get(position).add("B");
                                    }
                                    saveRealAnswer(position, bean);
                                    break;
                                case R.id.rl_selection_c:
                                    if (hashMap.get(position).contains("C")) {
                                        if (isChangeSkin) {
                                            holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionC.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                        hashMap.get(position).remove("C");
                                    } else {
                                        holder.selectionC.setBackgroundResource(R.drawable.bg_selection_s);
                                        hashMap.get(position).add("C");
                                    }
                                    saveRealAnswer(position, bean);
                                    break;
                                case R.id.rl_selection_d:
                                    if (hashMap.get(position).contains("D")) {
                                        if (isChangeSkin) {
                                            holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n);
                                        } else {
                                            holder.selectionD.setBackgroundResource(R.drawable.skin_bg_selection_n_light);
                                        }
                                        hashMap.get(position).remove("D");
                                    } else {
                                        holder.selectionD.setBackgroundResource(R.drawable.bg_selection_s);
                                        hashMap.get(position).add("D");
                                    }
                                    saveRealAnswer(position, bean);
                                    break;
                            }
                            // Each toggle enables the submit button again.
                            holder.multiOption.setEnabled(true);
                        }
                    });
                }
                // Saves the sorted selection in the same way as saveRealAnswer and also tells the
                // host about the position; an empty selection only shows a toast.
                holder.multiOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hashMap.get(position).size() != 0) {
                            customAnswer = "";
                            Collections.sort(hashMap.get(position));
                            for (String answer : hashMap.get(position)) {
                                customAnswer += answer;
                            }
                            for (int i = 0; i < answerBeans.size(); i++) {
                                customAnswer += answerBeans.get(i);
                            }
                            L.e("answerBeans", bean.toString());
                            L.e("answerBeans", position + customAnswer);
                            insertRecord(customAnswer, position);
                            questionAnswerRecords.get(position).setUserAnswer(customAnswer);
                            questionAnswerRecords.get(position).setRightAnswer(bean.getQuestionAnswer());
                            getRightAnswerListener.writeData(true);
                            getRightAnswerListener.getNumPage(position);
                        }else{
                            ToastUtils.show("还没有填写答案哦", Toast.LENGTH_LONG);
                        }

                    }
                });
                break;
        }

    }

    /**
     * Saves the current letters of a position as one sorted string, or an empty string when none
     * are left. For example, toggling A then C saves A and then AC, and toggling A again saves C.
     */
    private void saveRealAnswer(int position, QuestionBean bean) {
        if (hashMap.get(position).size() != 0) {
            customAnswer = "";
            Collections.sort(hashMap.get(position));
            for (String answer : hashMap.get(position)) {
                customAnswer += answer;
            }
            for (int i = 0; i < answerBeans.size(); i++) {
                customAnswer += answerBeans.get(i);
            }
            L.e("answerBeans", bean.toString());
            L.e("answerBeans", position + customAnswer);
            insertRecord(customAnswer, position);
            questionAnswerRecords.get(position).setUserAnswer(customAnswer);
            questionAnswerRecords.get(position).setRightAnswer(bean.getQuestionAnswer());
            getRightAnswerListener.writeData(true);
        } else {
            insertRecord("", position);
            questionAnswerRecords.get(position).setUserAnswer("");
            questionAnswerRecords.get(position).setRightAnswer(bean.getQuestionAnswer());
            getRightAnswerListener.writeData(true);
        }
    }

    /**
     * Wires the commit button of a page. Mock and real exams are finished differently, and undo
     * decides whether a confirmation comes first.
     */
    private void CommitExam(holder holder) {
        holder.commitExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (undo == 0) {
                    //模拟考试
                    if (type == 21) {
                        // The mock result is saved locally with the running score and the current
                        // time. After the score dialog is closed, the rank screen opens, the score
                        // is uploaded and the host activity finishes, so context must be an
                        // Activity.
                        MockExamRecord mockExamRecord = new MockExamRecord();
                        mockExamRecord.setExamConsumeTime((int) costTime);
                        mockExamRecord.setExamDate(System.currentTimeMillis());
                        mockExamRecord.setExamScore(score);
                        mockExamRecord.setUserId(userId);
                        QuestionDbUtils.saveMockExamRecord(mockExamRecord);
                        new AlertDialog.Builder(context)
                                .setTitle("本次得分")
                                .setMessage((int) score + "")
                                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UIUtils.startActivity(new Intent(context, ExamRankActivity.class));
                                        impl.uploadTestScore(2, AppTools.getToken(context), (int) score, (int) costTime);
                                        ((Activity) context).finish();
                                    }
                                }).show();
                    }

                    //正式考试
                    if (type == 22) {
                        // The real exam grade starts from the configured total and takes off each
                        // question type's deduction for every question whose record differs from
                        // its answer. An unanswered question has an empty record, so it is
                        // deducted too. With a total of 100 and deductions of 1, 2 and 2, for
                        // example, two wrong judge questions and one wrong multiple-choice
                        // question give 100 - 1 - 1 - 2 = 96.
                        totalScore = Constant.TotalScore;
                        for (int i = 0; i < problemBean.size(); i++) {
                            L.e("totalScore", totalScore + "----->" + problemBean.get(i).getQuestionAnswer() +
                                    "----->" + questionAnswerRecords.get(i).getUserAnswer() + "====>" + questionAnswerRecords.get(i).getType());
                            if (!problemBean.get(i).getQuestionAnswer().equals(questionAnswerRecords.get(i).getUserAnswer())) {
                                switch (problemBean.get(i).getQuestionType()) {
                                    case 1:
                                        totalScore -= scores[0];
                                        break;
                                    case 2:
                                        totalScore -= scores[1];
                                        break;
                                    case 3:
                                        totalScore -= scores[2];
                                        break;
                                }
                            }
                        }
                        // The request is sent with code 3, the same value that updateView and
                        // getDataFail handle. The progress dialog stays open until one of them
                        // dismisses it.
                        iExam.submitScore(3, examId, totalScore);
                        progressDialog.setMessage("试卷提交中！");
                        progressDialog.show();
                        getRightAnswerListener.sendMockRecord(totalScore);
                    }
                } else {
                    // With questions unanswered, the dialog title shows how many there are, and
                    // only the positive button goes on to the same grading as above.
                    new AlertDialog.Builder(context).setTitle("尚有" + undo + "道题未做，确认交卷吗？")
                            .setPositiveButton("提交试卷", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //模拟考试
                                    if (type == 21) {
                                        MockExamRecord mockExamRecord = new MockExamRecord();
                                        mockExamRecord.setExamConsumeTime((int) costTime);
                                        mockExamRecord.setExamDate(System.currentTimeMillis());
                                        mockExamRecord.setExamScore(score);
                                        mockExamRecord.setUserId(userId);
                                        QuestionDbUtils.saveMockExamRecord(mockExamRecord);
                                        new AlertDialog.Builder(context)
                                                .setTitle("本次得分")
                                                .setMessage((int) score + "")
                                                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        UIUtils.startActivity(new Intent(context, ExamRankActivity.class));
                                                        impl.uploadTestScore(2, AppTools.getToken(context), (int) score, (int) costTime);
                                                        ((Activity) context).finish();
                                                    }

                                                }).show();
                                    }
                                    //正式考试
                                    if (type == 22) {
                                        totalScore = Constant.TotalScore;
                                        for (int i = 0; i < problemBean.size(); i++) {
                                            L.e("totalScore", totalScore + "----->" + problemBean.get(i).getQuestionAnswer() +
                                                    "----->" + questionAnswerRecords.get(i).getUserAnswer() + "====>" + questionAnswerRecords.get(i).getType());
                                            if (!problemBean.get(i).getQuestionAnswer().equals(questionAnswerRecords.get(i).getUserAnswer())) {
                                                switch (problemBean.get(i).getQuestionType()) {
                                                    case 1:
                                                        totalScore -= scores[0];
                                                        break;
                                                    case 2:
                                                        totalScore -= scores[1];
                                                        break;
                                                    case 3:
                                                        totalScore -= scores[2];
                                                        break;
                                                }
                                            }
                                        }
                                        progressDialog.setMessage("试卷提交中！");
                                        progressDialog.show();
                                        iExam.submitScore(3, examId, totalScore);
                                        getRightAnswerListener.sendMockRecord(totalScore);
                                    }
                                }
                            })
                            .setNegativeButton("放弃提交", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });

    }


    /**
     * View references for one page. A new holder is filled in each instantiateItem and captured by
     * that page's listeners.
     */
    class holder {
        RelativeLayout rl1, rl2, rl3, rl4;
        TextView problem;
        Button selectionA;
        Button selectionB;
        Button selectionC;
        Button selectionD;
        ImageView questionImg;
        ImageView alreadyGet;
        ImageView commitExam;
        ImageView littleChecked;
        ImageView removeProblem;
        LinearLayout optionContainer;
        TextView multiOption;
        LinearLayout changeFalse;
        LinearLayout screenShot;
        TextView tv_selectionA;
        TextView tv_selectionB;
        TextView tv_selectionC;
        TextView tv_selectionD;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        switch (code) {
            case 3:
                progressDialog.dismiss();
                ToastUtils.show(((BaseData) data).getMsg(), 2);
                break;
        }
    }

    @Override
    public void updateView(int code, Object data) {
        BaseData baseData = (BaseData) data;
        L.e("code", code + "------>" + baseData.getCode());
        switch (code) {
            // A successful code 3 request ends the exam: it closes the progress dialog, posts the
            // exam-over event on the examover tag, and offers the rank screen or the per-question
            // results.
            case 3:
                L.e("code", code + "------>" + baseData.getCode());
                progressDialog.dismiss();
                EventBus.getDefault().post("sendmessage", "examover");
                new AlertDialog.Builder(context).setTitle("考试结束！")
                        .setPositiveButton("查看成绩", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, RealExamRankActivity.class);
                                intent.putExtra("examId", examId);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        }).setNegativeButton("查看题目结果", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes 23 back to the host, the mode that doQuestion draws as a
                        // read-only result view.
                        getRightAnswerListener.getType(23);
                    }
                }).show();

                break;
        }
    }

    /**
     * Builds an answer record from the question and saves it (a mock answer fills in its stored
     * record). The type argument here is the record type mapped from the page mode, not the page
     * mode itself.
     */
    private void insertRecord(QuestionBean bean, String userAnswer, int type, String userId, String examId) {
        QuestionAnswerRecord questionAnswerRecord = new QuestionAnswerRecord();
        questionAnswerRecord.setQuestionChapter(bean.getQuestionChapter());
        questionAnswerRecord.setQuestionId(bean.getQuestionId());
        questionAnswerRecord.setUserAnswer(userAnswer);
        questionAnswerRecord.setType(type);
        questionAnswerRecord.setUserId(userId);
        questionAnswerRecord.setExamId(examId);
        QuestionDbUtils.saveQuestionAnswer(questionAnswerRecord);
    }

    /**
     * Updates the position's existing record and saves that same object, so the saved row keeps
     * the record's other fields. Callers that then set the user answer again repeat the same
     * value.
     */
    private void insertRecord(String userAnswer, int position) {
        questionAnswerRecords.get(position).setUserAnswer(userAnswer);
        QuestionDbUtils.saveQuestionAnswer(questionAnswerRecords.get(position));
    }

    public String getExamId() {
        return examId;
    }

    /**
     * Must be set before an exam is submitted, because the record builder, submitScore and the
     * rank screen all read it.
     */
    public void setExamId(String examId) {
        this.examId = examId;
    }
}
