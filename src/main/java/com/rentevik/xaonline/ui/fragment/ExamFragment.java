/*
 * Runs an exam home screen as a RecyclerView whose rows are a practice header, the current real
 * exam, an optional council notice and one row per ad image. Requests go through API objects that
 * report back into updateView or getDataFail with the integer code given at request time. Those
 * handlers fill shared beans and refresh adapter rows. Startup either logs in first (code 4),
 * whose success requests exam info and notices, or requests them directly; exam info in turn
 * requests ads. The local question bank is copied when AppTools says so and then synced in
 * repeated pulls until a pull returns nothing, while EventBus tags update exam state or refetch
 * data.
 */
package com.rentevik.xaonline.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.rentevik.xaonline.ui.activity.DetailProblemActivity;
import com.rentevik.xaonline.ui.activity.ExamListActivity;
import com.rentevik.xaonline.ui.activity.ExamRankActivity;
import com.rentevik.xaonline.ui.activity.Login2Activity;
import com.rentevik.xaonline.ui.activity.NoticeDetailActivity;
import com.rentevik.xaonline.ui.activity.RealExamListActivity;
import com.rentevik.xaonline.ui.activity.RealExamRankActivity;
import com.rentevik.xaonline.ui.activity.StudyStyleActivity;
import com.rentevik.xaonline.ui.activity.WebAdsActivity;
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
 * Acts as the IViewInterface callback for every API object it creates, so all results arrive
 * through updateView and getDataFail keyed by request code.
 */
public class ExamFragment extends BaseFragment implements IViewInterface {
	private ExamAdapter mAdapter;
	private WrapContentLinearLayoutManager mLayoutManager;
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private IStudentImpl studentImpl;
	private IExamImpl examImpl;
	private ProgressDialog mProgressDialog;
	private IQuestion questionImpl;
	/**
	 * Exam chosen on the latest bind of the start row; read when a code 5 verify result arrives to
	 * fill the launch intent.
	 */
	private RealExamInfoBean.ExamInfo examInfo;
	/**
	 * Id of that exam, used by the start button's verify call and by the rank link.
	 */
	private String examId;
	private IMessageImpl noticeImpl;

	private List<Object> data;
	/**
	 * These beans start with empty lists so the adapter's count and view-type checks can call
	 * isEmpty before any response arrives.
	 */
	private RealExamInfoBean examInfoBean;
	private CouncilNoticeBean councilNoticeBean;
	private AdsListBean adsListBean;
	private IAdsImpl adsImpl;

	/**
	 * Modify time of the newest saved question; each pull asks from this point, and it is
	 * persisted only when a pull returns no more.
	 */
	private long maxSaveTime = 0;
	/**
	 * Set by the examover event; once true, an exam with status 1 is no longer labelled in
	 * progress or re-verified on bind.
	 */
	private boolean isExamOver = false;
	/** An exam in progress is verified, and so resumed, on the start row's first bind only. */
	private boolean isResumeVerified = false;
	/**
	 * Fragment argument; the value loginActivity skips the automatic login in initEvents.
	 */
	private String type = "";
	/**
	 * Views of the start row, assigned by ExamStartHolder's constructor so the examover subscriber
	 * can mark the exam finished.
	 */
	private TextView tv_start;
	private RelativeLayout rl_start;
	private VerifyBean.Verify verify;

	/**
	 * Passes type through the arguments bundle so it survives fragment recreation; initRootView
	 * reads it back.
	 */
	public static ExamFragment newInstance(String type) {
		ExamFragment examFragment = new ExamFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		examFragment.setArguments(bundle);
		return examFragment;
	}

