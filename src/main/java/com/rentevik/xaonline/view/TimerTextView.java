/*
 * Counts an exam clock down from the minutes and seconds given to setTimes, one step a second,
 * shown as m:ss. It also counts elapsed seconds up and reports them to a GetTimeListener each
 * step. beginRun starts a self-posting tick, and stopRun or detach ends it. At 5:00 and at 0:00
 * the listener is told and the run flag drops, which halts ticking after that step; without a
 * listener the clock keeps going.
 */
package com.rentevik.xaonline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 计时的textview
 */
public class TimerTextView extends TextView implements Runnable {
    private long mday;
    private long mhour;
    private long mmin;
    private long msecond;
    private GetTimeListener getTimeListener;
    private boolean run = false;

    /**
     * Seconds counted since construction; neither setTimes nor beginRun resets it.
     */
    private int costTime = 0;

    public TimerTextView(Context cont, AttributeSet attrs) {
        super(cont, attrs);
    }

    public interface GetTimeListener {
        /**
         * 获得时间
         * @param cost 花费的时间，单位为 秒
         */
        void getTime(long cost);

        /**
         * 考试最后5分钟
         */
        void lastFiveMinutes();

        /**
         * 考试结束
         */
        void examOver();
    }

    public GetTimeListener getGetTimeListener() {
        return getTimeListener;
    }

    public void setGetTimeListener(GetTimeListener getTimeListener) {
        this.getTimeListener = getTimeListener;
    }

    /**
     * Expects at least two entries: minutes, then seconds.
     */
    public void setTimes(long[] time) {
        mmin = time[0];
        msecond = time[1];
    }

    /**
     * Decrements first, then checks, then borrows a minute. Example: 5:01 becomes 5:00 and fires
     * lastFiveMinutes, 3:00 becomes 3:-1 and then 2:59, and 0:01 becomes 0:00 and fires examOver.
     * With a listener set, either event clears run.
     */
    private void ComputeTime() {
        msecond--;
        costTime++;

        if ((mmin <= 0 && msecond == 0) || mmin < 0) {
            if (getTimeListener != null) {
                getGetTimeListener().examOver();
                run = false;
            }
        }

        if (mmin == 5 && msecond == 0) {
            if (getTimeListener != null) {
                getGetTimeListener().lastFiveMinutes();
                run = false;
            }
        }

        if (msecond < 0) {
            mmin--;
            msecond = 59;
        }

        if (this.getTimeListener != null) {
            this.getGetTimeListener().getTime(costTime);
        }
    }

    public boolean isRun() {

        return run;
    }

    public void beginRun() {
        run = true;
        // A tick still pending from an earlier run is dropped, so only one chain ticks.
        removeCallbacks(this);
        run();
    }

    /**
     * Only clears the flag; a tick already posted still runs once, then removes itself.
     */
    public void stopRun() {
        run = false;
    }

    @Override
    public void run() {
        // Even when ComputeTime cleared run, this step still shows its time and posts once more;
        // that next run finds run false and stops.
        if (run) {
            ComputeTime();
            final String zero = "0";
            String strTime = "";
            // Pads seconds below 10, so 2 minutes and 5 seconds shows as 2:05.
            String smsecond = msecond < 10 ? zero + msecond : "" + msecond;
            strTime = mmin + ":" + smsecond;
            this.setText(strTime);
            postDelayed(this, 1000);
        } else {
            this.removeCallbacks(this);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending tick, but run stays true, so beginRun is needed to resume after
        // reattach.
        removeCallbacks(this);
    }

}
