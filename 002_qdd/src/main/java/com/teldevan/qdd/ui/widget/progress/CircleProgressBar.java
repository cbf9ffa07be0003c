/*
 * Draws a ring progress indicator inside the padded content area. setPercent clamps and stores the
 * value, then asks for a redraw. onDraw fits the largest circle it can, shrunk by half the stroke
 * width, and draws the full track first and then the done arc over it. Both draws share one paint
 * whose colour is switched in between.
 */
package com.teldevan.qdd.ui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring progress: a grey track with the done part drawn clockwise from the top. The percentage
 * text is left to a separate view.
 */
public class CircleProgressBar extends View {
    /**
     * Shared by the track and the arc; onDraw sets its colour before each drawArc, so neither draw
     * depends on the colour left from the last pass.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw rather than created inside onDraw.
     */
    private final RectF mOval = new RectF();
    private float mPercent;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 3 dp in pixels; onDraw pulls the radius in by half of this.
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
    }

    /**
     * Percent done, 0-100 (clamped).
     */
    public void setPercent(float percent) {
        // For example, 150 becomes 100 and -5 becomes 0. invalidate schedules onDraw with the new
        // value.
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the stroke lies outside the path, so this keeps the ring inside the content box.
        // For example, 40x30 content with a 6 px stroke gives a radius of 15 - 3 = 12.
        float radius = Math.min(width, height) / 2 - half;
        // Covers views too small for the stroke, and zero size before layout; nothing is drawn.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(0xFFE5E5E5);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        if (mPercent > 0) {
            mPaint.setColor(0xFF31BEFF);
            // -90 degrees is the top because 0 is at three o'clock; the sweep grows clockwise, so
            // 25% sweeps 90 degrees, from top to right.
            canvas.drawArc(mOval, -90, 360 * mPercent / 100, false, mPaint);
        }
    }
}
