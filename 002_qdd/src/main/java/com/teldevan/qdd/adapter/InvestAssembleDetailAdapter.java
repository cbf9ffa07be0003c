/*
 * Supplies the four tabs of a group-purchase investment detail page to a ViewPager. Page titles
 * come from the list passed in. Each page is a new fragment whose arguments come from the detail
 * data or the risk-notice URL. setDetailData must be called before pages 0 to 2 are requested, and
 * setRiskNoticeUrl before page 3, because the fragments read these fields when they are built.
 */
package com.teldevan.qdd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldevan.qdd.object.response.dataresult.InvestDetailData;
import com.teldevan.qdd.ui.fragment.invest.AssembleIntroduceFragment;
import com.teldevan.qdd.ui.fragment.invest.AssembleProjectFragment;
import com.teldevan.qdd.ui.fragment.invest.AssembleRecordFragment;
import com.teldevan.qdd.ui.fragment.invest.AssembleRiskFragment;

import java.util.ArrayList;

public class InvestAssembleDetailAdapter extends FragmentPagerAdapter
{
    private ArrayList<String> mTitles;
    private String            riskNoticeUrl;
    private InvestDetailData  bean;

    public InvestAssembleDetailAdapter (FragmentManager fm, ArrayList<String> titles)
    {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem (int position)
    {
        return getCurrentFragment(position);
    }

    @Override
    public int getCount ()
    {
        // The page count follows the title list, but only positions 0 to 3 produce a fragment. Any
        // higher position gets null from getCurrentFragment.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle (int position)
    {
        return mTitles.get(position);
    }

    private Fragment getCurrentFragment (int position)
    {
        // Each call builds a fresh fragment. FragmentPagerAdapter asks for an item only when the
        // FragmentManager holds no fragment for that position, so fields set later don't reach
        // fragments already created.
        Fragment fragment = null;
        Bundle   mBundle  = new Bundle();
        switch (position) {
            case 0:
                fragment = new AssembleIntroduceFragment();
                // A null detail bean throws NullPointerException here, and so do pages 1 and 2.
                mBundle.putString("remark", bean.getLoan_info()
                                                .getRemark_tender());
                fragment.setArguments(mBundle);
                break;

            case 1:
                fragment = new AssembleProjectFragment();
                // Pages 1 and 2 both receive the loan serial number under the key "sn". Page 0
                // gets the tender remark under "remark", and page 3 gets the URL under "url".
                mBundle.putString("sn", bean.getLoan_info()
                                            .getLoansn());
                fragment.setArguments(mBundle);
                break;
            case 2:
                fragment = new AssembleRecordFragment();
                mBundle.putString("sn", bean.getLoan_info()
                                            .getLoansn());
                fragment.setArguments(mBundle);
                break;
            case 3:
                fragment = new AssembleRiskFragment();
                mBundle.putString("url", riskNoticeUrl);
                fragment.setArguments(mBundle);
                break;
        }
        return fragment;
    }

    public void setRiskNoticeUrl (String riskNoticeUrl)
    {
        this.riskNoticeUrl = riskNoticeUrl;
    }

    public void setDetailData (InvestDetailData bean)
    {
        this.bean = bean;
    }
}
