package com.teldevan.qdd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldevan.qdd.ui.fragment.personal.FundRecordFragment;

import java.util.ArrayList;

/**
 * Legacy fund record tabs. Every page is a FundRecordFragment whose "flag" argument is the page
 * index ("0" all, "1" recharge … "7" red packets), which picks the record category.
 */
public class PersonalFundRecordAdapter extends FragmentPagerAdapter {

    private ArrayList<String> mTitles;

    public PersonalFundRecordAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        FundRecordFragment fragment = new FundRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", String.valueOf(position));
        fragment.setArguments(bundle);
        return fragment;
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
