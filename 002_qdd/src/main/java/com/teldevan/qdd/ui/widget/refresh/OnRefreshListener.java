package com.teldevan.qdd.ui.widget.refresh;

/**
 * Called by SwipeToLoadLayout when a refresh starts.
 */
public interface OnRefreshListener {
    void onRefresh();
}
