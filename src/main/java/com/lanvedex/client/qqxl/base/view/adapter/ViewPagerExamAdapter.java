/*
 * Serves a fixed list of fragments as ViewPager pages, in list order. A null list gives zero
 * pages, so getItem is not asked for any page.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A fixed set of fragments as the ViewPager's pages.
 */
public class ViewPagerExamAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public ViewPagerExamAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
