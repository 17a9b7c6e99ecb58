/*
 * Shows a set of questions one per page in a ViewPager, with a slide-up answer card, for practice
 * sessions and timed exams chosen by the "type" extra. initViews reads the extras and binds views;
 * setToolBar binds the drawer, so it must run before initEvents, which sets the title and drawer
 * per type and attaches listeners. initData starts MyAsynicTask, which loads problemBeans and then
 * starts MyAsynicTask2; that task loads the answer records and builds ProblemAdapter, so the
 * second load always sees the questions. ProblemAdapter and the timer call back into this activity
 * to move pages, recount answers and end the exam. Exam scores go out through IExamImpl and
 * ITestImpl, and the request codes 2, 3 and 10 are the codes that updateView and getDataFail
 * branch on.
 */
package com.rentevik.xaonline.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.adapter.ProblemAdapter;
import com.rentevik.xaonline.api.impl.IExamImpl;
import com.rentevik.xaonline.api.impl.ITestImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.CollectionQuestionBean;
import com.rentevik.xaonline.bean.MockExamRecord;
import com.rentevik.xaonline.bean.QuestionAnswerRecord;
import com.rentevik.xaonline.bean.QuestionAnswerRecordData;
import com.rentevik.xaonline.bean.QuestionBean;
import com.rentevik.xaonline.common.Constant;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.ui.adapter.CustomAdapter2;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.QuestionDbUtils;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.ToastUtils;
import com.rentevik.xaonline.view.AnsQuestionCallBack;
import com.rentevik.xaonline.view.HintDialog;
import com.rentevik.xaonline.view.PinnedHeaderListView;
import com.rentevik.xaonline.view.Suspend2Dialog;
import com.rentevik.xaonline.view.SuspendDialog;
import com.rentevik.xaonline.view.TimerTextView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 做题详情界面
 * 折叠抽屉效果的答题卡
 * 收藏与分享题目
 */
public class DetailProblemActivity extends BaseActivity implements View.OnClickListener, ProblemAdapter.GetRightAnswerListener, AnsQuestionCallBack, TimerTextView.GetTimeListener, Suspend2Dialog.OnMyListener2, SuspendDialog.OnMyListener, IViewInterface {
    private Toolbar toolbar;
    private SlidingDrawer slidingDrawer;// 抽屉
    private ViewPager viewPager;
    private PinnedHeaderListView listView;
    private ImageView collection;// 收藏
    private ImageView timer;// 暂停
    private ImageView friends; // 分享
    private ImageView handle_image;//抽屉手柄
    private ImageView img;
    private WindowManager windowManager;
    private SuspendDialog suspendDialog;
    private HintDialog dialog;
    private GoogleApiClient client;
    private View layout;
    /**
     * True only while the drawer is open, as set by the open and close listeners;
     * dispatchTouchEvent reads it to close the drawer on a tap outside.
     */
    private boolean isClose;
    private boolean isNeedGuid;
    private boolean examState;
    private TimerTextView timerTextView; // 倒计时
    private LinearLayout ll_action_timepause, ll_action_collection, ll_action_friend;
    private TextView tv_right_num, tv_wrong_num, tv_percent, tv_toolbar, tv_undo_num;
    /**
     * Filled once by MyAsynicTask and never cleared; ViewPager positions index straight into it,
     * and ProblemAdapter is built on this same list.
     */
    private List<QuestionBean> problemBeans;// 习题集合
    /**
     * Handed to CustomAdapter2 in initEvents while still empty, then filled in place with addAll
     * by MyAsynicTask2, so the list object the card adapter holds stays the same.
     */
    private List<QuestionAnswerRecordData> questionAnswerRecordDatas;// 记录集合
    /**
     * Flat list of answer records; examOver pairs entry i with problemBeans entry i, so the two
     * lists must line up by position.
     */
    private List<QuestionAnswerRecord> questionAnswerRecords;
    private ProgressDialog progressDialog;
    /**
     * Null until MyAsynicTask2 finishes; sharing, writeData, getType and the "查看题目结果" button all
     * use it, so they need the load to have finished.
     */
    private ProblemAdapter adapter;// viewpager的适配器
    private CustomAdapter2 customAdapter;// 界面适配器
    private Intent intent;
    private Handler handler;
    private IExamImpl iExam;
    private IExamImpl examImpl;

    /**
     * startTime is parsed as "yyyy-MM-dd HH:mm:ss" when a formal exam is resumed while already
     * running.
     */
    private String examId, startTime;// 针对真实考试
    /**
     * Epoch milliseconds; initEvents subtracts the parsed startTime from it to get the time
     * already spent.
     */
    private long serverTime;
    /**
     * For type 22: 0 shows the exam notice, whose start button sends startExam; 1 resumes the
     * running clock from the elapsed time.
     */
    private int statue;
    private int type = 1, chapterNum;//通过一个字段判断模拟考试、真实考试、正常做题（有顺序练习）
    /**
     * Per-type question counts; together with the per-question scores below they give
     * Constant.TotalScore in initViews.
     */
    private int examJudgeCount = 10, examSingleCount = 25, examMultipleCount = 10;
    private int examJudgeScore = 1, examSingleScore = 2, examMultipleScore = 2;
    private int examDuration = 30;
    private String random;//判断是否为随机练习
    /**
     * Whether the current question is in the user's collection; refreshed after loading and on
     * every page scroll state change, and flipped by the collection button.
     */
    private boolean flag = false;// 判断是否收藏
    private String userId = "";
    /**
     * Starting page: restored from preferences for types 2 and 5, and clamped to the last index
     * for every type except 22 once the records load.
     */
    private int currentItem = 0;
    /**
     * Set by the pause button; each dialog dismiss listener that restarts the timer clears it
     * again.
     */
    private boolean isPause = false;
    private int questionTotalNum;//习题总数
    private long exitTime = 0;
    /**
     * Latest time reported by the timer through getTime; cast to int for the mock exam record and
     * upload.
     */
    private long costTime = 0;//记录考试时间
    /**
     * Set through sendMockRecord; examOver and the retry upload send it as an int.
     */
    private float score = 0;//记录考试分数
    private Bitmap snapBitmap;//分享分数截图
    private boolean isDrawOut = false;//是否处于抽屉效果开启状态
    /**
     * undoNeed holds the unanswered count from getAnswerStatuNumber, shown in the pause dialog and
     * passed to the adapter; it keeps 45 until the first count, and type 1 never updates it.
     */
    private int index = 1, undoNeed = 45;
    private UMImage umImage;
    /**
     * examOver maps question type 1, 2, 3 to the per-question score at index 0, 1, 2;
     * ProblemAdapter receives the same array through setScores.
     */
    int[] scores;//包括分别是判断题、单选题、多选题的每小题分数以及题目数目,在进入做题页面时作为intent extra传进来
    /**
     * For type 22 totalScore is reset to Constant.TotalScore in examOver and loses a question's
     * score for each wrong or blank answer; the same value is resent when a code 10 submit is
     * retried.
     */
    private int rightNumber, wrongNumber, totalScore = 100, scoreTotal;  //正确题数、错误题数、总分数（做错的时候减分，确保到最后是剩余分数）

