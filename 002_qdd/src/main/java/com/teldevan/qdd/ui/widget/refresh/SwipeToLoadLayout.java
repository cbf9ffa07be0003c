/*
 * Lets a scrolling child be pulled down past its top to refresh, or up past its bottom to load
 * more. Touch events go through handleTouch. drag shifts every child by the pull offset through
 * moveTo, and release decides whether a refresh or load starts. setStatus updates the indicator
 * texts, animates to the resting offset with settle, and calls the listener. onLayout places the
 * header just above the target and the footer just below it, both shifted by mOffset.
 * onFinishInflate must run before measure, layout or touch handling, because mHeader and mFooter
 * are used there without null checks.
 */
package com.teldevan.qdd.ui.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevan.qdd.R;

/**
 * Pull-to-refresh and pull-up-to-load-more around one scrolling child (id swipe_target). The
 * optional children swipe_refresh_header and swipe_load_more_footer sit above and below it; a
 * plain text header or footer is added when one is missing. Pulling the header (or footer) fully
 * into view and releasing starts a refresh (or load) and calls the listener; setRefreshing(false)
 * and setLoadingMore(false) slide it back out.
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * Values of mStatus; only one of refresh and load can run at a time.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING_MORE = 2;
    /** Indicator text indexes: pulling, ready to release, busy. */
    private static final int PULL = 0;
    private static final int RELEASE = 1;
    private static final int BUSY = 2;
    /**
     * Indexed by PULL, RELEASE and BUSY.
     */
    private static final String[] HEADER_TEXTS = {"下拉刷新", "松开刷新", "正在刷新..."};
    private static final String[] FOOTER_TEXTS = {"上拉加载更多", "松开加载更多", "正在加载..."};
    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;

    private View mHeader;
    private View mTarget;
    private View mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private int mStatus = IDLE;
    /** How far the target is moved down (header showing) or up (negative, footer showing). */
    private int mOffset;
    /**
     * The pull distance as a float, so halved finger moves under a pixel add up. For example, two
     * 1 px moves add 0.5 each and then shift by 1 px once moveTo truncates.
     */
    private float mPull;
    /** 1 while the header is dragged, -1 while the footer is dragged, else 0. */
    private int mDragDirection;
    private int mPointerId;
    /**
     * mDownY is where the gesture started, used for the touch-slop test; mLastY is the previous y,
     * used for deltas.
     */
    private float mDownY;
    private float mLastY;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (id == R.id.swipe_refresh_header) {
                mHeader = child;
            } else if (id == R.id.swipe_load_more_footer) {
                mFooter = child;
            } else if (id == R.id.swipe_target || mTarget == null) {
                mTarget = child;
            }
        }
        if (mHeader == null) {
            // Added as a RefreshHeaderView so indicate can flag it as refreshing.
            mHeader = addIndicator(new RefreshHeaderView(getContext()));
        }
        if (mFooter == null) {
            mFooter = addIndicator(new TextView(getContext()));
        }
        indicate(mHeader, HEADER_TEXTS, PULL);
        indicate(mFooter, FOOTER_TEXTS, PULL);
    }

    private View addIndicator(TextView view) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, padding, 0, padding);
        view.setTextColor(Color.GRAY);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mStatus == REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == LOADING_MORE;
    }

    /**
     * true shows the header and calls onRefresh once (ignored while a refresh or load runs); false
     * hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        // true applies only from IDLE and false only from REFRESHING, so setRefreshing(false)
        // during a load does nothing.
        if (refreshing ? mStatus == IDLE : mStatus == REFRESHING) {
            setStatus(refreshing ? REFRESHING : IDLE);
        }
    }

    /**
     * true shows the footer and calls onLoadMore once (ignored while a refresh or load runs); false
     * hides the footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore ? mStatus == IDLE : mStatus == LOADING_MORE) {
            setStatus(loadingMore ? LOADING_MORE : IDLE);
        }
    }

    private void setStatus(int status) {
        mStatus = status;
        indicate(mHeader, HEADER_TEXTS, status == REFRESHING ? BUSY : PULL);
        // Both indicators are updated, so the one not in use returns to its pull text.
        indicate(mFooter, FOOTER_TEXTS, status == LOADING_MORE ? BUSY : PULL);
        settle();
        // The listener runs after settle has started the animation; if it calls
        // setRefreshing(false) right away, settle cancels that animation and slides back.
        if (status == REFRESHING && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        } else if (status == LOADING_MORE && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    private void indicate(View indicator, String[] texts, int state) {
        if (indicator instanceof RefreshHeaderView) {
            ((RefreshHeaderView) indicator).setRefreshing(state == BUSY);
        }
        // drag calls this on every move, so the text is set only when it actually changes.
        if (indicator instanceof TextView && !texts[state].contentEquals(((TextView) indicator).getText())) {
            ((TextView) indicator).setText(texts[state]);
        }
    }

    /** The offset the current status rests at: header or footer fully shown, or neither. */
    private int restingOffset() {
        if (mStatus == REFRESHING) {
            // A measured height, so it is 0 before the first measure pass.
            return mHeader.getMeasuredHeight();
        }
        return mStatus == LOADING_MORE ? -mFooter.getMeasuredHeight() : 0;
    }

    /** Animates the content to the resting offset. */
    private void settle() {
        if (mAnimator != null) {
            // Cancelling runs the old animator's end listener while mAnimator still points to it,
            // which clears the field before the new animator is stored.
            mAnimator.cancel();
        }
        int to = restingOffset();
        if (to == mOffset) {
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mOffset, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the field only for the current animator, so a cancelled one cannot null
                // out its replacement.
                if (mAnimator == animator) {
                    mAnimator = null;
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void moveTo(int offset) {
        int delta = offset - mOffset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            // Shifts every child by the change alone, without a layout pass. For example, going
            // from 20 to 50 moves each child down 30 px.
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All children get the parent's specs, but only the target and the padding decide this
        // view's size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (mTarget != null) {
            width += mTarget.getMeasuredWidth();
            height += mTarget.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // While animating or dragging, mOffset is kept so a layout pass does not jump; otherwise
        // it snaps to the status's resting offset.
        if (mAnimator == null && mDragDirection == 0) {
            mOffset = restingOffset();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        int bottom = top;
        if (mTarget != null) {
            bottom += mTarget.getMeasuredHeight();
            mTarget.layout(left, top, left + mTarget.getMeasuredWidth(), bottom);
        }
        // The header's bottom edge meets the target's top, and the footer starts at the target's
        // bottom, so both move with the offset.
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag starts this returns true, so later events come to onTouchEvent instead of
        // the child.
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Keeps the gesture when no child took the down event, so a pull can still start.
        return handleTouch(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** Tracks the gesture and returns whether the header or footer is being dragged. */
    private boolean handleTouch(MotionEvent ev) {
        if (mTarget == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPointerId = ev.getPointerId(0);
                // Each new gesture starts with no drag direction.
                mDownY = mLastY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPointerId = ev.getPointerId(ev.getActionIndex());
                // The newest finger takes over, and both y values are reset so the gap between the
                // fingers is not counted as a pull.
                mDownY = mLastY = ev.getY(ev.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerId(ev.getActionIndex()) == mPointerId) {
                    // When the tracked finger lifts, the other of the first two pointers takes
                    // over.
                    int other = ev.getActionIndex() == 0 ? 1 : 0;
                    mPointerId = ev.getPointerId(other);
                    mDownY = mLastY = ev.getY(other);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(mPointerId);
                // The index is negative when the tracked pointer is missing from this event; such
                // moves are ignored.
                if (index >= 0) {
                    drag(ev.getY(index));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return mDragDirection != 0;
    }

    private void drag(float y) {
        if (mDragDirection == 0) {
            float dy = y - mDownY;
            // No new pull starts while a refresh or load runs, or before the finger has moved past
            // the touch slop.
            if (mStatus != IDLE || Math.abs(dy) < mTouchSlop) {
                return;
            }
            // A downward pull drives the header only when the target is already at its top; an
            // upward pull drives the footer only at its bottom.
            if (dy > 0 && mRefreshEnabled && !mTarget.canScrollVertically(-1)) {
                mDragDirection = 1;
            } else if (dy < 0 && mLoadMoreEnabled && !mTarget.canScrollVertically(1)) {
                mDragDirection = -1;
            } else {
                return;
            }
            if (mAnimator != null) {
                // Stops a running settle so the drag continues from where the content is now.
                mAnimator.cancel();
            }
            // Starting from the current offset, with mLastY reset here, keeps the slop distance
            // out of the pull.
            mPull = mOffset;
            mLastY = y;
        }
        // With DRAG_RATE 0.5, a 40 px finger move adds 20 px.
        mPull += (y - mLastY) * DRAG_RATE;
        mLastY = y;
        if (mDragDirection > 0) {
            int height = mHeader.getMeasuredHeight();
            // Kept between 0 and three header heights. For a 60 px header the limit is 180, and
            // the release text shows from 60.
            mPull = Math.max(0, Math.min(mPull, 3 * height));
            indicate(mHeader, HEADER_TEXTS, height > 0 && mPull >= height ? RELEASE : PULL);
        } else {
            int height = mFooter.getMeasuredHeight();
            // Mirrors the header case with negative offsets, down to three footer heights.
            mPull = Math.min(0, Math.max(mPull, -3 * height));
            indicate(mFooter, FOOTER_TEXTS, height > 0 && -mPull >= height ? RELEASE : PULL);
        }
        moveTo((int) mPull);
    }

    private void release() {
        int direction = mDragDirection;
        mDragDirection = 0;
        // Starts only if the header was fully shown; the height check keeps a zero-height header
        // from ever starting a refresh.
        if (direction > 0 && mHeader.getMeasuredHeight() > 0 && mOffset >= mHeader.getMeasuredHeight()) {
            setStatus(REFRESHING);
        } else if (direction < 0 && mFooter.getMeasuredHeight() > 0 && -mOffset >= mFooter.getMeasuredHeight()) {
            setStatus(LOADING_MORE);
        } else if (direction != 0) {
            // Otherwise the content slides back. With direction 0 (no pull) the offset is left
            // alone.
            settle();
        }
    }
}
