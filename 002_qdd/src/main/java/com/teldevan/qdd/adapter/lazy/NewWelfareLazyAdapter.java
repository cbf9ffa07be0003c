/*
 * Builds each page from its index, and the title list sets how many pages there are.
 */
package com.teldevan.qdd.adapter.lazy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teldevan.qdd.ui.fragment.personal.WelfareCouponFragment;
import com.teldevan.qdd.ui.fragment.personal.WelfareRedFragment;

import java.util.ArrayList;

/**
 * Welfare centre tabs: page 0 is the coupons, page 1 the cash red packets.
 */
public class NewWelfareLazyAdapter extends LazyFragmentPagerAdapter {

    private ArrayList<String> mTitles;

    public NewWelfareLazyAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 gets the coupon fragment.
        if (position == 0) {
            return new WelfareCouponFragment();
        }
        // Every position other than 0 gets a red-packet fragment, so extra titles repeat that
        // page.
        return new WelfareRedFragment();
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
