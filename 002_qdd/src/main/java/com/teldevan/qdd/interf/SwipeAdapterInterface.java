package com.teldevan.qdd.interf;

public interface SwipeAdapterInterface {
    /**
     * return the {@link SwipeLayout} resource id, int the view item.
     *
     * @param position
     * @return
     */
    int getSwipeLayoutResourceId(int position);

    /**
     * Spelled with a lowercase s, so it is a separate method from any notifyDataSetChanged.
     */
    void notifyDatasetChanged();
}
