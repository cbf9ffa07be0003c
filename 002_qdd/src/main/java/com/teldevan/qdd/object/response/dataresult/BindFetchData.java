/*
 * Holds one user's binding and account-setting states as plain String fields: mobile, bank card,
 * real name, email, certificate image, emergency contact and beneficiary. It also holds the
 * bank-card change fields and the bank source values. Accessors store and return values unchanged,
 * and an unset field reads as null. No method here compares or interprets the state strings.
 */
package com.teldevan.qdd.object.response.dataresult;

/**
 * 银行绑定信息
 */
public class BindFetchData {
    private String mobilebindsta;// 手机绑定状态
    private String bankbindsta;// 银行卡绑定状态
    private String relanamebindsta;// 实名绑定状态
    private String emailbindsta;// 邮箱绑定状态
    private String certimgsta;// 证件绑定状态
    private String is_emergence;// 是否填写了应急联系人
    private String is_beneficiary;// 是否填写了受益人

    private String bankchange;// 是否可修改银行卡
    private String bankchangestatus;// 修改银行卡状态
    private String bankchangeovertime;// 修改到期时间
    /**
     * bankusername, banknumber_source and banknum_source are separate fields with near-identical
     * names. Each has its own accessor pair, so setting one leaves the others as they were.
     */
    private String bankusername;
    private String banknumber_source;
    private String banknum_source;

    /**
     * The type is String, not boolean, so an unset value reads as null rather than false, and
     * callers compare text.
     */
    private String isOpenTenderPsd;
    /**
     * Declared after the other fields but accessed first in the class. Its getter and setter keep
     * the underscore spelling of the field name.
     */
    private String sys_mobile_source;

    public String getSys_mobile_source() {
        return sys_mobile_source;
    }

    public void setSys_mobile_source(String sys_mobile_source) {
        this.sys_mobile_source = sys_mobile_source;
    }

    public String getBankusername() {
        return bankusername;
    }

    public void setBankusername(String bankusername) {
        this.bankusername = bankusername;
    }

    public String getBanknumber_source() {
        return banknumber_source;
    }

    public void setBanknumber_source(String banknumber_source) {
        this.banknumber_source = banknumber_source;
    }

    public String getBanknum_source() {
        return banknum_source;
    }

    public void setBanknum_source(String banknum_source) {
        this.banknum_source = banknum_source;
    }

    public String getIsOpenTenderPsd() {
        return isOpenTenderPsd;
    }

    public void setIsOpenTenderPsd(String isOpenTenderPsd) {
        this.isOpenTenderPsd = isOpenTenderPsd;
    }

    public String getMobilebindsta() {
        return mobilebindsta;
    }

    public void setMobilebindsta(String mobilebindsta) {
        this.mobilebindsta = mobilebindsta;
    }

    public String getBankbindsta() {
        return bankbindsta;
    }

    public void setBankbindsta(String bankbindsta) {
        this.bankbindsta = bankbindsta;
    }

    public String getRelanamebindsta() {
        return relanamebindsta;
    }

    public void setRelanamebindsta(String relanamebindsta) {
        this.relanamebindsta = relanamebindsta;
    }

    public String getEmailbindsta() {
        return emailbindsta;
    }

    public void setEmailbindsta(String emailbindsta) {
        this.emailbindsta = emailbindsta;
    }

    public String getCertimgsta() {
        return certimgsta;
    }

    public void setCertimgsta(String certimgsta) {
        this.certimgsta = certimgsta;
    }

    public String getIs_emergence() {
        return is_emergence;
    }

    public void setIs_emergence(String is_emergence) {
        this.is_emergence = is_emergence;
    }

    public String getIs_beneficiary() {
        return is_beneficiary;
    }

    public void setIs_beneficiary(String is_beneficiary) {
        this.is_beneficiary = is_beneficiary;
    }

    public String getBankchange() {
        return bankchange;
    }

    public void setBankchange(String bankchange) {
        this.bankchange = bankchange;
    }

    public String getBankchangestatus() {
        return bankchangestatus;
    }

    public void setBankchangestatus(String bankchangestatus) {
        this.bankchangestatus = bankchangestatus;
    }

    public String getBankchangeovertime() {
        return bankchangeovertime;
    }

    public void setBankchangeovertime(String bankchangeovertime) {
        this.bankchangeovertime = bankchangeovertime;
    }
}
