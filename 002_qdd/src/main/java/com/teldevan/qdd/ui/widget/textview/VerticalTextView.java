package com.teldevan.qdd.ui.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * Single-line ticker that shows a list of texts one after another, each scrolling up into view and
 * staying for a while. A click reports the position of the text shown.
 */
public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final ArrayList<CharSequence> mTexts = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            mIndex = (mIndex + 1) % mTexts.size();
            setText(mTexts.get(mIndex));
            mHandler.postDelayed(this, mStillTime);
        }
    };
    private float mTextSize = 14;
    private int mPadding;
    private int mTextColor = Color.BLACK;
    private long mStillTime = 3000;
    private int mIndex = -1;
    private boolean mScrolling;
    private OnItemClickListener mListener;

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setAnimTime(500);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mIndex >= 0 && mIndex < mTexts.size()) {
                    mListener.onItemClick(mIndex);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        styleText(view);
        return view;
    }

    private void styleText(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        view.setTextColor(mTextColor);
        view.setPadding(mPadding, mPadding, mPadding, mPadding);
    }

    /**
     * @param textSize in sp
     * @param padding  in px, on every side
     */
    public void setTextStyle(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        mTextColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            styleText((TextView) getChildAt(i));
        }
    }

    /**
     * Duration in ms of the scroll from one text to the next.
     */
    public void setAnimTime(long animTime) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animTime);
        setInAnimation(in);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animTime);
        setOutAnimation(out);
    }

    /**
     * How long in ms each text stays before the next scrolls in.
     */
    public void setTextStillTime(long stillTime) {
        mStillTime = stillTime;
    }

    /**
     * Replaces the texts and stops scrolling; the next startAutoScroll begins with the first one.
     */
    public void setTextList(ArrayList<CharSequence> texts) {
        mHandler.removeCallbacks(mNext);
        mScrolling = false;
        mTexts.clear();
        mTexts.addAll(texts);
        mIndex = -1;
    }

    /**
     * Shows the first text at once if none is shown, then turns to the next text every still time.
     * Does nothing while the list is empty.
     */
    public void startAutoScroll() {
        mHandler.removeCallbacks(mNext);
        mScrolling = true;
        if (mTexts.isEmpty()) {
            return;
        }
        if (mIndex < 0) {
            mIndex = 0;
            setCurrentText(mTexts.get(0));
        }
        if (mTexts.size() > 1) {
            mHandler.postDelayed(mNext, mStillTime);
        }
    }

    public void stopAutoScroll() {
        mHandler.removeCallbacks(mNext);
        mScrolling = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
