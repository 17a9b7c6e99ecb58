/*
 * Second settings screen with an accounts link, a cache-clearing link, a logout row, a sound
 * toggle saved through AppTools, and a push toggle. Logout here is handled on the device alone: it
 * clears the login flag, posts true under the "Out" EventBus tag, opens Login2Activity and closes
 * this screen. updateView runs the same steps for a code-0 result from IStudentImpl. impl is
 * created in initViews, while the views and listeners are bound in initEvents.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.view.View;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.view.ToggleButton;

import org.simple.eventbus.EventBus;

public class SettingActivity2 extends BaseActivity implements View.OnClickListener, IViewInterface {

    private static final String TAG = "SettingActivity2";
    private ToggleButton soundSwitch;
    private ToggleButton pushSwitch;
    private boolean soundStatue;
    private IStudentImpl impl;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setting2);
        impl = new IStudentImpl(this, this);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        soundStatue = AppTools.getSoundStatue(this);

        findViewById(R.id.ll_accounts).setOnClickListener(this);
        findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        soundSwitch = (ToggleButton) findViewById(R.id.tb_speech);
        pushSwitch = (ToggleButton) findViewById(R.id.tb_push);
        // The push toggle is always switched on when the screen opens. This class reads and stores
        // no push setting and attaches no listener to it.
        pushSwitch.setToggleOn();
        // Starts the sound toggle from the persisted value read in the line above.
        if (soundStatue) {
            soundSwitch.setToggleOn();
        } else {
            soundSwitch.setToggleOff();
        }
        // Each change updates soundStatue and persists the new value immediately.
        soundSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                soundStatue = on;
                AppTools.saveSoundStatue(SettingActivity2.this, on);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_clear_cache:
                intent = new Intent(SettingActivity2.this, ClearCacheActivity2.class);
                startActivity(intent);
                break;
            case R.id.ll_accounts:
                intent = new Intent(SettingActivity2.this, AccountActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_logout:
                // Marks the user as logged out, then notifies "Out" subscribers before starting
                // the login screen and finishing this one.
                AppTools.setIsLogin(SettingActivity2.this, false);
                EventBus.getDefault().post(true, "Out");
                intent = new Intent(SettingActivity2.this, Login2Activity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        // On a code-0 failure the payload is cast to BaseData and its message is shown as a toast.
        if (code == 0) {
            BaseData d = (BaseData) data;
            T.showShort(this, d.getMsg());
        }
    }

    @Override
    public void updateView(int code, Object data) {
        // Same steps as the tv_logout click, except that the "Out" event is posted after finish.
        if (code == 0) {
            AppTools.setIsLogin(this, false);
            Intent intent = new Intent(this, Login2Activity.class);
            startActivity(intent);
            finish();
            EventBus.getDefault().post(true, "Out");
        }
    }
}
