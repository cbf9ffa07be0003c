package com.teldevan.qdd.util;

import android.graphics.Color;

/**
 * Interpolates between two colours, e.g. for a toolbar that fades in while the list scrolls.
 */
public class LinearGradientUtil {
    private final int mStartColor;
    private final int mEndColor;

    public LinearGradientUtil(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    /**
     * The opaque colour at ratio (0 = start, 1 = end) between the RGB of both colours.
     */
    public int getColor(float ratio) {
        return Color.rgb(mix(Color.red(mStartColor), Color.red(mEndColor), ratio),
                mix(Color.green(mStartColor), Color.green(mEndColor), ratio),
                mix(Color.blue(mStartColor), Color.blue(mEndColor), ratio));
    }

    /**
     * Like getColor, with the alpha interpolated too.
     */
    public int getColorTransparent(float ratio) {
        return Color.argb(mix(Color.alpha(mStartColor), Color.alpha(mEndColor), ratio),
                mix(Color.red(mStartColor), Color.red(mEndColor), ratio),
                mix(Color.green(mStartColor), Color.green(mEndColor), ratio),
                mix(Color.blue(mStartColor), Color.blue(mEndColor), ratio));
    }

    private static int mix(int start, int end, float ratio) {
        float r = Math.max(0f, Math.min(1f, ratio));
        return Math.round(start + (end - start) * r);
    }
}
