package com.teldevan.qdd.ui.widget.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * First-run guide overlay: dims the screen except the views passed to {@link #addGuidView}, which
 * show through as holes, and swallows touches that its own children (guide pictures, the OK
 * button) do not take. The views to highlight may live anywhere in the window.
 */
public class GuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ArrayList<View> mGuideViews = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int[] mSelf = new int[2];
    private final int[] mTarget = new int[2];

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xB3000000);
        setWillNotDraw(false);
    }

    /**
     * Leaves view undimmed, at wherever it is laid out when the overlay draws.
     */
    public void addGuidView(View view) {
        mGuideViews.add(view);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Redraws the holes after any layout in the window, since the highlighted views may move.
     */
    @Override
    public void onGlobalLayout() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        getLocationInWindow(mSelf);
        for (View view : mGuideViews) {
            if (view.getWidth() == 0 || !view.isShown()) {
                continue;
            }
            view.getLocationInWindow(mTarget);
            float left = mTarget[0] - mSelf[0];
            float top = mTarget[1] - mSelf[1];
            mPath.addRect(left, top, left + view.getWidth(), top + view.getHeight(), Path.Direction.CW);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
