/*
 * Runs a guide after registration: a start panel, then four picture questions on a pager that
 * cannot be swiped, then an end panel, with a skip dialog as an exit. The inner adapter builds
 * each page from an entry in mData, and answer taps write the choice back into that entry, so a
 * recreated page restores its marked answer. Choosing B advances the pager and recolours the
 * status bar; once every entry holds its real answer the questions give way to the end panel.
 * Leaving by skip or by the end panel opens MainActivity, posts two EventBus tags and finishes,
 * and the registration-finish tag also closes this screen.
 */
package com.rentevik.xaonline.ui.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.QuestionAnswerBean;
import com.rentevik.xaonline.bean.StringBaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.SystemBarTintManager;
import com.rentevik.xaonline.utils.VibratorUtil;
import com.rentevik.xaonline.view.CustomDialog;
import com.rentevik.xaonline.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GuidActivity extends BaseActivity implements View.OnClickListener,
		IViewInterface {

	private NoScrollViewPager vp_full_screen;

	private FullScreenAdapter mAdapter;

	private LinearLayout mDotLayout;

	private CustomDialog.Builder builder;

	private IStudentImpl iStudentImpl;

	private LinearLayout ll_start_question, ll_end_question;

	private RelativeLayout rl_view_question;

	private TextView tv_start_answer, tv_end_question, tv_register_counter;

	/**
	 * One entry per question page; its size sets both the page count and the number of dots, and
	 * each entry's user answer is the only record of progress.
	 */
	private List<QuestionAnswerBean> mData = new ArrayList<QuestionAnswerBean>();

	private MediaPlayer mediaPlayer;

	private int registerCount;

	/**
	 * Request code for the registration-count call; updateView does not check it and reacts to any
	 * StringBaseData instead.
	 */
	private final int COUNTCODE = 0;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_guid);
		iStudentImpl = new IStudentImpl(this, this);
		// Registration lets the reigsterAllFinish subscriber below receive events.
		EventBus.getDefault().register(this);
		ll_start_question = (LinearLayout) findViewById(R.id.ll_start_question);
		tv_start_answer = (TextView) findViewById(R.id.tv_start_answer);
		tv_start_answer.setOnClickListener(this);
		rl_view_question = (RelativeLayout) findViewById(R.id.rl_view_question);
		tv_end_question = (TextView) findViewById(R.id.tv_end_question);
		tv_end_question.setOnClickListener(this);
		ll_end_question = (LinearLayout) findViewById(R.id.ll_end_question);
		ll_end_question.setVisibility(View.GONE);
		tv_register_counter = (TextView) findViewById(R.id.tv_register_counter);
		iStudentImpl.getRegisterCount(COUNTCODE);
		vp_full_screen = (NoScrollViewPager) findViewById(R.id.vp_full_screen);
		mDotLayout = (LinearLayout) findViewById(R.id.dot_layout);
		// Every real answer is "B" and every user answer starts empty, so allRight stays false
		// until all four are answered B.
		QuestionAnswerBean qa1 = new QuestionAnswerBean(R.color.page1,
				R.drawable.qa_1_pic, R.drawable.qa_1, R.drawable.qa_1_a,
				R.drawable.qa_1_b, "B", "");
		QuestionAnswerBean qa2 = new QuestionAnswerBean(R.color.page2,
				R.drawable.qa_2_pic, R.drawable.qa_2, R.drawable.qa_2_a,
				R.drawable.qa_2_b, "B", "");
		QuestionAnswerBean qa3 = new QuestionAnswerBean(R.color.page3,
				R.drawable.qa_3_pic, R.drawable.qa_3, R.drawable.qa_3_a,
				R.drawable.qa_3_b, "B", "");
		QuestionAnswerBean qa4 = new QuestionAnswerBean(R.color.page4,
				R.drawable.qa_4_pic, R.drawable.qa_4, R.drawable.qa_4_a,
				R.drawable.qa_4_b, "B", "");
		mData.add(qa1);
		mData.add(qa2);
		mData.add(qa3);
		mData.add(qa4);

		mAdapter = new FullScreenAdapter();
		vp_full_screen
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageSelected(int position) {
					}
				});
		vp_full_screen.setAdapter(mAdapter);
		// With swiping off, pages change only through the setCurrentItem call in the B handler.
		vp_full_screen.setNoScroll(true);
		// This listener is held apart from the one added above, so both get events; only this one
		// acts, refreshing the dots on each scroll callback.
		vp_full_screen
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
						updateIntroAndDot();
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
		initDots();
	}

	/**
	 * Adds a 20 by 20 pixel view per question, each after the first 100 pixels from its neighbour;
	 * four questions give a row 4 × 20 + 3 × 100 = 380 pixels wide.
	 */
	private void initDots() {
		for (int i = 0; i < mData.size(); i++) {
			View view = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			if (i != 0) {
				params.leftMargin = 100;
			}
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.selector_dot);
			mDotLayout.addView(view);
		}
	}

	/**
	 * Enables only the dot whose index equals the pager's current item, so the selector_dot
	 * background can mark that one.
	 */
	private void updateIntroAndDot() {
		int currentPage = vp_full_screen.getCurrentItem();
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			mDotLayout.getChildAt(i).setEnabled(i == currentPage);
		}
	};

	@Override
	protected void setToolBar() {
	}

	@Override
	protected void initEvents() {
		// The dialog is built once here and shown on each skip tap; its confirm path matches the
		// end-panel path in onClick.
		builder = new CustomDialog.Builder(this);
		builder.setMessage("为了安全到校，确认要跳过吗？");
		builder.setNegativeButton("继续答题",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(GuidActivity.this,
								MainActivity.class));
						// This tag also reaches this activity's own subscriber, which calls finish
						// too.
						EventBus.getDefault().post("", "reigsterAllFinish");
						EventBus.getDefault()
								.post("", "finishLoginActivity");
						finish();
					}
				});
		findViewById(R.id.tv_skip).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_answer:
			ll_start_question.setVisibility(View.GONE);
			rl_view_question.setVisibility(View.VISIBLE);
			// Tints the status bar with the first page's colour; the B handler then steps through
			// the later colours.
			setSystemBar(R.color.page1);
			break;
		case R.id.tv_skip:
			builder.create().show();
			break;
		case R.id.tv_end_question:
			startActivity(new Intent(GuidActivity.this, MainActivity.class));
			EventBus.getDefault().post("", "reigsterAllFinish");
			EventBus.getDefault().post("", "finishLoginActivity");
			finish();
			break;
		}
	}

	private void setSystemBar(int corlor) {
		// The translucent-status flag exists from KitKat on, so older versions get only the tint
		// manager call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(corlor);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears just the translucent-status bit, leaving the other window flags as they
		// were.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * A failed count request leaves the counter text unchanged.
	 */
	@Override
	public void getDataFail(int code, boolean haveCache, Object data) {
	}

	@Override
	public void updateView(int code, Object data) {
		if (data instanceof StringBaseData) {
			// The payload must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException; for "37" the text names the user as registrant number 37.
			registerCount = Integer.valueOf(((StringBaseData) data).getData());
			tv_register_counter.setText("你是第" + registerCount + "位报到的同学");
		}
	}

	class FullScreenAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		private boolean isOver = false;

		@Override
		public Object instantiateItem(final ViewGroup container,
				final int position) {
			// Each page is inflated fresh and added to the container; isViewFromObject and
			// destroyItem rely on the returned key being that same view.
			View view = View.inflate(GuidActivity.this,
					R.layout.adapter_full, null);
			LinearLayout ll_full = (LinearLayout) view
					.findViewById(R.id.ll_full);
			final ImageView iv_qa_pic = (ImageView) view
					.findViewById(R.id.iv_qa_pic);
			ImageView iv_qa_question = (ImageView) view
					.findViewById(R.id.iv_qa_question);
			ImageView iv_qa_answer1 = (ImageView) view
					.findViewById(R.id.iv_qa_answer1);
			ImageView iv_qa_answer2 = (ImageView) view
					.findViewById(R.id.iv_qa_answer2);

			final LinearLayout ll_answer_a = (LinearLayout) view
					.findViewById(R.id.ll_answer_a);
			final LinearLayout ll_answer_b = (LinearLayout) view
					.findViewById(R.id.ll_answer_b);
			final ImageView iv_answer_a = (ImageView) view
					.findViewById(R.id.iv_answer_a);
			final ImageView iv_answer_b = (ImageView) view
					.findViewById(R.id.iv_answer_b);

			ll_full.setBackgroundColor(getResources().getColor(
					mData.get(position).getPagerColor()));
			iv_qa_pic.setImageResource((mData.get(position)).getResPic());
			iv_qa_question.setImageResource((mData.get(position))
					.getResQuestion());
			iv_qa_answer1
					.setImageResource((mData.get(position)).getResAnswer1());
			iv_qa_answer2
					.setImageResource((mData.get(position)).getResAnswer2());

			// When a destroyed page is rebuilt, the answer stored in mData picks which image pair
			// to restore: the pair for a correct answer or the pair for a wrong one.
			if (!StringUtils.isEmpty(mData.get(position).getUserAnswer())) {
				if (mData.get(position).getRealAnswer()
						.equals(mData.get(position).getUserAnswer())) {
					iv_answer_a.setImageResource(R.drawable.qa_a);
					iv_answer_b.setImageResource(R.drawable.qa_a_pre);
				} else {
					iv_answer_a.setImageResource(R.drawable.qa_b_pre);
					iv_answer_b.setImageResource(R.drawable.qa_b);
				}
			}

			ll_answer_a.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A is treated as wrong whatever the entry's real answer: the choice is
					// recorded, the wrong images shown and 200 passed to VibratorUtil.Vibrate, but
					// the page does not advance.
					wrongSoundEffect();
					mData.get(position).setUserAnswer("A");
					iv_answer_a.setImageResource(R.drawable.qa_b_pre);
					iv_answer_b.setImageResource(R.drawable.qa_b);
					VibratorUtil.Vibrate(GuidActivity.this, 200);
				}
			});

			ll_answer_b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightSoundEffect();
					mData.get(position).setUserAnswer("B");
					iv_answer_a.setImageResource(R.drawable.qa_a);
					iv_answer_b.setImageResource(R.drawable.qa_a_pre);
					// The check runs after storing B, so on the last page with the first three
					// already B it succeeds and the end panel replaces the questions.
					if (allRight()) {
						rl_view_question.setVisibility(View.GONE);
						ll_end_question.setVisibility(View.VISIBLE);
					}
					// On the last page this asks for item 4 of 4; ViewPager clamps it to the last
					// index, so the pager stays put.
					vp_full_screen.setCurrentItem(vp_full_screen
							.getCurrentItem() + 1);
					// Each position tints the status bar with the next page's colour; after
					// position 3 the end panel's colour is used.
					switch (position) {
					case 0:
						setSystemBar(R.color.page2);
						break;
					case 1:
						setSystemBar(R.color.page3);
						break;
					case 2:
						setSystemBar(R.color.page4);
						break;
					case 3:
						setSystemBar(R.color.question_yellow_back);
						break;
					}

				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Releasing the old player before creating one means one MediaPlayer is held at a time and
		 * a quick second tap cuts the earlier sound off.
		 */
		public void rightSoundEffect() {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(GuidActivity.this, R.raw.right);
			mediaPlayer.start();
		}

		public void wrongSoundEffect() {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(GuidActivity.this, R.raw.wrong);
			mediaPlayer.start();
		}

		/**
		 * Checks every entry, so one unanswered or A-answered question keeps the end panel hidden.
		 */
		private boolean allRight() {
			for (QuestionAnswerBean f : mData) {
				if (!f.getRealAnswer().equals(f.getUserAnswer())) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * The tag must match the posting calls letter for letter; any sender of it closes this screen.
	 */
	@Subscriber(tag = "reigsterAllFinish")
	void reigsterAllFinish(String str) {
		finish();
	}

}
