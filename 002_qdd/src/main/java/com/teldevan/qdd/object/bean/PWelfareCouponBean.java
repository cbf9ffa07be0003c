/*
 * Carries one coupon as strings plus two double limits, and every member is a getter, so nothing
 * in this class changes a coupon once it is filled. Serializable lets a coupon be written out
 * whole; that works because every field is a String or a double.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * A coupon or red packet: couponstype "cashback" (money), "double" (day), "coupons" (rate) or "novice"; maxlimitmoney 0 means no cap.
 */
public class PWelfareCouponBean implements Serializable {
    private String sn;
    private String couponstype;
    private String comefrom;
    private String condition;
    private String title;
    private String weal_desc;
    private String status;
    private String status_str;
    private String forever;
    private String starttime;
    private String endtime;
    private String extra_desc;
    private String description;
    /**
     * money, day and rate are strings, so a caller must parse whichever one the couponstype uses
     * before doing any arithmetic with it.
     */
    private String money;
    private String day;
    private String rate;
    /**
     * The limits are doubles, unlike the string amounts, so they can be compared directly with an
     * amount; a maxlimitmoney of 0 must be read as unbounded, not as a cap of zero. For example,
     * minlimitmoney 100 with maxlimitmoney 0 accepts any amount from 100 upward.
     */
    private double minlimitmoney;
    private double maxlimitmoney;

    public String getSn() {
        return sn;
    }

    public String getCouponstype() {
        return couponstype;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getCondition() {
        return condition;
    }

    public String getTitle() {
        return title;
    }

    public String getWeal_desc() {
        return weal_desc;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public String getForever() {
        return forever;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getExtra_desc() {
        return extra_desc;
    }

    public String getDescription() {
        return description;
    }

    public String getMoney() {
        return money;
    }

    public String getDay() {
        return day;
    }

    public String getRate() {
        return rate;
    }

    public double getMinlimitmoney() {
        return minlimitmoney;
    }

    public double getMaxlimitmoney() {
        return maxlimitmoney;
    }
}
