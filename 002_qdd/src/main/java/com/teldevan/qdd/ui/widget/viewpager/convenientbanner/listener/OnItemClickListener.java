/*
 * Callback that receives the position of a clicked item.
 */
package com.teldevan.qdd.ui.widget.viewpager.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
