/*
 * Callback that receives an ObservableScrollView's new and previous scroll offsets.
 */
package com.teldevan.qdd.interf;

import com.teldevan.qdd.ui.widget.scrollview.ObservableScrollView;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView mObservableScrollView, int x, int y, int oldX, int oldY);
}
