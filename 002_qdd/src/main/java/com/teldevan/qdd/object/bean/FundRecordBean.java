/*
 * Serializable record with getters only; amount and date stay strings, so sums or date math need
 * parsing.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * 资金流水: add "0" is a debit; month ("2019-11") groups the history list.
 */
public class FundRecordBean implements Serializable {
    private String name;
    private String amount;
    private String date;
    /**
     * Kept as a String; callers must compare its text.
     */
    private String add;
    private String month;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getAdd() {
        return add;
    }

    public String getMonth() {
        return month;
    }
}
