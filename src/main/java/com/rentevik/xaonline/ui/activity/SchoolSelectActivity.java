/*
 * Lets the user pick a school from a list fetched from the server, shown sorted by a pinyin
 * initial. A tap marks that row, posts the School on the EventBus under the tag "school" and
 * closes the screen. It follows the same flow as School2SelectActivity: initViews creates the list
 * view and ISchoolImpl, and initEvents, which must run after it, binds the adapter and sends
 * request code 0. updateView then fills the shared list_school.
 */
package com.rentevik.xaonline.ui.activity;

import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.adapter.SchoolSelectAdapter;
import com.rentevik.xaonline.api.impl.ISchoolImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.SchoolListData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.PinyinUtil;
import com.rentevik.xaonline.utils.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SchoolSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, IViewInterface {
    private ListView listView;
    private List<SchoolListData.School> list_school = new ArrayList<SchoolListData.School>();
    private SchoolSelectAdapter adapter;
    private ISchoolImpl impl;
    /**
     * Position of the checked row; -1 until the first tap.
     */
    private int index = -1;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_school_select);
        listView = (ListView) findViewById(R.id.lv_content);
        impl = new ISchoolImpl(this, this);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        // The adapter reads list_school directly. The mode argument here is 0, while the college
        // picker passes 1.
        adapter = new SchoolSelectAdapter(this, list_school, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Unlike the college request, this one takes no id. The answer comes back in updateView or
        // getDataFail with code 0.
        impl.getSchoolList(0);
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Clears the previous check so that only the tapped row stays checked.
        if (index != -1) {
            list_school.get(index).setIsCheck(false);
        }
        index = position;
        list_school.get(position).setIsCheck(true);
        adapter.notifyDataSetChanged();
        if (index != -1) {
            // Subscribers registered for the "school" tag receive the tapped School. Here finish
            // runs inside the check.
            EventBus.getDefault().post(list_school.get(index), "school");
            finish();
        }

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
            SchoolListData d = (SchoolListData) data;
            // The response is appended without clearing, so a repeated successful callback adds
            // its rows again.
            list_school.addAll(d.getData());
            for (int i = 0; i < list_school.size(); i++) {
                // Each school's title is set to the first character of its name's pinyin, as a
                // String. An empty pinyin result would make charAt(0) throw.
                list_school
                        .get(i)
                        .setTitle(
                                ""
                                        + PinyinUtil.getPinyin(list_school.get(i)
                                        .getSchoolName()).charAt(0));
            }

            // Sorts by School's compareTo so that the adapter shows the rows in that order.
            Collections.sort(list_school);

            adapter.notifyDataSetChanged();
        }
    }
}
