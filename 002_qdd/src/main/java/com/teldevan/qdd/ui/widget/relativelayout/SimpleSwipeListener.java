package com.teldevan.qdd.ui.widget.relativelayout;

/**
 * SwipeLayout.SwipeListener with empty callbacks, to override only those needed.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
