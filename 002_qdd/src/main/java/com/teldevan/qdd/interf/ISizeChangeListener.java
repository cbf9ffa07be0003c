package com.teldevan.qdd.interf;

/**
 * 尺寸更改监听
 */
public interface ISizeChangeListener {

    /**
     * 尺寸发生改变
     */
    void onSizeChange();

}