	@Override
	protected View initRootView() {
		// Registered for the fragment's own examover and refeshAfterLogined subscribers.
		EventBus.getDefault().register(this);
		type = getArguments().getString("type");
		rootView = View.inflate(getActivity(), R.layout.fragment_exam, null);
		data = new ArrayList<Object>();
		examInfoBean = new RealExamInfoBean();
		examInfoBean.setData(new ArrayList<RealExamInfoBean.ExamInfo>());
		councilNoticeBean = new CouncilNoticeBean();
		councilNoticeBean.setNotices(new ArrayList<CouncilNoticeBean.notice>());
		adsListBean = new AdsListBean();
		adsListBean.setData(new AdsListBean.AdsData());

		// Created here, before initEvents issues any request through them.
		examImpl = new IExamImpl(getActivity(), this);
		noticeImpl = new IMessageImpl(getActivity(), this);
		questionImpl = new IQuestionImpl(getActivity(), this);
		studentImpl = new IStudentImpl(getActivity(), this);
		this.adsImpl = new IAdsImpl(getActivity(), this);

		// Restores the last persisted sync time so the first pull resumes from the stored point.
		maxSaveTime = AppTools.getMaxPullQuestionTime(getActivity());
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds the header row so the finished-question and mock-exam counts are read again from
		// the database each time the fragment resumes.
		mAdapter.notifyItemChanged(0);
		MobclickAgent.onPageStart("ExamFragment"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ExamFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(mAdapter);
	}
	@Subscriber(tag = "examover")
	public void getExamover(String event){
		// Both this and the adapter's subscriber set the flag; only this one relabels the start
		// row and makes it unclickable.
		isExamOver = true;
		tv_start.setText("已完成");
		rl_start.setClickable(false);
	}
	/** 初始化布局控件 */
	@Override
	protected void initViews() {
		// The dialog starts hidden and is shown only by the copy task or while a non-empty pull
		// batch is being saved.
		mProgressDialog = T.createProgressDialog(getActivity());
		mProgressDialog.setMessage("题库初始化中,请稍后...");
		mProgressDialog.dismiss();

		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
		// Pull-to-refresh is disabled; data changes only through responses, events and lifecycle
		// calls.
		mSwipeRefreshLayout.setEnabled(false);
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new ExamAdapter();
		// The adapter has its own subscribers for examover and gettimefail.
		EventBus.getDefault().register(mAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void initEvents() {
		// From the login screen, exam info (code 0) and notices (code 1) are requested at once;
		// otherwise login (code 4) runs first and its success issues the same two requests.
		if ("loginActivity".equals(type)) {
			examImpl.getExamInfo(0);
			noticeImpl.getCouncilNotices(1);
		} else {
			authoLogin();
		}
		//判断导入题库
		if (AppTools.isCopyQuestionBank(getActivity())) {
			// The copy task starts the pull only after copying ends, so syncing never runs while
			// the bank is still being copied.
			new CopyQuestionBankTask().execute();
		} else {
			pullQuestion(maxSaveTime);
		}
	}

	/** 获取数据失败后的一些处理,code参数用来判断和哪个url的网络请求有关 */
	@Override
	public void getDataFail(int code, boolean haveCache, Object data) {
		// Code 2 is the question pull: failure just hides the dialog and leaves the stored sync
		// time as it was, so the next start pulls from the same point.
		if (code == 2) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		} else if (code == 4) {
			// A failed auto-login marks the user logged out, which makes header shortcut clicks
			// open the login screen.
			BaseData baseData = (BaseData) data;
			T.showShort(getActivity(), baseData.getMsg());
			AppTools.setIsLogin(getActivity(), false);
		} else {
			// Any other code expects the failure payload to be a BaseData.
			T.showShort(getActivity(), ((BaseData) data).getMsg());
		}

	}

	@Override
	public void updateView(int code, Object data) {
		if (code == 0) {
			// Exam info rebinds only the start row, then asks for ads with code 3; this is the
			// only place ads are requested.
			this.data.add(data);
			examInfoBean.setData(((RealExamInfoBean) data).getData());
			mAdapter.notifyItemChanged(1);
			adsImpl.getAds(3, 1, 10, false);
		} else if (code == 1) {
			this.data.add(data);
			// Notices change the row count, so the whole list is refreshed.
			councilNoticeBean.setNotices(((CouncilNoticeBean) data).getData());
			mAdapter.notifyDataSetChanged();
		} else if (code == 2) {
			QuestionPullData questionPullData = (QuestionPullData) data;
			dealQuestion(questionPullData);
		}else if(code == 3){
			// Ads also change the row count, one row per ad, so the whole list is refreshed.
			adsListBean.setData(((AdsListBean)data).getData());
			mAdapter.notifyDataSetChanged();
		} else if (code == 4) {
			// Login success stores the user, token and id, then issues the exam-info and notice
			// requests that this path deferred.
			LoginData loginData = (LoginData) data;
			BaseApplication baseApplication = BaseApplication.getApplication();
			baseApplication.setUserInfor(loginData.getData());
			AppTools.setIsLogin(getActivity(), true);
			AppTools.setSP(getActivity(), "user_token", loginData.getData().getUserInfo().getToken());
			AppTools.setSP(getActivity(), "user_id", loginData.getData().getUserInfo().getId());
			// 执行登录接口之后再执行别的
			examImpl.getExamInfo(0);
			noticeImpl.getCouncilNotices(1);
		} else if(code == 5){
			// Checks run in order and only the first failing one is toasted: qualification,
			// started, two passed mock exams, closed, expired; the exam opens only when all pass.
			// A null verify or no chosen exam does nothing.
			verify = ((VerifyBean)data).getData();
			if(verify != null && examInfo != null) {
				if (!verify.isQualify()) {
					T.showShort(getActivity(), "抱歉，您没有考试资格");
				} else if (!verify.isExamIsStart()) {
					T.showShort(getActivity(), "考试尚未开始");
				} else if (!verify.isHasPassTestTwice()) {
					T.showShort(getActivity(), "您尚未通过两次模拟考试");
				} else if (verify.isExamIsClose()) {
					T.showShort(getActivity(), "考试已经结束");
				} else if (verify.isExamIsExpired()) {
					T.showShort(getActivity(), "考试已经结束");
				} else {
					Intent intent = new Intent(getActivity(), DetailProblemActivity.class);
					// The exam's counts, scores, duration and status go to the question screen
					// with type 22; startTime and serverTime come from the verify response, not
					// from the exam list.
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

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private void pullQuestion(long maxTime) {
		// Code 2 routes the result to dealQuestion, which calls back here until a pull returns an
		// empty batch.
		questionImpl.pull(2, maxTime, 10, false);
	}

	/** 处理同步下来的问题 */
	private void dealQuestion(QuestionPullData questionPullData) {
		// Each non-empty batch is saved and the next pull starts at the last item's modify time;
		// e.g. a batch whose last question has time T leads to pull(T). An empty or missing batch
		// ends the loop.
		if (questionPullData != null && questionPullData.getData() != null && questionPullData.getData().getList().size() > 0) {
			mProgressDialog.setMessage("题库更新中,请稍后...");
			if (mProgressDialog != null) {
				mProgressDialog.show();
			}
			for (int i = 0; i < questionPullData.getData().getList().size(); i++) {
				QuestionDbUtils.saveQuestion(questionPullData.getData().getList().get(i));
			}
			maxSaveTime = questionPullData.getData().getList().get(questionPullData.getData().getList().size() - 1).getQuestionLastModifyTime();
			pullQuestion(maxSaveTime);
		} else {
			// Only at the end of the loop is the time persisted and the header rebound, so the
			// counts reflect the whole sync.
			AppTools.saveMaxPullQuestionTime(getActivity(), maxSaveTime);
			mAdapter.notifyItemChanged(0);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}
	}

	class ExamAdapter extends RecyclerView.Adapter {
		/**
		 * Header and start rows are fixed at positions 0 and 1; the notice and ads follow them.
		 */
		private static final int ITEM_EXAM_HEADER = 0;
		private static final int ITEM_EXAM_START = 1;
		private static final int ITEM_NOTICE = 2;
		private static final int ITEM_ADS = 3;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Returns null for a type outside the four below; getItemViewType yields only these
			// four.
			RecyclerView.ViewHolder holder = null;
			if (viewType == ITEM_EXAM_HEADER) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_exam_header, parent, false);
				// Each inflated row is skinned here; the header is skinned again on every bind.
				SkinManager.getInstance().injectSkin(view);
				holder = new ExamHeaderHolder(view);
			} else if (viewType == ITEM_EXAM_START) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_start_exam, parent, false);
				SkinManager.getInstance().injectSkin(view);
				holder = new ExamStartHolder(view);
			} else if (viewType == ITEM_NOTICE) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_notice, parent, false);
				SkinManager.getInstance().injectSkin(view);
				holder = new NoticeHolder(view);
			} else if(viewType == ITEM_ADS){
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_ads, parent, false);
				SkinManager.getInstance().injectSkin(view);
				holder = new AdsHolder(view);
			}
			return holder;
		}

		@Override
		public int getItemViewType(int position) {
			// Positions map as 0 header, 1 start, 2 the notice when one exists, and any other
			// position above 1 an ad when ads exist. E.g. with a notice and three ads, 2 is the
			// notice and 3 to 5 are ads; without a notice, ads take 2 to 4.
			int viewType = 0;
			if (position == 0) {
				viewType = ITEM_EXAM_HEADER;
			}else if(position == 1){
				viewType = ITEM_EXAM_START;
			}else if(position == 2 && !councilNoticeBean.getData().isEmpty()){
				viewType = ITEM_NOTICE;
			} else if(position > 1 && !adsListBean.getData().getList().isEmpty()){
				viewType = ITEM_ADS;
			}
			return viewType;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof ExamHeaderHolder) {
				// Counts are per user id read from AppTools; the total is for the whole bank.
				QuestionDbUtils.getFinishQuestionCount(AppTools.getUserId(getActivity()));
				((ExamHeaderHolder) holder).tv_finished_count.setText (QuestionDbUtils.getFinishQuestionCount(AppTools.getUserId(getActivity())) +"");
				((ExamHeaderHolder) holder).tv_total_count.setText("/"+QuestionDbUtils.getAllQuestionCount());
				((ExamHeaderHolder) holder).tv_test_times.setText(QuestionDbUtils.getMockExamCount(AppTools.getUserId(getActivity())) +"");

				SkinManager.getInstance().injectSkin(holder.itemView);
			} else if (holder instanceof ExamStartHolder) {
				// Nothing is bound until the exam list is non-empty; exam info arrives later and
				// rebinds this row through notifyItemChanged(1).
				if (examInfoBean.getData() != null && !examInfoBean.getData().isEmpty()) {
					// Picks the first exam whose status is not 2, falling back to the first exam
					// when all have status 2.
					examInfo = examInfoBean.getData().get(0);
					for (RealExamInfoBean.ExamInfo info : examInfoBean.getData()) {
						if (info.getStatus() != 2) {
							examInfo = info;
							break;
						}
					}
					Calendar calendar = Calendar.getInstance();
					examId = examInfo.getExamId();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String startTime = examInfo.getExamStartTime();
					String endTime = examInfo.getExamEndTime();
					Date startDate = null;
					Date endDate = null;
					try {
						// Both times must match yyyy-MM-dd HH:mm:ss; if either fails, only the
						// name is shown and the method returns before the start button gets its
						// click listener.
						startDate = sdf.parse(startTime);
						endDate = sdf.parse(endTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					((ExamStartHolder) holder).tv_exam_name.setText(examInfo.getExamName());
					if (startDate == null || endDate == null) {
						return;
					}
					calendar.setTime(startDate);
					((ExamStartHolder) holder).tv_time_start_hours.setText(calendar.get(Calendar.HOUR_OF_DAY) + " :");
					((ExamStartHolder) holder).tv_time_start_minutes.setText(calendar.get(Calendar.MINUTE) + "");
					((ExamStartHolder) holder).tv_data_start.setText(calendar.get(Calendar.MONTH) + 1 + "-" + calendar.get(Calendar.DATE) + "起");
					((ExamStartHolder) holder).ll_exam_rank.setEnabled(true);
					((ExamStartHolder) holder).ll_exam_list.setEnabled(true);


					// Inside the start-to-end window the exam can be started; otherwise the whole
					// days until the start are shown and the rank and list links are disabled.
					if (startDate.getTime() < System.currentTimeMillis() && endDate.getTime() > System.currentTimeMillis()) {
						((ExamStartHolder) holder).tv_last_date.setText("距离考试0天");
						((ExamStartHolder) holder).tv_start_exam.setText("开始考试");
					} else {
						// Integer division truncates toward zero: a start 2.5 days away shows 2
						// days, a start more than a day past gives a negative count shown as
						// ended, and a start less than a day past gives 0.
						long offset = (startDate.getTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
						if(offset >= 0) {
							((ExamStartHolder) holder).tv_last_date.setText("距离考试" + offset + "天");
						}else{
							((ExamStartHolder) holder).tv_last_date.setText("考试已经结束");
						}
						((ExamStartHolder) holder).tv_start_exam.setText("暂无考试");
						((ExamStartHolder) holder).ll_exam_rank.setEnabled(false);
						((ExamStartHolder) holder).ll_exam_list.setEnabled(false);
					}
					// Status 2 overrides the label and disables the button; status 1 before any
					// examover event shows the in-progress label and sends the one-time verify
					// with code 5.
					if (examInfo.getStatus() == 2) {
						((ExamStartHolder) holder).tv_start_exam.setText("已完成");
						((ExamStartHolder) holder).rl_start_exam.setEnabled(false);
					} else if(examInfo.getStatus() == 1 && !isExamOver){ //考试未结束 重新进入
						((ExamStartHolder) holder).tv_start_exam.setText("考试中");
						if (!isResumeVerified) {
							isResumeVerified = true;
							examImpl.verifyExam(5, examId);
						}
					}

					calendar.setTime(endDate);
					((ExamStartHolder) holder).tv_time_end_hours.setText(calendar.get(Calendar.HOUR_OF_DAY) + " :");
					((ExamStartHolder) holder).tv_time_end_minutes.setText(calendar.get(Calendar.MINUTE) + "");
					((ExamStartHolder) holder).tv_data_end.setText(calendar.get(Calendar.MONTH) + 1 + "-" + calendar.get(Calendar.DATE) + "止");
					((ExamStartHolder) holder).rl_start_exam.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							examImpl.verifyExam(5, examId);
						}
					});
				}
			}else if(holder instanceof NoticeHolder){
				if(councilNoticeBean.getData().isEmpty()){
					holder.itemView.setVisibility(View.GONE);
				}else{
					// Only the first notice is shown and opened; the list captured here is the one
					// the click reads.
					final List<CouncilNoticeBean.notice> notices = councilNoticeBean.getData();
					((NoticeHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(notices.isEmpty()){
								ToastUtils.show("暂无消息", Toast.LENGTH_SHORT);
							}else{
								Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
								intent.putExtra("title", notices.get(0).getNoticeTitle());
								intent.putExtra("content", notices.get(0).getNoticeContent());
								intent.putExtra("noticeTime", notices.get(0).getNoticeTime());
								startActivity(intent);
							}
						}
					});
					if(notices.isEmpty()){
						((NoticeHolder) holder).itemView.setVisibility(View.GONE);
					}else{
						((NoticeHolder) holder).tv_title.setText(notices.get(0).getNoticeTitle());
						((NoticeHolder) holder).tv_content.setText(notices.get(0).getNoticeContent());
						((NoticeHolder) holder).tv_date.setText(notices.get(0).getNoticeTime());
					}
				}
			}else if(holder instanceof AdsHolder){
				// Ads come after the header, start row and optional notice, so the list index is
				// the position minus 2, minus 1 more with a notice; e.g. position 3 with a notice
				// gives ad 0.
				int dataCount = !councilNoticeBean.getData().isEmpty() ? 1:0;
				final int index = ((AdsHolder)holder).getAdapterPosition() - dataCount -2;
				// Images are resized to the screen width by 400 pixels and center-cropped.
				Picasso.with(getActivity())
			       .load(adsListBean.getData().getList().get(index).getPicUrl())
			       .resize(ScreenUtils.getScreenWidth(getActivity()),400)  
			       .centerCrop()
				   .into(((AdsHolder)holder).iv_ads_pic);
				
				// The click uses the index computed at bind time to open that ad's external URL.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), WebAdsActivity.class);
						intent.putExtra("url", adsListBean.getData().getList().get(index).getExternalUrl());
						UIUtils.startActivity(intent);
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			// Two fixed rows plus one for a notice plus one per ad; e.g. a notice and three ads
			// give 6.
			int count = 0;
			if(!councilNoticeBean.getData().isEmpty()){
				count++;
			}
			if(!adsListBean.getData().getList().isEmpty()){
				count += adsListBean.getData().getList().size();
			}
			return 2 + count;
		}
		/**
		 * Sets the fragment's flag without touching the start row's views.
		 */
		@Subscriber(tag = "examover")
		public void getExamover(String event){
			isExamOver = true;
		}
		/**
		 * Refetches exam info, which rebinds the start row through updateView code 0.
		 */
		@Subscriber(tag = "gettimefail")

		public void getFailTime(String event) {
			examImpl.getExamInfo(0);
		}


	}
	/**
	 * Header row: module shortcuts plus the finished, total and mock-exam counts filled in
	 * onBindViewHolder.
	 */
	class ExamHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private LinearLayout ll_module_study;
		private LinearLayout ll_module_major;
		private LinearLayout ll_module_fallibility;
		private LinearLayout ll_module_collection;
		private LinearLayout ll_module_random;
		private LinearLayout ll_module_rank;
		private LinearLayout ll_module_history;
		private LinearLayout ll_module_pk;

		private RelativeLayout rl_practice;
		private RelativeLayout rl_exam;
		private TextView tv_finished_count;
		private TextView tv_total_count;
		private TextView tv_test_times;


		public ExamHeaderHolder(View itemView) {
			super(itemView);
			this.ll_module_study = (LinearLayout) itemView.findViewById(R.id.ll_module_study);
			this.ll_module_major = (LinearLayout) itemView.findViewById(R.id.ll_module_major);
			this.ll_module_fallibility = (LinearLayout) itemView.findViewById(R.id.ll_module_fallibility);
			this.ll_module_collection = (LinearLayout) itemView.findViewById(R.id.ll_module_collection);
			this.ll_module_random = (LinearLayout) itemView.findViewById(R.id.ll_module_random);
			this.ll_module_rank = (LinearLayout) itemView.findViewById(R.id.ll_module_rank);
			this.ll_module_history = (LinearLayout) itemView.findViewById(R.id.ll_module_history);
			this.ll_module_pk = (LinearLayout) itemView.findViewById(R.id.ll_module_pk);
			this.rl_practice = (RelativeLayout)itemView.findViewById(R.id.rl_practice);
			this.rl_exam = (RelativeLayout)itemView.findViewById(R.id.rl_exam);
			this.tv_finished_count = (TextView)itemView.findViewById(R.id.tv_finished_count);
			this.tv_total_count = (TextView)itemView.findViewById(R.id.tv_total_count);
			this.tv_test_times = (TextView)itemView.findViewById(R.id.tv_test_times);

			this.ll_module_study.setOnClickListener(this);
			this.ll_module_major.setOnClickListener(this);
			this.ll_module_fallibility.setOnClickListener(this);
			this.ll_module_collection.setOnClickListener(this);
			this.ll_module_random.setOnClickListener(this);
			this.ll_module_rank.setOnClickListener(this);
			this.ll_module_history.setOnClickListener(this);
			this.ll_module_pk.setOnClickListener(this);
			this.rl_practice.setOnClickListener(this);
			this.rl_exam.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// Every shortcut needs a login; without one, the login screen opens with type finish
			// instead.
			if (!AppTools.isLogin(getActivity())) {
				startActivity(new Intent(getActivity(), Login2Activity.class).putExtra("type", "finish"));
			} else {
				Intent intent = null;
				// Study-style screens get types 1 to 4 and the question screen gets 5 or 21;
				// ll_module_random and rl_exam both use 21.
				switch (v.getId()) {
				case R.id.ll_module_study: // 学习
					intent = new Intent(getActivity(), StudyStyleActivity.class);
					intent.putExtra("type", 1);
					UIUtils.startActivity(intent);
					break;
				case R.id.ll_module_major: // 专业
					intent = new Intent(getActivity(), StudyStyleActivity.class);
					intent.putExtra("type", 2);
					UIUtils.startActivity(intent);
					break;
				case R.id.ll_module_fallibility:
					intent = new Intent(getActivity(), StudyStyleActivity.class);
					intent.putExtra("type", 3);
					UIUtils.startActivity(intent);
					break;
				case R.id.ll_module_collection: // 收藏
					intent = new Intent(getActivity(), StudyStyleActivity.class);
					intent.putExtra("type", 4);
					UIUtils.startActivity(intent);
					break;
				case R.id.rl_practice:
					intent = new Intent(getActivity(), DetailProblemActivity.class);
					intent.putExtra("type", 5);
					UIUtils.startActivity(intent);
					break;
				case R.id.ll_module_random: // 随机
					intent = new Intent(getActivity(), DetailProblemActivity.class);
					intent.putExtra("type", 21);
					UIUtils.startActivity(intent);
					break;
				case R.id.ll_module_rank: // 排名
					intent = new Intent(getActivity(), ExamRankActivity.class);
					UIUtils.startActivity(intent);
					break;
				case R.id.ll_module_history: // 模拟考试历史
					intent = new Intent(getActivity(), ExamListActivity.class);
					UIUtils.startActivity(intent);
					break;
				case R.id.rl_exam:
					intent = new Intent(getActivity(), DetailProblemActivity.class);
					intent.putExtra("type", 21);
					UIUtils.startActivity(intent);
					break;
				}
			}

		}

	}

	/**
	 * Start row for the chosen real exam; the start button's click is wired in onBindViewHolder,
	 * while the rank and list links are handled here.
	 */
	class ExamStartHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView tv_time_start_hours;
		private TextView tv_time_start_minutes;
		private TextView tv_data_start;

		private TextView tv_time_end_hours;
		private TextView tv_time_end_minutes;
		private TextView tv_data_end;

		private TextView tv_last_date;
		private LinearLayout ll_exam_rank;
		private LinearLayout ll_exam_list;
		private RelativeLayout rl_start_exam;
		private TextView tv_start_exam;
		private TextView tv_exam_name;

		public ExamStartHolder(View itemView) {
			super(itemView);
			this.tv_time_start_hours = (TextView) itemView.findViewById(R.id.tv_time_start_hours);
			this.tv_time_start_minutes = (TextView) itemView.findViewById(R.id.tv_time_start_minutes);
			this.tv_data_start = (TextView) itemView.findViewById(R.id.tv_data_start);

			this.tv_time_end_hours = (TextView) itemView.findViewById(R.id.tv_time_end_hours);
			this.tv_time_end_minutes = (TextView) itemView.findViewById(R.id.tv_time_end_minutes);
			this.tv_data_end = (TextView) itemView.findViewById(R.id.tv_data_end);

			this.tv_last_date = (TextView) itemView.findViewById(R.id.tv_last_date);
			this.ll_exam_rank = (LinearLayout) itemView.findViewById(R.id.ll_exam_rank);
			this.ll_exam_list = (LinearLayout) itemView.findViewById(R.id.ll_exam_list);
			this.rl_start_exam = (RelativeLayout) itemView.findViewById(R.id.rl_start_exam);

			// Publishes this row's button and label to the fragment so the examover subscriber can
			// change them; a holder created later replaces them.
			rl_start = rl_start_exam;
			this.tv_start_exam = (TextView) itemView.findViewById(R.id.tv_start_exam);
			tv_start = tv_start_exam;

			this.tv_exam_name = (TextView) itemView.findViewById(R.id.tv_exam_name);

			this.ll_exam_rank.setOnClickListener(this);
			this.ll_exam_list.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_exam_rank:
				Intent intent = new Intent(getActivity(), RealExamRankActivity.class);
				// Uses the examId from the latest bind of the start row.
				intent.putExtra("examId", examId);
				startActivity(intent);
				break;
			case R.id.ll_exam_list:
				intent = new Intent(getActivity(), RealExamListActivity.class);
				startActivity(intent);
				break;
			}

		}
	}
	/**
	 * Shows the first notice's title, content and time, filled in onBindViewHolder.
	 */
	class NoticeHolder extends RecyclerView.ViewHolder{
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_date;
		private ImageView iv_more_info;

		public NoticeHolder(View itemView) {
			super(itemView);
			this.tv_title = (TextView)itemView.findViewById(R.id.tv_title);
			this.tv_content = (TextView)itemView.findViewById(R.id.tv_content);
			this.tv_date = (TextView)itemView.findViewById(R.id.tv_name);
			this.iv_more_info = (ImageView)itemView.findViewById(R.id.iv_more_info);
			
		}		
	}
	/** 广告图片 */
	class AdsHolder extends RecyclerView.ViewHolder {
		/**
		 * Target of the Picasso load in onBindViewHolder.
		 */
		private ImageView iv_ads_pic;

		public AdsHolder(View itemView) {
			super(itemView);
			this.iv_ads_pic = (ImageView) itemView.findViewById(R.id.iv_ads_pic);
		}

	}	
	/** 导入题库线程 */
	class CopyQuestionBankTask extends AsyncTask<Void, String, String> {
		/**
		 * Shows the dialog before copyQuestionBank runs off the main thread.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressDialog != null) {
				mProgressDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			QuestionDbUtils.copyQuestionBank(getActivity());
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// After copying, records the bank code as 1 and starts the pull sync from maxSaveTime.
			AppTools.saveQuestionBankCode(getActivity(), 1);
			pullQuestion(maxSaveTime);
		}
	}

	/** 自动登录 */
	private void authoLogin() {
		// Login uses code 4 with the stored user name, password, push registration id and the
		// string android; updateView code 4 continues startup.
		studentImpl.login(4, AppTools.getSP(getActivity(), "user_name"), AppTools.getSP(getActivity(), "user_pass"),
				AppTools.getSP(getActivity(), "xaonline_jpush_registrationid"),"android");
	}

	/**
	 * Posted under this tag, refetches exam info (code 0) and notices (code 1), which rebuilds the
	 * whole list.
	 */
	@Subscriber(tag = "refeshAfterLogined")
	public void refeshAfterLogined(String refesh) {
		examImpl.getExamInfo(0);
		noticeImpl.getCouncilNotices(1);
	}


}
