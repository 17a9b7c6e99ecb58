package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.ui.fragment.ExamFragment;
import com.rentevik.xaonline.ui.fragment.MineFragment2;
import com.rentevik.xaonline.ui.fragment.SchoolFragment2;
import com.rentevik.xaonline.ui.fragment.XiaoAnOnlineFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The main screen, opened after the splash, log-in and sign-up: four tabs (home, exam, school,
 * mine) switched with hide and show. The "type" extra goes to the exam tab. The school and mine
 * tabs read the signed-in user, so they are made on their first selection once it is set; before
 * that they ask for a log-in, as the exam tab does. Log-out ("Out") closes this screen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private final int[] tabIds = {R.id.tab_home, R.id.tab_exam, R.id.tab_school, R.id.tab_mine};
    private final Fragment[] fragments = new Fragment[4];
    private Fragment current;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    protected boolean isRightPushBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (fragments[index] == null) {
            if (index >= 2 && BaseApplication.getApplication().getUserInfor() == null) {
                startActivity(new Intent(this, Login2Activity.class).putExtra("type", "finish"));
                return;
            }
            fragments[index] = index == 0 ? new XiaoAnOnlineFragment()
                    : index == 1 ? ExamFragment.newInstance(getIntent().getStringExtra("type"))
                    : index == 2 ? new SchoolFragment2() : new MineFragment2();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_content, fragments[index]);
        }
        transaction.commit();
        current = fragments[index];
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
    }

    @Subscriber(tag = "Out")
    public void out(boolean out) {
        finish();
    }
}
