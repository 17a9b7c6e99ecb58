/*
 * ViewPager that, once start is called, moves forward one item every 2 seconds and pauses while
 * detached from the window.
 */
package com.rentevik.xaonline.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播控件
 */
public class LoopViewPager extends ViewPager {
	private Handler handler = new Handler();
	private Runnable runnable;
	private boolean isStart = true;
	public LoopViewPager(Context context) {
		super(context);
	}
	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Views inflated from XML start one item past the initial one; the code-only constructor
		// does not.
		setCurrentItem(getCurrentItem()+1);
	}
	
	public void start(){
		// isStart lets start act only once; later calls do nothing, even after a detach has
		// removed the runnable.
		if(this.isStart){
			runnable = new Runnable() {
				
				@Override
				public void run() {
					LoopViewPager.this.setCurrentItem(
							LoopViewPager.this.getCurrentItem()+1);
					// The runnable reposts itself, so one chain keeps stepping until it is
					// removed.
					handler.postDelayed(this, 2000);// 2s
				}
			}; 
			handler.postDelayed(runnable, 2000);
			this.isStart = false;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Goes on with a started carousel that a detach stopped.
		if (runnable != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 2000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(runnable);
	}
	
}
