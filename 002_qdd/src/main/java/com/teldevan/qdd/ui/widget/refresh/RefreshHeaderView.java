package com.teldevan.qdd.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Refresh header for SwipeToLoadLayout (child id swipe_refresh_header). The layout sets its text
 * for each pull state and tells it when a refresh runs.
 */
public class RefreshHeaderView extends TextView {

    private boolean mRefreshing;

    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }
}
