/*
 * Passes a click on to singleClick only when more than 400 ms have gone by since the previous
 * click, so rapid repeat taps are dropped.
 */
package com.teldevan.qdd.interf;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {
    public long lastTime;

    @Override
    public void onClick(View v) {
        if (isDoubleClick()) {
            singleClick(v);
        }
    }

    /**
     * 判断是否是两次高频率点击
     */
    public boolean isDoubleClick() {
        boolean isMore = (System.currentTimeMillis() - lastTime) > 400;
        // Updated on every call, even for a dropped click, so taps kept under 400 ms apart stay
        // suppressed.
        lastTime = System.currentTimeMillis();
        return isMore;
    }

    /**
     * 单击事件
     *
     * @param v
     */
    public abstract void singleClick(View v);
}
