package com.teldevan.qdd.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Looks up views inside an Activity or inside an inflated View.
 */
public class ViewFinder {
    private Activity mActivity;
    private View mView;

    public ViewFinder(Activity activity) {
        mActivity = activity;
    }

    public ViewFinder(View view) {
        mView = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) (mView != null ? mView.findViewById(id) : mActivity.findViewById(id));
    }

    /**
     * Sets the text of the TextView with the given id.
     */
    public void setText(int id, CharSequence text) {
        TextView textView = find(id);
        textView.setText(text);
    }
}
