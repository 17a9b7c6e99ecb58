/*
 * Shows the status of the user's record check, based on a status code from the starting intent.
 * changeViewByStatus picks colours, text and an icon for that status, and the status bar is tinted
 * to match. For the rejected status, it also requests the rejection reason through IAuthImpl, and
 * updateView fills it in. From there the user can open AuthenticationActivity to submit again.
 */
package com.rentevik.xaonline.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.IAuth;
import com.rentevik.xaonline.api.impl.IAuthImpl;
import com.rentevik.xaonline.bean.AuthData;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.SystemBarTintManager;
import com.rentevik.xaonline.utils.T;

public class RecordInfoActivity extends BaseActivity implements IViewInterface,View.OnClickListener {

    private static final String TAG = "RecordInfoActivity";
    private AppBarLayout appBarLayout;
    private LinearLayout recordLL;
    private TextView recordTV;
    private ImageView recordIV;
    private TextView nameTV;
    private TextView statusTV;
    private LinearLayout errorLL;
    private TextView errorTV;
    private LinearLayout confirmRecordLL;
    private IAuth impl;
    /**
     * Status codes: 1 pending, 2 passed, 3 rejected. The intent value replaces this, and other
     * values leave the layout's own defaults in place.
     */
    private int status = 1;//默认为确认中

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_record_info);
        impl = new IAuthImpl(this,this);
        status = getIntent().getIntExtra("status",1);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        recordLL = (LinearLayout) findViewById(R.id.ll_record);
        recordTV = (TextView) findViewById(R.id.tv_record);
        recordIV = (ImageView) findViewById(R.id.iv_record);
        nameTV = (TextView) findViewById(R.id.tv_name);
        statusTV = (TextView) findViewById(R.id.tv_status);
        errorLL = (LinearLayout) findViewById(R.id.ll_error);
        errorTV = (TextView) findViewById(R.id.tv_error);
        confirmRecordLL = (LinearLayout) findViewById(R.id.ll_confirm_record);

        // Runs after every view is found, because it writes to them all.
        changeViewByStatus();
        // The request is sent only for the rejected status, the only one whose error section is
        // visible.
        if (status == 3) {//获取原因
            impl.get(0);
        }
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        // Reads the student name from the application-wide user info, which must already be loaded
        // when this screen opens.
        nameTV.setText(""+BaseApplication.getApplication().getUserInfor().getStudent().getStudentName());
        confirmRecordLL.setOnClickListener(this);
    }

    /**
     * Each handled status sets the status bar, app bar and header colour from one colour resource,
     * then shows or hides the error and resubmit sections.
     */
    private void changeViewByStatus() {
        switch (status) {
            case 1:
                setSystemBar(R.color.bg_record_2);
                appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_record_2));
                recordLL.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_record_2));
                recordTV.setText("档案确认中");
                recordIV.setImageResource(R.drawable.icon_record_2);
                statusTV.setText("确认中");
                errorLL.setVisibility(View.GONE);
                confirmRecordLL.setVisibility(View.GONE);
                break;
            case 2:
                setSystemBar(R.color.bg_record_1);
                appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_record_1));
                recordLL.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_record_1));
                recordTV.setText("已通过档案确认");
                recordIV.setImageResource(R.drawable.icon_record_1);
                statusTV.setText("已通过");
                errorLL.setVisibility(View.GONE);
                confirmRecordLL.setVisibility(View.GONE);
                break;
            case 3:
                setSystemBar(R.color.bg_record_3);
                appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_record_3));
                recordLL.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_record_3));
                recordTV.setText("未通过档案确认");
                recordIV.setImageResource(R.drawable.icon_record_3);
                statusTV.setText("未通过");
                errorLL.setVisibility(View.VISIBLE);
                confirmRecordLL.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * 设置沉浸状态栏
     */
    private void setSystemBar(int corlor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(corlor);//通知栏所需颜色
    }

    /**
     * 在4.4以后的版本中，设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the attributes take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        // Expects data to be a BaseData carrying a message, which is shown as a short toast.
        BaseData baseData = (BaseData) data;
        T.showShort(this,baseData.getMsg());
    }

    @Override
    public void updateView(int code, Object data) {
        AuthData authData = (AuthData) data;
        // Falls back to generic advice text when the server gives no rejection reason.
        if (StringUtils.isEmpty(authData.getData().getAuthReason())) {
            errorTV.setText("同学，你的档案信息无法通过确认，可能是上传的证件有误或模糊不清。建议你仔细核对信息重新提交，给你带来的不便敬请谅解。");
        }else {
            errorTV.setText(""+authData.getData().getAuthReason());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reachable only in the rejected status, since the row is hidden otherwise. This
            // screen finishes, so back navigation skips it.
            case R.id.ll_confirm_record:
                startActivity(new Intent(RecordInfoActivity.this,AuthenticationActivity.class));
                finish();
                break;
        }
    }
}
