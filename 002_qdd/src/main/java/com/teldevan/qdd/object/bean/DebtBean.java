/*
 * Holds one debt record as thirteen strings, with getters and setters that store and return each
 * value unchanged. Amounts, fees, times and status are all text; nothing is parsed, compared or
 * validated, so arithmetic, ordering and status checks are left to callers. It is not
 * Serializable.
 */
package com.teldevan.qdd.object.bean;

public class DebtBean {
    /**
     * debtsn : D20150603700621
     * debttitle : 准分计划ABCD转让
     * tendersn : TD20150603700621
     * debtoutmoney : 1000
     * tendermoney : 1000.00
     * debtfee : 1000
     * debtstarttime : 2015-06-03 11:17:29
     * debtendtime : 2015-07-04 11:17:29
     * canceltime : 2015-06-03 13:21:12
     * debtstatus : 2
     * fuwufee: 0.1,//服务费
     */
    private String debtsn;
    private String debttitle;
    private String tendersn;
    /**
     * debtoutmoney and tendermoney are separate strings; the sample shows one as "1000" and the
     * other as "1000.00", which are equal as numbers but not as text, so compare them only after
     * parsing.
     */
    private String debtoutmoney;
    private String tendermoney;
    private String debtfee;
    /**
     * Like debtfee, a fee kept as an unparsed string; the sample shows a fraction here and a whole
     * number for debtfee, so the two cannot be assumed to share a format.
     */
    private String fuwufee;
    /**
     * Has no sample in the block above; like the other fees it is an unparsed string and null
     * until set.
     */
    private String guanlifee;
    /**
     * The three times are plain text; nothing checks that the start precedes the end or that
     * canceltime is set at all.
     */
    private String debtstarttime;
    private String debtendtime;
    private String canceltime;
    /**
     * A status code string only; unlike DebtInfoBean this class carries no matching label field.
     */
    private String debtstatus;
    /**
     * Stored as given and returned unchanged; nothing here checks that it is a well-formed URL
     * before callers open it.
     */
    private String contract_view_url;

    public String getContract_view_url() {
        return contract_view_url;
    }

    public void setContract_view_url(String contract_view_url) {
        this.contract_view_url = contract_view_url;
    }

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

    public String getTendersn() {
        return tendersn;
    }

    public void setTendersn(String tendersn) {
        this.tendersn = tendersn;
    }

    public String getDebtoutmoney() {
        return debtoutmoney;
    }

    public void setDebtoutmoney(String debtoutmoney) {
        this.debtoutmoney = debtoutmoney;
    }

    public String getTendermoney() {
        return tendermoney;
    }

    public void setTendermoney(String tendermoney) {
        this.tendermoney = tendermoney;
    }

    public String getDebtfee() {
        return debtfee;
    }

    public void setDebtfee(String debtfee) {
        this.debtfee = debtfee;
    }

    public String getDebtstarttime() {
        return debtstarttime;
    }

    public void setDebtstarttime(String debtstarttime) {
        this.debtstarttime = debtstarttime;
    }

    public String getDebtendtime() {
        return debtendtime;
    }

    public void setDebtendtime(String debtendtime) {
        this.debtendtime = debtendtime;
    }

    public String getCanceltime() {
        return canceltime;
    }

    public void setCanceltime(String canceltime) {
        this.canceltime = canceltime;
    }

    public String getDebtstatus() {
        return debtstatus;
    }

    public void setDebtstatus(String debtstatus) {
        this.debtstatus = debtstatus;
    }

    public String getFuwufee() {
        return fuwufee;
    }

    public void setFuwufee(String fuwufee) {
        this.fuwufee = fuwufee;
    }

    public String getGuanlifee() {
        return guanlifee;
    }

    public void setGuanlifee(String guanlifee) {
        this.guanlifee = guanlifee;
    }
}
