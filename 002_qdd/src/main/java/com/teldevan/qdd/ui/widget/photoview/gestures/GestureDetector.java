/*
 * Contract for a recognizer that consumes touch events, reports scale and drag state, and notifies
 * a listener.
 */
package com.teldevan.qdd.ui.widget.photoview.gestures;

import android.view.MotionEvent;

/**
 * 手势处理器
 */

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
