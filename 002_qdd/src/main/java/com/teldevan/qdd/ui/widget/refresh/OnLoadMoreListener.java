package com.teldevan.qdd.ui.widget.refresh;

/**
 * Called by SwipeToLoadLayout when loading the next page starts.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
