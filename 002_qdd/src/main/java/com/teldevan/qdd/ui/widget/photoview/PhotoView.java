/*
 * Shows a drawable through a matrix made of two parts: mBaseMatrix fits and centres the image in
 * the padded view, and mSuppMatrix holds the user's zoom and pan on top of it. ScaleDragDetector
 * turns touches into onScale, onDrag and onFling calls, and a framework GestureDetector handles
 * single and double taps. Each change edits mSuppMatrix and goes through applyMatrix, which pulls
 * the image back into view and installs the combined matrix. Flings and double-tap zooms run as
 * runnables posted each frame, and mAnimation names the one allowed to run, so a newer gesture or
 * image cancels the older one.
 */
package com.teldevan.qdd.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.teldevan.qdd.ui.widget.photoview.gestures.GestureDetector;
import com.teldevan.qdd.ui.widget.photoview.gestures.OnGestureListener;
import com.teldevan.qdd.ui.widget.photoview.gestures.ScaleDragDetector;

/**
 * ImageView that fits its image in the view and lets the user pinch or double-tap to zoom
 * (1x to 3x) and drag or fling the zoomed image. A horizontal drag at the image's edge is left to
 * a parent ViewPager through canScrollHorizontally. A single tap performs the click.
 */
public class PhotoView extends ImageView implements OnGestureListener {
    /**
     * Zoom levels are relative to the fitted image: 1 is the fit, and 3 is three times that.
     */
    private static final float MIN_SCALE = 1f, MID_SCALE = 1.75f, MAX_SCALE = 3f;
    private static final int ZOOM_DURATION = 200;
    /**
     * mDrawMatrix is scratch space, rebuilt as base followed by supp whenever the display rect or
     * the image matrix is needed.
     */
    private final Matrix mBaseMatrix = new Matrix(), mSuppMatrix = new Matrix(), mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Scratch buffer for reading matrix values in getScale.
     */
    private final float[] mValues = new float[9];
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private GestureDetector mScaleDragDetector;
    private android.view.GestureDetector mTapDetector;
    private OverScroller mScroller;
    private Runnable mAnimation;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls the super method directly, because the override below ignores every scale type.
        super.setScaleType(ScaleType.MATRIX);
        mScroller = new OverScroller(context);
        mScaleDragDetector = new ScaleDragDetector(context);
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double taps cycle from 1 to 1.75 to 3 and back to 1. Any scale between steps
                // jumps to the next one, e.g. 2 goes to 3.
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // the view always draws through its own matrix
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /**
     * Fits the drawable in the view, centred, and resets the zoom.
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // setImageDrawable can run from the ImageView constructor before this class's fields are
        // set, and the view may not be sized yet. In both cases fitting waits for onSizeChanged.
        if (mScroller == null || d == null || vw <= 0 || vh <= 0) {
            return;
        }
        cancelAnimation();
        mBaseMatrix.reset();
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as colour drawables, keep an identity base
        // matrix.
        if (dw > 0 && dh > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        mSuppMatrix.reset();
        applyMatrix();
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // mSuppMatrix only ever gets equal x and y scales plus translations, so its x scale is the
        // zoom factor.
        return mValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Returns the shared mRect, which the next call overwrites.
        mDrawMatrix.mapRect(mRect);
        return mRect;
    }

    /**
     * Keeps the image on screen (centred on an axis where it is smaller than the view) and shows it.
     */
    private void applyMatrix() {
        RectF r = getDisplayRect();
        if (r == null) {
            return;
        }
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // The correction goes into mSuppMatrix, so later drags and zooms start from the clamped
        // position.
        mSuppMatrix.postTranslate(bound(r.left, r.right, vw), bound(r.top, r.bottom, vh));
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private static float bound(float start, float end, float size) {
        if (end - start <= size) {
            // An image no wider than the view is centred: start 10, end 210 and size 300 give 40,
            // which places it at 50 to 250. A wider image only has an edge gap closed: start 20
            // gives -20, and otherwise the shift is 0 or the amount needed to reach the right
            // edge.
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = getDisplayRect();
        if (r == null) {
            return false;
        }
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        // Half a pixel of slack keeps rounding from reporting a scroll at an edge the image
        // already touches.
        return direction < 0 ? r.left < -0.5f : r.right > vw + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDrawable() == null) {
            return super.onTouchEvent(ev);
        }
        // A new touch stops any running fling or zoom, so the finger takes over.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelAnimation();
        }
        ViewParent parent = getParent();
        // Only multi-finger touches are held back from the parent; a one-finger drag can still be
        // taken by it.
        if (ev.getPointerCount() > 1 && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        mTapDetector.onTouchEvent(ev);
        mScaleDragDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the resulting scale and turns it back into a step. Example: scale 2.5 and pinch
        // factor 1.5 would give 3.75, so the step becomes 3 / 2.5 = 1.2.
        float factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor)) / scale;
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF r = getDisplayRect();
        if (r == null) {
            return;
        }
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Scroller coordinates count how far the image's left and top edges lie past the view's,
        // from 0 up to the overflow. An image that fits on both axes has nothing to fling.
        final int fromX = Math.round(-r.left), fromY = Math.round(-r.top);
        int maxX = Math.max(0, Math.round(r.width() - vw)), maxY = Math.max(0, Math.round(r.height() - vh));
        if (maxX == 0 && maxY == 0) {
            return;
        }
        // Velocity is negated because a larger scroll offset means the image has moved left or up.
        mScroller.fling(fromX, fromY, Math.round(-velocityX), Math.round(-velocityY), 0, maxX, 0, maxY);
        startAnimation(new Runnable() {
            private int mX = fromX, mY = fromY;

            @Override
            public void run() {
                // Stops when a newer animation has replaced this one or the fling has ended.
                if (mAnimation != this || !mScroller.computeScrollOffset()) {
                    return;
                }
                int x = mScroller.getCurrX(), y = mScroller.getCurrY();
                // Each frame moves the image by the scroller's change since the last frame, with
                // the sign reversed.
                mSuppMatrix.postTranslate(mX - x, mY - y);
                applyMatrix();
                mX = x;
                mY = y;
                ViewCompat.postOnAnimation(PhotoView.this, this);
            }
        });
    }

    private void zoomTo(final float target, final float focusX, final float focusY) {
        final float from = getScale();
        final long start = System.currentTimeMillis();
        startAnimation(new Runnable() {
            @Override
            public void run() {
                if (mAnimation != this) {
                    return;
                }
                float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) ZOOM_DURATION);
                // Each frame sets the scale to the eased value for the elapsed time by dividing it
                // by the current scale. The zoom therefore ends exactly at target after 200 ms,
                // about the same focus point, even if frames are dropped.
                float scale = from + (target - from) * mInterpolator.getInterpolation(t);
                float factor = scale / getScale();
                mSuppMatrix.postScale(factor, factor, focusX, focusY);
                applyMatrix();
                if (t < 1f) {
                    ViewCompat.postOnAnimation(PhotoView.this, this);
                }
            }
        });
    }

    private void startAnimation(Runnable animation) {
        // The previous animation is cancelled first, so only the newest one passes its mAnimation
        // check.
        cancelAnimation();
        mAnimation = animation;
        ViewCompat.postOnAnimation(this, animation);
    }

    private void cancelAnimation() {
        // Also stops the scroller, so a fling runnable that still runs finds it finished.
        mScroller.forceFinished(true);
        if (mAnimation != null) {
            removeCallbacks(mAnimation);
            mAnimation = null;
        }
    }
}
