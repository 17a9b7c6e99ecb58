/*
 * Inflates a report view and fills its one text view from a format string resource with a count.
 * It stands alone rather than extending BaseHolder. The constructor inflates the view, and
 * initData returns this, so construction, filling and getContentView can be chained.
 */
package com.rentevik.xaonline.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rentevik.xaonline.R;

import org.xutils.x;

public class ReportMistakeHolder {

    private Context mContext;
    private View mContentView;
    private TextView tv_report;

    public ReportMistakeHolder(Context mContext) {
        this.mContext = mContext;
        initView();
        initEvent();
    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_report, null);
        tv_report = (TextView) mContentView.findViewById(R.id.tv_report);
        initEvent();
    }

    private void initEvent() {

    }

    public ReportMistakeHolder initData(int count) {
        // Reads the format string through the xUtils application context rather than mContext.
        String report = x.app().getString(R.string.report_mistake);
        tv_report.setText(String.format(report, count));
        return this;
    }

    public View getContentView() {
        return mContentView;
    }
}
