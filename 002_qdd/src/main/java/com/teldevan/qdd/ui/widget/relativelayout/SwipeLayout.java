/*
 * A FrameLayout row whose last child (the surface) slides left by up to the first child's measured
 * width, uncovering that bottom child. mOffset holds the slide; moveTo clamps it, places the
 * children and tells SwipeListeners when the status moves between Close, Middle and Open. Moves
 * come from three sources: finger drags in onTouchEvent, a Scroller animation stepped in
 * computeScroll, and open/close calls. On release, a fast leftward fling or a slide past half the
 * range opens the row; anything else closes it.
 */
package com.teldevan.qdd.ui.widget.relativelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Row that slides its surface view (the last child) to the left to reveal its bottom view (the
 * first child) at the right edge.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * LayDown keeps the bottom view still under the surface; PullOut slides it in beside it.
     */
    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        /**
         * Middle covers every offset strictly between closed and fully open.
         */
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    /**
     * One tracker serves the view's whole life; dispatchTouchEvent feeds it every event and clears
     * it on each down.
     */
    private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    private Scroller mScroller;
    private int mTouchSlop, mMinFlingVelocity;
    private ShowMode mShowMode = ShowMode.PullOut;
    /**
     * Left edge of the surface: 0 when closed, minus the bottom view's width when open.
     */
    private int mOffset, mDownOffset;
    private float mDownX, mDownY;
    private boolean mDragging, mPendingOpen;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        // A fling must reach four times the platform minimum to count, so slower releases are
        // decided by how far the surface has moved.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public Status getOpenStatus() {
        if (mOffset == 0) {
            return Status.Close;
        }
        // Status is read against the current range; with a range of 200, offset -200 is Open and
        // -50 is Middle.
        return mOffset == -range() ? Status.Open : Status.Middle;
    }

    /**
     * Opens now, or at the first layout if the bottom view is not measured yet.
     */
    public void open(boolean smooth) {
        // A range of 0 means there is no bottom view or it is unmeasured yet; the flag lets
        // onLayout open later.
        mPendingOpen = range() == 0;
        if (!mPendingOpen) {
            slideTo(-range(), smooth);
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        // Clearing the flag keeps a later layout from reopening a row that was asked to close.
        mPendingOpen = false;
        slideTo(0, smooth);
    }

    private View getBottomView() {
        // With one child there is no bottom view, the range is 0, and the surface cannot move.
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int range() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private void slideTo(int target, boolean smooth) {
        mScroller.abortAnimation();
        // Before the first layout the width is 0, so the offset is set directly instead of
        // animated.
        if (smooth && getWidth() > 0) {
            // Animates for 250 ms from the current offset; computeScroll applies each frame
            // through moveTo.
            mScroller.startScroll(mOffset, 0, target - mOffset, 0, 250);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            moveTo(target);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the invalidate
        // loop.
        if (mScroller.computeScrollOffset()) {
            moveTo(mScroller.getCurrX());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void moveTo(int offset) {
        // Clamps into the range from -range to 0; with a range of 200, -260 becomes -200 and 30
        // becomes 0.
        offset = Math.max(-range(), Math.min(0, offset));
        if (offset == mOffset) {
            return;
        }
        Status before = getOpenStatus();
        mOffset = offset;
        placeChildren();
        invalidate();
        Status now = getOpenStatus();
        // Listeners hear only status changes, not every pixel of movement.
        if (now == before) {
            return;
        }
        for (SwipeListener listener : mListeners) {
            // Any move out of Close fires onStartOpen first, even one that lands straight on Open,
            // in which case onOpen follows in the same pass.
            if (before == Status.Close) {
                listener.onStartOpen(this);
            }
            if (now == Status.Open) {
                listener.onOpen(this);
            } else if (now == Status.Close) {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Carries out an open requested before measurement: the first layout with a measured
        // bottom view opens the row without animation.
        if (mPendingOpen && range() > 0) {
            mPendingOpen = false;
            moveTo(-range());
        }
        // Clamps again in case the bottom view got narrower since the offset was set; listeners
        // are not told about this change.
        mOffset = Math.max(-range(), Math.min(0, mOffset));
        placeChildren();
    }

    private void placeChildren() {
        if (getChildCount() == 0) {
            return;
        }
        int l = getPaddingLeft() + mOffset, t = getPaddingTop();
        View surface = getChildAt(getChildCount() - 1);
        surface.layout(l, t, l + surface.getMeasuredWidth(), t + surface.getMeasuredHeight());
        View bottom = getBottomView();
        if (bottom != null) {
            // LayDown pins the bottom view to the right edge inside the padding, so the surface
            // uncovers it. PullOut puts its left edge at the surface's right edge, so both move
            // together. With width 600, no padding, a full-width surface and a range of 200:
            // LayDown puts the bottom view at 400 at every offset, and PullOut puts it at 600 when
            // closed and 400 when open.
            int bl = mShowMode == ShowMode.LayDown ? getWidth() - getPaddingRight() - range() : surface.getRight();
            bottom.layout(bl, t, bl + range(), t + bottom.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // dispatchTouchEvent sees every event, including those a child consumes, so the
            // velocity covers the whole gesture.
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDragStart(ev);
        }
        // Once a drag starts, returning true takes the rest of the gesture away from the child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (mDragging) {
                    // The offset follows the finger from where the drag began; mDownX was reset at
                    // that point, so the slop distance causes no jump.
                    moveTo(mDownOffset + (int) (ev.getX() - mDownX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Units of 1000 give pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    // A negative vx means leftward. With a threshold of 400 and a range of 200: vx
                    // -500 opens; vx 0 at offset -120 (past -100) opens; vx 500 closes at any
                    // offset. A cancelled gesture is settled the same way.
                    if (vx < -mMinFlingVelocity || (vx <= mMinFlingVelocity && mOffset < -range() / 2)) {
                        open(true);
                    } else {
                        close(true);
                    }
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming here even when a down lands where no
        // child takes it.
        return true;
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
    }

    /**
     * Starts a drag on a mostly horizontal move past the touch slop that can move the surface.
     */
    private void checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        // Returns early if already dragging, if still within the slop, if the move is more
        // vertical than horizontal, or if there is no room in that direction and no animation is
        // running. A running animation lets a drag catch the surface mid-slide.
        if (mDragging || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)
                || (dx < 0 ? mOffset <= -range() : mOffset >= 0) && mScroller.isFinished()) {
            return;
        }
        mScroller.abortAnimation();
        mDragging = true;
        mDownX = ev.getX();
        mDownOffset = mOffset;
        if (getParent() != null) {
            // Keeps the parent, such as a scrolling list, from taking the gesture once the row is
            // being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
