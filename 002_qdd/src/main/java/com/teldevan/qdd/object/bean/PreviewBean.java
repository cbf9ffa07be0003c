/*
 * Holds a set of amount, rate and status values as mutable String properties, with one getter and
 * setter per field that store and return each value unchanged. No arithmetic happens here: totals
 * are not derived from their reply and unreply counterparts, and no field is checked against
 * another. Several names differ only in word order, such as total_unreply_activity_ratemoney and
 * unreply_total_activity_ratemoney. Each of these is its own storage slot, so callers must read
 * and write the exact one they mean.
 */
package com.teldevan.qdd.object.bean;

/**
 * Every field is a String, so an unset value reads as null rather than "0"; a caller summing these
 * must treat null as missing rather than zero, or its parse will fail.
 */
public class PreviewBean {
    private String coupons_rate;
    private String activity_rate;
    private String coupons_ratemoney;
    /**
     * The two _status fields sit among the money fields but are independent strings; this class
     * does not consult them when any other value is set or read.
     */
    private String debt_loan_allot_ratemoney_status;
    private String diffdays_activity_rate_money;
    private String diffdays_coupons_rate_money;
    private String tender_reback_bounsmoney_description;
    private String loan_allot_ratemoney;
    private String tender_reback_bounsmoney;
    private String unreply_tender_reback_bounsmoney;
    /**
     * Worked example of independence: after setTotal_reply_allmoney("100") and
     * setTotal_unreply_allmoney("50"), getTotal_allmoney() still returns whatever was last set on
     * total_allmoney, or null, and never "150".
     */
    private String total_reply_allmoney;
    private String total_activity_rate;
    private String total_unreply_allmoney;
    private String total_reply_loan_allot_ratemoney;
    private String total_activity_ratemoney;
    /**
     * Distinct from unreply_total_activity_ratemoney declared further down; writing one leaves the
     * other unchanged.
     */
    private String total_unreply_loan_allot_ratemoney;
    private String total_unreply_activity_ratemoney;
    private String diffdays_loan_yearrate_money;
    /**
     * Distinct from total_reply_activity_ratemoney two lines below; both exist side by side, each
     * with its own getter and setter.
     */
    private String reply_total_activity_ratemoney;
    private String reply_tender_reback_bounsmoney;
    private String total_reply_activity_ratemoney;
    private String double_ratemoney;
    private String reply_total_double_ratemoney;
    private String unreply_total_double_ratemoney;
    private String debt_tender_reback_bounsmoney_status;
    /**
     * Like the other totals, stored as given; nothing here recomputes it when a component field
     * changes.
     */
    private String total_allmoney;

    /**
     * Set apart from the fields above but behaving the same way: plain String storage that is read
     * and written only through its getter and setter.
     */
    private String cashback_ratemoney;
    private String reply_total_cashback_ratemoney;
    private String unreply_total_cashback_ratemoney;
    private String reply_total_coupons_ratemoney;
    private String unreply_total_activity_ratemoney;
    private String unreply_total_coupons_ratemoney;

    /**
     * Getters and setters do not follow field declaration order, so a property must be found by
     * name, and adding one needs both a field and a matching getter and setter pair.
     */
    public String getTotal_activity_rate() {
        return total_activity_rate;
    }

    public void setTotal_activity_rate(String total_activity_rate) {
        this.total_activity_rate = total_activity_rate;
    }

    public String getTotal_activity_ratemoney() {
        return total_activity_ratemoney;
    }

    public void setTotal_activity_ratemoney(String total_activity_ratemoney) {
        this.total_activity_ratemoney = total_activity_ratemoney;
    }

    public String getTotal_reply_activity_ratemoney() {
        return total_reply_activity_ratemoney;
    }

    public void setTotal_reply_activity_ratemoney(String total_reply_activity_ratemoney) {
        this.total_reply_activity_ratemoney = total_reply_activity_ratemoney;
    }

    public String getLoan_allot_ratemoney() {
        return loan_allot_ratemoney;
    }

    public void setLoan_allot_ratemoney(String loan_allot_ratemoney) {
        this.loan_allot_ratemoney = loan_allot_ratemoney;
    }

    public String getTotal_reply_loan_allot_ratemoney() {
        return total_reply_loan_allot_ratemoney;
    }

    public void setTotal_reply_loan_allot_ratemoney(String total_reply_loan_allot_ratemoney) {
        this.total_reply_loan_allot_ratemoney = total_reply_loan_allot_ratemoney;
    }

