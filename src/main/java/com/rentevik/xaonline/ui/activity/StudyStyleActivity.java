/*
 * Chapter list screen for one practice type, read from the intent's "type" extra (default 1).
 * Types 1 to 4 set the toolbar title, and types 3 and 4 also show question counts. Chapters come
 * from QuestionDbUtils.queryChapter into chapterBeans, which SubjectAdapter displays. onResume
 * clears and requeries the chapters and counts, so the screen is refreshed on every return. The
 * rl_random row opens DetailProblemActivity in random mode, but only when the matching random
 * query returns at least one question. chapterBeans is created in initViews, and initData and
 * initEvents both use it, so initViews must run before them.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.adapter.SubjectAdapter;
import com.rentevik.xaonline.bean.ChapterBean;
import com.rentevik.xaonline.bean.QuestionBean;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.QuestionDbUtils;
import com.rentevik.xaonline.utils.ToastUtils;
import com.rentevik.xaonline.view.CanGetHeightListView;

import java.util.ArrayList;
import java.util.List;

public class StudyStyleActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView tv_toolbar;
    /**
     * Practice type: 1 study mode, 2 special practice, 3 error questions, 4 collections, matching
     * the titles set in initEvents.
     */
    private int type = 1;
    private LinearLayout ll_style, collection, examFriends;
    private RelativeLayout rl_random;

    private RelativeLayout rl_special;
    private SubjectAdapter adapter;
    private List<ChapterBean> chapterBeans;
    private CanGetHeightListView subjectList;
    private TextView tv_num_sum;
    private TextView tv_num_sum_1;

    /**
     * Filled on each rl_random click only to check whether any question exists; it is not put into
     * the intent.
     */
    private List<QuestionBean> problemBeans = new ArrayList<>();

    private Intent intent;

    private String userId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        intent = getIntent();
        // A missing extra falls back to 1.
        type = intent.getIntExtra("type", 1);
        userId = AppTools.getUserId(this);
        setContentView(R.layout.activity_study_style);
        toolbar = (Toolbar) findViewById(R.id.second_toolbar);
        tv_toolbar = (TextView) findViewById(R.id.tv_toolbar);
        ll_style = (LinearLayout) findViewById(R.id.ll_style);
        collection = (LinearLayout) findViewById(R.id.ll_action_collection);
        examFriends = (LinearLayout) findViewById(R.id.ll_action_exam_friend);
        rl_random = (RelativeLayout) findViewById(R.id.rl_random_1);
        rl_special = (RelativeLayout) findViewById(R.id.rl_special);
        subjectList = (CanGetHeightListView) findViewById(R.id.lv_subject);
        tv_num_sum = (TextView) findViewById(R.id.tv_num_sum);
        tv_num_sum_1 = (TextView) findViewById(R.id.tv_num_sum_1);
        chapterBeans = new ArrayList<>();


    }

    @Override
    protected void setToolBar() {
        setSupportActionBar(toolbar);
        // Safe to call because setSupportActionBar(toolbar) has just installed the toolbar as the
        // action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initEvents() {
        // The collection and exam-friend actions are hidden for every type.
        collection.setVisibility(View.GONE);
        examFriends.setVisibility(View.GONE);
        // A type outside 1 to 4 leaves the toolbar text as it is in the layout and keeps ll_style
        // at its layout state.
        switch (type) {
            case 1:
                tv_toolbar.setText("学习模式");
                break;
            case 2:
                tv_toolbar.setText("专项练习");
                break;
            case 3:
                tv_toolbar.setText("我的错题");
                ll_style.setVisibility(View.VISIBLE);
                // Both labels show the same count followed by "题". The database is queried once
                // for each label.
                tv_num_sum.setText(QuestionDbUtils.getErrorQuestionCount(userId) + "题");
                tv_num_sum_1.setText(QuestionDbUtils.getErrorQuestionCount(userId)  + "题");
                break;
            case 4:
                tv_toolbar.setText("我的收藏");
                ll_style.setVisibility(View.VISIBLE);
                tv_num_sum.setText(QuestionDbUtils.getCollectionQuestionCount(userId) + "题");
                tv_num_sum_1.setText(QuestionDbUtils.getCollectionQuestionCount(userId) + "题");
                break;
        }

        rl_random.setOnClickListener(this);
        // The adapter holds chapterBeans itself, so later clear/addAll calls show up after
        // notifyDataSetChanged.
        adapter = new SubjectAdapter(chapterBeans, this);
        adapter.setType(type);
        subjectList.setAdapter(adapter);
    }


    @Override
    protected void initData() {
        super.initData();
        // Appends chapters for the current type and user. onResume clears the list before
        // refilling it, so rows are not counted twice.
        chapterBeans.addAll(QuestionDbUtils.queryChapter(type, userId));
        L.e("---->", "" + chapterBeans.size());
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears first so that the requery replaces the old chapters rather than adding to them,
        // for example after returning from DetailProblemActivity.
        chapterBeans.clear();
        chapterBeans.addAll(QuestionDbUtils.queryChapter(type, userId));
        adapter.notifyDataSetChanged();
        // Counts are refreshed only for the two types that show them.
        if (type == 3) {
            tv_num_sum.setText(QuestionDbUtils.getErrorQuestionCount(userId) + "题");
            tv_num_sum_1.setText(QuestionDbUtils.getErrorQuestionCount(userId) + "题");
        }
        if (type == 4) {
            tv_num_sum.setText(QuestionDbUtils.getCollectionQuestionCount(userId) + "题");
            tv_num_sum_1.setText(QuestionDbUtils.getCollectionQuestionCount(userId) + "题");
        }
    }

    @Override
    public void onClick(View v) {
        // Only rl_random has this listener, so every click here comes from that row.
        Intent intentt = new Intent(this, DetailProblemActivity.class);
        // Re-query on every click so stale results from an earlier click don't count
        problemBeans.clear();
        // Type 3 draws from error questions; every other type, 1 and 2 included, draws from
        // collection questions.
        if (type == 3) {
            problemBeans.addAll(QuestionDbUtils.queryRandomErrorQuestion(userId));
        } else {
            problemBeans.addAll(QuestionDbUtils.queryRandomCollectionQuestion(userId));
        }

        // The receiving screen gets only the "random" marker and the type, not the queried
        // questions.
        intentt.putExtra("random", "random");
        intentt.putExtra("type", type);
        // Opens the detail screen only when the random query found at least one question;
        // otherwise a toast is shown instead.
        if (problemBeans.size() > 0) {
            startActivity(intentt);

        } else {
            ToastUtils.show("哎呦，什么都没有哦", 3);
        }
    }
}
