/*
 * Lays out adapter item views left to right along a strip of content and shows the slice that
 * starts at mScrollX. Touch events go through a GestureDetector: drags add to mScrollX, and flings
 * drive a Scroller that a per-frame runnable reads. Every change ends in layoutItems, which drops
 * children that have left the visible range, fills gaps from the adapter, clamps mScrollX and
 * positions the children. Dropped views go into a reuse pool and are handed back to the adapter as
 * convertView. A data change or a new selection resets the list to a fresh layout.
 */
package com.teldevan.qdd.ui.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that lays its adapter's item views out in one row and scrolls and flings horizontally.
 * Only the visible items are attached; item views that scroll out are reused. A tap on an item
 * goes to the OnItemClickListener. With a wrap_content height the list is as tall as its first
 * item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Pool of detached item views reused as convertView. It is filled only when the adapter has a
     * single view type, because it is not sorted by type.
     */
    private final List<View> mRecycled = new ArrayList<>();
    /** Adapter position of the first attached child. */
    private int mFirstPosition;
    /** Content x of the first attached child's left edge. */
    private int mFirstLeft;
    /** Content x shown at the left edge of the list. */
    private int mScrollX;
    /** Largest mScrollX, known once the last item has been laid out. */
    private int mMaxScrollX = Integer.MAX_VALUE;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    /**
     * Any data change or invalidation discards every child and scrolls back to the start, so
     * existing children are not kept for changed data.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    /**
     * Runs once per frame while the Scroller is flinging. It stops when computeScrollOffset
     * returns false, which also happens after layoutItems calls forceFinished on reaching an edge.
     */
    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                mScrollX = mScroller.getCurrX();
                layoutItems();
                invalidate();
                postOnAnimation(this);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the list stops a running fling. Returning true lets the detector go on
                // to report scroll, fling and tap.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A mostly horizontal drag is kept from the scrolling parent.
                if (e1 != null && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which moves the content
                // forward. layoutItems clamps the result to the scroll range.
                mScrollX += (int) distanceX;
                layoutItems();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because content scrolls opposite to the finger. The left
                // bound is open, and the right bound is Integer.MAX_VALUE until the end has been
                // laid out, so layoutItems enforces the real limits each frame.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, Integer.MIN_VALUE, mMaxScrollX, 0, 0);
                postOnAnimation(mFlingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is compared, since every child spans the full row. Children are in
                    // position order, so index i is adapter position mFirstPosition + i.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // reset() runs with the new adapter, and then the pool is cleared, so views built by the
        // old adapter are not passed to the new one.
        reset();
        mRecycled.clear();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Shows the item at position at the left edge. */
    @Override
    public void setSelection(int position) {
        if (mAdapter != null && position >= 0 && position < mAdapter.getCount()) {
            // mFirstLeft stays 0 after the reset, so the chosen item is laid out at content x 0
            // and shows at the left edge once requestLayout runs. Earlier items are added when the
            // user scrolls left, at negative content x.
            reset();
            mFirstPosition = position;
        }
    }

    /** Drops all item views and goes back to the start of the list. */
    private void reset() {
        while (getChildCount() > 0) {
            recycle(0);
        }
        mFirstPosition = 0;
        mFirstLeft = 0;
        mScrollX = 0;
        mMaxScrollX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first. The gesture detector still sees every event, including
        // ones a child consumed, so a drag that starts on a clickable item still scrolls the list.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGestureDetector.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || mAdapter == null
                || mAdapter.getCount() == 0) {
            return;
        }
        // Reuses the attached first item when position 0 is showing. Otherwise a view is fetched
        // from the adapter just for measuring and, when the pool can hold it, saved for reuse.
        boolean attached = getChildCount() > 0 && mFirstPosition == 0;
        View first = attached ? getChildAt(0) : obtainView(0);
        measureItem(first, heightMeasureSpec);
        int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        if (!attached && mAdapter.getViewTypeCount() == 1) {
            mRecycled.add(first);
        }
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutItems();
    }

    /** Attaches the items that cover the visible range at mScrollX and positions them. */
    private void layoutItems() {
        if (mAdapter == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Recycles children lying wholly left of mScrollX, moving mFirstLeft and mFirstPosition
        // forward by each removed item.
        while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mScrollX) {
            mFirstLeft += getChildAt(0).getMeasuredWidth();
            recycle(0);
            mFirstPosition++;
        }
        // Recycles trailing children whose left edge is at or past the right end of the visible
        // range.
        while (getChildCount() > 0
                && contentRight() - getChildAt(getChildCount() - 1).getMeasuredWidth() >= mScrollX + width) {
            recycle(getChildCount() - 1);
        }
        fill(width);
        // Clamps mScrollX to mMaxScrollX, then to mFirstLeft when position 0 is attached. The left
        // bound is applied last, so content narrower than the list stays at the start. Example:
        // width 300, five items each 100 wide, scrolled to 250. Items 0 and 1 are dropped
        // (mFirstLeft 200), and fill adds items 3 and 4, reaches the end and sets mMaxScrollX to
        // 200. mScrollX then becomes 200, and fill runs again for the new range.
        int target = Math.min(mScrollX, mMaxScrollX);
        if (mFirstPosition == 0) {
            target = Math.max(target, mFirstLeft);
        }
        if (target != mScrollX) {
            mScrollX = target;
            mScroller.forceFinished(true);
            fill(width);
        }
        // Children are placed edge to edge from mFirstLeft and shifted by -mScrollX into view
        // coordinates.
        int x = getPaddingLeft() + mFirstLeft - mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    /** Adds items on both sides until [mScrollX, mScrollX + width) is covered. */
    private void fill(int width) {
        // Items are measured against the list's own current height, so filling needs a laid-out
        // list.
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        // Prepends earlier items while there is a gap left of the first child. Each one moves
        // mFirstLeft back by its width.
        while (mFirstLeft > mScrollX && mFirstPosition > 0) {
            mFirstPosition--;
            mFirstLeft -= addItem(mFirstPosition, 0, heightSpec).getMeasuredWidth();
        }
        int right = contentRight();
        int position = mFirstPosition + getChildCount();
        while (right < mScrollX + width && position < mAdapter.getCount()) {
            right += addItem(position++, -1, heightSpec).getMeasuredWidth();
        }
        // Once the last item is attached, the true right limit is known: the content's right edge
        // minus the visible width, which is negative when all items fit.
        if (position >= mAdapter.getCount()) {
            mMaxScrollX = right - width;
        }
    }

    private int contentRight() {
        int right = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        return right;
    }

    private View obtainView(int position) {
        // Takes the most recently recycled view, or null when the pool is empty so that the
        // adapter inflates a new one.
        View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View child = mAdapter.getView(position, convertView, this);
        // Views without layout params get a wrap_content width and a match_parent height.
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        return child;
    }

    private View addItem(int position, int index, int heightSpec) {
        View child = obtainView(position);
        addViewInLayout(child, index, child.getLayoutParams(), true);
        measureItem(child, heightSpec);
        return child;
    }

    private void measureItem(View child, int heightSpec) {
        LayoutParams lp = child.getLayoutParams();
        // Only a positive fixed width is imposed. match_parent and wrap_content both measure
        // unconstrained, so each item takes its natural width.
        int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
    }

    private void recycle(int index) {
        View child = getChildAt(index);
        removeViewInLayout(child);
        // With several view types the view is dropped, because the pool could hand it to an item
        // of another type.
        if (mAdapter != null && mAdapter.getViewTypeCount() == 1) {
            mRecycled.add(child);
        }
    }
}
