/*
 * A View that draws a grey track with a blue segment between two round thumbs, each holding a
 * whole value from 0 to MAX. A touch picks the nearer thumb, moves it to the touched value and
 * then lets it follow the finger, clamped so the left value never passes the right. All value
 * changes go through setValues, which redraws and reports to the listener only when something
 * changed. Values are mapped to pixels only at draw and touch time, so a resize keeps the selected
 * range.
 */
package com.teldevan.qdd.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar with two thumbs selecting a range of whole values from 0 to 100.
 */
public class RangeSeekBar extends View {

    private static final int MAX = 100;
    private static final int COLOR_TRACK = 0xFFDDDDDD;
    private static final int COLOR_RANGE = 0xFF3D8AF7;
    private static final int COLOR_THUMB_BORDER = 0xFFBBBBBB;

    public interface OnRangeChangeListener {
        void onRangeChange(int leftValue, int rightValue);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private OnRangeChangeListener mListener;
    /**
     * Starts with the full range, 0 to 100, selected.
     */
    private int mLeftValue, mRightValue = MAX;
    /**
     * 0 when no thumb is dragged, 1 for the left thumb, 2 for the right one, 3 while a touch as
     * near to both waits for a move to pick one.
     */
    private int mDragged;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The thumb radius is 12 dp turned into pixels.
        mThumbRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is three thumb radii plus vertical padding, so the thumbs fit with
        // some room.
        int height = (int) (mThumbRadius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackStart() {
        // Starting one pixel past the thumb radius keeps a thumb at value 0, border included,
        // inside the left padding.
        return getPaddingLeft() + mThumbRadius + 1;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - mThumbRadius - 1 - trackStart();
    }

    private float valueToX(int value) {
        // With a track start of 37, a track width of 400 and value 25, x = 37 + 100 = 137.
        return trackStart() + trackWidth() * value / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        float left = valueToX(mLeftValue), right = valueToX(mRightValue);
        mPaint.setStrokeWidth(mThumbRadius / 3);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(COLOR_TRACK);
        canvas.drawLine(trackStart(), cy, trackStart() + trackWidth(), cy, mPaint);
        mPaint.setColor(COLOR_RANGE);
        canvas.drawLine(left, cy, right, cy, mPaint);
        drawThumb(canvas, left, cy);
        drawThumb(canvas, right, cy);
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, mThumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(COLOR_THUMB_BORDER);
        canvas.drawCircle(x, y, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A track width of zero or less would make the division below meaningless, so the touch is
        // refused.
        if (!isEnabled() || trackWidth() <= 0) {
            return false;
        }
        // Inverts valueToX with rounding; with a track start of 37 and a width of 400, x 237 gives
        // 50, and touches past either end are clamped on the next line.
        int value = Math.round((event.getX() - trackStart()) * MAX / trackWidth());
        value = Math.max(0, Math.min(MAX, value));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int toLeft = Math.abs(value - mLeftValue), toRight = Math.abs(value - mRightValue);
                // Equal distances give 3, so a move decides which thumb to drag.
                mDragged = toLeft < toRight ? 1 : toLeft > toRight ? 2 : 3;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the nearer thumb jumps to the touched value
            case MotionEvent.ACTION_MOVE:
                // A tie is settled by which side of the thumbs' midpoint the finger is on. With
                // both thumbs at 40, a touch at 35 gives 70 < 80 and picks the left thumb; while
                // the finger stays on the midpoint, nothing moves.
                if (mDragged == 3 && value * 2 != mLeftValue + mRightValue) {
                    mDragged = value * 2 < mLeftValue + mRightValue ? 1 : 2;
                }
                if (mDragged == 1) {
                    setValues(Math.min(value, mRightValue), mRightValue);
                } else if (mDragged == 2) {
                    setValues(mLeftValue, Math.max(value, mLeftValue));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture releases the thumb; the next down picks again.
                mDragged = 0;
                break;
        }
        return true;
    }

    private void setValues(int left, int right) {
        // Unchanged values cause no redraw and no listener call, so moves within one value are
        // silent.
        if (left == mLeftValue && right == mRightValue) {
            return;
        }
        mLeftValue = left;
        mRightValue = right;
        invalidate();
        if (mListener != null) {
            mListener.onRangeChange(left, right);
        }
    }
}
