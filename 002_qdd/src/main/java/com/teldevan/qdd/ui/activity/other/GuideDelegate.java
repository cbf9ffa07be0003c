/*
 * Builds the first-run guide as a lazily loaded pager of four fixed pages, one fragment class per
 * position. initWidget hands the LazyViewPager an anonymous LazyFragmentPagerAdapter, which
 * creates a new fragment for each position it is asked for.
 */
package com.teldevan.qdd.ui.activity.other;

import android.support.v4.app.Fragment;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.LazyFragmentPagerAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.fragment.guide.GuideFragmentFour;
import com.teldevan.qdd.ui.fragment.guide.GuideFragmentOne;
import com.teldevan.qdd.ui.fragment.guide.GuideFragmentThree;
import com.teldevan.qdd.ui.fragment.guide.GuideFragmentTwo;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;

public class GuideDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * Pages are lazy, so each page's animation starts when the page is first shown. The last page
     * (GuideFragmentFour) holds the start button.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        LazyViewPager viewPager = get(R.id.viewpager);
        viewPager.setAdapter(new LazyFragmentPagerAdapter(mContext.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 2 map to pages one to three. Every other position, which with a
                // count of 4 can only be 3, falls to the last page.
                switch (position) {
                    case 0:
                        return new GuideFragmentOne();
                    case 1:
                        return new GuideFragmentTwo();
                    case 2:
                        return new GuideFragmentThree();
                    default:
                        return new GuideFragmentFour();
                }
            }

            @Override
            public int getCount() {
                // Must stay in step with the switch above: raising it without adding cases would
                // repeat GuideFragmentFour.
                return 4;
            }
        });
    }
}
