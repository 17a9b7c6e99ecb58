/*
 * Lets the user pick one college of a school. It requests the college list for the school id taken
 * from the intent, shows the list sorted by a pinyin initial, and on a tap marks that row, posts
 * the College on the EventBus under the tag "college" and closes. Results arrive through the
 * IViewInterface callbacks updateView and getDataFail, both keyed by request code 0. initEvents
 * uses listView, title and impl, which initViews sets, so initViews must run first. list_college
 * is the same list the adapter reads, so changes to it appear after notifyDataSetChanged.
 */
package com.rentevik.xaonline.ui.activity;

import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.adapter.SchoolSelectAdapter;
import com.rentevik.xaonline.api.impl.ISchoolImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.CollegeListData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.PinyinUtil;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;

public class School2SelectActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, IViewInterface {
    private ListView listView;
    private TextView title;
    private List<CollegeListData.College> list_college = new ArrayList<CollegeListData.College>();
    private SchoolSelectAdapter adapter;
    private ISchoolImpl impl;
    /**
     * Both stay empty strings when the matching extra is missing or empty, so the request can be
     * sent with an empty id.
     */
    private String id = "", name = "";
    /**
     * Position of the row currently marked as checked; -1 means no row has been tapped yet.
     */
    private int index = -1;
    private TextView tv_title;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_school_select);
        listView = (ListView) findViewById(R.id.lv_content);
        title = (TextView) findViewById(R.id.tv_school);
        impl = new ISchoolImpl(this, this);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        // The adapter gets the same list instance that updateView fills. The mode argument is 1
        // here and 0 in SchoolSelectActivity.
        adapter = new SchoolSelectAdapter(this, list_college, 1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择学院");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (!StringUtils.isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("name"))) {
            name = getIntent().getStringExtra("name");
            title.setText(name);
        }

        // Request code 0; the response comes back in updateView, and a failure in getDataFail.
        impl.getCollegeList(0, id);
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
        // Unchecks the earlier pick before checking the new one, so at most one row is marked at a
        // time.
        if (index != -1) {
            list_college.get(index).setIsCheck(false);
        }
        index = position;
        list_college.get(position).setIsCheck(true);
        adapter.notifyDataSetChanged();
        if (index != -1) {
            // Subscribers registered for the "college" tag receive the tapped College object.
            EventBus.getDefault().post(list_college.get(index), "college");
        }
        finish();
    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        if (code == 0) {
            // A failed response carries a BaseData, and its message is shown as a short toast.
            BaseData d = (BaseData) data;
            T.showShort(this, d.getMsg());
        }
    }

    @Override
    public void updateView(int code, Object data) {
        if (code == 0) {
            CollegeListData d = (CollegeListData) data;
            // The list is not cleared first, so every successful response is appended to the rows
            // already there.
            list_college.addAll(d.getData());
            for (int i = 0; i < list_college.size(); i++) {
                // Each title becomes a one-character String: the empty-string prefix turns the
                // first char of the name's pinyin into text. If getPinyin returns an empty string,
                // charAt(0) throws StringIndexOutOfBoundsException.
                list_college
                        .get(i)
                        .setTitle(
                                ""
                                        + PinyinUtil.getPinyin(list_college
                                        .get(i).getCollegeName()).charAt(0));
            }
            // Orders the rows by College's own compareTo, over the whole list, after every append.
            Collections.sort(list_college);

            adapter.notifyDataSetChanged();
        }
    }
}
