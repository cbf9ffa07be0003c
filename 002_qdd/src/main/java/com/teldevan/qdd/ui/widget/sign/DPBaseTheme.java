/*
 * Supplies one fixed palette for the DPTheme color slots. Every method returns a constant ARGB
 * int, so the theme holds no state, and a subclass changes a color by overriding its method.
 */
package com.teldevan.qdd.ui.widget.sign;

import android.graphics.Color;

public class DPBaseTheme extends DPTheme {
    @Override
    public int colorBG() {
        return Color.WHITE;
    }

    @Override
    public int colorBGCircle() {
        return 0x44000000;
    }

    @Override
    public int colorTitleBG() {
        return Color.WHITE;
    }

    @Override
    public int colorTitle() {
        return 0xEE252525;
    }

    @Override
    public int colorToday() {
        return 0x88F37B7A;
    }

    @Override
    public int colorG() {
        return 0xEE999999;
    }

    @Override
    public int colorLine() {
        return 0xFFD9D9D9;
    }

    @Override
    public int colorF() {
        return 0xEEC08AA4;
    }

    @Override
    public int colorWeekend() {
        // Weekend text reuses the same value that colorG returns.
        return 0xEE999999;
    }

    @Override
    public int colorHoliday() {
        return 0x80FED6D6;
    }


}
