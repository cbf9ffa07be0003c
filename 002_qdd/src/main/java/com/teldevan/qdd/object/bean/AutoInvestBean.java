/*
 * Stores one member's automatic bidding settings as strings plus a single boolean flag, each with
 * a getter and setter that store and return the value unchanged. No value is parsed, compared or
 * validated, so amounts, months and rates arrive as text and callers that need numbers must parse
 * them and handle null or non-numeric input themselves.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * 自动投标设置
 */

public class AutoInvestBean implements Serializable{

    private String id; //  "id": "1218",
    private String memberid; //  "memberid": "10002949",
    /**
     * Text such as "1000.00"; converting it to a number needs parsing, and a null or empty value
     * would make that parse throw.
     */
    private String tender_val; //  "tender_val": "1000.00", 按金额投资时候的设置
    private String tender_type;//  "tender_type": "1",  投标方式
    /**
     * Together with max_loanmonth this forms a range, but nothing checks that the minimum is at
     * most the maximum, so "24" and "12" could be stored in reverse.
     */
    private String min_loanmonth;//  "min_loanmonth": "12",最小标期
    private String max_loanmonth;//  "max_loanmonth": "24",最大标期
    /**
     * A decimal rate kept as text; comparing rates as strings misorders them, since "9.0" sorts
     * after "13.0" although 9 is smaller.
     */
    private String minyearrate;//  "minyearrate": "13.0",最低年利率
    private String repayment;//  "repayment": "1",回款优先（1：开启；2：关闭
    /**
     * Unlike hasOpen this switch is a string, and no method keeps hasOpen in step with it, so the
     * two can disagree.
     */
    private String status;//  "status": "1",状态（1：开启；2：关闭）
    private String timeadd;//  "timeadd": "2017-01-03 15:31:25",
    /**
     * Primitive boolean, so it reads false until setHasOpen(true) is called; it is never derived
     * from status here.
     */
    private boolean hasOpen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getTender_val() {
        return tender_val;
    }

    public void setTender_val(String tender_val) {
        this.tender_val = tender_val;
    }

    public String getTender_type() {
        return tender_type;
    }

    public void setTender_type(String tender_type) {
        this.tender_type = tender_type;
    }

    public String getMin_loanmonth() {
        return min_loanmonth;
    }

    public void setMin_loanmonth(String min_loanmonth) {
        this.min_loanmonth = min_loanmonth;
    }

    public String getMax_loanmonth() {
        return max_loanmonth;
    }

    public void setMax_loanmonth(String max_loanmonth) {
        this.max_loanmonth = max_loanmonth;
    }

    public String getMinyearrate() {
        return minyearrate;
    }

    public void setMinyearrate(String minyearrate) {
        this.minyearrate = minyearrate;
    }

    public String getRepayment() {
        return repayment;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimeadd() {
        return timeadd;
    }

    public void setTimeadd(String timeadd) {
        this.timeadd = timeadd;
    }

    public boolean isHasOpen() {
        return hasOpen;
    }

    public void setHasOpen(boolean hasOpen) {
        this.hasOpen = hasOpen;
    }
}
