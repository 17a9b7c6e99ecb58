/*
 * Builds the practice and exam home screen as one RecyclerView. Row 0 is a header with practice
 * counts and tiles, row 1 is the current real exam, then an optional notice row, then one row per
 * ad. On start, exam info and notices are requested. In parallel, the question bank is either
 * copied first and then pulled, or pulled straight away. The request codes passed to the API
 * helpers are the codes `updateView` and `getDataFail` branch on; each result fills a backing bean
 * and rebinds part of the adapter. Exam info triggers the ads request. The start row can trigger
 * exam verification, and a passed verification opens the exam screen. EventBus tags mark the exam
 * finished or reload data.
 */
package com.rentevik.xaonline.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.IQuestion;
import com.rentevik.xaonline.api.impl.IAdsImpl;
import com.rentevik.xaonline.api.impl.IExamImpl;
import com.rentevik.xaonline.api.impl.IMessageImpl;
import com.rentevik.xaonline.api.impl.IQuestionImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.AdsListBean;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.CouncilNoticeBean;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.bean.QuestionPullData;
import com.rentevik.xaonline.bean.RealExamInfoBean;
import com.rentevik.xaonline.bean.VerifyBean;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.QuestionDbUtils;
import com.rentevik.xaonline.utils.ScreenUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.utils.ToastUtils;
import com.rentevik.xaonline.utils.UIUtils;
import com.rentevik.xaonline.view.WrapContentLinearLayoutManager;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 刷题练习
 */
public class ExamActivity extends BaseActivity implements IViewInterface {

    // 更新UI
    private ExamAdapter mAdapter;

    // 视图
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The list is built from the adapter's fixed positions, not from a data list, so row positions
     * depend only on which beans are non-empty.
     */
    private RecyclerView mRecyclerView;
    private WrapContentLinearLayoutManager mLayoutManager;

    /**
     * API helpers built in `initViews` with this activity passed twice. The request code given to
     * each call comes back as the code `updateView` or `getDataFail` switches on.
     */
    private IExamImpl examImpl;
    private IMessageImpl noticeImpl;
    private IStudentImpl studentImpl;
    private IQuestion questionImpl;
    private IAdsImpl adsImpl;

    private List<Object> data;
    /**
     * Backing beans the adapter reads directly. They are created with empty lists before the
     * adapter is attached, so `getItemCount` and `getItemViewType` can test emptiness before any
     * response arrives.
     */
    private RealExamInfoBean examInfoBean;
    private CouncilNoticeBean councilNoticeBean;
    private AdsListBean adsListBean;

    /**
     * Id of the exam picked on the last bind of the start row. The start button, the rank row and
     * `verifyExam` all use it.
     */
    private String examId;
    private ProgressDialog mProgressDialog;
    /**
     * Modify-time cursor for incremental question pulls. It is loaded from storage in `initViews`,
     * advanced per page in `dealQuestion`, and stored back only when a pull returns no questions.
     */
    private long maxSaveTime = 0;
    /**
     * Exam shown in the start row, chosen in `onBindViewHolder`. `updateView` code 5 fills the
     * exam intent from it and ignores the verification while it is null.
     */
    private RealExamInfoBean.ExamInfo examInfo;
    /**
     * Latest verification result from code 5, checked field by field before the exam screen may
     * open.
     */
    private VerifyBean.Verify verify;
    /**
     * Point at the views of the most recently created start-row holder, so the activity's examover
     * subscriber can change them. They stay null until that row has been created.
     */
    private RelativeLayout rl_start;
    private TextView tv_start;
    /**
     * Set by both examover subscribers. Once true, the start row no longer shows the in-progress
     * label and no longer verifies on bind.
     */
    private boolean isExamOver = false;
    /** An exam in progress is verified, and so resumed, on the start row's first bind only. */
    private boolean isResumeVerified = false;

