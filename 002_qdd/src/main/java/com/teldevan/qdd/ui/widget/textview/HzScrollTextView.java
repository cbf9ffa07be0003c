/*
 * TextView that always reports itself as focused, so text set to marquee ellipsizing keeps
 * scrolling even while another view holds the real focus.
 */
package com.teldevan.qdd.ui.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终获取焦点的TextView
 */
public class HzScrollTextView extends TextView{

    public HzScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HzScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HzScrollTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true; // 必须让其永久获得焦点，否则无法实现文本左右滚动效果
    }
}
