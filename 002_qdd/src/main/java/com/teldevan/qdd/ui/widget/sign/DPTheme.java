/*
 * Abstract set of color getters, each returning an int color; subclasses such as DPBaseTheme fill
 * every slot with a value.
 */
package com.teldevan.qdd.ui.widget.sign;

public abstract class DPTheme {
    public abstract int colorBG();

    public abstract int colorBGCircle();

    public abstract int colorTitleBG();

    public abstract int colorTitle();

    public abstract int colorToday();

    public abstract int colorG();

    public abstract int colorLine();

    public abstract int colorF();

    public abstract int colorWeekend();

    public abstract int colorHoliday();

}
