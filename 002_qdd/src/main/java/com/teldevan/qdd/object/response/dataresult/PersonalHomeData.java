/*
 * Holds the figures for a user's personal home view (avatar, name, available balance, bank-card
 * binding status and the dai_money, dai_rate and total_rate values), each kept as a String with a
 * plain getter and setter.
 */
package com.teldevan.qdd.object.response.dataresult;

public class PersonalHomeData {

    private String user_logo;
    private String username;
    /**
     * Kept as a String, not a number, so any arithmetic or comparison needs the caller to parse it
     * first; an unset value stays null.
     */
    private String availableAmount;// 可用余额
    private String bankbindsta;// 银行卡绑定状态
    private String dai_money;
    private String dai_rate;
    /**
     * Like every field here, null until its setter runs.
     */
    private String total_rate;

    public String getDai_money() {
        return dai_money;
    }

    public void setDai_money(String dai_money) {
        this.dai_money = dai_money;
    }

    public String getBankbindsta() {
        return bankbindsta;
    }

    public void setBankbindsta(String bankbindsta) {
        this.bankbindsta = bankbindsta;
    }


    public String getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDai_rate() {
        return dai_rate;
    }

    public void setDai_rate(String dai_rate) {
        this.dai_rate = dai_rate;
    }

    public String getTotal_rate() {
        return total_rate;
    }

    public void setTotal_rate(String total_rate) {
        this.total_rate = total_rate;
    }
}
