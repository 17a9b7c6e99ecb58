/*
 * Resets a forgotten password by phone number: one control requests a verification code and starts
 * a countdown that blocks repeat requests, and the confirm button validates the form and submits
 * phone, new password and code. Both impl objects receive this activity as their IViewInterface,
 * and updateView and getDataFail branch on the request codes 0 and 1 passed with the code and
 * reset calls. A successful reset posts the phone number on the EventBus under tag "name" and
 * closes the screen.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.ICommonImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.StringBaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class ForgetActivity extends BaseActivity implements View.OnClickListener, IViewInterface {
	public static final String TAG = "ForgetActivity";

	private EditText et_phone, et_code, et_pass, et_pass2;

	private TextView tv_code;

	private CheckBox cb_agree;

	private IStudentImpl impl;

	private ICommonImpl impl2;

	/**
	 * Countdown seconds, read and decremented only inside the task's UI-thread Runnable;
	 * timeCheckcode sets it to 59 before each run, so the initial 120 is never displayed.
	 */
	private int time = 120;

	/**
	 * One Timer serves every countdown and is cancelled only in onDestroy.
	 */
	private Timer timer = new Timer();

	private TimerTask task;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_forget);
		impl = new IStudentImpl(this, this);
		impl2 = new ICommonImpl(this, this);
		tv_code = (TextView) findViewById(R.id.tv_code);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_pass2 = (EditText) findViewById(R.id.et_pass2);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
	}

	@Override
	protected void setToolBar() {
	}

	@Override
	protected void initEvents() {
		// The terms box starts ticked, so isOk passes its last check unless the user unticks it.
		cb_agree.setChecked(true);
		findViewById(R.id.bt_ok).setOnClickListener(this);
		findViewById(R.id.tv_change).setOnClickListener(this);
		findViewById(R.id.tv_clause).setOnClickListener(this);
		tv_code.setOnClickListener(this);
	}

	@Override
	protected int getMenuID() {
		return R.menu.menu_null;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:
			if (getCode()) {
				// Request code 0 links the reply to the code branch of updateView and getDataFail.
				impl2.checkcode(0, et_phone.getText().toString(), "2");
				timeCheckcode();
			}
			break;
		case R.id.tv_change:
			startActivity(new Intent(this, ActivateActivity.class));
			finish();
			break;
		case R.id.bt_ok:
			if (isOk()) {
				// Request code 1 routes the result to the branch that posts the phone and
				// finishes.
				impl.resetPassword(1, et_phone.getText().toString(), et_pass
						.getText().toString(), et_code.getText().toString());
			}
			break;
		case R.id.tv_clause:
			startActivity(new Intent(this, ClauseActivity.class));
			break;
		}
	}

	/**
	 * Checks run in a fixed order and only the first failure is reported. The length rule counts
	 * the untrimmed password while the match compares trimmed copies, so "abcdef " and "abcdef"
	 * pass and the untrimmed text is sent.
	 */
	public boolean isOk() {
		if (StringUtils.isEmpty(et_phone.getText().toString())) {
			T.showShort(this, "手机号不能为空");
		} else if (StringUtils.isEmpty(et_pass.getText().toString())) {
			T.showShort(this, "密码不能为空");
		} else if (StringUtils.isEmpty(et_code.getText().toString())) {
			T.showShort(this, "验证码不能为空");
		} else if (!Tools.checkIsPhoneNumber(et_phone.getText().toString())) {
			T.showShort(this, "手机号码格式错误");
		} else if (et_pass.getText().toString().length() < 6) {
			T.showShort(this, "密码不应该少于6位");
		} else if (!et_pass.getText().toString().trim()
				.equals(et_pass2.getText().toString().trim())) {
			T.showShort(this, "两次密码输入不一致");
		} else if (cb_agree.isChecked()) {
			return true;
		} else {
			T.showShort(this, "您还未阅读或者同意使用条款");
		}
		return false;
	}

	/**
	 * Validates only the phone field, the one value the code request sends.
	 */
	public boolean getCode() {
		if (StringUtils.isEmpty(et_phone.getText().toString())) {
			T.showShort(this, "请输入手机号");
		} else if (!Tools.checkIsPhoneNumber(et_phone.getText().toString())) {
			T.showShort(this, "手机格式错误,请重新输入");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Disables the control, then ticks every 1000 ms starting at once; each tick shows the current
	 * value and then decrements. From 59 the label runs 59s down to 1s, and on the sixtieth tick
	 * time is 0, so the control is re-enabled, relabelled and the task cancelled.
	 */
	private void timeCheckcode() {
		tv_code.setEnabled(false);
		task = new TimerTask() {
			@Override
			public void run() {
				ForgetActivity.this.runOnUiThread(new Runnable() { // UI thread
					@Override
					public void run() {
						if (time <= 0) {
							tv_code.setEnabled(true);
							tv_code.setText("点击获取");
							// Cancelling the task leaves the shared timer usable for the next
							// request.
							task.cancel();
							tv_code.setClickable(true);
						} else {
							tv_code.setText("重新获取\n(" + time + "s)");
							tv_code.setClickable(false);
						}
						time--;
					}
				});
			}
		};
		time = 59;
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Cancelling the timer stops pending ticks from touching views after the activity is gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public void getDataFail(int code, boolean haveCache, Object data) {
		// Codes 0 and 1 both carry a BaseData whose message is shown; other codes are ignored.
		if (code == 0) {
			BaseData baseData = (BaseData) data;
			T.showShort(this, baseData.getMsg());
		} else if (code == 1) {
			BaseData baseData = (BaseData) data;
			T.showShort(this, baseData.getMsg());
		}
	}

	@Override
	public void updateView(int code, Object data) {
		if (code == 0) {
			T.showShort(this, "发送成功请稍后");
			// The second message shows the string payload of the code reply.
			T.showShort(this, ((StringBaseData) data).getData());
		} else if (code == 1) {
			EventBus.getDefault().post(et_phone.getText().toString(), "name");
			finish();
		}
	}
}
