/*
 * Picks the fragment by page index, and the number of pages comes from the titles.
 */
package com.teldevan.qdd.adapter.lazy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teldevan.qdd.ui.fragment.personal.PersonalHistoryFundRecordFragment;
import com.teldevan.qdd.ui.fragment.personal.PersonalTodayFundRecordFragment;

import java.util.ArrayList;

/**
 * Custody fund record tabs: page 0 is today's records, page 1 the history by month.
 */
public class FundRecordLazyAdapter extends LazyFragmentPagerAdapter {

    private ArrayList<String> mTitles;

    public FundRecordLazyAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // Only position 0 gets the today page.
            return new PersonalTodayFundRecordFragment();
        }
        // Every other position, including any beyond 1, gets a new history fragment.
        return new PersonalHistoryFundRecordFragment();
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
