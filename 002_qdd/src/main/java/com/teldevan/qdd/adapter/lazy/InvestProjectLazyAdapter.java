package com.teldevan.qdd.adapter.lazy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loan detail tabs over a fixed list of fragments; titles and fragments are indexed by the same
 * position.
 */
public class InvestProjectLazyAdapter extends LazyFragmentPagerAdapter {

    private ArrayList<String> mTitles;
    private List<Fragment> mFragments;

    public InvestProjectLazyAdapter(FragmentManager fm, ArrayList<String> titles, List<Fragment> fragments) {
        super(fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
