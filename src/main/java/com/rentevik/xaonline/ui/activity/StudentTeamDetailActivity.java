/*
 * Shows only the activity_student_team_detail layout; setToolBar and initEvents are empty, so no
 * views get data or listeners.
 */
package com.rentevik.xaonline.ui.activity;

import com.rentevik.xaonline.R;

public class StudentTeamDetailActivity extends BaseActivity {
    private static final String TAG = "StudentTaemDetailActivity";

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_student_team_detail);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
    }
}
