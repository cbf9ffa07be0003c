/*
 * Tracks which swipeable adapter rows are open by position rather than by view. When bind runs, a
 * recycled SwipeLayout is opened or closed to match the row it now shows. Each bound layout gets
 * one PositionListener, kept as a view tag under the swipe layout's resource id, and that listener
 * updates the record when the user swipes. In Single mode one int holds the open position, and
 * starting to open a row closes every other shown layout. In Multiple mode a set holds all open
 * positions. openItem and closeItem change the record and then ask the adapter to rebind, which
 * applies it to the views.
 */
package com.teldevan.qdd.ui.widget.relativelayout;

import android.view.View;

import com.teldevan.qdd.interf.SwipeAdapterInterface;
import com.teldevan.qdd.interf.SwipeItemMangerInterface;
import com.teldevan.qdd.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers which adapter rows are open across view recycling. In Single mode opening a row
 * closes the others.
 */
public class SwipeItemManger implements SwipeItemMangerInterface {

    /**
     * Stored in mOpenPosition in Single mode when no row is open.
     */
    private static final int INVALID_POSITION = -1;

    private final SwipeAdapterInterface mAdapter;
    /**
     * Changed only in Multiple mode, so in Single mode it stays empty once setMode has cleared it.
     */
    private final Set<Integer> mOpenPositions = new HashSet<>();
    /**
     * Holds every layout passed to bind until removeShownLayouts drops it; closeAllExcept and
     * getOpenLayouts walk this set.
     */
    private final Set<SwipeLayout> mShownLayouts = new HashSet<>();
    private Attributes.Mode mMode = Attributes.Mode.Single;
    private int mOpenPosition = INVALID_POSITION;

    public SwipeItemManger(SwipeAdapterInterface adapter) {
        mAdapter = adapter;
    }

    /**
     * Binds the row's SwipeLayout to position and opens or closes it as remembered.
     */
    public void bind(View view, int position) {
        int resId = mAdapter.getSwipeLayoutResourceId(position);
        SwipeLayout layout = (SwipeLayout) view.findViewById(resId);
        // Reusing the tagged listener means a recycled view that is bound again does not collect a
        // second listener.
        PositionListener listener = (PositionListener) layout.getTag(resId);
        if (listener == null) {
            listener = new PositionListener();
            layout.addSwipeListener(listener);
            layout.setTag(resId, listener);
        }
        // Rebinding points the listener at the new position, so later swipes update the right
        // entry.
        listener.position = position;
        mShownLayouts.add(layout);
        if (isOpen(position)) {
            // Runs without animation so a recycled row shows its remembered state at once; if the
            // bottom view is not measured yet, open(false) waits for the first layout.
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    @Override
    public void openItem(int position) {
        if (mMode == Attributes.Mode.Multiple) {
            mOpenPositions.add(position);
        } else {
            // Replacing the position forgets the previous open row; the adapter refresh then
            // closes that row when it is rebound.
            mOpenPosition = position;
        }
        mAdapter.notifyDatasetChanged();
    }

    @Override
    public void closeItem(int position) {
        if (mMode == Attributes.Mode.Multiple) {
            mOpenPositions.remove(position);
        } else if (mOpenPosition == position) {
            mOpenPosition = INVALID_POSITION;
        }
        mAdapter.notifyDatasetChanged();
    }

    @Override
    public void closeAllExcept(SwipeLayout swipeLayout) {
        // Walks a copy, so listener code that close() triggers can change the set without breaking
        // the loop.
        for (SwipeLayout layout : new ArrayList<>(mShownLayouts)) {
            if (layout != swipeLayout) {
                layout.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        mOpenPositions.clear();
        mOpenPosition = INVALID_POSITION;
        // A null argument matches no layout, so every shown layout closes with animation.
        closeAllExcept(null);
    }

    @Override
    public List<Integer> getOpenItems() {
        List<Integer> items = new ArrayList<>(mOpenPositions);
        // In Multiple mode the set alone is the answer; in Single mode the set is empty, so the
        // list holds at most the one open position.
        if (mMode == Attributes.Mode.Single && mOpenPosition != INVALID_POSITION) {
            items.add(mOpenPosition);
        }
        return items;
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> layouts = new ArrayList<>();
        for (SwipeLayout layout : mShownLayouts) {
            // Reads the live view state, so a half-swiped (Middle) layout is left out.
            if (layout.getOpenStatus() == SwipeLayout.Status.Open) {
                layouts.add(layout);
            }
        }
        return layouts;
    }

    @Override
    public void removeShownLayouts(SwipeLayout swipeLayout) {
        mShownLayouts.remove(swipeLayout);
    }

    @Override
    public boolean isOpen(int position) {
        return mMode == Attributes.Mode.Multiple ? mOpenPositions.contains(position) : mOpenPosition == position;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mMode = mode;
        // Switching mode forgets every open row; the layouts keep their current slide until they
        // are rebound.
        mOpenPositions.clear();
        mOpenPosition = INVALID_POSITION;
    }

    @Override
    public Attributes.Mode getMode() {
        return mMode;
    }

    /**
     * Records the open state of the position its layout is currently bound to.
     */
    private class PositionListener extends SimpleSwipeListener {
        private int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mMode == Attributes.Mode.Single) {
                // In Single mode the other rows close as soon as this one leaves Close, before it
                // reaches full open.
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mMode == Attributes.Mode.Multiple) {
                mOpenPositions.add(position);
            } else {
                closeAllExcept(layout);
                // This row takes over as the single open position.
                mOpenPosition = position;
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (mMode == Attributes.Mode.Multiple) {
                mOpenPositions.remove(position);
            } else if (mOpenPosition == position) {
                // Clears only if this row was the recorded one, so a late close of a stale row
                // cannot wipe another row's open state.
                mOpenPosition = INVALID_POSITION;
            }
        }
    }
}
