package com.teldevan.qdd.ui.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.teldevan.qdd.adapter.lazy.LazyFragmentPagerAdapter;

/**
 * ViewPager for {@link LazyFragmentPagerAdapter}: besides the adapter adding a lazy page when it
 * becomes primary, the page being dragged in is added once half of it shows.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof LazyFragmentPagerAdapter) || offset == 0) {
            return;
        }
        // position is the left page: dragging forward shows position + 1, backward shows position.
        boolean forward = position == getCurrentItem();
        int target = forward ? position + 1 : position;
        float shown = forward ? offset : 1 - offset;
        if (shown >= 0.5f && target < adapter.getCount()) {
            LazyFragmentPagerAdapter lazy = (LazyFragmentPagerAdapter) adapter;
            if (lazy.addLazyItem(this, target) != null) {
                lazy.finishUpdate(this);
            }
        }
    }
}
