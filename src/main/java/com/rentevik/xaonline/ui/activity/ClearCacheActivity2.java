/*
 * Clears chosen categories of local data: cached images on storage plus six kinds of per-user
 * practice records. initViews builds one unchecked Setting per name, binds them through
 * SettingAdapter and sizes the ListView to show every row. initEvents prepares a ClearUtil over
 * two storage paths. The toolbar submit button runs setChong, which passes each checked index to
 * setChongItem. It then closes with a success toast, or shows a "no changes" toast when nothing
 * was checked.
 */
package com.rentevik.xaonline.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.adapter.SettingAdapter;
import com.rentevik.xaonline.bean.Setting;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.ClearUtil;
import com.rentevik.xaonline.utils.QuestionDbUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.view.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class ClearCacheActivity2 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ClearCacheActivity2";
    private ToggleButton soundSwitch;
    private ListView lv_content;
    private SettingAdapter adapter;
    private ClearUtil clearUtil;

    private List<Setting> list = new ArrayList<>();
    /**
     * The index of each name is the case number in setChongItem; index 0 is the image cache and
     * 1–6 are database records.
     */
    private String[] names = {"本地缓存图片", "学习模式记录", "专项练习记录", "我的错题记录","我的收藏记录","顺序练习记录", "模考记录记录"};
    private List<String> pathList = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cache1);
        lv_content = (ListView) findViewById(R.id.lv_content);
        adapter = new SettingAdapter(ClearCacheActivity2.this, list);
        lv_content.setAdapter(adapter);
        // Clearing is triggered from the toolbar's submit control here, not from a button in the
        // body.
        findViewById(R.id.toolbar_submit).setOnClickListener(this);
        initDatas();
        initListView();

    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {

        // These directory names are handed to ClearUtil and define which storage folders
        // clearAppCache works on.
        pathList.add("/XAschool");
        pathList.add("/xiaoan");
        clearUtil = ClearUtil.getInstant(this, pathList);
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
     * Same full-height sizing as in ClearCacheActivity. For seven 48 px rows with 1 px dividers,
     * the height is 7 × 48 + 6 × 1 = 342 px.
     */
    public void initListView() {
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            //adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, lv_content);
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = lv_content.getLayoutParams();
        // Adds count − 1 divider heights, one for each gap between rows.
        params.height = totalHeight + (lv_content.getDividerHeight() * (adapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        lv_content.setLayoutParams(params);
    }

    /**
     * Every checked entry is handled in list order; the result is true when any entry was checked.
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
        // Positions 0–5 delete the page record whose type equals the position itself; position 6,
        // the mock exam record, deletes none.
        if (position < 6) {
            AppTools.delPageRecord(position, ClearCacheActivity2.this);
        }
        switch (position) {
            case 0:
                // Position 0 removes cached files through ClearUtil instead of a database table.
                clearUtil.clearAppCache();
                break;
            case 1:   /**学习模式*/
                QuestionDbUtils.clearIgnoreQuestion(AppTools.getUserId(this));
                break;
            case 2:/**专项练习*/
                QuestionDbUtils.clearChapterExercise(AppTools.getUserId(this));
                break;
            case 3:/**我的错题*/
                QuestionDbUtils.clearErrorQuestion(AppTools.getUserId(this));
                break;
            case 4:/**我的收藏*/
                QuestionDbUtils.clearCollectionQuestion(AppTools.getUserId(this));
                break;
            case 5:/**顺序练习*/
                QuestionDbUtils.clearOrderExercise(AppTools.getUserId(this));
                break;
            case 6:/**模考记录*/
                QuestionDbUtils.clearMockExamRecord(AppTools.getUserId(this));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Success finishes the screen first, then shows the toast with the still-valid activity
        // context.
        if (setChong()) {
            finish();
            T.showShort(this, "清理成功");
        } else {
            T.showShort(this, "没有任何改动");
        }
    }
}
