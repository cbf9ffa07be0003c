/*
 * Callback with a single no-argument notice that something has expanded.
 */
package com.teldevan.qdd.interf;

/**
 * 展开接口
 */
public interface IExpandableListener {

    void onExpand();
}
