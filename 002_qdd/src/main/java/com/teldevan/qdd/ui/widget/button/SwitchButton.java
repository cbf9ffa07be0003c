/*
 * Draws a switch whose state is held in mProgress, from 0 (off) to 1 (on). onDraw blends the track
 * colour and places the thumb from that value. setChecked animates mProgress toward the new end
 * through animateTo, at a speed in pixels per 16 ms frame that comes from the Configuration. The
 * constructor sets mProgress directly because the super constructor may call setChecked before
 * mConfiguration exists.
 */
package com.teldevan.qdd.ui.widget.button;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track with a round thumb that slides to the right when checked. A tap
 * toggles it.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_OFF = 0xFFE3E3E3;
    private static final int COLOR_ON = 0xFF4CD964;
    /**
     * Shared by all instances; it keeps no state between evaluate calls.
     */
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Configuration mConfiguration;
    private ValueAnimator mAnimator;
    /**
     * Thumb position: 0 at the off end, 1 at the on end.
     */
    private float mProgress;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mConfiguration = Configuration.getDefault(context.getResources().getDisplayMetrics().density);
        mProgress = isChecked() ? 1 : 0;
        setClickable(true);
    }

    public void setConfiguration(Configuration configuration) {
        mConfiguration = configuration;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Null while the super constructor applies android:checked; the constructor sets the thumb.
        if (mConfiguration != null) {
            animateTo(isChecked() ? 1 : 0);
        }
    }

    /**
     * Cancelling first stops an old animator from still writing mProgress; the new one starts from
     * the current position, so a reversal halfway takes half the time.
     */
    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Before layout or while detached, no animator is started and the thumb jumps straight to
        // the end.
        if (getWidth() == 0 || getWindowToken() == null) {
            mProgress = target;
            invalidate();
            return;
        }
        // The thumb centre travels w - h pixels between the ends. At density 2 the default 100x60
        // px gives 40 px; at 10 px per frame that is 4 frames, or 64 ms.
        float distance = (getWidth() - getHeight()) * Math.abs(target - mProgress);
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration((long) (distance / mConfiguration.getVelocityPixel() * 16));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is 50x30 dp, used unless the measure spec asks for another size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), radius = h / 2;
        // At progress 0.5 the track colour is halfway between the off and on colours.
        mPaint.setColor((Integer) EVALUATOR.evaluate(mProgress, COLOR_OFF, COLOR_ON));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // At progress 0 the centre sits at radius, and at 1 it sits at w - radius, so the circle
        // meets each end; the margin shrinks it inside the track.
        canvas.drawCircle(radius + (w - h) * mProgress, radius,
                radius - mConfiguration.getThumbMarginPixel(), mPaint);
    }
}
