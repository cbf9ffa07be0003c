/*
 * Holds one record as eight mutable String properties, each stored and returned unchanged by its
 * getter and setter with no checks or conversion. money, yearrate, loanmonth and paycount stay
 * text, so callers must parse them before any arithmetic.
 */
package com.teldevan.qdd.object.bean;

public class PInvestRecordBean {

    private String loansn;
    private String money;
    private String title;
    private String yearrate;
    private String loanmonth;
    private String timeadd;
    /**
     * Text, not a number: when unset it reads as null, and a value such as "12" must be parsed
     * before any numeric use.
     */
    private String paycount;
    private String tendersn;

    public String getLoansn() {
        return loansn;
    }

    public void setLoansn(String loansn) {
        this.loansn = loansn;
    }

    public String getTendersn() {
        return tendersn;
    }

    public void setTendersn(String tendersn) {
        this.tendersn = tendersn;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYearrate() {
        return yearrate;
    }

    public void setYearrate(String yearrate) {
        this.yearrate = yearrate;
    }

    public String getLoanmonth() {
        return loanmonth;
    }

    public void setLoanmonth(String loanmonth) {
        this.loanmonth = loanmonth;
    }

    public String getTimeadd() {
        return timeadd;
    }

    public void setTimeadd(String timeadd) {
        this.timeadd = timeadd;
    }

    public String getPaycount() {
        return paycount;
    }

    public void setPaycount(String paycount) {
        this.paycount = paycount;
    }
}
