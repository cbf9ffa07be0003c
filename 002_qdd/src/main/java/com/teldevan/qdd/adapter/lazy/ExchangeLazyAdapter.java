/*
 * Builds one ExchangeFragment per title and passes the page index in the arguments as an int.
 */
package com.teldevan.qdd.adapter.lazy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teldevan.qdd.ui.fragment.shop.ExchangeFragment;

import java.util.ArrayList;

/**
 * Exchange record tabs. Each page is an ExchangeFragment whose int "flag" is the page index:
 * 0 lists goods, 1 coupons.
 */
public class ExchangeLazyAdapter extends LazyFragmentPagerAdapter {

    private ArrayList<String> mTitles;

    public ExchangeLazyAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        ExchangeFragment fragment = new ExchangeFragment();
        Bundle bundle = new Bundle();
        // Stored with putInt, so the fragment has to read it with getInt. A third title would give
        // a page with flag 2.
        bundle.putInt("flag", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The number of pages follows the title list, not the number of fragment kinds.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
