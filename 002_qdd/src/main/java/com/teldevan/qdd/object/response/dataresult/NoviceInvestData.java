/*
 * Holds two strings, is_open_cg and rate_money, with no parsing, so any flag or amount in them is
 * compared or converted by the caller.
 */
package com.teldevan.qdd.object.response.dataresult;

public class NoviceInvestData {

    private String is_open_cg;
    private String rate_money;

    public String getIs_open_cg() {
        return is_open_cg;
    }

    public void setIs_open_cg(String is_open_cg) {
        this.is_open_cg = is_open_cg;
    }

    public String getRate_money() {
        return rate_money;
    }

    public void setRate_money(String rate_money) {
        this.rate_money = rate_money;
    }
}
