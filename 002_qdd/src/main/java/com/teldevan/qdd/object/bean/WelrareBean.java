package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * An interest coupon; effect 1 is usable, period_end is "yyyy-MM-dd HH:mm:ss".
 */
public class WelrareBean implements Serializable {
    private String rate;
    private String actname;
    /**
     * period_end is plain text; parse it with a matching date format before comparing it with the
     * current time.
     */
    private String period_end;
    /**
     * effect is an int, so test it with == 1.
     */
    private int effect;

    public String getRate() {
        return rate;
    }

    public String getActname() {
        return actname;
    }

    public String getPeriod_end() {
        return period_end;
    }

    public int getEffect() {
        return effect;
    }
}