    @Override
    protected void initViews() {
        // Each exam setting has a default that applies when its extra is absent; type defaults to
        // 1.
        setContentView(R.layout.activity_detail_problem);
        userId = AppTools.getUserId(this);
        intent = getIntent();
        type = intent.getIntExtra("type", 1);
        examId = intent.getStringExtra("examId");
        examJudgeCount = intent.getIntExtra("examJudgeCount", 10);
        examSingleCount = intent.getIntExtra("examSingleCount", 25);
        examMultipleCount = intent.getIntExtra("examMultipleCount", 10);
        startTime = intent.getStringExtra("startTime");
        serverTime = intent.getLongExtra("serverTime", 123);
        statue = intent.getIntExtra("statue", 2);
        examJudgeScore = intent.getIntExtra("examJudgeScore", 10);
        examSingleScore = intent.getIntExtra("examSingleScore", 25);
        examMultipleScore = intent.getIntExtra("examMultipleScore", 10);
        examDuration = intent.getIntExtra("examDuration", 45);

        // Stored in a static shared field read later by examOver; for example counts 10, 25, 10
        // with scores 1, 2, 2 give 10 + 50 + 20 = 80.
        Constant.TotalScore = examJudgeCount * examJudgeScore + examSingleCount * examSingleScore + examMultipleCount * examMultipleScore;
        L.e("" + Constant.TotalScore);
        // Order is fixed: the three per-question scores first, then the three counts.
        scores = new int[]{examJudgeScore, examSingleScore, examMultipleScore, examJudgeCount, examSingleCount, examMultipleCount};

        chapterNum = getIntent().getIntExtra("chapter", 0);
        random = intent.getStringExtra("random");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("题目加载中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Types 21 and 22 do not show the loading dialog here; MyAsynicTask2 still dismisses it
        // when loading ends.
        if (type != 21 && type != 22) {
            progressDialog.show();
        }
        toolbar = (Toolbar) findViewById(R.id.second_toolbar);
        collection = (ImageView) findViewById(R.id.iv_aciton_collect);
        friends=(ImageView)findViewById(R.id.iv_action_friend);
        timer = (ImageView) findViewById(R.id.iv_aciton_pause);
        tv_toolbar = (TextView) findViewById(R.id.tv_toolbar);
        viewPager = (ViewPager) findViewById(R.id.problem_viewpager);
        timerTextView = (TimerTextView) findViewById(R.id.ttv_timer);
        ll_action_timepause = (LinearLayout) findViewById(R.id.ll_action_timepause);
        ll_action_collection = (LinearLayout) findViewById(R.id.ll_action_collection);
        ll_action_friend = (LinearLayout) findViewById(R.id.ll_action_exam_friend);
        tv_right_num = (TextView) findViewById(R.id.tv_right_answer);
        tv_wrong_num = (TextView) findViewById(R.id.tv_wrong_answer);
        tv_percent = (TextView) findViewById(R.id.tv_percent);
        tv_undo_num = (TextView)findViewById(R.id.tv_undo);
        handle_image=(ImageView)findViewById(R.id.handle_image);

        problemBeans = new ArrayList<>();
        questionAnswerRecordDatas = new ArrayList<>();
        questionAnswerRecords = new ArrayList<>();
        // The timer takes {minutes, seconds}: the mock exam always gets 45 minutes, the formal
        // exam gets examDuration, and other types keep 45.
        int timeDuration = 45;
        if (type == 21) {
            timeDuration = 45;
        } else if (type == 22) {
            timeDuration = examDuration;
        }
        long[] times = {timeDuration, 0};
        timerTextView.setTimes(times);
        timerTextView.setGetTimeListener(this);

        // The answer card section of the layout; its PinnedHeaderListView lists the questions
        // grouped by CustomAdapter2.
        layout = findViewById(R.id.item_question_statue);
        listView = (PinnedHeaderListView) layout.findViewById(R.id.listview2);

        // iExam is used for the formal exam start and score submission, and impl for the mock exam
        // score upload.
        iExam = new IExamImpl(this, this);
        impl=new ITestImpl(this,this);


    }
     //设置toolbar为传来的toolbar，使toolbar具有toolbar的功能
    @Override
    protected void setToolBar() {
        // The drawer is bound here rather than in initViews, so initEvents, which uses it, must
        // run after this method.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
    }
    //初始化各个事件，设置adapter
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initEvents() {
        // The card adapter is created before any data exists; it sees the records only after
        // MyAsynicTask2 adds them to the shared list.
        customAdapter = new CustomAdapter2(getApplication(), questionAnswerRecordDatas, this, type);//抽屉效果中，进行题目的分类整理的adapter
        // Types 3 and 4 hide the drawer entirely; every other listed type attaches the card list
        // through drawOut.
        switch (type) {//根据type值选定显示的标题，隐藏或显示抽屉
            case 1://学习模式
                tv_toolbar.setText("学习模式");
                drawOut();//打开抽屉
                isDrawOut = true;
                break;
            case 2://章节练习
                tv_toolbar.setText("专题练习");
                drawOut();//打开抽屉
                isDrawOut = true;
                break;
            case 3://错题
                tv_toolbar.setText("我的错题");
                slidingDrawer.setVisibility(View.GONE);
                break;
            case 4://收藏
                tv_toolbar.setText("我的收藏");
                slidingDrawer.setVisibility(View.GONE);
                break;
            case 5://顺序练习
                tv_toolbar.setText("顺序练习");
                drawOut();//打开抽屉
                isDrawOut = true;
                break;
            case 21://模拟考试
                tv_toolbar.setText("模拟考试");
                drawOut();//打开抽屉
                isDrawOut = true;
                ll_action_timepause.setVisibility(View.VISIBLE);
                // The mock exam clock does not start here; the notice dialog starts it when
                // dismissed, unless paused.
                showDialogs(R.layout.dialog_exam);
                break;
            case 22://正式考试
                tv_toolbar.setText("正式考试");
                ll_action_timepause.setVisibility(View.VISIBLE);
                ll_action_friend.setVisibility(View.GONE);
                ll_action_collection.setVisibility(View.GONE);
                drawOut();
                // With statue 0 the notice's start button asks the server to start the exam (code
                // 3), and updateView then resets the clock to the full duration.
                if (statue == 0){
                    showDialogs(R.layout.dialog_exam2);//还未开考
                }else if(statue == 1){//已开考且在考试时间
                    SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date mydate=formatter.parse(startTime);
                        long timestemp = mydate.getTime();
                        // Example: startTime 10:00:00 and serverTime 10:12:20 give 740000 ms, so
                        // minute 12 and second 20, and with examDuration 45 the clock is set to
                        // {32, 39}.
                        long timeDistance=serverTime-timestemp;
                        int minute=(int) (timeDistance/1000/60);
                        int second=(int)((timeDistance)/1000-minute*60);
                        L.e("314(1)","minute:"+minute+"second:"+second);
                        long [] times={examDuration-(minute+1),59-second};
                        timerTextView.setTimes(times);
                        timerTextView.beginRun();
                    } catch (ParseException e) {
                        // A startTime that fails to parse only prints the trace, and the clock is
                        // not started from this branch.
                        e.printStackTrace();
                    }

                }
                break;
        }
        collection.setOnClickListener(this);
        friends.setOnClickListener(this);
        // The formal exam gets no pause listener, so its clock cannot be stopped by the user.
        if (type != 22) {
            ll_action_timepause.setOnClickListener(this);
        }
        ll_action_collection.setOnClickListener(this);
        ll_action_friend.setOnClickListener(this);
        // On open the card highlights the current question and scrolls to its row; it indexes
        // problemBeans, so it relies on the questions having loaded.
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                customAdapter.setMtype(type);
                customAdapter.MyNoti(problemBeans.get(viewPager.getCurrentItem()).getQuestionId());
                viewPager.clearFocus();
                isClose = true;
                L.e(getListviewScroll(viewPager.getCurrentItem()) + "_____________________");
                // getListviewScroll turns the flat page index into the list row that holds that
                // question.
                listView.setSelection(getListviewScroll(viewPager.getCurrentItem()));
                handle_image.setImageResource(R.drawable.swich_down);
            }
        });

        // Swaps the handle arrow back and clears isClose, so later taps outside no longer close
        // the drawer.
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                handle_image.setImageResource(R.drawable.swich_up);
                isClose = false;

            }
        });


    }
    /**
     * 打开抽屉
     */
    public void drawOut() {
        // The header is inflated against listView for layout params but not attached; the list
        // pins it itself.
        View HeaderView = getLayoutInflater().inflate(R.layout.listview_item_header, listView, false);
        listView.setPinnedHeader(HeaderView);
        listView.setAdapter(customAdapter);
        // customAdapter serves as both the list adapter and its scroll listener.
        listView.setOnScrollListener(customAdapter);
    }
    //执行异步任务，向主界面传递数据
    @Override
    protected void initData() {
        // Loading runs in two chained background tasks: MyAsynicTask fetches the questions, and
        // its onPostExecute starts MyAsynicTask2 for the answer records.
        examImpl = new IExamImpl(this, this);
        super.initData();
        MyAsynicTask task = new MyAsynicTask();
        task.execute();
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is always reported as handled, including for a type that matches no case.
        boolean mRet = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Practice types and the review type 23 simply close; the mock exam asks before
                // abandoning; the formal exam only shows a toast and stays open.
                switch (type) {

                    case 1:
                    case 2:
                    case 5:
                    case 3:
                    case 4:
                    case 23:
                        finish();
                        break;
                    case 21:
                        showExitDialog();
                        break;
                    case 22:
                        ToastUtils.show("考试进行中！", Toast.LENGTH_LONG);
                        break;
                }
                break;
            default:
                mRet = super.onOptionsItemSelected(item);
                break;
        }
        return mRet;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Shares a picture of the current page: its view is copied, scaled, framed between a
            // header and a footer image, and offered to the targets in displaylist; adapter must
            // already exist.
            case R.id.ll_action_exam_friend:
                snapBitmap = toConformBitmap(scale(saveViewBitmap(adapter.getPrimaryItem())));
                umImage = new UMImage(this,snapBitmap);  //资源文件
                new ShareAction(this).setDisplayList( displaylist )
                        .withText( "" )
                        .withTitle( "" )
                        .withTargetUrl( "" )
                        .withMedia( umImage )
                        .setListenerList(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(DetailProblemActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {

                                Toast.makeText(DetailProblemActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {

                                Toast.makeText(DetailProblemActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

                            }
                        }).open();
                break;
            // flag decides the direction: a collected question is deleted from the collection,
            // otherwise it is saved, and the icon and flag flip to match.
            case R.id.ll_action_collection:
                if (flag) {// 已经收藏
                    collection.setImageResource(R.drawable.ic_collection);
                    CollectionQuestionBean collectionQuestionBean = new CollectionQuestionBean();
                    collectionQuestionBean.setUserId(userId);
                    collectionQuestionBean.setQuestionId(problemBeans.get(viewPager.getCurrentItem()).getQuestionId());
                    QuestionDbUtils.delCollectionQuestion(collectionQuestionBean);
                    flag = false;

                } else {// 未收藏
                    collection.setImageResource(R.drawable.ic_colleaction_1);
                    CollectionQuestionBean collectionQuestionBean = new CollectionQuestionBean();
                    collectionQuestionBean.setUserId(userId);
                    collectionQuestionBean.setQuestionId(problemBeans.get(viewPager.getCurrentItem()).getQuestionId());
                    QuestionDbUtils.saveCollectionQuestion(collectionQuestionBean);
                    flag = true;
                }
                break;
            // Pausing stops the clock and opens the unanswered-count dialog, whose dismissal
            // resumes it; a second tap while paused does nothing.
            case R.id.ll_action_timepause:
                if (!isPause) {
                    isPause = true;
                    timerTextView.stopRun();
                    timer.setImageResource(R.drawable.video_icon_play_pause);
                    setDialogShow(true);
                }
                break;
        }
    }

    @Override
    protected boolean isRightPushBack() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The user id is written to the "Setting" preferences on every pause.
        SharedPreferences sp = getSharedPreferences("Setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userId", userId);
        editor.apply();
        // These types share a single "orderLianxi" slot for the current page. Every other type
        // saves under type + "chapter" + the current question's chapter, when there is one.
        if (type == 5 || type == 21 ||type==22||type==1) {
            AppTools.setSP(this, "orderLianxi", viewPager.getCurrentItem() + "");
        } else if (!problemBeans.isEmpty()) {
            AppTools.setSP(this, type + "chapter" + problemBeans.get(viewPager.getCurrentItem()).getQuestionChapter(), viewPager.getCurrentItem() + "");//暂停时，内存中记录当前题目
        }
    }
    @Override
    public void onBackPressed() {
        // Back mirrors the toolbar home button for the exam types; other types stop the clock
        // before the normal back handling.
        if (type == 21) {
            showExitDialog();
        } else if (type == 22) {
            ToastUtils.show("考试进行中！", Toast.LENGTH_LONG);
        } else {

            timerTextView.stopRun();
            super.onBackPressed();

        }

    }
    //下一题（上一题）的实现
    @Override
    public void getNumPage(final int pageNum) {
        // A new Handler is made on each call, and earlier pending moves are not cancelled.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 700 ms delay the pager moves to the page after pageNum, e.g. answered
                // page 4 leads to page 5.
                viewPager.setCurrentItem(pageNum + 1);
            }
        }, 700);
        index = pageNum + 1;
    }

    @Override
    public void writeData(boolean isWrite) {
        // After an answer is written the card highlight and counters are refreshed, and the
        // unanswered count and elapsed time are passed back to the adapter.
        if (isWrite) {
            //更新界面的状态显示，以便适配所选题目
            customAdapter.MyNoti(problemBeans.get(viewPager.getCurrentItem()).getQuestionId());
            getAnswerStatuNumber();
            adapter.setUndo(undoNeed);
            adapter.setCostTime(costTime);
        }
    }

    @Override
    public void sendMockRecord(float examScore) {
        // Keeps only the latest score reported by the adapter; examOver and the mock record read
        // it.
        score = examScore;
    }

    @Override
    public void getType(int myType) {
        // Type 23 is the review state: the clock stops and the adapter is switched to it before
        // returning to the first page.
        type = myType;
        if (type == 23) {
            timerTextView.stopRun();
        }
        adapter.setType(type);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setViewPager(int pagernum, int questionId) {

        // For type 5 the second argument is used as the page index, otherwise the first; both jump
        // without animation and close the drawer.
        if (type == 5) {
            viewPager.setCurrentItem(questionId, false);
            slidingDrawer.animateClose();
        } else {
            viewPager.setCurrentItem(pagernum, false);
            slidingDrawer.animateClose();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent mEvent) {
        // A touch-down outside an open drawer closes it and is not dispatched to any view, so that
        // tap does nothing else; all other events pass through.
        boolean mRet = true;
        switch (mEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isClose && isShouldClose(slidingDrawer, mEvent)) {
                    slidingDrawer.animateClose();// 关闭抽屉
                    mRet = false;
                } else {
                    mRet = super.dispatchTouchEvent(mEvent);
                }
                break;
            default:
                mRet = super.dispatchTouchEvent(mEvent);
                break;
        }
        return mRet;
    }

    /**
     * 判断是否需要关闭抽屉
     *
     * @param v
     * @param event
     * @return
     */

    private boolean isShouldClose(View v, MotionEvent event) {
        // Compares the event's x and y with the drawer's bounds in the window; edges are
        // exclusive, and a null or non-drawer view never asks for closing.
        boolean mRet = false;
        if (v != null && v instanceof SlidingDrawer) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Example: drawer top 800 and height 400, so a tap at y 500 lies outside and the
            // drawer closes.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 没有关闭抽屉
                mRet = false;
            } else {
                // 需要关闭
                mRet = true;
            }

        }
        return mRet;
    }

    @Override
    protected void onDestroy() {
        // The clock is stopped on destroy, so its callbacks do not keep reaching a finished
        // screen.
        L.d("onDDDDD", "onDestroy");
        super.onDestroy();
        timerTextView.stopRun();
    }

    public void getAnswerStatuNumber() {

        // Counts over every group: a null or empty answer is undone, an exact string match with
        // the right answer is right, anything else is wrong; e.g. answers "A" (right A), "B"
        // (right C) and "" give 1, 1, 1.
        int right = 0, wrong = 0, undo = 0;

        for (int i = 0; i < questionAnswerRecordDatas.size(); i++) {

            for (int j = 0; j < questionAnswerRecordDatas.get(i).getQuestionAnswerRecords().size(); j++) {

                if (questionAnswerRecordDatas.get(i).getQuestionAnswerRecords().get(j).getUserAnswer() != null && !"".equals(questionAnswerRecordDatas.get(i).getQuestionAnswerRecords().get(j).getUserAnswer())) {
                    if (questionAnswerRecordDatas.get(i).getQuestionAnswerRecords().get(j).getUserAnswer().equals(questionAnswerRecordDatas.get(i).getQuestionAnswerRecords().get(j).getRightAnswer())) {
                        right++;
                    } else {
                        wrong++;
                    }
                } else {
                    undo++;
                }
            }
        }
        // Type 1 hides all three counters and leaves undoNeed alone; type 22 hides right and wrong
        // so only the undone count shows.
        if(type ==1){
            tv_right_num.setVisibility(View.GONE);
            tv_wrong_num.setVisibility(View.GONE);
            tv_undo_num.setVisibility(View.GONE);
        }else if (type == 22) {
            tv_right_num.setVisibility(View.GONE);
            tv_wrong_num.setVisibility(View.GONE);
            undoNeed = undo;
            tv_undo_num.setText("未做" + undo);

        } else {
            undoNeed = undo;
            tv_right_num.setText("对 " + right);
            tv_wrong_num.setText("错 " + wrong);
            tv_undo_num.setText("未做" + undo);
        }
    }

    /**
     * 判断listview显示的item值
     *
     * @param current
     * @return
     */
    public int getListviewScroll(int current) {

        // Walks the groups in order, subtracting each group's size from the offset until it goes
        // negative, which marks the group holding the question.
        int rows = 0, group = 0, rowsBefore = 0, offset = current;

        // If current lies past every group, group stays 0 and rowsBefore holds every group's rows.
        for (int i = 0; i < questionAnswerRecordDatas.size(); i++) {
            rows = (int) Math.ceil(questionAnswerRecordDatas.get(i).getQuestionAnswerRecords().size() / 8);
            rowsBefore += rows;

            offset = offset - questionAnswerRecordDatas.get(i).getQuestionAnswerRecords().size();
            if (offset < 0) {
                offset = offset + questionAnswerRecordDatas.get(i).getQuestionAnswerRecords().size();
                group = i;
                rowsBefore = rowsBefore - questionAnswerRecordDatas.get(i).getQuestionAnswerRecords().size() / 8;
                break;
            }
        }

        // Maps a flat question index to a row of the answer-card list. Each earlier group adds
        // size/8 rows (integer division) plus one header, then the offset inside the group adds
        // offset/8. Example: group sizes 20 and 30 with current 25: the first group adds
        // 20/8 = 2, and the offset inside the second group is 5, so the result is 5/8 + 1 + 2 - 1
        // = 2.
        rows = (int) Math.ceil(offset / 8) + group + rowsBefore - 1;
        return rows;
    }

    /**
     * 计时器回调的当前计时
     *
     * @param time
     */
    @Override
    public void getTime(long time) {
        // Called by the timer with its current time; examOver and the upload retry use this value.
        costTime = time;
    }
    //考试剩余5分钟时显示
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void lastFiveMinutes() {
        // The clock turns red; dismissing the warning clears isPause and restarts the clock.
        timerTextView.setTextColor(Color.RED);
        new AlertDialog.Builder(this)
                .setTitle("通知")
                .setMessage("还剩最后5分钟，请抓紧时间！")
                .setNegativeButton("继续答题", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isPause = false;
                        timerTextView.beginRun();
                        timer.setImageResource(R.drawable.anwmod_icon_time_normal);
                    }
                })
                .show();
    }
    //模拟考试或正式考试结束时显示，手动结束考试或考试时间到了
    @Override
    public void examOver() {
        // Mock exam end: a local record is saved first, then the score is uploaded with code 2,
        // whose result arrives in updateView or getDataFail.
        if (type == 21) {
            MockExamRecord ma = new MockExamRecord();
            ma.setExamConsumeTime((int) costTime);
            ma.setExamDate(System.currentTimeMillis());
            ma.setExamScore(score);
            ma.setUserId(userId);
            QuestionDbUtils.saveMockExamRecord(ma);
            progressDialog.setMessage("时间结束，本次得分：" + (int) score + "试卷提交中    ！");
            progressDialog.show();
            // The pause button is disabled so the finished mock exam cannot be paused.
            impl.uploadTestScore(2,AppTools.getToken(this),(int)score,(int)costTime);//向服务器发送模拟考试的信息
            ll_action_timepause.setClickable(false);

        }
        // Formal exam end: the score is recomputed from the full total rather than accumulated
        // while answering.
        if (type == 22) {
            totalScore=Constant.TotalScore;
            for (int i = 0; i < problemBeans.size(); i++) {
                L.e("totalScore", totalScore+"----->" + problemBeans.get(i).getQuestionAnswer() + "----->" + questionAnswerRecords.get(i).getUserAnswer() + "====>" + questionAnswerRecords.get(i).getType());
                // A blank answer never equals the stored answer, so it loses points too; e.g.
                // total 80 with one wrong single choice (2) and one blank true/false (1) leaves
                // 77.
                if(problemBeans.get(i).getQuestionAnswer().equals(questionAnswerRecords.get(i).getUserAnswer())!=true) {
                    // Question types other than 1, 2 and 3 deduct nothing.
                    switch (problemBeans.get(i).getQuestionType()) {
                        case 1:
                            totalScore=totalScore-scores[0];
                            break;
                        case 2:
                            totalScore=totalScore-scores[1];
                            break;
                        case 3:
                            totalScore=totalScore-scores[2];
                            break;
                    }
                }

            }
            progressDialog.setMessage("时间结束，试卷提交中    ！");
            progressDialog.show();
            // Submitted with code 10; the clock stops and the pager returns to the first question.
            iExam.submitScore(10, examId, totalScore);
            timerTextView.stopRun();
            viewPager.setCurrentItem(0);
        }

    }
    //考试须知
    public void showDialogs(int id) {
        // The notice cannot be cancelled; only its start button closes it.
        final HintDialog dialog = new HintDialog(this);
        dialog.setContentView(id);
        dialog.setIsClic(false);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the formal exam asks the server to start; the reply comes back as code 3.
                if (type == 22) {
                    iExam.startExam(3, examId);//向服务器发送请求，获取开始考试的时间
                }
                dialog.dismiss();
                addGuideImage();
            }
        });
        // Both exam clocks start only when this notice closes, and not while paused.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                switch (type) {
                    case 21:
                        if (!isPause) {
                            timerTextView.beginRun();
                        }
                        break;
                    case 22:
                        if (!isPause) {
                            timerTextView.beginRun();
                        }
                        break;
                }
            }
        });
        dialog.show();
    }
    //考试中的交卷功能
    public void showStopDialog() {

        // Closing this dialog through its check button saves a mock exam record for type 21 and
        // opens ExamRankActivity.
        final HintDialog dialog2 = new HintDialog(this);
        dialog2.setContentView(R.layout.dialog_stop);
        dialog2.setIsClic(false);
        dialog2.findViewById(R.id.tv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                switch (type) {
                    case 21:
                        MockExamRecord ma = new MockExamRecord();

                        ma.setExamConsumeTime((int) costTime);

                        ma.setExamDate(System.currentTimeMillis());
                        ma.setExamScore(score);
                        ma.setUserId(userId);
                        QuestionDbUtils.saveMockExamRecord(ma);
                        startActivity(new Intent(DetailProblemActivity.this, ExamRankActivity.class));
                        finish();
                        break;
                }

            }
        });
        dialog2.show();
    }
    //暂停时提示未做题数
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setDialogShow(boolean isShow) {
        // The message uses undoNeed, the last count from getAnswerStatuNumber; any dismissal
        // clears isPause and restarts the clock.
        new AlertDialog.Builder(this)
                .setTitle("通知")
                .setMessage("你现在还有" + undoNeed + "道题没做")
                .setNegativeButton("继续答题", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isPause = false;
                        timerTextView.beginRun();
                        timer.setImageResource(R.drawable.anwmod_icon_time_normal);
                    }
                })
                .show();
    }
    //模拟考试放弃
    public void showExitDialog() {

        // The clock keeps running while this dialog shows; confirming stops it and closes the
        // screen.
        new AlertDialog.Builder(this)
                .setTitle("放弃考试")
                .setMessage("如果您现在退出,此次随机试卷的考试记录将丢失,请知晓")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        timerTextView.stopRun();
                        finish();
                    }
                })
                .setNegativeButton("取消", null).setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Only a cancel by back or outside tap restarts the clock; the "取消" button just
            // dismisses.
            @Override
            public void onCancel(DialogInterface dialog) {
                timerTextView.beginRun();
            }
        }).show();
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onRestart1() {

        // Starts a new mock exam screen with only the type extra, so every other setting takes its
        // default, then closes this one.
        Intent intent = new Intent(this, DetailProblemActivity.class);
        intent.putExtra("type", 21);
        startActivity(intent);
        L.d("------>", "onRestart1");
        finish();

    }

    @Override
    public void onStart1() {

    }

    //返回数据失败时弹出对话框
    @Override
    public void getDataFail(final int code, boolean isCache, Object data) {
        // data is cast to BaseData for its message, so the failure payload must be one.
        progressDialog.dismiss();
        ToastUtils.show(((BaseData) data).getMsg(), 2);
       L.e("code:"+code);
        L.e("isPause"+isPause);
        // A failed formal submit (code 10) can only be retried, with the same totalScore; the
        // dialog offers no other way out.
        if (code == 10) {
            new AlertDialog
                    .Builder(this)
                    .setTitle(((BaseData) data).getMsg())
                    .setPositiveButton("重新提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.setMessage("正在重新提交");
                            progressDialog.show();
                            iExam.submitScore(code, examId, totalScore);
                        }
                    }).setCancelable(false)
                    .show();
        } else if(code==2){
            // A failed mock upload (code 2) can be retried with the current score and time, or
            // abandoned by closing the screen.
            new AlertDialog
                    .Builder(this)
                    .setTitle(((BaseData) data).getMsg())
                    .setPositiveButton("重新提交",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    progressDialog.setMessage("正在重新提交");
                                    progressDialog.show();
                                    impl.uploadTestScore(2, AppTools.getToken(DetailProblemActivity.this), (int) score, (int) costTime);

                                }
                            })
                    .setNegativeButton("算了，不提交了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                    finish();

                                }
                            }).setCancelable(false)
                    .show();
        }
        if(code==3){
            // A failed exam start (code 3) posts "send" with tag "gettimefail" and closes the
            // screen.
            EventBus.getDefault().post("send","gettimefail");
            finish();
        }

    }
    //根据code更新界面，显示考试是否结束、考试开始时间、考试时长
    @Override
    public void updateView(final int code, Object data) {
        // A successful formal submit also posts "examover" with tag "examover".
        if (code == 10) {//正式考试成绩提交成功
            EventBus.getDefault().post("examover", "examover");
        }
        // After either submission the user chooses between the ranking screen and reviewing
        // answers in place.
        if(code == 2 || code == 10){
            progressDialog.dismiss();
            new AlertDialog.Builder(DetailProblemActivity.this)
                    .setTitle("考试结束！")
                    .setPositiveButton("查看成绩", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The formal exam ranking gets the examId; the mock exam ranking gets
                            // no extras.
                            if(code==10){
                                Intent i=new Intent(DetailProblemActivity.this,RealExamRankActivity.class);
                                i.putExtra("examId",examId);
                                startActivity(i);
                                finish();
                            }else if(code==2){
                                Intent i=new Intent(DetailProblemActivity.this,ExamRankActivity.class);
                                startActivity(i);
                                finish();
                            }

                        }
                    }).setNegativeButton("查看题目结果", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Review switches both adapters to type 23 and returns to the first question.
                    adapter.setType(23);
                    type = 23;
                    customAdapter.setMtype(23);
                    viewPager.setCurrentItem(0);
                }
            }).setCancelable(false).show();
        }

        // A successful start resets the clock to the full duration, which replaces whatever the
        // notice dismissal started from.
        if (code == 3) {
            //开始考试之后执行的界面变化
            long[] time = {examDuration, 0};
            timerTextView.setTimes(time);
        }
    }
    //首次使用时显示操作引导图
    public void addGuideImage() {
        // The hint is shown only while AppTools.isGuide is true and only when rootView's parent is
        // a FrameLayout.
        View view = getWindow().getDecorView().findViewById(R.id.rootView);
        if (view != null) {
            if (AppTools.isGuide(this)) {
                ViewParent viewParent = view.getParent();
                if (viewParent instanceof FrameLayout) {
                    final FrameLayout frameLayout = (FrameLayout) viewParent;
                    final ImageView guideImage = new ImageView(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    guideImage.setLayoutParams(params);
                    guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    guideImage.setImageResource(R.mipmap.hint01);
                    guideImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            frameLayout.removeView(guideImage);
                            AppTools.saveIsGuide(DetailProblemActivity.this, false);
                        }
                    });
                    // The full-screen hint sits on top of the content; tapping it removes it and
                    // stores false through saveIsGuide.
                    frameLayout.addView(guideImage);
                }

            }

        }
    }
     /**
      * Used for the mock exam score upload in examOver and its retry.
      */
     ITestImpl impl;
    class MyAsynicTask2 extends AsyncTask<Void, Void, List<QuestionAnswerRecordData>> {
        @Override
        protected List<QuestionAnswerRecordData> doInBackground(Void... params) {
            List<QuestionAnswerRecordData> list = new ArrayList<>();
            // Each practice or exam type passes a different first argument to the record query;
            // types 3 and 4 load no records.
            switch (type) {
                case 1://进入做题详情
                    list.addAll(QuestionDbUtils.queryQuestionAnswerRecord(5, chapterNum, userId, examId));
                    break;
                case 2://进入章节练习
                    list.addAll(QuestionDbUtils.queryQuestionAnswerRecord(2, chapterNum, userId, examId));
                    break;
                case 5://顺序练习
                    list.addAll(QuestionDbUtils.queryQuestionAnswerRecord(1, chapterNum, userId, examId));
                    break;
                case 21:
                    list.addAll(QuestionDbUtils.queryQuestionAnswerRecord(3, chapterNum, userId, examId));
                    break;
                case 22:
                    list.addAll(QuestionDbUtils.queryQuestionAnswerRecord(4, chapterNum, userId, examId));
                    break;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<QuestionAnswerRecordData> questionBean) {
            super.onPostExecute(questionBean);

            // Types 1, 2, 21 and 22 use only the first group, so at least one group must come
            // back; type 5 flattens every group in order.
            questionAnswerRecordDatas.addAll(questionBean);

            switch (type) {
                case 1:
                case 2:
                    questionAnswerRecords.addAll(questionAnswerRecordDatas.get(0).getQuestionAnswerRecords());
                    break;
                case 5:

                    for (int i = 0; i < questionAnswerRecordDatas.size(); i++) {
                        questionAnswerRecords.addAll(questionAnswerRecordDatas.get(i).getQuestionAnswerRecords());
                    }
                    break;
                case 21:

                    // A mock exam starts blank: the stored answers are cleared on the record
                    // objects before they are copied.
                    for (int i = 0; i < questionAnswerRecordDatas.get(0).getQuestionAnswerRecords().size(); i++) {
                        questionAnswerRecordDatas.get(0).getQuestionAnswerRecords().get(i).setUserAnswer("");
                    }
                    questionAnswerRecords.addAll(questionAnswerRecordDatas.get(0).getQuestionAnswerRecords());
                     for(int i=0;i<questionAnswerRecordDatas.get(0).getQuestionAnswerRecords().size();i++){
                        L.e("314",questionAnswerRecordDatas.get(0).getQuestionAnswerRecords().get(i).toString());
                     }
                    break;

                case 22:

                    for(int i=0;i<questionAnswerRecordDatas.get(0).getQuestionAnswerRecords().size();i++){
                        L.e("314",questionAnswerRecordDatas.get(0).getQuestionAnswerRecords().get(i).toString());
                    }
                    questionAnswerRecords.addAll(questionAnswerRecordDatas.get(0).getQuestionAnswerRecords());
                    break;
            }
            // This runs only after MyAsynicTask has filled problemBeans, because it indexes the
            // current question.
            customAdapter.MyNoti(problemBeans.get(viewPager.getCurrentItem()).getQuestionId());

            getAnswerStatuNumber();

            // The page adapter is built only now, after both lists are filled, and shares both
            // lists.
            adapter = new ProblemAdapter(DetailProblemActivity.this, problemBeans, questionAnswerRecords);

            adapter.setType(type);
            adapter.setExamId(examId);
            adapter.setScores(scores);
            adapter.setGetRightAnswerListener(DetailProblemActivity.this);

            viewPager.setAdapter(adapter);

            // The pager first moves to currentItem before the clamp below runs.
            viewPager.setCurrentItem(currentItem, false);
            // ViewPager treats a limit below 1 as 1, so neighbouring pages are still kept.
            viewPager.setOffscreenPageLimit(0);
            // Every callback rewrites the position text; scroll state changes also query the
            // collection state of the current question.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    tv_percent.setText(viewPager.getCurrentItem() + 1 + "/" + questionTotalNum);
                }

                @Override
                public void onPageSelected(int position) {
                    tv_percent.setText(viewPager.getCurrentItem() + 1 + "/" + questionTotalNum);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    flag = QuestionDbUtils.isQuestionCollection(problemBeans.get(viewPager.getCurrentItem()).getQuestionId(), userId);
                    if (flag) {
                        collection.setImageResource(R.drawable.ic_colleaction_1);
                    } else {
                        collection.setImageResource(R.drawable.ic_collection);
                    }
                    tv_percent.setText(viewPager.getCurrentItem() + 1 + "/" + questionTotalNum);
                }
            });
            if (type != 22) {
                // Example: a saved position of 120 with 100 questions becomes 99 before the
                // collection lookup.
                if (currentItem > problemBeans.size() - 1) {
                    currentItem = problemBeans.size() - 1;
                }
                flag = QuestionDbUtils.isQuestionCollection(problemBeans.get(currentItem).getQuestionId(), userId);
                if (flag) {
                    collection.setImageResource(R.drawable.ic_colleaction_1);
                } else {
                    collection.setImageResource(R.drawable.ic_collection);
                }
            }
            progressDialog.dismiss();

            // Exam types show the guide after their notice dialog instead.
            if (type != 21 && type != 22)
                addGuideImage();
        }
    }
    //异步任务：加载数据
    class MyAsynicTask extends AsyncTask<Void, Void, List<QuestionBean>> {
        @Override
        protected List<QuestionBean> doInBackground(Void... params) {
            List<QuestionBean> list = new ArrayList<>();
            // A non-empty random extra picks random wrong questions for type 3 and random
            // collected questions for any other type.
            if (!StringUtils.isEmpty(random)) {//错题集与收藏中针对单个的随机练习
                if (type == 3) {
                    list.addAll(QuestionDbUtils.queryRandomErrorQuestion(userId));
                } else {
                    list.addAll(QuestionDbUtils.queryRandomCollectionQuestion(userId));
                }
            } else {
                // A type not listed here loads nothing, and onPostExecute then closes the screen.
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        list.addAll(QuestionDbUtils.queryQuestionByChapter(type, userId, chapterNum));
                        break;
                    case 5:
                        list.addAll(QuestionDbUtils.queryAllQuestion(userId));
                        break;
                    case 21:
                        list.addAll(QuestionDbUtils.queryMockQuestion(userId));
                        break;
                    case 22:
                        list.addAll(QuestionDbUtils.queryExamQuestion(examJudgeCount,examSingleCount,examMultipleCount, examId, userId));
                        break;
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<QuestionBean> questionBean) {
            super.onPostExecute(questionBean);

            // The loaded questions are appended once; the empty case below stops before the second
            // task starts.
            problemBeans.addAll(questionBean);
            // No question left to show (the set emptied since the list was drawn): the screen
            // closes as the lists do when there is nothing.
            if (problemBeans.isEmpty()) {
                progressDialog.dismiss();
                ToastUtils.show("哎呦，什么都没有哦", 3);
                finish();
                return;
            }

            AppTools.setComplete(DetailProblemActivity.this, false);

            // Type 2 restores from a key built as type + "chapter" + chapterNum, e.g. "2chapter3";
            // onPause writes that key using the current question's chapter.
            if (type == 2) {

                if (!AppTools.getSP(DetailProblemActivity.this, type + "chapter" + chapterNum).equals("")) {
                    currentItem = Integer.parseInt(AppTools.getSP(DetailProblemActivity.this, type + "chapter" + chapterNum));//获取缓存中的currentItem,存储于sp
                }
            } else if (type == 5 && !AppTools.getSP(DetailProblemActivity.this, "orderLianxi").equals("")) {
                // Type 5 restores from "orderLianxi"; onPause also writes that key for types 1, 21
                // and 22, but only type 5 reads it here.
                currentItem = Integer.parseInt(AppTools.getSP(DetailProblemActivity.this, "orderLianxi"));//获取缓存中的currentItem  存储于sp
            }
            tv_percent.setText(currentItem + 1 + "/" + questionBean.size());
            questionTotalNum = questionBean.size();//存储问题的数目

            // Records load only after the questions, because MyAsynicTask2's onPostExecute indexes
            // problemBeans.
            MyAsynicTask2 task2 = new MyAsynicTask2();
            task2.execute();

        }
    }
    private Bitmap shot(Activity activity) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView().findViewById(R.id.viewPager);

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 去掉标题栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }
    //界面截屏
    private Bitmap saveViewBitmap(View view) {
        // The view's drawing cache is copied into a new bitmap, the cache bitmap is recycled, and
        // caching is turned off, so only the copy leaves this method.
        view.setDrawingCacheEnabled(true);
        // Get the cache bitmap,
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache(true);
        // Copy it.!
        Bitmap bmp = duplicateBitmap(bitmap);
        // The copy was made before this, so recycling the cache does not affect the returned
        // bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        view.setDrawingCacheEnabled(false);
        return bmp;
    }
    //位图的拷贝
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        // A null source gives null; otherwise the pixels are drawn onto a new ARGB_8888 bitmap of
        // the same size.
        if (null == bmpSrc) {
            return null;
        }
        int bmpSrcWidth = bmpSrc.getWidth();
        int bmpSrcHeight = bmpSrc.getHeight();
        Bitmap bmpDest = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            Canvas canvas = new Canvas(bmpDest);
            final Rect rect = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);
            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }
        return bmpDest;
    }
    //位图合成
    private Bitmap toConformBitmap(Bitmap foreground) {

        // Stacks the header image, the page picture and the footer image into one bitmap.
        Bitmap bitmapHead = BitmapFactory.decodeResource(getResources(),
                R.drawable.share_screen_top);
        Bitmap bitmapTail = BitmapFactory.decodeResource(getResources(),
                R.drawable.share_screen_bottom);

        // Width is the widest of the three and height their sum; e.g. 720x200, 690x400 and 720x150
        // give 720x750.
        int bgWidth = Math.max(bitmapHead.getWidth(),
                Math.max(bitmapTail.getWidth(), foreground.getWidth()));
        int bgHeight = bitmapHead.getHeight() + bitmapTail.getHeight()
                + foreground.getHeight();

        //创建一个新的Bitmap
        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight,
                Bitmap.Config.ARGB_8888);
        //将该图片作为画布
        Canvas cv = new Canvas(newbmp);
        // The band behind the page picture is filled with this color across the header's width, so
        // any gap left by a narrower picture shows it.
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#656D44"));

        //给截屏区域填充背景色
        cv.drawRect(0, bitmapHead.getHeight(), bitmapHead.getWidth(),
                foreground.getHeight() + bitmapHead.getHeight(), paint);

        // With the example above the picture is drawn at x (720 - 690) / 2 = 15, y 200, and the
        // footer at y 600.
        cv.drawBitmap(bitmapHead, 0, 0, null);
        //将前景图片居中draw上去
        cv.drawBitmap(foreground,
                (bitmapHead.getWidth() - foreground.getWidth()) / 2,
                bitmapHead.getHeight(), null);
        //在画布 指定位置绘制下面图片
        cv.drawBitmap(bitmapTail, 0, bitmapHead.getHeight()
                + foreground.getHeight(), null);
        //保存前面所有图层
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();

        return newbmp;
    }
    //图片压缩
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 1, baos);//以质量1压缩，把压缩后的数据存放到baos中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

        return bitmap;
    }
    //scale  比例
    private Bitmap scale(Bitmap bm) {
        // Each axis is scaled by its size over 460 or 300 density-independent pixels; e.g. density
        // 2 and a 1080x600 picture give factors 1080/920 ≈ 1.17 and 600/600 = 1, about 1268x600.
        int width = bm.getWidth();
        int height = bm.getHeight();
        //设置想要的大小
        int newWidth = 460;
        int newHeight = 300;
        L.e("317", "density" + getResources().getDisplayMetrics().density);
        //计算缩放比例
        float scaleWidth = width / (newWidth*getResources().getDisplayMetrics().density);
        // The height factor follows the same rule, using 300 times the density.
        float scaleHeight = height / (newHeight*getResources().getDisplayMetrics().density);
        L.e("316","width:"+width+"newWidth:"+newWidth+"scaleWidth::"+scaleWidth+"height:"+height+"newHeight"+newHeight+"scaleHeight:"+scaleHeight);
        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The matrix scales both axes by the factors above before createBitmap applies it.
        matrix.postScale(scaleWidth, scaleHeight);
        //得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * The three share targets offered in the share panel opened by the share button.
     */
    final SHARE_MEDIA[] displaylist=new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ
    };
}
