/*
 * Feeds each touch event first to a ScaleGestureDetector, whose scale steps go straight to the
 * listener, and then tracks one active pointer itself. That pointer's movement becomes onDrag
 * deltas once it has passed the touch slop, except while a pinch is in progress. Its velocity is
 * sampled so that lifting the last finger can end a drag with onFling. The listener is called
 * without a null check, so it has to be set before events arrive.
 */
package com.teldevan.qdd.ui.widget.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Reports pinch scaling, one-finger drags (after the touch slop) and flings to an OnGestureListener.
 * Fling velocities are those of the finger, in pixels per second.
 */
public class ScaleDragDetector implements GestureDetector {
    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop, mMinFlingVelocity;
    private OnGestureListener mListener;
    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;
    private float mLastX, mLastY;
    private int mActivePointerId;

    public ScaleDragDetector(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A factor that is not finite is dropped. Returning false makes
                // ScaleGestureDetector measure the next factor from the same starting span.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastX = ev.getX();
                mLastY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index), y = ev.getY(index);
                float dx = x - mLastX, dy = y - mLastY;
                if (!mIsDragging) {
                    // Until dragging starts, mLastX and mLastY hold the down point, so the slop is
                    // measured from it and the first onDrag gets the whole distance. For example,
                    // a slop of 8 and a 10 px move give dx 10.
                    mIsDragging = Math.hypot(dx, dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    // During a pinch the position is still updated, so the image does not jump
                    // when the pinch ends.
                    if (!mScaleDetector.isInProgress()) {
                        mListener.onDrag(dx, dy);
                    }
                    mLastX = x;
                    mLastY = y;
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == mActivePointerId) {
                    // When the tracked finger lifts, tracking moves to another remaining finger
                    // and restarts from that finger's position, which avoids a jump in the drag.
                    int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newIndex);
                    mLastX = ev.getX(newIndex);
                    mLastY = ev.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    // 1000 gives velocities in pixels per second. A fling needs either axis at or
                    // above the platform minimum.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity(), vy = mVelocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinFlingVelocity) {
                        mListener.onFling(mLastX, mLastY, vx, vy);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Cleanup shared by lift and cancel releases the tracker.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mIsDragging = false;
                break;
        }
        return true;
    }

    @Override
    public boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }
}
