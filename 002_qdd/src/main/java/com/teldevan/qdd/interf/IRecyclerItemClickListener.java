/*
 * Callback that reports a list item tap by its position only.
 */
package com.teldevan.qdd.interf;

/**
 * 列表点击监听接口
 */
public interface IRecyclerItemClickListener {

    void onItemClick(int position);
}