    public String getTotal_reply_allmoney() {
        return total_reply_allmoney;
    }

    public void setTotal_reply_allmoney(String total_reply_allmoney) {
        this.total_reply_allmoney = total_reply_allmoney;
    }

    public String getTotal_unreply_allmoney() {
        return total_unreply_allmoney;
    }

    public void setTotal_unreply_allmoney(String total_unreply_allmoney) {
        this.total_unreply_allmoney = total_unreply_allmoney;
    }

    public String getUnreply_total_activity_ratemoney() {
        return unreply_total_activity_ratemoney;
    }

    public void setUnreply_total_activity_ratemoney(String unreply_total_activity_ratemoney) {
        this.unreply_total_activity_ratemoney = unreply_total_activity_ratemoney;
    }

    public String getUnreply_total_coupons_ratemoney() {
        return unreply_total_coupons_ratemoney;
    }

    public void setUnreply_total_coupons_ratemoney(String unreply_total_coupons_ratemoney) {
        this.unreply_total_coupons_ratemoney = unreply_total_coupons_ratemoney;
    }

    public String getTotal_unreply_loan_allot_ratemoney() {
        return total_unreply_loan_allot_ratemoney;
    }

    public void setTotal_unreply_loan_allot_ratemoney(String total_unreply_loan_allot_ratemoney) {
        this.total_unreply_loan_allot_ratemoney = total_unreply_loan_allot_ratemoney;
    }

    /**
     * coupons_rate and coupons_ratemoney are independent fields; setting the rate neither computes
     * nor changes the ratemoney, and the reverse also holds.
     */
    public String getCoupons_rate() {
        return coupons_rate;
    }

    public void setCoupons_rate(String coupons_rate) {
        this.coupons_rate = coupons_rate;
    }

    public String getActivity_rate() {
        return activity_rate;
    }

    public void setActivity_rate(String activity_rate) {
        this.activity_rate = activity_rate;
    }

    public String getTotal_unreply_activity_ratemoney() {
        return total_unreply_activity_ratemoney;
    }

    public void setTotal_unreply_activity_ratemoney(String total_unreply_activity_ratemoney) {
        this.total_unreply_activity_ratemoney = total_unreply_activity_ratemoney;
    }

    public String getDebt_loan_allot_ratemoney_status() {
        return debt_loan_allot_ratemoney_status;
    }

    public void setDebt_loan_allot_ratemoney_status(String debt_loan_allot_ratemoney_status) {
        this.debt_loan_allot_ratemoney_status = debt_loan_allot_ratemoney_status;
    }

    /**
     * No day difference is computed here; the three diffdays_ getters return only what their
     * setters received.
     */
    public String getDiffdays_loan_yearrate_money() {
        return diffdays_loan_yearrate_money;
    }

    public void setDiffdays_loan_yearrate_money(String diffdays_loan_yearrate_money) {
        this.diffdays_loan_yearrate_money = diffdays_loan_yearrate_money;
    }

    public String getDiffdays_activity_rate_money() {
        return diffdays_activity_rate_money;
    }

    public void setDiffdays_activity_rate_money(String diffdays_activity_rate_money) {
        this.diffdays_activity_rate_money = diffdays_activity_rate_money;
    }

    public String getDiffdays_coupons_rate_money() {
        return diffdays_coupons_rate_money;
    }

    public void setDiffdays_coupons_rate_money(String diffdays_coupons_rate_money) {
        this.diffdays_coupons_rate_money = diffdays_coupons_rate_money;
    }

    public String getReply_total_activity_ratemoney() {
        return reply_total_activity_ratemoney;
    }

    public void setReply_total_activity_ratemoney(String reply_total_activity_ratemoney) {
        this.reply_total_activity_ratemoney = reply_total_activity_ratemoney;
    }

    public String getReply_total_coupons_ratemoney() {
        return reply_total_coupons_ratemoney;
    }

    public void setReply_total_coupons_ratemoney(String reply_total_coupons_ratemoney) {
        this.reply_total_coupons_ratemoney = reply_total_coupons_ratemoney;
    }

    public String getTender_reback_bounsmoney() {
        return tender_reback_bounsmoney;
    }

    /**
     * tender_reback_bounsmoney, reply_tender_reback_bounsmoney and
     * unreply_tender_reback_bounsmoney are set one at a time; a caller that changes one must
     * update the others itself if they are meant to agree.
     */
    public void setTender_reback_bounsmoney(String tender_reback_bounsmoney) {
        this.tender_reback_bounsmoney = tender_reback_bounsmoney;
    }