    /**
     * Replaced by the launch intent's "type" extra in `initViews`, which is null when the extra is
     * absent.
     */
    private String type = "";


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_exam);
        // Registers this activity for its "examover" and "refeshAfterLogined" subscribers. The
        // adapter is registered separately below.
        EventBus.getDefault().register(this);

        type = getIntent().getStringExtra("type");

        data = new ArrayList<>();

        examInfoBean = new RealExamInfoBean();
        examInfoBean.setData(new ArrayList<RealExamInfoBean.ExamInfo>());
        councilNoticeBean = new CouncilNoticeBean();
        councilNoticeBean.setNotices(new ArrayList<CouncilNoticeBean.notice>());
        adsListBean = new AdsListBean();
        adsListBean.setData(new AdsListBean.AdsData());
        examImpl = new IExamImpl(this, this);
        noticeImpl = new IMessageImpl(this, this);
        questionImpl = new IQuestionImpl(this, this);
        studentImpl = new IStudentImpl(this, this);
        adsImpl = new IAdsImpl(this, this);
        // Starting cursor for question pulls, read from storage before any pull can run.
        maxSaveTime = AppTools.getMaxPullQuestionTime(this);


        // The dialog is created with the first-run message but kept hidden. `CopyQuestionBankTask`
        // and `dealQuestion` show it while they work.
        mProgressDialog = T.createProgressDialog(this);
        mProgressDialog.setMessage("题库初始化中,请稍后...");
        mProgressDialog.dismiss();

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The swipe gesture is turned off, so no refresh is started by pulling down.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView  = (RecyclerView) findViewById(R.id.recyclerView);
        mLayoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ExamAdapter();
        // The adapter subscribes to "examover" and "gettimefail" itself. `onDestroy` unregisters
        // it.
        EventBus.getDefault().register(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {

        // Exam info (code 0) and notices (code 1) are requested without waiting for the question
        // bank work below.
        examImpl.getExamInfo(0);
        noticeImpl.getCouncilNotices(1);

        // When the bundled bank has to be copied, the first pull waits for
        // `CopyQuestionBankTask.onPostExecute`, so updates are applied after the copy finishes.
        if(AppTools.isCopyQuestionBank(this)){

            new CopyQuestionBankTask().execute();

        }else{

            pullQuestion(maxSaveTime);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding row 0 reads the finished, total and mock-exam counts from the local database
        // again after returning to this screen.
        mAdapter.notifyItemChanged(0);
        // 友盟统计
        MobclickAgent.onPageStart("ExamFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd("ExamFragment");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mAdapter);
    }

    /**
     * Marks the exam as finished and locks the start button. It writes through `tv_start` and
     * `rl_start`, which exist only after the start row's holder has been created.
     */
    @Subscriber(tag = "examover")
    public void getExamover(String examover){
        isExamOver = true;
        tv_start.setText("已完成");
        rl_start.setClickable(false);
    }

    /**
     * errorCode==2刷新题库失败
     * errorCode==4登录失败
     * @param errorCode
     * @param e
     */
    @Override
    public void getDataFail(int errorCode, boolean haveCache, Object e) {
        // Code 2 is a failed question pull. Only the dialog is closed, and the stored cursor stays
        // at its last saved value, because saving happens only on an empty page.
        if(errorCode == 2){

            if(mProgressDialog != null){

                mProgressDialog.dismiss();

            }

        }else if(errorCode == 4){

            // Code 4 is a failed login: the server message is shown and the stored login flag is
            // cleared. This branch and the next expect `e` to be a `BaseData`.
            BaseData baseData = (BaseData) e;
            T.showShort(this, baseData.getMsg());
            AppTools.setIsLogin(this, false);

        }else {

            BaseData baseData = (BaseData) e;
            T.showShort(this, baseData.getMsg());

        }
    }

    @Override
    public void updateView(int code, Object o) {

        // Code 0, exam info. The new list replaces the bean's data and only the start row at
        // position 1 is rebound. Ads (code 3) are requested only after exam info has arrived.
        if(code == 0){

            data.add(o);
            examInfoBean.setData(((RealExamInfoBean) o).getData());
            mAdapter.notifyItemChanged(1);
            adsImpl.getAds(3, 1, 10, false);

        }else if(code == 1){

            // Code 1, notices. A full refresh is needed because the notice row can appear or
            // vanish, which changes the item count and shifts every ad position.
            data.add(o);
            councilNoticeBean.setNotices(((CouncilNoticeBean)o).getData());
            mAdapter.notifyDataSetChanged();

        }else if(code == 2){

            // Code 2, one page of pulled questions, handed to the paging loop in `dealQuestion`.
            QuestionPullData questionPullData = (QuestionPullData) o;
            dealQuestion(questionPullData);

        }else if(code == 3){

            // Code 3, ads. The ad count drives the item count, so the whole list is refreshed.
            adsListBean.setData(((AdsListBean)o).getData());
            mAdapter.notifyDataSetChanged();

        }else if(code == 4){

            // Code 4, login success. The user is stored in the application object and in
            // preferences, then exam info and notices are requested again for that user.
            LoginData loginData = (LoginData) o;
            BaseApplication baseApplication = BaseApplication.getApplication();
            baseApplication.setUserInfor(loginData.getData());
            AppTools.setIsLogin(this, true);
            AppTools.setSP(this, "user_token", loginData.getData().getUserInfo().getToken());
            AppTools.setSP(this, "user_id", loginData.getData().getUserInfo().getId());



            examImpl.getExamInfo(0);
            noticeImpl.getCouncilNotices(1);

        }else if(code == 5){

            // Code 5, verification. The checks run in a fixed order and only the first failing one
            // is toasted. For example, a qualified user whose exam has started, who has passed two
            // mock exams, and whose exam is neither closed nor expired reaches the else branch.
            verify = ((VerifyBean) o).getData();

            if(verify != null && examInfo != null){

                if(!verify.isQualify()){

                    T.showShort(this, "抱歉，您没有考试资格");

                }else if(!verify.isExamIsStart()){

                    T.showShort(this, "考试尚未开始");

                }else if(!verify.isHasPassTestTwice()){

                    T.showShort(this, "您尚未通过两次模拟考试");

                }else if(verify.isExamIsClose()){

                    T.showShort(this, "考试已经结束");

                }else if(verify.isExamIsExpired()){

                    T.showShort(this, "考试已经结束");

                }else {

                    // Type 22 opens `DetailProblemActivity` in real-exam mode. The exam's counts,
                    // scores, status, start time and server time travel as extras.
                    Intent intent = new Intent(this, DetailProblemActivity.class);
                    intent.putExtra("type", 22);
                    intent.putExtra("examId", examInfo.getExamId());
                    intent.putExtra("examDuration", examInfo.getExamDuration());
                    intent.putExtra("examJudgeCount", examInfo.getExamJudgeCount());
                    intent.putExtra("examJudgeScore", examInfo.getExamJudgeScore());
                    intent.putExtra("examSingleCount", examInfo.getExamSingleCount());
                    intent.putExtra("examSingleScore", examInfo.getExamSingleScore());
                    intent.putExtra("examMultipleCount", examInfo.getExamMultipleCount());
                    intent.putExtra("examMultipleScore", examInfo.getExamMultipleScore());
                    intent.putExtra("totalScore", examInfo.getScore());
                    intent.putExtra("startTime", verify.getStartTime());
                    intent.putExtra("serverTime", verify.getServerTime());
                    intent.putExtra("statue", examInfo.getStatus());

                    startActivity(intent);

                }

            }

        }

    }

    /**
     * Asks for questions modified after the given cursor with request code 2, so the page comes
     * back through `updateView` into `dealQuestion`.
     */
    private void pullQuestion(long maxSaveTime){

        questionImpl.pull(2, maxSaveTime, 10, false);

    }

    /**
     * Pages through question updates by recursion. Each non-empty page is saved locally and starts
     * the next pull from that page's last modify time. An empty or missing page ends the loop.
     */
    private void dealQuestion(QuestionPullData questionPullData){

        if(questionPullData != null && questionPullData.getData() != null && questionPullData.getData().getList().size() > 0){

            mProgressDialog.setMessage("题库更新中,请稍后...");

            if(mProgressDialog != null){

                mProgressDialog.show();

            }

            // Questions are saved one at a time, in page order, before the next page is requested.
            for(int i = 0; i < questionPullData.getData().getList().size(); i ++){

                QuestionDbUtils.saveQuestion(questionPullData.getData().getList().get(i));

            }

            // The next cursor is the last item's modify time, so paging moves forward only while
            // pages come back sorted by that time. For example, a page ending at time 1500 leads
            // to a pull after 1500.
            maxSaveTime = questionPullData.getData().getList().get(questionPullData.getData().getList().size() - 1).getQuestionLastModifyTime();

            pullQuestion(maxSaveTime);

        }else{

            // The cursor is persisted only once the loop ends, so an interrupted loop restarts
            // from the last saved time on a later launch.
            AppTools.saveMaxPullQuestionTime(this, maxSaveTime);
            // Rebinding the header shows the new total question count after the update.
            mAdapter.notifyItemChanged(0);

            if(mProgressDialog != null){

                mProgressDialog.dismiss();

            }

        }
    }

    /**
     * Reloads exam info and notices when a login elsewhere posts this tag. Their results rebind
     * the start and notice rows through `updateView`.
     */
    @Subscriber(tag = "refeshAfterLogined")
    public void refeshAfterLogined(String text) {
        examImpl.getExamInfo(0);
        noticeImpl.getCouncilNotices(1);
    }

    /**
     * Copies the bundled question bank off the main thread while the progress dialog is visible,
     * then starts the incremental pull.
     */
    class CopyQuestionBankTask extends AsyncTask<Void, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(mProgressDialog != null){

                mProgressDialog.show();

            }
        }

        @Override
        protected String doInBackground(Void... params) {

            // Runs on a background thread, so it must not touch views. The result string is unused
            // and always null.
            QuestionDbUtils.copyQuestionBank(ExamActivity.this);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(mProgressDialog != null){

                mProgressDialog.dismiss();

            }

            // Stores bank code 1 after the copy and only then begins pulling. The pull uses the
            // cursor loaded in `initViews`.
            AppTools.saveQuestionBankCode(ExamActivity.this, 1);

            // 题库更新
            pullQuestion(maxSaveTime);
        }
    }

    /**
     * 适配器
     */
    class ExamAdapter extends RecyclerView.Adapter{

        /**
         * Row kinds: position 0 is the header, position 1 the exam row, position 2 the notice row
         * when notices exist, and later positions ads.
         */
        private static final int ITEM_EXAM_HEADER = 0, ITEM_EXAM_START = 1, ITEM_NOTICE = 2, ITEM_ADS = 3;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each inflated row has its skin applied straight away, so theme attributes are set
            // before the first bind.
            RecyclerView.ViewHolder holder = null;
            View view = null;

            if(viewType == ITEM_EXAM_HEADER){

                view = LayoutInflater.from(ExamActivity.this).inflate(R.layout.item_exam_header, parent, false);
                SkinManager.getInstance().injectSkin(view);
                holder = new ExamHeaderHolder(view);

            }

            if(viewType == ITEM_EXAM_START){

                view = LayoutInflater.from(ExamActivity.this).inflate(R.layout.item_start_exam, parent, false);
                SkinManager.getInstance().injectSkin(view);
                holder = new ExamStartHolder(view);

            }

            if(viewType == ITEM_NOTICE){

                view = LayoutInflater.from(ExamActivity.this).inflate(R.layout.item_notice, parent, false);
                SkinManager.getInstance().injectSkin(view);
                holder = new NoticeHolder(view);

            }

            if(viewType == ITEM_ADS){

                view = LayoutInflater.from(ExamActivity.this).inflate(R.layout.item_ads, parent, false);
                SkinManager.getInstance().injectSkin(view);
                holder = new AdsHolder(view);

            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions follow `getItemCount`. With one notice and three ads, position 2 is the
            // notice and positions 3 to 5 are ads. With no notices and two ads, positions 2 and 3
            // are ads.
            if(position == 0) return ITEM_EXAM_HEADER;

            if(position == 1) return ITEM_EXAM_START;

            if(position == 2 && !councilNoticeBean.getData().isEmpty()) return ITEM_NOTICE;

            if(position > 1 && !adsListBean.getData().getList().isEmpty()) return ITEM_ADS;

            return ITEM_EXAM_HEADER;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Counts are read from the local question database on every bind, using the stored
            // user id, so there is no cached value to keep in sync.
            if(holder instanceof ExamHeaderHolder){

                QuestionDbUtils.getFinishQuestionCount(AppTools.getUserId(ExamActivity.this));

                ((ExamHeaderHolder) holder).tv_finished_count.setText(QuestionDbUtils.getFinishQuestionCount(AppTools.getUserId(ExamActivity.this)) + "");

                ((ExamHeaderHolder) holder).tv_total_count.setText("/" + QuestionDbUtils.getAllQuestionCount());

                ((ExamHeaderHolder) holder).tv_test_times.setText(QuestionDbUtils.getMockExamCount(AppTools.getUserId(ExamActivity.this)) + "");

                // Skin is applied again on each bind, not only at creation.
                SkinManager.getInstance().injectSkin(holder.itemView);

            }else if(holder instanceof ExamStartHolder){

                // With no exam data, the row keeps what its layout or an earlier bind left in it.
                if(examInfoBean.getData() == null || examInfoBean.getData().isEmpty()){



                }else{

                    // Chooses the first exam whose status is not 2. When every exam has status 2,
                    // the first exam is kept. For example, statuses [2, 1, 0] pick the second
                    // exam.
                    examInfo = examInfoBean.getData().get(0);

                    for(RealExamInfoBean.ExamInfo info:examInfoBean.getData()){

                        if(info.getStatus() != 2){

                            examInfo = info;

                            break;
                        }

                    }

                    Calendar calendar = Calendar.getInstance();
                    examId = examInfo.getExamId();

                    // Start and end times are expected in this exact pattern. A parse failure is
                    // only printed, and then the rest of the row is left as it is.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String startTime = examInfo.getExamStartTime();
                    String endTime = examInfo.getExamEndTime();
                    Date startDate = null;
                    Date endDate = null;
                    try {
                        startDate = formatter.parse(startTime);
                        endDate = formatter.parse(endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    ((ExamStartHolder) holder).tv_exam_name.setText(examInfo.getExamName());
                    if (startDate == null || endDate == null) {
                        return;
                    }

                    // Calendar months start at 0, so the shown month adds 1. Hours use a 24-hour
                    // clock and minutes are not padded; for example, 09:05 shows as "9 :" and "5".
                    calendar.setTime(startDate);
                    ((ExamStartHolder) holder).tv_time_start_hours.setText(calendar.get(Calendar.HOUR_OF_DAY) + " :");
                    ((ExamStartHolder) holder).tv_time_start_minutes.setText(calendar.get(Calendar.MINUTE) + "");
                    ((ExamStartHolder) holder).tv_data_start.setText((calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "起");

                    ((ExamStartHolder) holder).ll_exam_rank.setEnabled(true);
                    ((ExamStartHolder) holder).ll_exam_list.setEnabled(true);

                    // Inside the start-to-end window, the countdown shows 0 days and the button
                    // offers to start the exam.
                    if(startDate.getTime() < System.currentTimeMillis() && endDate.getTime() > System.currentTimeMillis()){

                        ((ExamStartHolder) holder).tv_last_date.setText("距离考试" + 0 + "天");
                        ((ExamStartHolder) holder).tv_start_exam.setText("开始考试");

                    }else{

                        // Java integer division truncates toward zero. A start 36 hours ahead
                        // gives 1. A start 30 hours ago gives -1, which takes the ended branch.
                        // Any time within a day on either side of the start gives 0. The rank and
                        // list rows are disabled whenever the window is not open.
                        long last = (startDate.getTime() - System.currentTimeMillis()) / 86400000L;

                        if(last >= 0){

                            ((ExamStartHolder) holder).tv_last_date.setText("距离考试" + last + "天");

                        }else{

                            ((ExamStartHolder) holder).tv_last_date.setText("考试已经结束");

                        }

                        ((ExamStartHolder) holder).tv_start_exam.setText("暂无考试");
                        ((ExamStartHolder) holder).ll_exam_rank.setEnabled(false);
                        ((ExamStartHolder) holder).ll_exam_list.setEnabled(false);

                    }

                    // Status takes priority over the time-window text set above. While the status
                    // is 1 and no "examover" event has arrived, the first bind of this row calls
                    // verifyExam. If verification passes in updateView, that opens the exam screen
                    // without a tap.
                    if(examInfo.getStatus() == 2){

                        ((ExamStartHolder) holder).tv_start_exam.setText("已完成");

                        ((ExamStartHolder) holder).rl_start_exam.setEnabled(false);

                    }else if(examInfo.getStatus() == 1 && !isExamOver){

                        ((ExamStartHolder) holder).tv_start_exam.setText("考试中");

                        if (!isResumeVerified) {
                            isResumeVerified = true;
                            examImpl.verifyExam(5, examId);
                        }

                    }

                    // The end time is shown in the same format as the start time.
                    calendar.setTime(endDate);
                    ((ExamStartHolder) holder).tv_time_end_hours.setText(calendar.get(Calendar.HOUR_OF_DAY) + " :");
                    ((ExamStartHolder) holder).tv_time_end_minutes.setText(calendar.get(Calendar.MINUTE) + "");
                    ((ExamStartHolder) holder).tv_data_end.setText((calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "止");

                    ((ExamStartHolder) holder).rl_start_exam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Each tap asks the server again. The answer is checked in
                            // `updateView` code 5 against the `examInfo` chosen at the last bind.
                            examImpl.verifyExam(5, examId);

                        }
                    });
                }

            }else if(holder instanceof NoticeHolder){

                // The notice row shows and opens only the first notice in the list.
                if(councilNoticeBean.getData().isEmpty()){

                    // 没数据

                    ((NoticeHolder) holder).itemView.setVisibility(View.GONE);

                }else{

                    final List<CouncilNoticeBean.notice> notices = councilNoticeBean.getData();

                    ((NoticeHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The list is captured at bind time, so a tap uses the notices that
                            // were present when the row was bound.
                            if (notices.isEmpty()) {

                                ToastUtils.show("暂无消息", Toast.LENGTH_SHORT);

                            } else {

                                // The detail screen receives the notice's title, content and time
                                // as extras.
                                Intent intent = new Intent(ExamActivity.this, NoticeDetailActivity.class);
                                intent.putExtra("title", notices.get(0).getNoticeTitle());
                                intent.putExtra("content", notices.get(0).getNoticeContent());
                                intent.putExtra("noticeTime", notices.get(0).getNoticeTime());
                                startActivity(intent);

                            }

                        }
                    });

                    if(notices.isEmpty()){

                        ((NoticeHolder)holder).itemView.setVisibility(View.GONE);

                    }else{

                        ((NoticeHolder)holder).tv_title.setText(notices.get(0).getNoticeTitle());
                        ((NoticeHolder)holder).tv_content.setText(notices.get(0).getNoticeContent());
                        ((NoticeHolder)holder).tv_date.setText(notices.get(0).getNoticeTime());

                    }

                }

            }else if(holder instanceof AdsHolder){

                // Ad rows start after the header and exam row, plus the notice row when notices
                // exist.
                int i = 1;

                if(councilNoticeBean.getData().isEmpty()){

                    i = 0;

                }

                // Converts the adapter position to an ad index. For example, with a notice,
                // position 3 maps to ad 0; without one, position 2 maps to ad 0.
                final int index = holder.getAdapterPosition() - i - 2;

                // The picture is resized to the screen width and 400 pixels high, then
                // center-cropped into the row.
                Picasso.with(ExamActivity.this).load(adsListBean.getData().getList().get(index).getPicUrl()).resize(ScreenUtils.getScreenWidth(ExamActivity.this), 400).centerCrop().into(((AdsHolder)holder).iv_ads_pic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ExamActivity.this, WebAdsActivity.class);
                        // The click uses the index fixed at bind time to choose which external
                        // link to open.
                        intent.putExtra("url", adsListBean.getData().getList().get(index).getExternalUrl());
                        UIUtils.startActivity(intent);

                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            // Two fixed rows, plus one when notices exist, plus one per ad. For example, one
            // notice and three ads give 6.
            int i = 0;

            if(!councilNoticeBean.getData().isEmpty()){

                i ++;

            }

            if(!adsListBean.getData().getList().isEmpty()){

                i += adsListBean.getData().getList().size();

            }

            return i + 2;
        }

        /**
         * The adapter's own examover subscriber sets only the flag. The activity's subscriber also
         * changes the button.
         */
        @Subscriber(tag = "examover")
        public void getExamover(String examover){
            isExamOver = true;
        }

        @Subscriber(tag = "gettimefail")
        public void getFailTime(String s){

            // Requests exam info again when "gettimefail" is posted. The result rebinds the start
            // row through `updateView` code 0.
            examImpl.getExamInfo(0);
        }
    }

    /**
     * 头部View Holder
     */
    class ExamHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Tiles and counters of the header row. The counters are filled in `onBindViewHolder`,
         * while the tiles handle their own clicks.
         */
        private LinearLayout ll_module_study, ll_module_major, ll_module_fallibility, ll_module_collection, ll_module_random, ll_module_rank, ll_module_history, ll_module_pk;
        private TextView tv_finished_count, tv_total_count, tv_test_times;
        private RelativeLayout rl_practice, rl_exam;

        /**
         * All ten tiles share this holder as their click listener.
         */
        public ExamHeaderHolder(View itemView) {
            super(itemView);

            ll_module_study = (LinearLayout) itemView.findViewById(R.id.ll_module_study);
            ll_module_major = (LinearLayout) itemView.findViewById(R.id.ll_module_major);
            ll_module_fallibility = (LinearLayout) itemView.findViewById(R.id.ll_module_fallibility);
            ll_module_collection = (LinearLayout) itemView.findViewById(R.id.ll_module_collection);
            ll_module_random = (LinearLayout) itemView.findViewById(R.id.ll_module_random);
            ll_module_rank = (LinearLayout) itemView.findViewById(R.id.ll_module_rank);
            ll_module_history = (LinearLayout) itemView.findViewById(R.id.ll_module_history);
            ll_module_pk = (LinearLayout) itemView.findViewById(R.id.ll_module_pk);
            rl_practice = (RelativeLayout) itemView.findViewById(R.id.rl_practice);
            rl_exam = (RelativeLayout) itemView.findViewById(R.id.rl_exam);

            tv_finished_count = (TextView) itemView.findViewById(R.id.tv_finished_count);
            tv_total_count = (TextView) itemView.findViewById(R.id.tv_total_count);
            tv_test_times = (TextView) itemView.findViewById(R.id.tv_test_times);

            ll_module_study.setOnClickListener(this);
            ll_module_major.setOnClickListener(this);
            ll_module_fallibility.setOnClickListener(this);
            ll_module_collection.setOnClickListener(this);
            ll_module_random.setOnClickListener(this);
            ll_module_rank.setOnClickListener(this);
            ll_module_history.setOnClickListener(this);
            ll_module_pk.setOnClickListener(this);
            rl_practice.setOnClickListener(this);
            rl_exam.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Every tile requires login. Without it, the login screen opens with type "finish"
            // instead of the tile's target.
            if(!AppTools.isLogin(ExamActivity.this)){

                startActivity(new Intent(ExamActivity.this, Login2Activity.class).putExtra("type", "finish"));

            }else{

                switch (v.getId()){

                    case R.id.ll_module_study:

                        // The four study tiles open `StudyStyleActivity` with types 1 to 4.
                        // Practice opens `DetailProblemActivity` with type 5.
                        Intent intent = new Intent(ExamActivity.this, StudyStyleActivity.class);
                        intent.putExtra("type", 1);
                        UIUtils.startActivity(intent);

                        break;
                    case R.id.ll_module_major:

                        Intent intent1 = new Intent(ExamActivity.this, StudyStyleActivity.class);
                        intent1.putExtra("type", 2);
                        UIUtils.startActivity(intent1);

                        break;
                    case R.id.ll_module_fallibility:

                        Intent intent2 = new Intent(ExamActivity.this, StudyStyleActivity.class);
                        intent2.putExtra("type", 3);
                        UIUtils.startActivity(intent2);

                        break;
                    case R.id.ll_module_collection:

                        Intent intent3 = new Intent(ExamActivity.this, StudyStyleActivity.class);
                        intent3.putExtra("type", 4);
                        UIUtils.startActivity(intent3);

                        break;
                    case R.id.rl_practice:

                        Intent intent4 = new Intent(ExamActivity.this, DetailProblemActivity.class);
                        intent4.putExtra("type", 5);
                        UIUtils.startActivity(intent4);

                        break;
                    case R.id.ll_module_random:

                        // The random tile and the exam tile both open `DetailProblemActivity` with
                        // type 21.
                        Intent intent5 = new Intent(ExamActivity.this, DetailProblemActivity.class);
                        intent5.putExtra("type", 21);
                        UIUtils.startActivity(intent5);

                        break;
                    case R.id.ll_module_rank:

                        // Rank and history tiles open their screens with no extras.
                        Intent intent6 = new Intent(ExamActivity.this, ExamRankActivity.class);
                        UIUtils.startActivity(intent6);

                        break;
                    case R.id.ll_module_history:

                        Intent intent7 = new Intent(ExamActivity.this, ExamListActivity.class);
                        UIUtils.startActivity(intent7);

                        break;
                    case R.id.rl_exam:

                        Intent intent8 = new Intent(ExamActivity.this, DetailProblemActivity.class);
                        intent8.putExtra("type", 21);
                        UIUtils.startActivity(intent8);

                        break;
                    default:
                        break;

                }

            }

        }
    }

    /**
     * 开始考试 View Holder
     */
    class ExamStartHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Views of the exam row, filled in `onBindViewHolder` from `examInfo`.
         */
        private TextView tv_exam_name, tv_time_start_hours, tv_time_start_minutes, tv_data_start, tv_time_end_hours, tv_time_end_minutes, tv_data_end, tv_start_exam, tv_last_date;
        private LinearLayout ll_exam_rank, ll_exam_list;
        private RelativeLayout rl_start_exam;

        public ExamStartHolder(View itemView) {
            super(itemView);

            tv_time_start_hours = (TextView) itemView.findViewById(R.id.tv_time_start_hours);
            tv_time_start_minutes = (TextView) itemView.findViewById(R.id.tv_time_start_minutes);
            tv_data_start = (TextView) itemView.findViewById(R.id.tv_data_start);
            tv_time_end_hours = (TextView) itemView.findViewById(R.id.tv_time_end_hours);
            tv_time_end_minutes = (TextView) itemView.findViewById(R.id.tv_time_end_minutes);
            tv_data_end = (TextView) itemView.findViewById(R.id.tv_data_end);
            tv_last_date = (TextView) itemView.findViewById(R.id.tv_last_date);
            ll_exam_rank = (LinearLayout) itemView.findViewById(R.id.ll_exam_rank);
            ll_exam_list = (LinearLayout) itemView.findViewById(R.id.ll_exam_list);
            rl_start_exam = (RelativeLayout) itemView.findViewById(R.id.rl_start_exam);
            // Points the activity's `rl_start` and `tv_start` at this holder's views so the
            // examover subscriber can reach them. A holder created later replaces them.
            rl_start = rl_start_exam;
            tv_start_exam = (TextView) itemView.findViewById(R.id.tv_start_exam);
            tv_start = tv_start_exam;
            tv_exam_name = (TextView) itemView.findViewById(R.id.tv_exam_name);

            // Only the rank and list rows use this listener. The start button's listener is set on
            // each bind.
            ll_exam_rank.setOnClickListener(this);
            ll_exam_list.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()){

                case R.id.ll_exam_rank:

                    // The rank screen receives the `examId` from the latest bind of this row.
                    Intent intent = new Intent(ExamActivity.this, RealExamRankActivity.class);
                    intent.putExtra("examId", examId);
                    startActivity(intent);

                    break;
                case R.id.ll_exam_list:

                    // The exam list opens without extras.
                    Intent intent1 = new Intent(ExamActivity.this, RealExamListActivity.class);
                    startActivity(intent1);

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 公告 View Holder
     */
    class NoticeHolder extends RecyclerView.ViewHolder{

        /**
         * Views of the notice row, filled from the first notice.
         */
        private TextView tv_title, tv_content, tv_date;
        private ImageView iv_more_info;

        public NoticeHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_date = (TextView) itemView.findViewById(R.id.tv_name);
            iv_more_info = (ImageView) itemView.findViewById(R.id.iv_more_info);

        }
    }

    /**
     * 广告 View Holder
     */
    class AdsHolder extends RecyclerView.ViewHolder{

        /**
         * Single picture of an ad row, loaded by Picasso on bind.
         */
        private ImageView iv_ads_pic;

        public AdsHolder(View itemView) {
            super(itemView);

            iv_ads_pic = (ImageView) itemView.findViewById(R.id.iv_ads_pic);

        }
    }

}
