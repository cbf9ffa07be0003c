/*
 * Holds one record's values as mutable String properties, each read and written through its own
 * getter and setter with no parsing, checks or defaults. Values that look numeric, such as days,
 * loan_money, rate_money and year_rate, stay text here, so any arithmetic or formatting is left to
 * the caller.
 */
package com.teldevan.qdd.object.bean;

/**
 * Every field starts as null until its setter runs, so a getter called earlier returns null rather
 * than an empty string, and callers that display or parse these values need a null check.
 */
public class NoviceBean {

    private String id;
    private String loansn;
    private String remark;
    private String days;
    /**
     * Stored as text exactly as given: "1,000.00" and "1000" are both kept unchanged, so comparing
     * or adding amounts means parsing them first.
     */
    private String loan_money;
    private String rate_money;
    private String year_rate;
    private String cg_is_reg;
    private String repayment_desc;
    private String no_login_submit_text;
    private String title;
    private String addtime;
    /**
     * Declared last, yet its getter and setter come first; field order and method order are
     * independent in Java, so reordering either changes nothing at runtime.
     */
    private String novice_loan_desc_url;

    public String getNovice_loan_desc_url() {
        return novice_loan_desc_url;
    }

    public void setNovice_loan_desc_url(String novice_loan_desc_url) {
        this.novice_loan_desc_url = novice_loan_desc_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoansn() {
        return loansn;
    }

    public void setLoansn(String loansn) {
        this.loansn = loansn;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getLoan_money() {
        return loan_money;
    }

    public void setLoan_money(String loan_money) {
        this.loan_money = loan_money;
    }

    public String getRate_money() {
        return rate_money;
    }

    public void setRate_money(String rate_money) {
        this.rate_money = rate_money;
    }

    public String getYear_rate() {
        return year_rate;
    }

    public void setYear_rate(String year_rate) {
        this.year_rate = year_rate;
    }

    public String getCg_is_reg() {
        return cg_is_reg;
    }

    public void setCg_is_reg(String cg_is_reg) {
        this.cg_is_reg = cg_is_reg;
    }

    public String getRepayment_desc() {
        return repayment_desc;
    }

    public void setRepayment_desc(String repayment_desc) {
        this.repayment_desc = repayment_desc;
    }

    public String getNo_login_submit_text() {
        return no_login_submit_text;
    }

    public void setNo_login_submit_text(String no_login_submit_text) {
        this.no_login_submit_text = no_login_submit_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

}