    public String getReply_tender_reback_bounsmoney() {
        return reply_tender_reback_bounsmoney;
    }

    public void setReply_tender_reback_bounsmoney(String reply_tender_reback_bounsmoney) {
        this.reply_tender_reback_bounsmoney = reply_tender_reback_bounsmoney;
    }

    public String getUnreply_tender_reback_bounsmoney() {
        return unreply_tender_reback_bounsmoney;
    }

    public void setUnreply_tender_reback_bounsmoney(String unreply_tender_reback_bounsmoney) {
        this.unreply_tender_reback_bounsmoney = unreply_tender_reback_bounsmoney;
    }

    /**
     * Status strings are returned unchanged; comparing them against expected values is left to the
     * caller, and null means the setter was never called.
     */
    public String getDebt_tender_reback_bounsmoney_status() {
        return debt_tender_reback_bounsmoney_status;
    }

    public void setDebt_tender_reback_bounsmoney_status(String debt_tender_reback_bounsmoney_status) {
        this.debt_tender_reback_bounsmoney_status = debt_tender_reback_bounsmoney_status;
    }

    /**
     * Reads activity_ratemoney, whose declaration appears below this method; Java lets methods use
     * a field declared later in the class body, so the position has no runtime effect.
     */
    public String getActivity_ratemoney() {
        return activity_ratemoney;
    }

    public void setActivity_ratemoney(String activity_ratemoney) {
        this.activity_ratemoney = activity_ratemoney;
    }

    public String getCoupons_ratemoney() {
        return coupons_ratemoney;
    }

    public void setCoupons_ratemoney(String coupons_ratemoney) {
        this.coupons_ratemoney = coupons_ratemoney;
    }

    /**
     * Declared in the middle of the class, after its getter and setter; moving it up beside the
     * other fields would not change behaviour.
     */
    private String activity_ratemoney;

    /**
     * double_ratemoney, reply_total_double_ratemoney and unreply_total_double_ratemoney are three
     * separate values, and none is derived from the others.
     */
    public String getDouble_ratemoney() {
        return double_ratemoney;
    }

    public void setDouble_ratemoney(String double_ratemoney) {
        this.double_ratemoney = double_ratemoney;
    }

    public String getReply_total_double_ratemoney() {
        return reply_total_double_ratemoney;
    }

    public void setReply_total_double_ratemoney(String reply_total_double_ratemoney) {
        this.reply_total_double_ratemoney = reply_total_double_ratemoney;
    }

    public String getUnreply_total_double_ratemoney() {
        return unreply_total_double_ratemoney;
    }

    public void setUnreply_total_double_ratemoney(String unreply_total_double_ratemoney) {
        this.unreply_total_double_ratemoney = unreply_total_double_ratemoney;
    }

    /**
     * Returns null if never set, since no default is assigned where the field is declared.
     */
    public String getTotal_allmoney() {
        return total_allmoney;
    }

    public void setTotal_allmoney(String total_allmoney) {
        this.total_allmoney = total_allmoney;
    }

    /**
     * The cashback fields follow the same plain, reply and unreply pattern as the double and
     * activity groups, and each is an independent slot.
     */
    public String getCashback_ratemoney() {
        return cashback_ratemoney;
    }

    public void setCashback_ratemoney(String cashback_ratemoney) {
        this.cashback_ratemoney = cashback_ratemoney;
    }

    public String getReply_total_cashback_ratemoney() {
        return reply_total_cashback_ratemoney;
    }

    public void setReply_total_cashback_ratemoney(String reply_total_cashback_ratemoney) {
        this.reply_total_cashback_ratemoney = reply_total_cashback_ratemoney;
    }

    public String getUnreply_total_cashback_ratemoney() {
        return unreply_total_cashback_ratemoney;
    }

    public void setUnreply_total_cashback_ratemoney(String unreply_total_cashback_ratemoney) {
        this.unreply_total_cashback_ratemoney = unreply_total_cashback_ratemoney;
    }


    /**
     * The description is a separate String alongside the tender_reback_bounsmoney amounts, and
     * setting it has no effect on them.
     */
    public String getTender_reback_bounsmoney_description() {
        return tender_reback_bounsmoney_description;
    }

    public void setTender_reback_bounsmoney_description(String tender_reback_bounsmoney_description) {
        this.tender_reback_bounsmoney_description = tender_reback_bounsmoney_description;
    }
}
