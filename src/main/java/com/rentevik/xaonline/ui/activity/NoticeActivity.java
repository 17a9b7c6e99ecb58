/*
 * Shows two message fragments in a ViewPager, with TabLayout tabs whose custom views are
 * BadgeViews titled from titles. The intent extra "tag" picks the starting page. The activity
 * registers itself with the simple EventBus, then posts "dd" under tag "a", which its own onGetaa
 * receives and ignores. Scrolling clears the badge at the scrolled position, and isRightPushBack
 * is true only while the first page is current.
 */
package com.rentevik.xaonline.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.ui.adapter.MessageAdapter;
import com.rentevik.xaonline.ui.fragment.EducationMessageFragment;
import com.rentevik.xaonline.ui.fragment.SchoolMessageFragment;
import com.rentevik.xaonline.view.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看通知
 */
@ContentView(R.layout.activity_notice)
public class NoticeActivity extends BaseActivity {
    /**
     * Order matches the fragment list and the badge list, so index 0 and index 1 refer to the same
     * page in all three.
     */
    private static final String[] titles = {"教委消息", "学校消息"};
    private List<BadgeView> badgeView;
    /**
     * Page index from the intent, defaulting to 0.
     */
    private int tag = 0;

    /**
     * Filled by xUtils annotation injection, whereas tabLayout is looked up with findViewById.
     */
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    private TabLayout tabLayout;

    @Override
    protected void initViews() {
        // Must happen before the post below so onGetaa is registered to receive it.
        EventBus.getDefault().register(this);

        tag = getIntent().getIntExtra("tag", 0);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        List<Fragment> fragments = new ArrayList<>();

        EducationMessageFragment educationMessageFragment = new EducationMessageFragment();
        SchoolMessageFragment schoolMessageFragment = new SchoolMessageFragment();

        fragments.add(educationMessageFragment);
        fragments.add(schoolMessageFragment);

        // With only two pages, a limit of 1 keeps both fragments alive while either is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new MessageAdapter(getSupportFragmentManager(), fragments));
        // Creates the tabs from the adapter, so getTabAt(0) and getTabAt(1) exist only after this
        // call and only because the adapter has two fragments.
        tabLayout.setupWithViewPager(viewPager);

        badgeView = new ArrayList<>();
        badgeView.add(new BadgeView(this).setTitle(titles[0]).setBadgeNum(0));
        badgeView.add(new BadgeView(this).setTitle(titles[1]).setBadgeNum(0));

        tabLayout.getTabAt(0).setCustomView(badgeView.get(0));
        tabLayout.getTabAt(1).setCustomView(badgeView.get(1));
        viewPager.setCurrentItem(tag);

        // Posts the event "dd" with tag "a"; the subscriber method here has an empty body.
        EventBus.getDefault().post("dd", "a");
    }

    @Override
    protected void setToolBar() {

    }

    @Subscriber(tag = "a")
    public void onGetaa(String aa) {

    }

    @Override
    protected void initEvents() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the left page during a swipe and fires repeatedly, so the
                // badge at that index is cleared again on each callback.
                clearBadge(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    protected boolean isRightPushBack() {
        // Page 0 is the first tab, so this is true only while the first message list is shown.
        return viewPager.getCurrentItem() == 0;
    }

    public void clearBadge(int pos) {
        // pos must be 0 or 1, because the list holds two badges; -1 is the value this code uses as
        // cleared.
        badgeView.get(pos).setBadgeNum(-1);
    }

}
