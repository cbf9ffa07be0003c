package com.teldevan.qdd.ui.widget.image;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose icon can be recoloured, e.g. as the home top bar fades in.
 */
public class ChangeImageColor extends ImageView {

    public ChangeImageColor(Context context) {
        super(context);
    }

    public ChangeImageColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeImageColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Paints every opaque pixel of the icon in color, keeping its alpha.
     */
    public void setIconColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
