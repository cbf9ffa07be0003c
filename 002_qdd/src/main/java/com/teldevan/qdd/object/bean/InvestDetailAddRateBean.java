package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * 加息券 {sn, rate}; shown in the picker as "+rate%".
 */
public class InvestDetailAddRateBean implements Serializable {
    private String sn;
    private String rate;

    public String getSn() {
        return sn;
    }

    public String getRate() {
        return rate;
    }

    @Override
    public String toString() {
        return "+" + rate + "%";
    }
}
