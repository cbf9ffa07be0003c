/*
 * Holds one row of String values behind plain getters and setters, with no parsing or checks;
 * every field starts as null until it is set.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * Implements Serializable. Every field is a String, which is itself serializable, so default Java
 * serialization writes each one without custom code.
 */
public class PInvestRecordDetailBean implements Serializable {
    private String qishu_desc;
    private String paystatus;
    private String reply_desc;
    private String qishu_days;
    private String paymoney_desc;
    private String paytime_desc;
    /**
     * Independent of the other amount fields: nothing computes it from qishu_days or
     * paymoney_desc, and it holds only what its setter was given.
     */
    private String total_activity_ratemoney;

    public String getQishu_desc() {
        return qishu_desc;
    }

    public void setQishu_desc(String qishu_desc) {
        this.qishu_desc = qishu_desc;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getReply_desc() {
        return reply_desc;
    }

    public void setReply_desc(String reply_desc) {
        this.reply_desc = reply_desc;
    }

    public String getQishu_days() {
        return qishu_days;
    }

    public void setQishu_days(String qishu_days) {
        this.qishu_days = qishu_days;
    }

    public String getPaymoney_desc() {
        return paymoney_desc;
    }

    public void setPaymoney_desc(String paymoney_desc) {
        this.paymoney_desc = paymoney_desc;
    }

    public String getPaytime_desc() {
        return paytime_desc;
    }

    public void setPaytime_desc(String paytime_desc) {
        this.paytime_desc = paytime_desc;
    }

    public String getTotal_activity_ratemoney() {
        return total_activity_ratemoney;
    }

    public void setTotal_activity_ratemoney(String total_activity_ratemoney) {
        this.total_activity_ratemoney = total_activity_ratemoney;
    }
}
