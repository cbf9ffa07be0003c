/*
 * Shows a list of items as a paged carousel built on a ViewPager, with a row of dots drawn over
 * its bottom edge. setPages copies the items and installs an adapter that repeats them LOOP_TIMES
 * over when there are two or more. Each page position maps back to an item by modulo, so the
 * holder, the click callback and the dots all see the real index. The turn runnable, touch
 * dispatch and attach/detach callbacks share mTurning and mTurnTime to post or cancel one timer on
 * the main thread. setPageIndicator may come before or after setPages, since both rebuild the
 * dots.
 */
package com.teldevan.qdd.ui.widget.viewpager.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldevan.qdd.ui.widget.viewpager.convenientbanner.holder.CBViewHolderCreator;
import com.teldevan.qdd.ui.widget.viewpager.convenientbanner.holder.Holder;
import com.teldevan.qdd.ui.widget.viewpager.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: pages built by holders, looping endlessly when there is more than one, turned
 * on a timer (paused while touched or detached), with indicator dots at the bottom centre.
 */
public class ConvenientBanner<T> extends FrameLayout {
    /**
     * When looping, the items repeat this many times and the pager starts in the middle. Kept
     * small: ViewPager walks every page between a jump's ends and keeps page offsets in floats.
     */
    private static final int LOOP_TIMES = 200;

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final ArrayList<ImageView> mDots = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Advances one page with animation. At the end of the looped range it jumps without animation
     * back to firstItem. With 3 items there are 600 pages, so after page 599 comes page 300, which
     * shows the same item as page 600 would. It reposts itself, so it keeps running until removed.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            int next = mPager.getCurrentItem() + 1;
            if (next < mDatas.size() * LOOP_TIMES) {
                mPager.setCurrentItem(next, true);
            } else {
                mPager.setCurrentItem(firstItem(), false);
            }
            mHandler.postDelayed(this, mTurnTime);
        }
    };
    /**
     * setPages replaces this with a copy, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<T> mDatas = new ArrayList<>();
    /**
     * Index 0 is the unselected dot and index 1 the selected one; null means no dots are built.
     */
    private int[] mIndicatorIds;
    private OnItemClickListener mListener;
    private long mTurnTime;
    /**
     * Set only when turning was requested with at least two items; touch release and re-attach
     * check it before restarting the timer.
     */
    private boolean mTurning;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        // Added before the indicator, so the dots are drawn on top of the pages.
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        // Keeps the dots in step with page changes from a swipe or from the timer.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows one page per item, each made by a new holder from creator; starts at the first item.
     */
    public ConvenientBanner<T> setPages(final CBViewHolderCreator<? extends Holder<T>> creator, List<T> datas) {
        mDatas = new ArrayList<>(datas);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A single item gets one page that does not loop; with 3 items the adapter reports
                // 600 pages.
                return mDatas.size() > 1 ? mDatas.size() * LOOP_TIMES : mDatas.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Maps a looped position to its item, e.g. page 302 with 3 items is item 2.
                final int real = position % mDatas.size();
                // Each instantiation makes a new holder and view; destroyItem only detaches the
                // view again.
                Holder<T> holder = creator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), real, mDatas.get(real));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(real);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so identity is
                // the match.
                return view == object;
            }
        });
        // Starting in the middle lets the user swipe backwards as far as forwards.
        mPager.setCurrentItem(firstItem(), false);
        buildDots();
        return this;
    }

    /**
     * The page in the middle of the loop that shows the first item.
     */
    private int firstItem() {
        // With 3 items this is page 300, and 300 % 3 is 0, so the first item shows.
        return mDatas.size() > 1 ? mDatas.size() * LOOP_TIMES / 2 : 0;
    }

    /**
     * @param ids drawable ids of a dot: {normal, focused}
     */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Turns to the next page every turnTime ms; does nothing with fewer than two pages.
     */
    public ConvenientBanner<T> startTurning(long turnTime) {
        mTurnTime = turnTime;
        mTurning = mDatas.size() > 1;
        // Removing before posting means repeated calls leave only one pending turn, at the new
        // interval.
        mHandler.removeCallbacks(mTurn);
        if (mTurning) {
            mHandler.postDelayed(mTurn, turnTime);
        }
        return this;
    }

    private void buildDots() {
        mIndicator.removeAllViews();
        mDots.clear();
        // No dots without ids, and none for an empty list or a single item, since there is nothing
        // to page between.
        if (mIndicatorIds == null || mDatas.size() < 2) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(4), 0, dp(4), 0);
            mIndicator.addView(dot);
            mDots.add(dot);
        }
        updateDots();
    }

    private void updateDots() {
        if (mDots.isEmpty()) {
            return;
        }
        // The page position modulo the item count gives the selected dot, the same index the
        // adapter uses.
        int current = mPager.getCurrentItem() % mDots.size();
        for (int i = 0; i < mDots.size(); i++) {
            mDots.get(i).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }

    /**
     * Without an exact height (e.g. wrap_content in a list header) the banner is half as tall as
     * it is wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 720 px forces a height of 360 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A touch down stops the timer so the page does not turn under the finger. Release or
        // cancel restarts a full interval, but only if turning was requested. Events are still
        // passed on to the pager.
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mTurn);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTurning) {
            mHandler.removeCallbacks(mTurn);
            mHandler.postDelayed(mTurn, mTurnTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            // Removing first keeps only one pending turn if one was already posted.
            mHandler.removeCallbacks(mTurn);
            mHandler.postDelayed(mTurn, mTurnTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here means the handler no longer turns pages of a banner that is off screen.
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
