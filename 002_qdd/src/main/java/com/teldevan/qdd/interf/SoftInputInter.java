/*
 * Callback pair called when the soft keyboard is shown or hidden.
 */
package com.teldevan.qdd.interf;

public interface SoftInputInter {

    /**
     * 软键盘显示
     */
    void softShow();

    /**
     * 软键盘隐藏
     */
    void softHidden();
}
