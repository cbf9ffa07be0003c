package com.teldevan.qdd.ui.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.teldevan.qdd.App;

/** Finds a shown list row by a text on it, as a user picks a row. */
final class Rows {
    private Rows() {
    }

    /** The row of the first list under root showing the text; null when none shows it. */
    static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (App.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = row(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    static void tap(View root, String text) {
        View row = row(root, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text + ": " + App.texts(root));
        }
        row.performClick();
    }
}
