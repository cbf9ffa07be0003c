/*
 * Holds three text values, loanmoney_w, compele_time and ratio, in a serializable object whose
 * accessors only store and return them.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class InvestDetailIssueBean implements Serializable {
    private String loanmoney_w;
    private String compele_time;
    private String ratio;

    public String getLoanmoney_w() {
        return loanmoney_w;
    }

    public void setLoanmoney_w(String loanmoney_w) {
        this.loanmoney_w = loanmoney_w;
    }

    public String getCompele_time() {
        return compele_time;
    }

    public void setCompele_time(String compele_time) {
        this.compele_time = compele_time;
    }

    /**
     * ratio is a String here, unlike the int ratio in InvestDebtBean, so copying a value between
     * them needs a parse.
     */
    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }
}
