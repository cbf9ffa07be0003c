/*
 * Holds one investable loan item: identifiers, title, term, rate, amount text, timing values,
 * progress, tags and nested label objects. The accessors only store and return values and derive
 * nothing. Formatted text such as loanmoney_format sits beside the raw value, and the two are
 * never reconciled here. Primitive fields default to 0 when never set, while String and object
 * fields default to null. TenderLabels is an inner class used for the entries of sub_labels.
 */
package com.teldevan.qdd.object.bean;

import java.util.ArrayList;

@SuppressWarnings("all")
public class InvestBean {

    /**
     * An int, so an unset id reads as 0 rather than null, and a 0 cannot be told apart from a
     * missing id.
     */
    private int id;

    /**
     * The loan sn is text and separate from the numeric id; nothing here ties the two together.
     */
    private String loansn;

    /**
     *标题
     */
    private String title;

    /**
     *期数
     */
    private String loanmonth;
    /**
     *还款方式
     */
    private String repayment;

    /**
     *借款总额
     */
    private String loanmoney;

    /**
     *年化收益
     */
    private String yearrate;

    /**
     * Loan status is kept as text alongside loanstatus_desc and may_tending; the three are set
     * independently and can disagree.
     */
    private String loanstatus;

    /**
     * 前台显示标识字段
     */
    private String name;

    /**
     * 项目添加时间
     */
    private String starttime;
    /**
     *类别字段
     */
    private String type;
    /*
      投标倒计时
    */
    private long begin_remaining_time;
    //倒计时总长度
    private long endTime;
    /**
     *tag
     */
    private String cg_type;
    /**
     *额度附带亿元
     */
    private String loanmoney_format;
    /**
     *剩余  '剩余1天'
     */
    private String loan_raise_residue_format_days;
    /**
     *锁定期限     单位 天
     */
    private int lockdays;
    /**
     *利息
     */
    private String tender_interest_back_money;
    //利息
    private InvestAddRateBean tender_interest_back_money_info;
    /**
     *分类id
     */
    private String cateid;

    /**
     * isloanday and loanday are a pair of strings; nothing checks that loanday is filled when
     * isloanday is.
     */
    private String isloanday;

    private String loanday;

    /**
     * Flag kept as text, so tests must compare strings; null matches no flag value.
     */
    private String is_rand;

    private String loan_attribute;
    //锁期状态描述
    private String loanstatus_desc;

    //状态
    private String may_tending;

    //投标进度
    private int tending_speed_ratio;

    //左上角标签              标签说明
    private LeftTopCol lefttop_activity_col;
    //投标tag
    private TenderType loan_tender_type_col;
    //标签
    private ArrayList<TenderLabels> sub_labels;

    /**
     * Flag held as text and set on its own; nothing here derives it from the rate fields.
     */
    private String is_duoduoji;

    private String subject;

    /**
     * Returns the stored LeftTopCol reference itself, so edits made through it change this bean;
     * it is null until the setter runs.
     */
    public LeftTopCol getLefttop_activity_col() {
        return lefttop_activity_col;
    }

    public void setLefttop_activity_col(LeftTopCol lefttop_activity_col) {
        this.lefttop_activity_col = lefttop_activity_col;
    }

    public TenderType getLoan_tender_type_col() {
        return loan_tender_type_col;
    }

    public void setLoan_tender_type_col(TenderType loan_tender_type_col) {
        this.loan_tender_type_col = loan_tender_type_col;
    }

    /**
     * Returns the live list, so adding to it changes this bean; it is null, not empty, until
     * setSub_labels runs.
     */
    public ArrayList<TenderLabels> getSub_labels() {
        return sub_labels;
    }

    public void setSub_labels(ArrayList<TenderLabels> sub_labels) {
        this.sub_labels = sub_labels;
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

    public String getIs_rand() {
        return is_rand;
    }

    public void setIs_rand(String is_rand) {
        this.is_rand = is_rand;
    }

    public String getLoan_attribute() {
        return loan_attribute;
    }

    public void setLoan_attribute(String loan_attribute) {
        this.loan_attribute = loan_attribute;
    }

    public String getLoanstatus_desc() {
        return loanstatus_desc;
    }

    public void setLoanstatus_desc(String loanstatus_desc) {
        this.loanstatus_desc = loanstatus_desc;
    }

    public String getMay_tending() {
        return may_tending;
    }

    public void setMay_tending(String may_tending) {
        this.may_tending = may_tending;
    }

    /**
     * Progress is an int, so a fractional value cannot be held, and an unset value reads 0, the
     * same as no progress.
     */
    public int getTending_speed_ratio() {
        return tending_speed_ratio;
    }

    public void setTending_speed_ratio(int tending_speed_ratio) {
        this.tending_speed_ratio = tending_speed_ratio;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getLoanmonth() {
        return loanmonth;
    }

    public void setLoanmonth(String loanmonth) {
        this.loanmonth = loanmonth;
    }

    public String getRepayment() {
        return repayment;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }

    public String getLoanmoney() {
        return loanmoney;
    }

    public void setLoanmoney(String loanmoney) {
        this.loanmoney = loanmoney;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The accessor pair is named countdown while the field is begin_remaining_time. Code that goes
     * through getters sees a property called countdown, whereas anything reading fields by name
     * sees begin_remaining_time.
     */
    public long getCountdown() {
        return begin_remaining_time;
    }

    public void setCountdown(long countdown) {
        this.begin_remaining_time = countdown;
    }

    /**
     * A long with default 0; countdown and endTime are stored independently, and nothing here
     * computes one from the other or updates either as time passes.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCg_type() {
        return cg_type;
    }

    public void setCg_type(String cg_type) {
        this.cg_type = cg_type;
    }

    public String getLoanmoney_format() {
        return loanmoney_format;
    }

    public void setLoanmoney_format(String loanmoney_format) {
        this.loanmoney_format = loanmoney_format;
    }

    public String getLoan_raise_residue_format_days() {
        return loan_raise_residue_format_days;
    }

    public void setLoan_raise_residue_format_days(String loan_raise_residue_format_days) {
        this.loan_raise_residue_format_days = loan_raise_residue_format_days;
    }

    /**
     * Days as an int, 0 when unset; DebtLoanBean keeps a field with the same name as a String.
     */
    public int getLockdays() {
        return lockdays;
    }

    public void setLockdays(int lockdays) {
        this.lockdays = lockdays;
    }

    public String getTender_interest_back_money() {
        return tender_interest_back_money;
    }

    public void setTender_interest_back_money(String tender_interest_back_money) {
        this.tender_interest_back_money = tender_interest_back_money;
    }

    public InvestAddRateBean getTender_interest_back_money_info() {
        return tender_interest_back_money_info;
    }

    public void setTender_interest_back_money_info(InvestAddRateBean tender_interest_back_money_info) {
        this.tender_interest_back_money_info = tender_interest_back_money_info;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getIs_duoduoji() {
        return is_duoduoji;
    }

    public void setIs_duoduoji(String is_duoduoji) {
        this.is_duoduoji = is_duoduoji;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing InvestBean, and creating
     * one in code needs outer.new TenderLabels(); its two strings are stored as given.
     */
    public class TenderLabels {
        /** desc	string	说明
         * skin		string	边框是否透明  0表示 透明 1表示 不透明
         */

        private String desc;

        private String skin;

        /**
         * The 0/1 border flag is text, so a check must be "1".equals(getSkin()); null matches
         * neither value.
         */
        public String getSkin() {
            return skin;
        }

        public void setSkin(String skin) {
            this.skin = skin;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
