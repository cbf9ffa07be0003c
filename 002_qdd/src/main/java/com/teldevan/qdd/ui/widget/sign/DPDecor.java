package com.teldevan.qdd.ui.widget.sign;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the background of the days given to DPCManager.setDecorBG. The canvas is moved to the
 * day's cell, so rect starts at (0, 0) and has the cell's size.
 */
public class DPDecor {
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2.5f, paint);
    }
}
