/*
 * Drives the image viewer's pager and keeps the toolbar title in step with the visible page.
 * setImages stores the title prefix and the page count, and showIndex rebuilds the title from
 * both, once at first display and again on each page change.
 */
package com.teldevan.qdd.ui.activity.other;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ImagePagerAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;

import java.util.ArrayList;

public class ImagePageDelegate extends AppDelegate {
    private String title;
    private int total;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_image_page;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    /**
     * Pages through lists from position; the title reads "title current/total".
     */
    public void setImages(DrawableRequestBuilder<String> request, String title, ArrayList<String> lists, int position) {
        // A title gets a trailing space before the counter, e.g. "Photos " then "Photos 2/5"; a
        // null title leaves no prefix.
        this.title = title == null ? "" : title + " ";
        total = lists == null ? 0 : lists.size();
        ViewPager viewPager = get(R.id.viewpager);
        viewPager.setAdapter(new ImagePagerAdapter(mContext, request, lists));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(position, false);
        // The current item is read back because the pager clamps an out-of-range index. At
        // position 0 the page does not change, so no selection is reported and this call sets the
        // first title.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // With no images only the prefix shows; otherwise the index is 1-based, so page 0 of 3
        // reads 1/3.
        setTitle(total == 0 ? title : title + (position + 1) + "/" + total);
    }
}
