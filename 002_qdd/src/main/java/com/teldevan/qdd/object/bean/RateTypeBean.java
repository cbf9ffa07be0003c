/*
 * One rate chip's data: the rate as text, its numeric type and a label. Each field has a getter
 * and a setter, so callers build a chip field by field.
 */
package com.teldevan.qdd.object.bean;

/**
 * A rate chip: type 1 base, 2 coupon, 3 activity.
 */
public class RateTypeBean {
    private String rate;
    /**
     * type is an int, unlike the string codes in the other beans, so compare it with == against 1,
     * 2 or 3.
     */
    private int type;
    private String typeStr;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }
}
