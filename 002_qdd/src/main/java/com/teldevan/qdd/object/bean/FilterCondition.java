/*
 * Groups lists of filter options, one list per filter kind such as loan status, debt status, rate,
 * term and tender-time range, each holding FilterBean entries. Getters hand back the stored list
 * itself rather than a copy, so a caller that adds or removes entries changes this object. A list
 * that was never set is null, not empty, so callers must null-check it before iterating.
 */
package com.teldevan.qdd.object.bean;

import java.util.ArrayList;

public class FilterCondition {
    /**
     * 状态筛选
     */
    private ArrayList<FilterBean> loanstatus;

    /**
     *债权状态
     */
    private ArrayList<FilterBean> debtstatus;

    /**
     * qt_loanstatus and qz_loanstatus are separate option lists with the same element type as
     * loanstatus; each has its own setter, and none is derived from another.
     */
    private ArrayList<FilterBean> qt_loanstatus;

    private ArrayList<FilterBean> qz_loanstatus;
    /**
     *利率筛选
     */
    private ArrayList<FilterBean> yearrate;
    /**
     *期限
     */
    private ArrayList<FilterBean> loanmonth;
    /**
     * user/filter 添加返回 投标期限筛选 过期时间
     */
    private ArrayList<FilterBean> tendtime_range;

    /**
     * Option list for tender type, set and read like the others, with no default value.
     */
    private ArrayList<FilterBean> loan_tender_type;

    public ArrayList<FilterBean> getDebtstatus() {
        return debtstatus;
    }

    public void setDebtstatus(ArrayList<FilterBean> debtstatus) {
        this.debtstatus = debtstatus;
    }

    public ArrayList<FilterBean> getQt_loanstatus() {
        return qt_loanstatus;
    }

    public void setQt_loanstatus(ArrayList<FilterBean> qt_loanstatus) {
        this.qt_loanstatus = qt_loanstatus;
    }

    public ArrayList<FilterBean> getQz_loanstatus() {
        return qz_loanstatus;
    }

    public void setQz_loanstatus(ArrayList<FilterBean> qz_loanstatus) {
        this.qz_loanstatus = qz_loanstatus;
    }

    public ArrayList<FilterBean> getYearrate() {
        return yearrate;
    }

    public void setYearrate(ArrayList<FilterBean> yearrate) {
        this.yearrate = yearrate;
    }

    public ArrayList<FilterBean> getLoanmonth() {
        return loanmonth;
    }

    public void setLoanmonth(ArrayList<FilterBean> loanmonth) {
        this.loanmonth = loanmonth;
    }

    public ArrayList<FilterBean> getTendtime_range() {
        return tendtime_range;
    }

    public void setTendtime_range(ArrayList<FilterBean> tendtime_range) {
        this.tendtime_range = tendtime_range;
    }

    public ArrayList<FilterBean> getLoan_tender_type() {
        return loan_tender_type;
    }

    public void setLoan_tender_type(ArrayList<FilterBean> loan_tender_type) {
        this.loan_tender_type = loan_tender_type;
    }

    public ArrayList<FilterBean> getLoanstatus() {
        return loanstatus;
    }

    public void setLoanstatus(ArrayList<FilterBean> loanstatus) {
        this.loanstatus = loanstatus;
    }
}
