/*
 * Pairs a username with a deducted amount, both strings, filled either by the two-argument
 * constructor or by the setters.
 */
package com.teldevan.qdd.object.bean;

public class AwardRecordBean {
    private String username;
    private String deduct_money;

    /**
     * Leaves both fields null, for code that creates an instance first and fills it through
     * setters afterwards.
     */
    public AwardRecordBean() {
    }

    public AwardRecordBean(String username, String deduct_money) {
        this.username = username;
        this.deduct_money = deduct_money;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDeduct_money() {
        return deduct_money;
    }

    public void setDeduct_money(String deduct_money) {
        this.deduct_money = deduct_money;
    }
}
