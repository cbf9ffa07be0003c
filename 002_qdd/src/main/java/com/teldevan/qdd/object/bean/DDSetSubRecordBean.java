/*
 * Holds one investment record row: identifiers, title, amount, period counts and dates as strings,
 * a loan attribute, a status label and a nested TenderType object. Every member is a plain
 * accessor pair; nothing is computed, parsed or checked, and unset fields read as null.
 */
package com.teldevan.qdd.object.bean;

public class DDSetSubRecordBean {
    private String loansn;//: "100377220282257",
    private String tendersn;//: "100377119572136",
    private String title;//: "投资人6的自动投标",
    /**
     * An amount kept as text; sums across records need each value parsed first, and a null entry
     * must be skipped or treated as zero by the caller.
     */
    private String moneystatic;//: "3000.00",
    private String timeadd;//: "2016-10-05 03:04:12",
    /**
     * Both period counts are strings, so any difference between them needs both parsed first; for
     * example "36" minus "36" gives 0.
     */
    private String total_qishu;//: "36",
	private String repay_qishu;//: "36",
	/**
	 * Kept in the same text layout as timeadd; ordering records by this value needs parsing, since
	 * nothing here converts it.
	 */
	private String repay_end_date;//: "2016-10-05 03:04:12",
    /*"loan_attribute_col":0,
            "loan_tender_type_col":0,
            "loanstatus_editor":"1 投资中 2 还款中 3已完成 ",
            "loanstatus_desc":"投资中"
            "loan_attribute":4
            "loan_tender_type_col":{"isBailModel":0,"cate":0}*/
    private String loan_attribute;
    /**
     * A nested TenderType object rather than a string, matching the object-shaped sample above; it
     * stays null when absent, so callers must check before reading from it.
     */
    private TenderType loan_tender_type_col;
    /**
     * Only the display label is stored; the numeric loan status listed in the block above has no
     * field, so status codes cannot be read from this bean.
     */
    private String loanstatus_desc;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoneystatic() {
        return moneystatic;
    }

    public void setMoneystatic(String moneystatic) {
        this.moneystatic = moneystatic;
    }

    public String getTimeadd() {
        return timeadd;
    }

    public void setTimeadd(String timeadd) {
        this.timeadd = timeadd;
    }

    public String getTotal_qishu() {
        return total_qishu;
    }

    public void setTotal_qishu(String total_qishu) {
        this.total_qishu = total_qishu;
    }

    public String getRepay_qishu() {
        return repay_qishu;
    }

    public void setRepay_qishu(String repay_qishu) {
        this.repay_qishu = repay_qishu;
    }

    public String getRepay_end_date() {
        return repay_end_date;
    }

    public void setRepay_end_date(String repay_end_date) {
        this.repay_end_date = repay_end_date;
    }

    public String getLoan_attribute() {
        return loan_attribute;
    }

    public void setLoan_attribute(String loan_attribute) {
        this.loan_attribute = loan_attribute;
    }

    public TenderType getLoan_tender_type_col() {
        return loan_tender_type_col;
    }

    public void setLoan_tender_type_col(TenderType loan_tender_type_col) {
        this.loan_tender_type_col = loan_tender_type_col;
    }

    public String getLoanstatus_desc() {
        return loanstatus_desc;
    }

    public void setLoanstatus_desc(String loanstatus_desc) {
        this.loanstatus_desc = loanstatus_desc;
    }
}
