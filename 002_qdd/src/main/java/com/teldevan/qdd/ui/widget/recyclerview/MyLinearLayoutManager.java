package com.teldevan.qdd.ui.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager. With a wrap_content RecyclerView (e.g. inside a ScrollView) it
 * measures the rows, through the auto-measure of LinearLayoutManager, so the list gets their height.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
