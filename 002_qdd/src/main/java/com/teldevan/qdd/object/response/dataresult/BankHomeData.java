/*
 * Holds one snapshot of a user's account home view: account and card fields, amounts, several
 * binding states, rank, nested TenderInfo and AllotInfo, totals, a pay URL and bank details. Every
 * value except rank is kept as a string exactly as set, and nothing here validates or converts it.
 * The class is Serializable, so the object graph can go through Java serialization; that succeeds
 * only if tender_info, when non-null, is serializable as well, while AllotInfo already is.
 */
package com.teldevan.qdd.object.response.dataresult;

import java.io.Serializable;

public class BankHomeData implements Serializable {
    private String accountid;
    private String name;
    private String cardNo;
    /**
     * Amounts are strings, so sums or comparisons need parsing first, and null or empty values
     * reach the caller unchanged.
     */
    private String availableAmount;
    private String cashoutAmount;
    /**
     * Binding states here and below are strings; their allowed values are not fixed in this class.
     */
    private String relanamebindsta;
    private String bankbindsta;        // 银行卡绑定状态
    private String mobilesta;         //手机绑定状态
    private String emailbindsta;       //邮箱绑定状态
    private String wxsta;              //微信绑定状态
    /**
     * The only primitive field: it reads 0 when never set, so 0 cannot be told apart from missing.
     */
    private int rank;
    private String user_logo;
    private String cashin_total;           //累计充值
    /**
     * Nested objects are held by reference; both are null until set, and changing them through the
     * getter changes this object's state.
     */
    private TenderInfo tender_info;
    private AllotInfo allot_info;
    /**
     * Kept as an unparsed string; any time handling happens where it is read.
     */
    private String last_end_time;
    private String total_allotmoney;
    private String total_tendermoney;
    private String total_ratemoney;
    /**
     * Stored as given; nothing here checks that it forms a usable URL.
     */
    private String pay_cg_url;
    /**
     * A string flag rather than a boolean, so callers compare its text to decide.
     */
    private String is_have_site_message;
    /**
     * Accessors for these four sit at the top of the class, with cg_mobile's getter first and its
     * setter after one_limit's.
     */
    private String cg_mobile;
    private String bank_name;
    private String bank_icon;
    /**
     * Stored as a string; any limit check against an amount must parse both values.
     */
    private String one_limit;

    public String getCg_mobile() {
        return cg_mobile;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    public void setBank_icon(String bank_icon) {
        this.bank_icon = bank_icon;
    }

    public String getOne_limit() {
        return one_limit;
    }

    public void setOne_limit(String one_limit) {
        this.one_limit = one_limit;
    }

    public void setCg_mobile(String cg_mobile) {
        this.cg_mobile = cg_mobile;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getCashoutAmount() {
        return cashoutAmount;
    }

    public void setCashoutAmount(String cashoutAmount) {
        this.cashoutAmount = cashoutAmount;
    }

    public String getRelanamebindsta() {
        return relanamebindsta;
    }

    public void setRelanamebindsta(String relanamebindsta) {
        this.relanamebindsta = relanamebindsta;
    }

    public String getBankbindsta() {
        return bankbindsta;
    }

    public void setBankbindsta(String bankbindsta) {
        this.bankbindsta = bankbindsta;
    }

    public String getMobilesta() {
        return mobilesta;
    }

    public void setMobilesta(String mobilesta) {
        this.mobilesta = mobilesta;
    }

    public String getEmailbindsta() {
        return emailbindsta;
    }

    public void setEmailbindsta(String emailbindsta) {
        this.emailbindsta = emailbindsta;
    }

    public String getWxsta() {
        return wxsta;
    }

    public void setWxsta(String wxsta) {
        this.wxsta = wxsta;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public String getCashin_total() {
        return cashin_total;
    }

    public void setCashin_total(String cashin_total) {
        this.cashin_total = cashin_total;
    }

    public TenderInfo getTender_info() {
        return tender_info;
    }

    public void setTender_info(TenderInfo tender_info) {
        this.tender_info = tender_info;
    }

    public AllotInfo getAllot_info() {
        return allot_info;
    }

    public void setAllot_info(AllotInfo allot_info) {
        this.allot_info = allot_info;
    }

    public String getLast_end_time() {
        return last_end_time;
    }

    public void setLast_end_time(String last_end_time) {
        this.last_end_time = last_end_time;
    }

    public String getTotal_allotmoney() {
        return total_allotmoney;
    }

    public void setTotal_allotmoney(String total_allotmoney) {
        this.total_allotmoney = total_allotmoney;
    }

    public String getTotal_tendermoney() {
        return total_tendermoney;
    }

    public void setTotal_tendermoney(String total_tendermoney) {
        this.total_tendermoney = total_tendermoney;
    }

    public String getTotal_ratemoney() {
        return total_ratemoney;
    }

    public void setTotal_ratemoney(String total_ratemoney) {
        this.total_ratemoney = total_ratemoney;
    }

    public String getPay_cg_url() {
        return pay_cg_url;
    }

    public void setPay_cg_url(String pay_cg_url) {
        this.pay_cg_url = pay_cg_url;
    }

    public String getIs_have_site_message() {
        return is_have_site_message;
    }

    public void setIs_have_site_message(String is_have_site_message) {
        this.is_have_site_message = is_have_site_message;
    }
}
