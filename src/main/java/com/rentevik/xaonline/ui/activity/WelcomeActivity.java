/*
 * Shows the splash screen, clears pending notifications and routes the user according to flags
 * stored through AppTools. On first launch it switches the skin to "light", slides in both button
 * panels and clears the first-launch flag, leaving the new/old student buttons for the user to
 * pick. On later launches it goes to MainActivity after splashDelay when logged in, to
 * Login2Activity when only registered, and otherwise keeps the buttons on screen.
 */
package com.rentevik.xaonline.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.NotificationTool;
import com.zhy.changeskin.SkinManager;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "WelcomeActivity";
	/* 启动页延迟时间 */
	private long splashDelay = 2000;
	private RelativeLayout rl_animation1, rl_animation2;
	private static final int SERVER_OK = 0;
	private TextView tv_new_student, tv_old_student;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NotificationTool tool = new NotificationTool(getApplicationContext());
		tool.clearAllNotify();

		setContentView(R.layout.activity_welcome);
		rl_animation1 = (RelativeLayout) findViewById(R.id.rl_animation1);
		rl_animation2 = (RelativeLayout) findViewById(R.id.rl_animation2);
		tv_new_student = (TextView) findViewById(R.id.tv_new_student);
		tv_new_student.setOnClickListener(this);
		tv_old_student = (TextView) findViewById(R.id.tv_old_student);
		tv_old_student.setOnClickListener(this);

		if (AppTools.isFirst(this)) {
			SkinManager.getInstance().changeSkin("light");

			togetherRun(rl_animation1, 300);
			togetherRun(rl_animation2, 500);

			// Cleared after the panels start animating, so every later launch takes the else
			// branch.
			AppTools.setFirst(WelcomeActivity.this, false);
		} else {

			togetherRun(rl_animation1, 300);
			togetherRun(rl_animation2, 500);

			if (!AppTools.isLogin(this)) {

				L.e("RegisterAccountActivity2", AppTools.isRegister(this) + "");

				if (AppTools.isRegister(this)) {

					L.e("RegisterAccountActivity4", AppTools.isRegister(this) + "");
					// The panels are hidden because the user is forwarded automatically; the
					// animations already started on them keep running, out of sight.
					rl_animation1.setVisibility(View.GONE);
					rl_animation2.setVisibility(View.GONE);
					// 延迟后跳转到登录页
					initAnim2();
				}

			} else {
				rl_animation1.setVisibility(View.GONE);
				rl_animation2.setVisibility(View.GONE);
				initAnim();
			}
		}

	}

	private void initAnim() {
		// The task runs on a new Timer's background thread once splashDelay milliseconds have
		// passed, then starts the next screen and finishes this one so back does not return here.
		TimerTask task = new TimerTask() {
			public void run() {
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class).putExtra("type", "welcomeActivity"));
				finish();
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, splashDelay);
	}

	private void initAnim2() {
		TimerTask task = new TimerTask() {
			public void run() {
				startActivity(new Intent(WelcomeActivity.this, Login2Activity.class));
				finish();
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, splashDelay);
	}

	/**
	 * Slides the view from translationY = dist to its current translation while fading it from
	 * transparent to opaque, both over 2000 ms. With dist 300 and a view at translation 0, it
	 * starts 300 px below its laid-out place and rises into position; the second panel's 500 makes
	 * it travel further in the same time.
	 */
	public void togetherRun(View view, int dist) {

		float curTranslationY = view.getTranslationY();

		ObjectAnimator moveIn = ObjectAnimator.ofFloat(view, "translationY", dist, curTranslationY);
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(2000);
		animSet.playTogether(moveIn, fadeIn);
		animSet.start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Called on every focus change, not only the first, so JPush is initialised again whenever
		// the window regains focus.
		JPushInterface.init(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new_student:
			// Both buttons mark the intent with type "welcomeActivity" and finish this screen so
			// back does not return to the splash.
			startActivity(new Intent(this, RegisterCityActivity.class).putExtra("type", "welcomeActivity"));
			finish();
			break;
		case R.id.tv_old_student:
			startActivity(new Intent(this, Login2Activity.class).putExtra("type", "welcomeActivity"));
			finish();
			break;
		default:
			break;
		}
	}

}
