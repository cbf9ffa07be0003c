/*
 * Plain mutable record of values for one day: two strings plus boolean flags, with no logic, so
 * the code that fills it and the code that reads it must agree on which flags are set.
 */
package com.teldevan.qdd.ui.widget.sign;

public class DPInfo {
    public String strF;
    public String strG;

    public boolean isDeferred; //已签到
    public boolean isToday;
    public boolean isWeekend;
    public boolean isHoliday;

    public boolean isDecorBG; //画背景用，圆圈
    public boolean isDecorTL; //画背景用，左红角
    public boolean isDecorTR; //画背景用，右蓝角
    public boolean isDecorL;  //画左下文字，商务印章值班服务等
    public boolean isDecorR;  //画右下文字，日程计划等
    public boolean isDecorT;  //画上方文字，节日等

    public boolean isSolarTerms;
    public boolean isFestival;

}
