/*
 * Settings screen with a sound toggle, a link to ClearCacheActivity, a server logout, and a reset
 * mode for six kinds of stored study data. Tapping tv_chong shows a save menu item and per-row
 * controls; rows whose isOk flag the adapter sets are then reset when save is pressed. setChong
 * walks the rows and hands each marked index to setChongItem, which deletes page records and
 * question-database data for the current user id. The position of each name in names decides which
 * data a row clears. A successful loginOut response (code 0) in updateView ends the session and
 * opens Login2Activity.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.adapter.SettingAdapter;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.Setting;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.QuestionDbUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.view.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener, IViewInterface {
    private ListView lv_content;
    private SettingAdapter adapter;
    private List<Setting> list = new ArrayList<Setting>();
    /**
     * The array index is the row index that setChongItem switches on: 0 clears ignored questions,
     * 1 chapter exercises, 2 error questions, 3 collections, 4 order exercises and 5 mock exam
     * records. Reordering this array changes which data each row clears.
     */
    private String[] names = {"学习模式", "专项练习", "我的错题", "我的收藏", "顺序练习", "模考记录"};
    private ToggleButton soundSwitch;
    /**
     * In-memory copy of the persisted sound setting; the toggle listener updates it.
     */
    private boolean soundStatue;
    private Button bt_out;
    private IStudentImpl impl;
    /**
     * Set in onCreateOptionsMenu; the tv_chong click uses it, so the options menu must already be
     * created by then.
     */
    private MenuItem menuItem;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        soundStatue = AppTools.getSoundStatue(this);
        // The rows must exist before the adapter is built and before initListView measures them.
        initDatas();
        impl = new IStudentImpl(this, this);
        lv_content = (ListView) findViewById(R.id.lv_content);
        soundSwitch = (ToggleButton) findViewById(R.id.tb_notify);
        adapter = new SettingAdapter(this, list);
        lv_content.setAdapter(adapter);
        // Runs after setAdapter and initDatas so that the computed height covers all six rows.
        initListView();
        findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_chong).setOnClickListener(this);
        bt_out = (Button) findViewById(R.id.bt_out);
        bt_out.setOnClickListener(this);
        if (soundStatue) {
            soundSwitch.setToggleOn();
        } else {
            soundSwitch.setToggleOff();
        }
        // Every toggle change is written to storage right away through AppTools.saveSoundStatue.
        soundSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                soundStatue = on;
                AppTools.saveSoundStatue(SettingActivity.this, on);
            }
        });

    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_setting;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The first item of menu_setting doubles as the save button. It stays hidden until reset
        // mode is entered.
        menuItem = menu.getItem(0);
        menuItem.setTitle("保存");
        menuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_ok:
                // Finishes with a success toast only if at least one row was marked and reset.
                // Otherwise the screen stays open and a no-changes toast appears.
                if (setChong()) {
                    finish();
                    T.showShort(this, "重置成功");
                } else {
                    T.showShort(this, "没有任何改动");
                }
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_clear_cache:
                intent = new Intent(SettingActivity.this, ClearCacheActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_chong:
                // Enters reset mode: it shows the save item and sets isShow on every row so that
                // the adapter can show its per-row controls.
                menuItem.setVisible(true);
                setVisib(true);
                break;
            case R.id.tb_notify:
                soundSwitch();
                break;
            case R.id.bt_out:
                // Request code 0; a successful logout is handled in updateView.
                impl.loginOut(0);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    public void initDatas() {
        // Builds one Setting per name. Each starts unmarked (isOk false) and with its controls
        // hidden.
        for (int i = 0; i < names.length; i++) {
            Setting setting = new Setting();
            setting.setName(names[i]);
            setting.setIsOk(false);
            setting.setIsShow(false);
            list.add(setting);
        }
    }

    /**
     * 初始化listview
     */
    public void initListView() {
        // Gives the ListView a fixed height equal to all rows, so it does not scroll on its own.
        // measure(0, 0) measures each row with UNSPECIFIED specs. For example, six rows of 50px
        // with a 1px divider give 300 + 1 * 5 = 305px.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, lv_content);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = lv_content.getLayoutParams();
        params.height = totalHeight
                + (lv_content.getDividerHeight() * (adapter.getCount() - 1));
        lv_content.setLayoutParams(params);
    }

    /**
     * 设置item是否显示
     *
     * @param isShow
     */
    public void setVisib(boolean isShow) {
        // Applies the same visibility flag to every row, then redraws the list once.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsShow(isShow);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置重置
     */
    public boolean setChong() {
        // Checks every row rather than stopping at the first hit, so all marked rows are reset.
        // Returns true if any row was marked.
        boolean isCHong = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isOk()) {
                setChongItem(i);
                isCHong = true;
            }
        }
        return isCHong;
    }

    /**
     * 根据位置，执行不同的重置方法
     *
     * @param index
     */
    public void setChongItem(int index) {
        // Rows 0 to 4 also delete the page record with key index + 1 (1 to 5). Row 5 has no page
        // record deleted.
        if (index < 5) {
            AppTools.delPageRecord(index + 1, this);
        }
        switch (index) {
            case 0://忽略
                QuestionDbUtils.clearIgnoreQuestion(AppTools.getUserId(this));
                break;
            case 1:
                QuestionDbUtils.clearChapterExercise(AppTools.getUserId(this));
                break;
            case 2:
                QuestionDbUtils.clearErrorQuestion(AppTools.getUserId(this));
                break;
            case 3:
                QuestionDbUtils.clearCollectionQuestion(AppTools.getUserId(this));
                break;
            case 4:
                QuestionDbUtils.clearOrderExercise(AppTools.getUserId(this));
                break;
            case 5:
                QuestionDbUtils.clearMockExamRecord(AppTools.getUserId(this));
                break;
        }
    }


    public void soundSwitch() {

    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        if (code == 0) {
            BaseData d = (BaseData) data;
            T.showShort(this, d.getMsg());
        }
    }

    @Override
    public void updateView(int code, Object data) {
        if (code == 0) {
            // Clears the login flag, opens Login2Activity, finishes, and posts true under the
            // "Out" tag for subscribers.
            AppTools.setIsLogin(this, false);
            Intent intent = new Intent(this, Login2Activity.class);
            startActivity(intent);
            finish();
            EventBus.getDefault().post(true, "Out");
        }
    }
}
