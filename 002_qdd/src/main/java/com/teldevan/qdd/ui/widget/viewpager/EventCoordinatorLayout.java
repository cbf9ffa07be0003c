/*
 * CoordinatorLayout that logs the action code of each touch event as it passes through dispatch,
 * intercept and handling, and otherwise defers to the standard behavior. The one change is in
 * onTouchEvent, which claims every ACTION_DOWN that reaches it, so the rest of that gesture is
 * delivered here instead of going to views below.
 */
package com.teldevan.qdd.ui.widget.viewpager;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.teldevan.qdd.util.LogUtil;

/**
 * 记录触摸事件的CoordinatorLayout
 */
public class EventCoordinatorLayout extends CoordinatorLayout {

    public EventCoordinatorLayout(Context context) {
        super(context);
    }

    public EventCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtil.d("CoordinatorLayout ：" + ev.getAction());
        LogUtil.d("CoordinatorLayout dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtil.d("CoordinatorLayout ："  + ev.getAction());
        LogUtil.d("CoordinatorLayout onInterceptTouchEvent");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtil.d("CoordinatorLayout ："  + ev.getAction());
        LogUtil.d("CoordinatorLayout onTouchEvent");
        // Returning true on down makes this layout the target of the gesture; without it, a touch
        // on an area no child handles would let the later MOVE and UP events go elsewhere.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            return true;
        return super.onTouchEvent(ev);
    }
}
