/*
 * Lets the user report a mistake in one question. initViews reads the question id and chapter name
 * from the launching Intent and shows them. initEvents prefills the phone field from the logged-in
 * student and keeps spinPosition in step with the spinner. Submitting passes the chosen error
 * type, the description and the phone to IQuestion.report with request code 1. The implementation
 * was built with this activity, which implements IViewInterface, so updateView and getDataFail are
 * where the outcome is handled.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.IQuestion;
import com.rentevik.xaonline.api.impl.IQuestionImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.IntBaseData;
import com.rentevik.xaonline.holder.ReportMistakeHolder;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.T;

public class ChangeFalseActivity extends BaseActivity implements IViewInterface, View.OnClickListener {

    private TextView tv_toolbar;
    private Toolbar toolbar;
    private LinearLayout collection;
    private LinearLayout examFriends;
    private TextView typeTV;
    private TextView numTV;
    private EditText contentET;
    private EditText phoneET;
    private Spinner spinner;
    private int spinPosition = 0;
    private Button submit;
    private int questionId;
    private String questionChapterName;
    private IQuestion impl;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_change_false);

        // The activity is passed in twice, once as the context and once in its IViewInterface
        // role, so the report's results come back to this class.
        impl = new IQuestionImpl(this, this);
        // Falls back to 1 when the launcher sent no id, so the screen then shows and reports
        // question 1.
        questionId = this.getIntent().getIntExtra("questionId", 1);
        questionChapterName = this.getIntent().getStringExtra("questionChapterName");
        toolbar = (Toolbar) findViewById(R.id.second_toolbar);
        tv_toolbar = (TextView) findViewById(R.id.tv_toolbar);
        collection = (LinearLayout) findViewById(R.id.ll_action_collection);
        examFriends = (LinearLayout) findViewById(R.id.ll_action_exam_friend);
        typeTV = (TextView) findViewById(R.id.tv_false_type);
        numTV = (TextView) findViewById(R.id.tv_false_num);
        contentET = (EditText) findViewById(R.id.edit_content);
        phoneET = (EditText) findViewById(R.id.edit_phone);
        spinner = (Spinner) findViewById(R.id.sp_false_type);
        submit = (Button) findViewById(R.id.button_submit);

        typeTV.setText(questionChapterName);
        // Appending "" turns the int into text; passing the int straight to setText would be read
        // as a string resource id.
        numTV.setText(questionId + "");
    }

    @Override
    protected void setToolBar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_toolbar.setText("题目纠错");

    }

    @Override
    protected void initEvents() {
        // Requires BaseApplication to already hold user info with a student, since each getter's
        // result is dereferenced in turn.
        phoneET.setText(BaseApplication.getApplication().getUserInfor().getStudent().getStudentPhone());
        // Hides two toolbar action groups that this screen does not use.
        collection.setVisibility(View.GONE);
        examFriends.setVisibility(View.GONE);
        submit.setOnClickListener(this);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // spinPosition starts at 0, so if the user never touches the spinner the first
                // entry is reported.
                spinPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected boolean showMenu() {
        return false;
    }



    @Override
    public void getDataFail(int code, boolean haveCache, Object obj) {
        // The failure payload is cast to BaseData, so its message can be shown as a short toast.
        BaseData baseData = (BaseData) obj;
        T.showShort(this, baseData.getMsg());
    }

    @Override
    public void updateView(int code, Object obj) {
        IntBaseData intBaseData = (IntBaseData) obj;
        // Only a positive number opens the dialog; zero or a negative value leaves the form open
        // with no feedback.
        if (intBaseData.getData() > 0) {
            ReportMistakeHolder holder = new ReportMistakeHolder(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The holder's view is built from the returned number and becomes the dialog body.
            builder.setTitle("").setView(holder.initData(intBaseData.getData()).getContentView());
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Confirming both dismisses the dialog and closes the report screen.
                    finish();
                }
            });
            builder.create().show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                if (spinPosition < 0) {
                    T.showShort(ChangeFalseActivity.this, "请选择错误类型");
                } else {
                    // The spinner position indexes R.array.spingarr, so that array needs at least
                    // as many entries as the spinner shows. The question id is sent as text, and
                    // the content and phone go as typed, with no checks.
                    impl.report(1, questionId + "", getResources().getStringArray(R.array.spingarr)[spinPosition], contentET.getText().toString(), phoneET.getText().toString());
                }
                break;
            default:
                break;
        }
    }
}
