/*
 * Shows one exam as a card with its name, the start and end hour and minute, the month and day,
 * and two tap targets: a rank screen and a problem screen. The base constructor runs initViews,
 * which inflates item_start_exam and caches its views. It then runs initEvent, which attaches the
 * click listeners. initData later stores the exam and fills in the text. initData must run before
 * the start-exam area is tapped, because that listener reads the stored exam.
 */
package com.rentevik.xaonline.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.RealExamInfoBean;
import com.rentevik.xaonline.ui.activity.DetailProblemActivity;
import com.rentevik.xaonline.ui.activity.RealExamRankActivity;
import com.rentevik.xaonline.utils.UIUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ExamPageHolder extends BaseHolder<RealExamInfoBean.ExamInfo> {
    /**
     * One Calendar is reused: initData points it at the start date, reads the fields, then points
     * it at the end date.
     */
    private Calendar calendar;
    private TextView tv_time_start_hours;
    private TextView tv_time_start_minutes;
    private TextView tv_time_end_hours;
    private TextView tv_time_end_minutes;
    private TextView tv_data_start;
    private TextView tv_data_end;
    private TextView tv_last_date;
    private LinearLayout ll_exam_rank;
    private RelativeLayout rl_start_exam;
    private TextView tv_start_exam;
    private TextView tv_exam_name;

    /**
     * Set by initData and read by the start-exam click listener to get the exam id.
     */
    private RealExamInfoBean.ExamInfo examInfo;

    public ExamPageHolder(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        calendar = Calendar.getInstance();
        // Inflated with a null parent, so the layout's root layout_* attributes are not applied
        // until the view is added somewhere.
        mContentView = LayoutInflater.from(context).inflate(R.layout.item_start_exam, null);
        tv_time_start_hours = (TextView) mContentView.findViewById(R.id.tv_time_start_hours);
        tv_time_start_minutes = (TextView) mContentView.findViewById(R.id.tv_time_start_minutes);
        tv_data_start = (TextView) mContentView.findViewById(R.id.tv_data_start);
        tv_time_end_hours = (TextView) mContentView.findViewById(R.id.tv_time_end_hours);
        tv_time_end_minutes = (TextView) mContentView.findViewById(R.id.tv_time_end_minutes);
        tv_data_end = (TextView) mContentView.findViewById(R.id.tv_data_end);
        tv_last_date = (TextView) mContentView.findViewById(R.id.tv_last_date);
        ll_exam_rank = (LinearLayout) mContentView.findViewById(R.id.ll_exam_rank);
        rl_start_exam = (RelativeLayout) mContentView.findViewById(R.id.rl_start_exam);
        tv_start_exam = (TextView) mContentView.findViewById(R.id.tv_start_exam);
        tv_exam_name = (TextView) mContentView.findViewById(R.id.tv_exam_name);
    }

    @Override
    public void initData(RealExamInfoBean.ExamInfo data) {
        // Status 2 relabels the button as completed; any other status leaves whatever text the
        // layout or an earlier call set.
        if(data.getStatus()==2){
            tv_start_exam.setText("已完成");
        }

        // Stored before parsing, so the start-exam listener still has the exam when the dates fail
        // to parse.
        examInfo = data;
        // Expects text like "2017-06-01 09:05:00"; parse errors are only printed and leave the
        // dates null, and then the time views are left as they are.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTime = data.getExamStartTime();
        String endTime = data.getExamEndTime();
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = sdf.parse(startTime);
            endDate = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Set before the null-date return, so the name shows even when the times cannot be parsed.
        tv_exam_name.setText(data.getExamName());
        if (startDate == null || endDate == null) {
            return;
        }
        calendar.setTime(startDate);
        // HOUR_OF_DAY is 0–23 and nothing is zero-padded: "2017-06-01 09:05:00" shows "9 :" and
        // "5".
        tv_time_start_hours.setText(calendar.get(Calendar.HOUR_OF_DAY) + " :");
        tv_time_start_minutes.setText("" + calendar.get(Calendar.MINUTE));
        // Calendar months count from 0, and the int addition runs before the string concatenation,
        // so June gives 5 + 1 = 6 and the text "6-1起".
        tv_data_start.setText(calendar.get(Calendar.MONTH) + 1 + "-" + calendar.get(Calendar.DATE) + "起");
        calendar.setTime(endDate);
        tv_time_end_hours.setText(calendar.get(Calendar.HOUR_OF_DAY) + " :");
        tv_time_end_minutes.setText("" + calendar.get(Calendar.MINUTE));
        tv_data_end.setText(calendar.get(Calendar.MONTH) + 1 + "-" + calendar.get(Calendar.DATE) + "止");
    }

    @Override
    protected void initEvent() {
        ll_exam_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rank screen with no extras, so the same screen opens whichever exam is
                // shown.
                UIUtils.startActivity(new Intent(UIUtils.getContext(), RealExamRankActivity.class));
            }
        });
        rl_start_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), DetailProblemActivity.class);
                // Passes the fixed type 22 and the id of the exam most recently given to initData.
                intent.putExtra("type", 22);
                intent.putExtra("examId", examInfo.getExamId());
                UIUtils.startActivity(intent);
            }
        });
    }
}
