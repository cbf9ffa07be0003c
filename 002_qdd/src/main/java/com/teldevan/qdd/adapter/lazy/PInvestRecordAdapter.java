/*
 * Supplies the three investment-record tabs to a lazy pager, with count and titles taken from the
 * list passed in. Only the first tab gets arguments: the optional filter bean and its position as
 * text. Tabs 1 and 2 are built without arguments, and any later position yields null.
 */
package com.teldevan.qdd.adapter.lazy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teldevan.qdd.object.bean.InvestRecordFilterBean;
import com.teldevan.qdd.ui.fragment.personal.PersonalCgInvestRecordFragment;
import com.teldevan.qdd.ui.fragment.personal.PersonalCgInvestRecordUndoFragment;
import com.teldevan.qdd.ui.fragment.personal.PersonalCgInvestRecordWaitDealFragment;

import java.util.ArrayList;

public class PInvestRecordAdapter extends LazyFragmentPagerAdapter {


    private ArrayList<String> mTitles;
    /**
     * Optional filter. When it is null, the first tab's bundle has no "filterObj" key.
     */
    private InvestRecordFilterBean filterBean;

    public PInvestRecordAdapter(FragmentManager fm, ArrayList<String> titles, InvestRecordFilterBean fitlerBean) {
        super(fm);
        this.mTitles = titles;
        this.filterBean = fitlerBean;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);

    }

    private Fragment getFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new PersonalCgInvestRecordFragment();
                Bundle bundle = new Bundle();
                if (filterBean != null) {
                    bundle.putSerializable("filterObj", filterBean);
                }
                // position + "" turns the index into text, which is always "0" in this case.
                bundle.putString("flag", position + "");
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new PersonalCgInvestRecordWaitDealFragment();
                break;
            case 2:
                fragment = new PersonalCgInvestRecordUndoFragment();
                break;
        }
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
