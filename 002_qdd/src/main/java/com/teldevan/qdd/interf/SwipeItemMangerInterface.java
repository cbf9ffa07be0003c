package com.teldevan.qdd.interf;

import com.teldevan.qdd.ui.widget.relativelayout.SwipeLayout;
import com.teldevan.qdd.util.Attributes;

import java.util.List;

/**
 * Keeps open state in two ways. By adapter position it uses openItem, closeItem, isOpen and
 * getOpenItems. By SwipeLayout instance it uses closeAllExcept, getOpenLayouts and
 * removeShownLayouts. The Mode set here applies to every row at once.
 */
public interface SwipeItemMangerInterface {

    /**
     * open a SwipeLayout if the position of the SwipeLayout equals the given param.
     *
     * @param position
     */
    void openItem(int position);

    /**
     * close a SwipeLayout if the position of the SwipeLayout equals the given param.
     *
     * @param position
     */
    void closeItem(int position);

    /**
     * close all SwipeLayouts except a given one SwipeLayout
     *
     * @param swipeLayout
     */
    void closeAllExcept(SwipeLayout swipeLayout);

    /**
     * close all SwipeLayouts Items
     */
    void closeAllItems();

    /**
     * get all open SwipeLayout's positions.
     *
     * @return
     */
    List<Integer> getOpenItems();

    /**
     * get all open SwipeLayout
     *
     * @return
     */
    List<SwipeLayout> getOpenLayouts();

    /**
     * remove a given swipeLayout in the shown set
     *
     * @param swipeLayout
     */
    void removeShownLayouts(SwipeLayout swipeLayout);

    /**
     * judge whether or not a swipeLayout is open
     *
     * @param position
     * @return
     */
    boolean isOpen(int position);

    /**
     * set the {@link Attributes.Mode} of the whole SwipeLayout.
     *
     * @param mode {@link Attributes.Mode}.
     */
    void setMode(Attributes.Mode mode);

    /**
     * return the mode of the SwipeLayout.
     *
     * @return
     */
    Attributes.Mode getMode();
}
