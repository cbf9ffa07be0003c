/*
 * Holds one list row as five strings with plain getters and setters; nothing is parsed or
 * validated, so amounts stay text and any of them may be null.
 */
package com.teldevan.qdd.object.bean;

public class AssembleListBean {
    private String loansn;//: "100019102815528",
    private String loanmoney;//: "10.00",
    /**
     * Kept apart from loanmoney; the class never derives one from the other, so each must be set
     * on its own.
     */
    private String loanmoney_format;//: "10.00",
    /**
     * Only a formatted form exists here; there is no raw counterpart field to fall back on.
     */
    private String remainmoney_format;
    private String loanstatus_desc;//: "投资中",

    public String getLoansn() {
        return loansn;
    }

    public void setLoansn(String loansn) {
        this.loansn = loansn;
    }

    public String getLoanmoney() {
        return loanmoney;
    }

    public void setLoanmoney(String loanmoney) {
        this.loanmoney = loanmoney;
    }

    public String getLoanmoney_format() {
        return loanmoney_format;
    }

    public void setLoanmoney_format(String loanmoney_format) {
        this.loanmoney_format = loanmoney_format;
    }

    public String getRemainmoney_format() {
        return remainmoney_format;
    }

    public void setRemainmoney_format(String remainmoney_format) {
        this.remainmoney_format = remainmoney_format;
    }

    public String getLoanstatus_desc() {
        return loanstatus_desc;
    }

    public void setLoanstatus_desc(String loanstatus_desc) {
        this.loanstatus_desc = loanstatus_desc;
    }
}
