/*
 * Stores the details of one loan entry as a plain mutable object: balance, title, term, rate,
 * repayment style, status, end dates and identifiers. Each getter returns the stored field
 * unchanged and each setter replaces it. No parsing, checking or defaulting happens, so a value
 * that was never set reads back as null. Every field except the nested rate object is a String, so
 * any number or date must be parsed by the code that reads it.
 */
package com.teldevan.qdd.object.bean;

public class DebtLoanBean {


    /**
     * 可用余额
     */
    private String avil_amont;
    /**
     * 是否随机项
     */
    private String is_rand;
    /**
     * 项目sn
     */
    private String loansn;
    /**
     * loan 标题
     */
    private String title;
    /**
     * loan 备注
     */
    private String remark;
    /**
     * 类别
     */
    private String cateid;
    /**
     * 期数
     */
    private String loanmonth;
    /**
     * 借款渠道
     */
    private String isloanday;
    /**
     * 借款渠道
     */
    private String loanday;
    /**
     * Kept apart from type and cateid; the three are independent strings, and setting one never
     * changes another.
     */
    private String  loan_type;
    /**
     *还款方式
     */
    private String repayment;
    /**
     *年利率
     */
    private String yearrate;
    /**
     *进度
     */
    private String loanstatus;
    /**
     *审核 2立即出借 8锁定中
     */
    private String status;
    /**
     * 先息后本
     */
    private String type;
    /**
     * 投资期限
     */
    private String lockdays;
    /**
     * 栏目说明
     */
    private String repaymentmark;
    /**
     *龙币利息
     */
    private String tender_interest_back_money;
    /**
     * Nested object with its own yearrate text, stored next to the plain
     * tender_interest_back_money string; the two are set separately, so nothing keeps them
     * consistent and either can be null while the other is filled.
     */
    private InvestAddRateBean tender_interest_back_money_info;
    /**
     项目结束时间
     */
    private String projectendtime;
    /**
     *预期最晚还款时间
     */
    private String nextrepaymentdate;
    /**
     *债权 id
     */
    private String bondid;
    /**
     *字符串别名
     */
    private String alias;
    /**
     *常见问题地址
     */
    private String changjianwentiurl;

    /**
     * loansn and bondid are independent identifiers here; nothing links or checks them, so a
     * caller must decide which one identifies the entry.
     */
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

    public String getIs_rand() {
        return is_rand;
    }

    public void setIs_rand(String is_rand) {
        this.is_rand = is_rand;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getLoanmonth() {
        return loanmonth;
    }

    public void setLoanmonth(String loanmonth) {
        this.loanmonth = loanmonth;
    }

    public String getIsloanday() {
        return isloanday;
    }

    public void setIsloanday(String isloanday) {
        this.isloanday = isloanday;
    }

    public String getLoanday() {
        return loanday;
    }

    public void setLoanday(String loanday) {
        this.loanday = loanday;
    }

    public String getRepayment() {
        return repayment;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }

    /**
     * Returned as text exactly as set; a caller doing arithmetic must parse it, for example with
     * new BigDecimal, which throws NumberFormatException on non-numeric text and
     * NullPointerException on null.
     */
    public String getYearrate() {
        return yearrate;
    }

    public void setYearrate(String yearrate) {
        this.yearrate = yearrate;
    }

    public String getLoanstatus() {
        return loanstatus;
    }

    public void setLoanstatus(String loanstatus) {
        this.loanstatus = loanstatus;
    }

    /**
     * Codes such as 2 or 8 are held as strings, so a check needs "2".equals(getStatus()) rather
     * than a numeric comparison, and a null status matches no code.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getLoan_type() {
        return loan_type;
    }

    public void setLoan_type(String loan_type) {
        this.loan_type = loan_type;
    }

    /**
     * Unlike the int lockdays in InvestBean, this one is a String, so copying a value between the
     * two beans needs an explicit parse.
     */
    public String getLockdays() {
        return lockdays;
    }

    public void setLockdays(String lockdays) {
        this.lockdays = lockdays;
    }

    public String getTender_interest_back_money() {
        return tender_interest_back_money;
    }

    public void setTender_interest_back_money(String tender_interest_back_money) {
        this.tender_interest_back_money = tender_interest_back_money;
    }

    public String getRepaymentmark() {
        return repaymentmark;
    }

    public void setRepaymentmark(String repaymentmark) {
        this.repaymentmark = repaymentmark;
    }

    /**
     * Date text is stored without parsing, so its format is whatever the setter was given.
     */
    public String getProjectendtime() {
        return projectendtime;
    }

    public void setProjectendtime(String projectendtime) {
        this.projectendtime = projectendtime;
    }

    public String getNextrepaymentdate() {
        return nextrepaymentdate;
    }

    public void setNextrepaymentdate(String nextrepaymentdate) {
        this.nextrepaymentdate = nextrepaymentdate;
    }

    /**
     * Returns the same nested object that was set, not a copy, so changes made through it show up
     * in this bean.
     */
    public InvestAddRateBean getTender_interest_back_money_info() {
        return tender_interest_back_money_info;
    }

    public void setTender_interest_back_money_info(InvestAddRateBean tender_interest_back_money_info) {
        this.tender_interest_back_money_info = tender_interest_back_money_info;
    }

    public String getBondid() {
        return bondid;
    }

    public void setBondid(String bondid) {
        this.bondid = bondid;
    }

    /**
     * Balance text as set; an empty string and null are kept distinct and passed through
     * unchanged.
     */
    public String getAvil_amont() {
        return avil_amont;
    }

    public void setAvil_amont(String avil_amont) {
        this.avil_amont = avil_amont;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getChangjianwentiurl() {
        return changjianwentiurl;
    }

    public void setChangjianwentiurl(String changjianwentiurl) {
        this.changjianwentiurl = changjianwentiurl;
    }
}
