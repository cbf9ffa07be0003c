/*
 * Carries one record as mutable properties: mostly String values, two int counters, one int amount
 * and three nested objects, each behind a getter and setter that store or return the value as
 * given. Nothing is parsed, checked or derived here, so amounts, rates and times stay text. Links
 * between fields, such as the cur and total counters, are not enforced. Unset String and object
 * fields read back as null, while unset int fields read back as 0.
 */
package com.teldevan.qdd.object.bean;

public class PCgInvestRecordBean {

    private String loansn;
    private String loanstatus_desc;
    private String title;
    private String yearrate;
    private String repayment_desc;
    private String tender_money;
    private String loanmoney;
    private String tender_timeadd;
    /**
     * Primitive int, unlike the neighbouring String fields: it defaults to 0, so a getter call
     * before the setter runs yields 0, which cannot be told apart from an explicit 0, whereas a
     * String field would yield null.
     */
    private int received_payments_qi_cur;
    /**
     * Kept independent of received_payments_qi_cur; nothing here stops cur from exceeding total,
     * so setting cur to 5 and total to 3 stores both as given.
     */
    private int received_payments_qi_total;
    private String money_back_time;
    private String do_error_reason;
    /**
     * An int, while tender_interest_back_money_return_money is a String and
     * tender_interest_back_money_info is an object; the three are set separately and this class
     * never keeps them in step.
     */
    private int tender_interest_back_money;
    private String loan_attribute;
    private String is_rand;
    private String tender_debt_title;
    /**
     * Nested objects are stored by reference: the setter assigns the caller's instance without
     * copying it, so later changes made through that instance also show through the getter.
     */
    private InvestAddRateBean tender_interest_back_money_info;
    private String tender_tendersn;
    private String projectendtime;
    private String projectstarttime;
    private String packagetendersn;
    private String tender_debtsn;
    private String total_activity_rate;
    private LeftTopCol lefttop_activity_col;
    private TenderType loan_tender_type_col;
    private String tender_interest_back_money_return_money;
    private String livedays;
    private String packagesn;

    /**
     * Getter and setter names follow the fields' snake_case spelling, so renaming a field means
     * renaming its pair by hand to keep them matching.
     */
    public String getLoanstatus_desc() {
        return loanstatus_desc;
    }

    public void setLoanstatus_desc(String loanstatus_desc) {
        this.loanstatus_desc = loanstatus_desc;
    }

    public String getTender_money() {
        return tender_money;
    }

    public void setTender_money(String tender_money) {
        this.tender_money = tender_money;
    }

    public String getLoansn() {
        return loansn;
    }

    public void setLoansn(String loansn) {
        this.loansn = loansn;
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

    public String getLoanmoney() {
        return loanmoney;
    }

    public void setLoanmoney(String loanmoney) {
        this.loanmoney = loanmoney;
    }

    public String getTender_timeadd() {
        return tender_timeadd;
    }

    public void setTender_timeadd(String tender_timeadd) {
        this.tender_timeadd = tender_timeadd;
    }

    /**
     * Returns the primitive directly, so this getter can never return null, unlike the String
     * getters.
     */
    public int getReceived_payments_qi_total() {
        return received_payments_qi_total;
    }

    public void setReceived_payments_qi_total(int received_payments_qi_total) {
        this.received_payments_qi_total = received_payments_qi_total;
    }

    public int getReceived_payments_qi_cur() {
        return received_payments_qi_cur;
    }

    public void setReceived_payments_qi_cur(int received_payments_qi_cur) {
        this.received_payments_qi_cur = received_payments_qi_cur;
    }

    public String getTender_tendersn() {
        return tender_tendersn;
    }

    public void setTender_tendersn(String tender_tendersn) {
        this.tender_tendersn = tender_tendersn;
    }

    public String getMoney_back_time() {
        return money_back_time;
    }

    public void setMoney_back_time(String money_back_time) {
        this.money_back_time = money_back_time;
    }

    public String getDo_error_reason() {
        return do_error_reason;
    }

    public void setDo_error_reason(String do_error_reason) {
        this.do_error_reason = do_error_reason;
    }

    public String getLoan_attribute() {
        return loan_attribute;
    }

    public void setLoan_attribute(String loan_attribute) {
        this.loan_attribute = loan_attribute;
    }

    public String getTender_interest_back_money_return_money() {
        return tender_interest_back_money_return_money;
    }

    public void setTender_interest_back_money_return_money(
            String tender_interest_back_money_return_money) {
        this.tender_interest_back_money_return_money = tender_interest_back_money_return_money;
    }

    public int getTender_interest_back_money() {
        return tender_interest_back_money;
    }

    public void setTender_interest_back_money(int tender_interest_back_money) {
        this.tender_interest_back_money = tender_interest_back_money;
    }

    /**
     * Returns the same reference the setter stored, or null if it was never set; callers that read
     * its members must check for null first.
     */
    public InvestAddRateBean getTender_interest_back_money_info() {
        return tender_interest_back_money_info;
    }

    public void setTender_interest_back_money_info(
            InvestAddRateBean tender_interest_back_money_info) {
        this.tender_interest_back_money_info = tender_interest_back_money_info;
    }

    public String getTotal_activity_rate() {
        return total_activity_rate;
    }

    public void setTotal_activity_rate(String total_activity_rate) {
        this.total_activity_rate = total_activity_rate;
    }

    /**
     * Returns the stored reference or null; no default instance is created.
     */
    public TenderType getLoan_tender_type_col() {
        return loan_tender_type_col;
    }

    public void setLoan_tender_type_col(TenderType loan_tender_type_col) {
        this.loan_tender_type_col = loan_tender_type_col;
    }

    public LeftTopCol getLefttop_activity_col() {
        return lefttop_activity_col;
    }

    public void setLefttop_activity_col(LeftTopCol lefttop_activity_col) {
        this.lefttop_activity_col = lefttop_activity_col;
    }

    public String getIs_rand() {
        return is_rand;
    }

    public void setIs_rand(String is_rand) {
        this.is_rand = is_rand;
    }

    public String getTender_debtsn() {
        return tender_debtsn;
    }

    public void setTender_debtsn(String tender_debtsn) {
        this.tender_debtsn = tender_debtsn;
    }

    public String getTender_debt_title() {
        return tender_debt_title;
    }

    public void setTender_debt_title(String tender_debt_title) {
        this.tender_debt_title = tender_debt_title;
    }

    public String getProjectstarttime() {
        return projectstarttime;
    }

    public void setProjectstarttime(String projectstarttime) {
        this.projectstarttime = projectstarttime;
    }

    public String getProjectendtime() {
        return projectendtime;
    }

    public void setProjectendtime(String projectendtime) {
        this.projectendtime = projectendtime;
    }


    /**
     * Text like the other day and time fields: a caller needing a number of days must parse it,
     * and a blank or non-numeric value passes through unchanged.
     */
    public String getLivedays() {
        return livedays;
    }

    public void setLivedays(String livedays) {
        this.livedays = livedays;
    }

    public String getRepayment_desc() {
        return repayment_desc;
    }

    public void setRepayment_desc(String repayment_desc) {
        this.repayment_desc = repayment_desc;
    }

    public String getPackagetendersn() {
        return packagetendersn;
    }

    public void setPackagetendersn(String packagetendersn) {
        this.packagetendersn = packagetendersn;
    }

    /**
     * packagesn and packagetendersn are separate fields with separate setters, so setting one
     * leaves the other untouched.
     */
    public String getPackagesn() {
        return packagesn;
    }

    public void setPackagesn(String packagesn) {
        this.packagesn = packagesn;
    }
}
