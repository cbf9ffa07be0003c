/*
 * Holds one debt transfer item: its debtsn, transfer title, the loansn of the underlying project,
 * ratio, rates, remaining time, balance and status text. Every field except ratio is a String, and
 * ratio is an int that reads 0 when never set. Accessors store and return values unchanged, with
 * no parsing or cross-field checks. As a result, yearrate and activity_yearrate stay separate, and
 * any sum of them is left to callers.
 */
package com.teldevan.qdd.object.bean;

@SuppressWarnings("all")
public class InvestDebtBean {


    /**
     *债权sn
     */
    private String debtsn;
    /**
     * 转让标题
     */
    private String debttitle;
    /**
     *项目sn
     */
    private String loansn;

    /**
     *比例
     */
    private int ratio;

    /**
     *标题
     */
    private String title;

    /**
     *年化收益
     */
    private String yearrate;
    /**
     *剩余
     */
    private String lockdays;
    /**
     *余额
     */
    private String debtoutmoney;


    /**
     *剩余
     */
    private String loan_raise_residue_format_days;


    /**
     *参考收益利息
     */
    private String tender_interest_back_money;

    /**
     *活动利率
     */
    private String activity_yearrate;

    /**
     * Raw status is kept apart from debtstatus_str; setting one never updates the other, so they
     * can disagree if only one is set.
     */
    private String status;

    private String debtstatus_str;

    /**
     * Stored as given; an empty string and null stay distinct.
     */
    private String alias;

    public String getDebtsn() {
        return debtsn;
    }

    public void setDebtsn(String debtsn) {
        this.debtsn = debtsn;
    }

    public String getDebttitle() {
        return debttitle;
    }

    public void setDebttitle(String debttitle) {
        this.debttitle = debttitle;
    }

    public String getLoansn() {
        return loansn;
    }

    public void setLoansn(String loansn) {
        this.loansn = loansn;
    }

    /**
     * Returns 0 both when ratio was never set and when it was set to 0, so a caller cannot tell
     * the two apart from this value alone.
     */
    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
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

    public String getLockdays() {
        return lockdays;
    }

    public void setLockdays(String lockdays) {
        this.lockdays = lockdays;
    }

    /**
     * Balance text as set; a caller doing arithmetic must parse it, and new BigDecimal throws
     * NumberFormatException on non-numeric text and NullPointerException on null.
     */
    public String getDebtoutmoney() {
        return debtoutmoney;
    }

    public void setDebtoutmoney(String debtoutmoney) {
        this.debtoutmoney = debtoutmoney;
    }

    public String getLoan_raise_residue_format_days() {
        return loan_raise_residue_format_days;
    }

    public void setLoan_raise_residue_format_days(String loan_raise_residue_format_days) {
        this.loan_raise_residue_format_days = loan_raise_residue_format_days;
    }

    public String getTender_interest_back_money() {
        return tender_interest_back_money;
    }

    public void setTender_interest_back_money(String tender_interest_back_money) {
        this.tender_interest_back_money = tender_interest_back_money;
    }

    public String getActivity_yearrate() {
        return activity_yearrate;
    }

    public void setActivity_yearrate(String activity_yearrate) {
        this.activity_yearrate = activity_yearrate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDebtstatus_str() {
        return debtstatus_str;
    }

    public void setDebtstatus_str(String debtstatus_str) {
        this.debtstatus_str = debtstatus_str;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
