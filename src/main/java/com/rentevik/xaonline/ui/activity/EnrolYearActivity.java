/*
 * Lists enrolment years from 2016 down to 2001 in a vertical RecyclerView, with the adapter told
 * the current choice from the "selYear" extra. The activity registers with EventBus in initViews,
 * and an event tagged "finish_enrol_year_activity" closes it.
 */
package com.rentevik.xaonline.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.ui.adapter.EnrolYearAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class EnrolYearActivity extends BaseActivity{
    public static final String TAG=EnrolYearActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private List<Integer> lists=new ArrayList<>();
    /**
     * Both bounds are inclusive, giving 16 years, from 2016 to 2001.
     */
    private static final int start=2001;
    private static final int end=2016;
    private int selYear;
    private EnrolYearAdapter adapter;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_enrol_year);
        // Registration here lets finishActivity receive the tagged event that closes the screen.
        EventBus.getDefault().register(this);
        // Defaults to 0 when the extra is absent, a value that matches none of the listed years.
        selYear=getIntent().getIntExtra("selYear",0);
        recyclerView=(RecyclerView)findViewById(R.id.recycle_view);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        initYears();
        adapter=new EnrolYearAdapter(this,lists,selYear);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initYears() {
        // Counts down so the newest year comes first: lists.get(0) is 2016 and lists.get(15) is
        // 2001.
        for(int i=end;i>=start;i--){
            lists.add(i);
        }
    }
    /**
     * The message content is ignored; any string posted under this tag closes the screen.
     */
    @Subscriber(tag = "finish_enrol_year_activity")
    public void finishActivity(String msg) {
        finish();
    }
}
