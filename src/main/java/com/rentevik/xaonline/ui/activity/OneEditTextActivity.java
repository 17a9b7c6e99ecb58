/*
 * Single-field editor opened with "title", "hint" and "content" extras. The title picks both the
 * input type and what submit does. For the name title, submit posts the text on the EventBus under
 * "setName" after Tools.checkNickName accepts it; for the student-number title, it posts under
 * "setStudentNo". In both cases the screen then finishes. The clear button is visible only while
 * the field has text.
 */
package com.rentevik.xaonline.ui.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.utils.Tools;

import org.simple.eventbus.EventBus;

/**
 * 编辑修改个人信息界面
 */
public class OneEditTextActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OneEditTextActivity";

    /**
     * Must be non-null, because the endsWith checks take it as the argument.
     */
    private String title;
    private String hint;
    private String content;
    private EditText et;
    private TextView titleTV;
    private LinearLayout removeLL;
    private TextView submitTV;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_one_edittext);
        title = getIntent().getStringExtra("title");
        hint = getIntent().getStringExtra("hint");
        content = getIntent().getStringExtra("content");

        titleTV = (TextView) findViewById(R.id.tv_title);
        et = (EditText) findViewById(R.id.et_content);
        removeLL = (LinearLayout) findViewById(R.id.ll_remove);
        submitTV = (TextView) findViewById(R.id.toolbar_submit);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        titleTV.setText(title);
        et.setHint(hint);
        // endsWith on the literal is true when title is any suffix of it, including an empty
        // title.
        if ("学号".endsWith(title)) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The prefilled text is set before the watcher is attached, so the clear button is shown
        // here explicitly.
        if (!StringUtils.isEmpty(content)) {
            et.setText(content);
            removeLL.setVisibility(View.VISIBLE);
        }
        removeLL.setOnClickListener(this);
        submitTV.setOnClickListener(this);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Tracks the current length: the clear button is visible for one or more
                // characters and gone at zero.
                if (charSequence.length() > 0) {
                    removeLL.setVisibility(View.VISIBLE);
                } else {
                    removeLL.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_remove:
                // Clearing the text fires the watcher, which hides the clear button.
                et.setText("");
                break;
            case R.id.toolbar_submit:
                // A name that fails checkNickName shows a toast and keeps the screen open with the
                // text intact.
                if ("真实姓名".endsWith(title)) {
                    if (Tools.checkNickName(et.getText().toString())) {
                        EventBus.getDefault().post(et.getText().toString(), "setName");
                        finish();
                    } else {
                        T.showShort(this, "用户名只能包含中文、中英文字母、数字");
                    }
                } else if ("学号".endsWith(title)) {
                    // The student number is posted without further checks; only the numeric input
                    // type set earlier limits what can be typed.
                    EventBus.getDefault().post(et.getText().toString(), "setStudentNo");
                    finish();
                }

                break;
            default:
                break;
        }
    }

}
