package com.teldevan.qdd.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Shows a loose (parent-less) view as a bottom-sheet overlay on top of its activity's content, and
 * removes it again. The view is attached only while shown, so view.isShown() tells the state.
 */
public class FragmentDialogUtil {
    private static final int OVERLAY_ID = View.generateViewId();

    /**
     * Adds view, full size, in a frame above the content of the activity its context belongs to,
     * sliding it up from the bottom. Any overlay already shown there is removed first.
     */
    public static void showFragment(View view) {
        removeDialog(view.getContext());
        ViewGroup content = getContent(view.getContext());
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout overlay = new FrameLayout(view.getContext());
        overlay.setId(OVERLAY_ID);
        overlay.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TranslateAnimation slideUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        slideUp.setDuration(250);
        view.startAnimation(slideUp);
    }

    /**
     * Removes the overlay shown with view, if it is shown.
     */
    public static void removeDialog(View view) {
        removeDialog(view.getContext());
    }

    /**
     * Removes the overlay shown over the activity of context, if any.
     */
    public static void removeDialog(Context context) {
        ViewGroup content = getContent(context);
        View overlay = content.findViewById(OVERLAY_ID);
        if (overlay != null) {
            ((ViewGroup) overlay).removeAllViews();
            content.removeView(overlay);
        }
    }

    private static ViewGroup getContent(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
    }
}
