/*
 * A ScrollView that passes each scroll-position change, with itself and the new and old offsets,
 * to one optional ScrollViewListener after the ScrollView's own handling.
 */
package com.teldevan.qdd.ui.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.teldevan.qdd.interf.ScrollViewListener;

/**
 * A ScrollView that reports every scroll change to a ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Null means nobody is notified; each setScrollViewListener call replaces the previous
     * listener.
     */
    private ScrollViewListener mScrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
