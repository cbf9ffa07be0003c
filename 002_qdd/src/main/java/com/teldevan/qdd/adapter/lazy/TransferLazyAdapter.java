/*
 * Returns a new fragment for each page index, and the number of pages follows the title list.
 */
package com.teldevan.qdd.adapter.lazy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teldevan.qdd.ui.fragment.personal.PersonalTransferableFragment;
import com.teldevan.qdd.ui.fragment.personal.PersonalTransferingFragment;
import com.teldevan.qdd.ui.fragment.personal.PersonalTransferredFragment;

import java.util.ArrayList;

/**
 * Claims transfer tabs: 0 transferable, 1 in transfer, 2 transferred.
 */
public class TransferLazyAdapter extends LazyFragmentPagerAdapter {

    private ArrayList<String> mTitles;

    public TransferLazyAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 each have their own page.
        switch (position) {
            case 0:
                return new PersonalTransferableFragment();
            case 1:
                return new PersonalTransferingFragment();
            // Every position from 2 up gets the transferred page, so a fourth title would repeat
            // it.
            default:
                return new PersonalTransferredFragment();
        }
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
