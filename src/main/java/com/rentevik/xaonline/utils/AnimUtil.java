/*
 * Loads an XML view animation into one shared instance, lets callers give it an interpolator and a
 * listener, then starts or clears it on the view captured at load time. getInstance lazily creates
 * the static instance. addAnim must run first, because it sets both the animation and the view
 * that the other methods use. Each later addAnim call replaces them for every holder of the
 * instance.
 */
package com.rentevik.xaonline.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class AnimUtil {
	/**
	 * 提供单例工具类
	 */
	static AnimUtil anim;
	/**
	 * 实例化动画对象
	 */
	Animation animation = null;
	/**
	 * 添加动画类型
	 * @param context
	 * @param animKind
	 * @return
	 */
	public AnimUtil addAnim(Context context,int animKind,View view){
		long durationTime = -1;
		int repeatCount = -1;
		Boolean fillAfter = false;
		// animKind is an animation resource id, and the loaded animation replaces any earlier one
		// held here.
		animation = AnimationUtils.loadAnimation(context, animKind);
		
		//设置动画效果时间
		if(durationTime != -1){
			animation.setDuration(durationTime);
		}
		//设置动画重复次数
		if(repeatCount != -1){
			animation.setRepeatCount(repeatCount);
		}
		//设置动画结束后view状态
		animation.setFillAfter(fillAfter);
		//得到当前进行动画的view
		this.view = view;
		
		return anim;
	}
	/**
	 * 获取动画单例类
	 * @return
	 */
	public static AnimUtil getInstance(){
		if(anim == null){
			anim = new AnimUtil();
		}
		
		return anim;
	}
	//添加动画特效
	public void addInterpolator(int type,int num){
		// Any type outside 0 to 4 leaves the loaded interpolator in place. num is read only for
		// type 4, where CycleInterpolator(num) repeats the sine curve num times.
		switch (type) {
		case 0://线性均匀运动
			animation.setInterpolator(new LinearInterpolator());
			break;
		case 1://初始速度慢慢变快
			animation.setInterpolator(new AccelerateInterpolator());
			break;
		case 2://初始速度很快，慢慢变慢
			animation.setInterpolator(new DecelerateInterpolator());
			break;
		case 3://加速减速运动
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			break;
		case 4://正弦函数周期运动
			animation.setInterpolator(new CycleInterpolator(num));
			break;
		default:
			break;
		}
	}
	/**
	 * 给动画添加监听事件
	 * @param animationListener
	 */
	public void addInstener(Animation.AnimationListener animationListener){
		animation.setAnimationListener(animationListener);
	}
	View view;
	/**
	 * 开始动画
	 */
	public void startAnim(){
		view.startAnimation(animation);
	}
	/**
	 * 停止动画
	 */
	public void stopAnim(){
			view.clearAnimation();
	}		
		
}
