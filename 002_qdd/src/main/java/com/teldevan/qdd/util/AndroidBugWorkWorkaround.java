package com.teldevan.qdd.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * In a full-screen activity adjustResize does not work: the soft keyboard covers the content.
 * This shrinks the content's first child to the visible area while the keyboard is up, and gives
 * it back its full height when the keyboard goes away.
 */
public class AndroidBugWorkWorkaround {
    private final View mChild;
    private int mLastVisibleBottom;

    /**
     * @param content the activity's android.R.id.content view
     */
    public static void assistActivity(View content) {
        new AndroidBugWorkWorkaround(content);
    }

    private AndroidBugWorkWorkaround(View content) {
        mChild = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : content;
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect visible = new Rect();
        mChild.getWindowVisibleDisplayFrame(visible);
        ViewGroup.LayoutParams params = mChild.getLayoutParams();
        if (visible.bottom == mLastVisibleBottom || params == null) {
            return;
        }
        mLastVisibleBottom = visible.bottom;
        int rootHeight = mChild.getRootView().getHeight();
        int[] location = new int[2];
        mChild.getLocationOnScreen(location);
        // A keyboard takes more than a quarter of the screen; smaller differences are bars.
        boolean keyboardShown = rootHeight - visible.bottom > rootHeight / 4;
        params.height = keyboardShown ? visible.bottom - location[1] : ViewGroup.LayoutParams.MATCH_PARENT;
        mChild.requestLayout();
    }
}
