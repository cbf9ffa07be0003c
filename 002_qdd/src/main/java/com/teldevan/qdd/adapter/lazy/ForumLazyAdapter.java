/*
 * Supplies the forum tabs to a lazy fragment pager. The page count and titles come from the title
 * list passed in, and getItem builds a new fragment for each requested position. Positions 0 and 1
 * share one fragment class, position 2 is the classify page and position 3 the personal page. Any
 * position past 3 yields null, so the title list lines up with these four pages.
 */
package com.teldevan.qdd.adapter.lazy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teldevan.qdd.ui.fragment.home.ForumClassifyFragment;
import com.teldevan.qdd.ui.fragment.home.ForumHotFragment;
import com.teldevan.qdd.ui.fragment.home.ForumPersonalFragment;

import java.util.ArrayList;

public class ForumLazyAdapter extends LazyFragmentPagerAdapter {


    private ArrayList<String> mTitles;

    public ForumLazyAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);

    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    private Fragment getFragment(int position) {
        Fragment fragment = null;
        // Tabs 0 and 1 both use ForumHotFragment and differ only by the "flag" argument, "hot" or
        // "new".
        if (position == 0) {
            fragment = new ForumHotFragment();
            Bundle bundle = new Bundle();
            bundle.putString("flag","hot");
            fragment.setArguments(bundle);
        } else if (position == 1) {
            fragment = new ForumHotFragment();
            Bundle bundle = new Bundle();
            bundle.putString("flag","new");
            fragment.setArguments(bundle);
        } else if (position == 2) {
            fragment = new ForumClassifyFragment();
        } else if (position == 3) {
            fragment = new ForumPersonalFragment();
        }
        return fragment;
    }
}
