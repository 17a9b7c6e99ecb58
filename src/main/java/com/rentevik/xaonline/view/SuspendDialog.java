/*
 * Full-screen, untitled pause dialog from dialog_suspend that shows progress and a time text and
 * offers tv_start and tv_restart. Either button records the choice in isStart and dismisses.
 * onDismiss cancels the countdown task, then calls onStart1 or onRestart1 on the set OnMyListener
 * according to that choice, and finally the outside dismiss listener. myClockStart counts the time
 * field down by 1000 each second on the owning Activity's UI thread. The listener setters store
 * outside listeners because the dialog registers itself with the base class.
 */
package com.rentevik.xaonline.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentevik.xaonline.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 考试暂停弹出窗体
 */
public class SuspendDialog extends Dialog implements  DialogInterface.OnShowListener, View.OnClickListener ,DialogInterface.OnDismissListener{
    private Context context;
    private int id;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private OnMyListener onMyListener;
    private TextView start;
    private TextView restart;
    private TextView tv_time;
    private long time=120;
    private TimerTask task;
    private Timer timer = new Timer();
    private TextView num1;
    private TextView num2;
    /**
     * Read by onDismiss; it starts true and keeps the last button's value, so any other dismissal
     * reports onStart1 unless restart was tapped before.
     */
    private boolean isStart=true;

    public SuspendDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        // The context must be an Activity, both for the owner cast and for runOnUiThread in
        // myClockStart.
        setOwnerActivity((Activity) context);
        initView(context,id);
    }


    public void setOnShowListener(DialogInterface.OnShowListener l) {
        onShowListener = l;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        onDismissListener = l;
    }


    public void initView(Context context, int id) {
        this.context=context;
        this.id=id;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_suspend);
        start=(TextView)findViewById(R.id.tv_start);
        start.setOnClickListener(this);
        restart=(TextView)findViewById(R.id.tv_restart);
        restart.setOnClickListener(this);
        tv_time=(TextView)findViewById(R.id.tv_time);
        num1=(TextView)findViewById(R.id.tv_num1);
        num2=(TextView)findViewById(R.id.tv_num2);
        super.setOnShowListener(this);
        super.setOnDismissListener(this);
    }



    @Override
    public void onShow(DialogInterface dialog) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        if (onShowListener != null) {
            onShowListener.onShow(dialog);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The flag is set before dismiss, because dismiss leads to onDismiss reading it.
            case R.id.tv_start:
                isStart=true;
                dismiss();
                break;
            case R.id.tv_restart:
                isStart=false;
                dismiss();
                break;
        }

    }

	/**
	 * The check runs before the decrement. Example with 1000: the first tick gives 0, and the
	 * second sees 0, cancels the task and still leaves -1000. A second call schedules a new task
	 * on the same Timer and overwrites task.
	 */
	public void myClockStart(long times) {
		task = new TimerTask() {
			public void run() {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						if (time <= 0) {
							task.cancel();
						}
						time = time - 1000;
					}
				});
			}
		};
		time = times;
		timer.schedule(task, 0, 1000);

	}

    @Override
    public void onDismiss(DialogInterface dialog) {
        // task is null until myClockStart has run.
        if (task != null) {
            task.cancel();
        }
        if (onMyListener != null) {
            // isStart picks which of the two callbacks runs.
            if(isStart){
                onMyListener.onStart1();
            }else{
                onMyListener.onRestart1();
            }
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * num11 and num22 fill the two progress lines, and times is turned into text by setTimeText.
     */
    public void setData(int num11,int num22,long times){
        setTimeText(times);
        num1.setText("您已做至第"+num11+"题");
        num2.setText("现将从第"+num22+"题开始");
    }

    /**
     * 0 gives 结束, below 60000 whole seconds and otherwise whole minutes, both remaining branches
     * alike. Example: 30000 gives 30s and 5400000 gives 90min.
     */
    public void setTimeText(long times){
    	String text = "";
    	if(times == 0){
    		text =  "结束";
    	} else if(times < (1000 * 60)){
    		text = (times / 1000) + "s";
    	} else if(times < (1000 * 60 * 60)){
    		text = (times / (1000 * 60)) + "min";
    	} else{
    		text =(times / (1000 * 60)) + "min";
    	}
        tv_time.setText(text);
    }

    public void setOnMyListener(OnMyListener onMyListener) {
        this.onMyListener = onMyListener;
    }
    public  interface OnMyListener {
        public void onStart1();
        public void onRestart1();


    }
}
