/*
 * Shows one notice from the intent extras "title", "content" and "noticeTime" in three text views,
 * with no menu and no event handling.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.rentevik.xaonline.R;

public class NoticeDetailActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_time;

    private Intent intent;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_notice_detail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);

        intent = getIntent();

        tv_title.setText(intent.getStringExtra("title"));
        String msg = intent.getStringExtra("content");
        // The leading tab indents the text; if the extra is missing, Java concatenation shows
        // "\tnull".
        tv_content.setText("\t" + msg);

        tv_time.setText(intent.getStringExtra("noticeTime"));
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    protected void initEvents() {

    }

}
