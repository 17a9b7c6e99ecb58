/*
 * Lets the logged-in student confirm their stored phone number with a verification code, then
 * opens ChangePhoneActivity. Clicks call the ICommon implementation, which reports back through
 * updateView or getDataFail with the request code it was given: 1 for requesting a code, 2 for
 * checking it. An accepted request starts a one-second countdown that keeps the request button
 * disabled. The screen closes itself when an EventBus event tagged "finish_verify" arrives, so the
 * registration in initViews must happen before that event is posted.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.ICommon;
import com.rentevik.xaonline.api.impl.ICommonImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.BooleanBaseData;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener, IViewInterface {
	/**
	 * TAG
	 */
	private static final String TAG = "VerifyPhoneActivity";
	/**
	 * 显示电话号码
	 */
	private TextView phoneTV;
	/**
	 * 获取验证码
	 */
	private TextView tv_getcheckcode;
	/**
	 * 接口类
	 */
	private ICommon impl;

	/**
	 * 倒计时
	 */
	private int time = 120;
	/**
	 * One Timer serves every countdown: a new request cancels the previous task before scheduling,
	 * and onDestroy cancels the whole timer so no tick touches the views afterwards.
	 */
	private Timer timer = new Timer();
	private TimerTask task;
	/**
	 * 验证码
	 */
	private EditText codeET;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_verify_phone);
		// Registering here is what lets finishVerify receive the "finish_verify" event.
		EventBus.getDefault().register(this);
		// Passing this as the view callback routes every result back to updateView or getDataFail.
		impl = new ICommonImpl(this, this);
		phoneTV = (TextView) findViewById(R.id.tv_phone);
		tv_getcheckcode = (TextView) findViewById(R.id.tv_get_code);
		codeET = (EditText) findViewById(R.id.et_code);
	}

	@Override
	protected void setToolBar() {
		findViewById(R.id.toolbar_submit).setOnClickListener(this);
	}

	@Override
	protected void initEvents() {
		phoneTV.setText(Tools.hidePhone(BaseApplication.getApplication().getUserInfor().getStudent().getStudentPhone()));
		findViewById(R.id.tv_feedback).setOnClickListener(this);
		tv_getcheckcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 提交验证码 */
		case R.id.toolbar_submit:
			if (StringUtils.isEmpty(codeET.getText().toString())) {
				T.showShort(this, "请输入验证码");
				return;
			} else {
				// Request code 2 comes back in updateView and selects the verification branch; the
				// phone number is taken from the stored student record, not from the screen.
				impl.verifyCheckcode(2, BaseApplication.getApplication().getUserInfor().getStudent().getStudentPhone(), codeET.getText().toString());
			}
			break;
		/** 获取验证码 */
		case R.id.tv_get_code:
			// Request code 1 makes updateView start the countdown only after the request succeeds,
			// so a failed request leaves the button enabled.
			impl.checkcode(1, BaseApplication.getApplication().getUserInfor().getStudent().getStudentPhone(), "");
			break;
		/** 意见反馈 */
		case R.id.tv_feedback:
			startActivity(new Intent(this, WebAdsActivity.class).putExtra("title", "意见反馈").putExtra("url",
					Config.getInstance().URL_FeedBack(BaseApplication.getApplication().getUserInfor().getStudent().getStudentId(), BaseApplication.getApplication().getUserInfor().getStudent().getStudentPhone())));
			break;
		default:
			break;
		}
	}

	@Override
	public void getDataFail(int code, boolean haveCache, Object data) {
		// Every failure payload is cast to BaseData, and its message is shown as-is.
		BaseData baseData = (BaseData) data;
		T.showShort(this, baseData.getMsg());
	}

	@Override
	public void updateView(int code, Object data) {
		if (code == 1) {
			// 获取验证码
			timeCheckcode();
		}
		if (code == 2) {
			// 校验验证码
			BooleanBaseData booleanBaseData = (BooleanBaseData) data;
			// Only a true result counts as a match; any other answer just shows the failure toast.
			if (booleanBaseData.isData()) {

				T.showShort(this, "验证成功");
				startActivity(new Intent(this, ChangePhoneActivity.class));
			} else {
				T.showShort(this, "验证失败");
			}
		}
	}

	private void timeCheckcode() {
		/**设置用户不能点击，保证唯一性。*/
		tv_getcheckcode.setEnabled(false);
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			public void run() {

				// The TimerTask runs on the timer's background thread, so each view change is
				// posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Trace: time starts at 59 and the first tick runs at once, showing 59s.
						// After 58 ticks the label shows 1s and time becomes 0. The next tick,
						// about 59 seconds after the start, restores the button and cancels the
						// task.
						if (time <= 0) {
							tv_getcheckcode.setTextColor(getResources().getColor(R.color.main_color));
							tv_getcheckcode.setEnabled(true);
							tv_getcheckcode.setText("获取验证码");
							task.cancel();
							tv_getcheckcode.setClickable(true);
						} else {
							/**设置获取验证码按钮字体颜色*/
							tv_getcheckcode.setTextColor(getResources().getColor(R.color.font_color_gray_2));
							tv_getcheckcode.setText("重新获取(" + time + "s)");
							/**设置用户不能点击，保证唯一性。*/
							tv_getcheckcode.setClickable(false);
						}
						time--;
					}
				});
			}
		};
		// Reset on every new countdown, so the initial value of 120 is never shown.
		time = 59;
		timer.schedule(task, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread; after this no further task can be scheduled on it.
		timer.cancel();
	}

	@Subscriber(tag = "finish_verify")
	public void finishVerify(String data) {
		finish();
	}
}
