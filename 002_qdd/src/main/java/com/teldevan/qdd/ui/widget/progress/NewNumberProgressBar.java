/*
 * Draws a horizontal bar from left to right: a gradient reached part, the "n%" label just after
 * it, then a thin grey unreached part up to the right edge. The setters store their value and call
 * invalidate. onMeasure takes its height from the text and bar sizes. onDraw scales the reached
 * length so the label always has room. The label uses the end colour while no text colour is set.
 */
package com.teldevan.qdd.ui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal progress bar (0-100) with "n%" drawn where the reached part ends. The reached part is
 * a gradient from the start to the end colour; the text takes the end colour unless set.
 */
public class NewNumberProgressBar extends View {
    private static final int UNREACHED_COLOR = 0xFFE5E5E5;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Pixel sizes, computed once from dp in the constructor.
     */
    private final float mReachedHeight;
    private final float mUnreachedHeight;
    private final float mTextGap;

    private int mProgress;
    private int mStartColor = 0xFF31BEFF;
    private int mEndColor = 0xFF2491F7;
    /** 0 while no text colour was set. */
    private int mTextColor;

    public NewNumberProgressBar(Context context) {
        this(context, null);
    }

    public NewNumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewNumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mReachedHeight = dp(3);
        mUnreachedHeight = dp(2);
        mTextGap = dp(3);
        // 10 sp, so the label follows the user's font scale. onMeasure derives the view height
        // from this size.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    /**
     * Converts dp to pixels with the current display metrics.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Progress in percent; values outside 0-100 are clamped.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * The start colour sits at the left end of the reached part and the end colour at its right
     * end. The end colour also colours the label unless a text colour is set.
     */
    public void setFgColorStartAndEnd(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    /**
     * Passing 0 brings back the fallback to the end colour, because 0 marks "unset".
     */
    public void setProgressTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the taller of the text line (descent minus the negative ascent) and the
        // reached bar, rounded up, plus vertical padding. For example, a 13.2 px line and a 9 px
        // bar give 14 plus padding.
        int wanted = (int) Math.ceil(Math.max(mTextPaint.descent() - mTextPaint.ascent(), mReachedHeight))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // The vertical centre of the padded area; both bars and the label are centred on it.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The bar is scaled so that at 100% the text still fits at the right end.
        float reached = Math.max(0, right - left - textWidth - 2 * mTextGap) * mProgress / 100f;
        // At 0% no reached part is drawn, so the label starts at the left edge.
        float textStart = left;
        if (reached > 0) {
            mRect.set(left, centerY - mReachedHeight / 2, left + reached, centerY + mReachedHeight / 2);
            // The gradient spans only the reached rect, so the full start-to-end range shows at
            // any progress. It is rebuilt on each draw because the rect's ends change.
            mBarPaint.setShader(new LinearGradient(mRect.left, 0, mRect.right, 0, mStartColor, mEndColor,
                    Shader.TileMode.CLAMP));
            canvas.drawRoundRect(mRect, mReachedHeight / 2, mReachedHeight / 2, mBarPaint);
            // Cleared so the flat unreached colour applies when the same paint draws the unreached
            // part.
            mBarPaint.setShader(null);
            textStart = mRect.right + mTextGap;
        }
        mTextPaint.setColor(mTextColor != 0 ? mTextColor : mEndColor);
        // Shifting by -(ascent+descent)/2 puts the text's vertical middle on centerY.
        canvas.drawText(text, textStart, centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        // At 100%, reached is the full width minus the label and two gaps. This start then lands
        // exactly on right, so no unreached part is drawn.
        float unreachedStart = textStart + textWidth + mTextGap;
        if (unreachedStart < right) {
            mRect.set(unreachedStart, centerY - mUnreachedHeight / 2, right, centerY + mUnreachedHeight / 2);
            mBarPaint.setColor(UNREACHED_COLOR);
            canvas.drawRoundRect(mRect, mUnreachedHeight / 2, mUnreachedHeight / 2, mBarPaint);
        }
    }
}
