/*
 * Feeds a ViewPager from a fixed list of fragments: the page count is the list's size and page n
 * is its n-th fragment.
 */
package com.rentevik.xaonline.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the notice screen, one fragment each.
 */
public class MessageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MessageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when its fragment manager holds no fragment yet for this
        // position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
