/*
 * Resets the user's locally stored practice data by category. initViews builds one unchecked,
 * visible Setting per name, binds them through SettingAdapter and sizes the ListView to show every
 * row. Tapping the OK button runs setChong, which clears each entry whose isOk flag is true
 * through setChongItem. It finishes with a success toast, or a "no changes" toast when nothing was
 * checked.
 */
package com.rentevik.xaonline.ui.activity;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.adapter.SettingAdapter;
import com.rentevik.xaonline.bean.Setting;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.QuestionDbUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.view.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class ClearCacheActivity extends BaseActivity implements View.OnClickListener {


    private ToggleButton soundSwitch;
    private ListView lv_content;
    private SettingAdapter adapter;
    private MenuItem menuItem;

    private List<Setting> list = new ArrayList<>();
    /**
     * The order fixes the index that setChongItem switches on, so reordering names changes which
     * data each row clears.
     */
    private String[] names = {"学习模式", "专项练习", "我的错题", "我的收藏", "顺序练习", "模考记录"};

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cache);
        lv_content = (ListView) findViewById(R.id.lv_content);
        adapter = new SettingAdapter(ClearCacheActivity.this, list);
        lv_content.setAdapter(adapter);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // initDatas must run before initListView, since the height is measured from the adapter's
        // row count.
        initDatas();
        initListView();
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_null;
    }

    public void initDatas() {
        for (int i = 0; i < names.length; i++) {
            Setting setting = new Setting();
            setting.setName(names[i]);
            setting.setIsOk(false);
            setting.setIsShow(true);
            list.add(setting);
        }
    }

    /**
     * Sets an explicit height that fits all rows. For example, six 48 px rows with 1 px dividers
     * give 6 × 48 + 5 × 1 = 293 px.
     */
    public void initListView() {
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            //adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, lv_content);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = lv_content.getLayoutParams();
        // There are count − 1 gaps between rows, so only that many dividers are added.
        params.height = totalHeight + (lv_content.getDividerHeight() * (adapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        lv_content.setLayoutParams(params);
    }
    /**
     * Processes every checked entry without stopping at the first, and returns true if at least
     * one was cleared.
     */
    public boolean setChong() {
        boolean isCHong = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isOk()) {
                setChongItem(i);
                isCHong = true;
            }

        }
        return isCHong;
    }

    public void setChongItem(int position) {
        // Positions 0–4 also delete the page record of type position + 1, that is types 1–5;
        // position 5, the mock exam record, has none.
        if (position < 5) {
            AppTools.delPageRecord(position + 1, ClearCacheActivity.this);
        }
        switch (position) {
            case 0:   /**学习模式*/
                // Each clear is scoped to the current user's id from AppTools.
                QuestionDbUtils.clearIgnoreQuestion(AppTools.getUserId(this));
                break;
            case 1:/**专项练习*/
                QuestionDbUtils.clearChapterExercise(AppTools.getUserId(this));
                break;
            case 2:/**我的错题*/
                QuestionDbUtils.clearErrorQuestion(AppTools.getUserId(this));
                break;
            case 3:/**我的收藏*/
                QuestionDbUtils.clearCollectionQuestion(AppTools.getUserId(this));
                break;
            case 4:/**顺序练习*/
                QuestionDbUtils.clearOrderExercise(AppTools.getUserId(this));
                break;
            case 5:/**模考记录*/
                QuestionDbUtils.clearMockExamRecord(AppTools.getUserId(this));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The toast still shows after finish(), because it is created with the activity context
        // before the activity is destroyed.
        if (setChong()) {
            finish();
            T.showShort(this, "重置成功");
        } else {
            T.showShort(this, "没有任何改动");
        }
    }

}
