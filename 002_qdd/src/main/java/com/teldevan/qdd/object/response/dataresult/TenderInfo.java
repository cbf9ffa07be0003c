/*
 * Holds summary figures for tenders: tendercount, totalmoney, avgmoney, avgrate and repaymented.
 */
package com.teldevan.qdd.object.response.dataresult;

import java.io.Serializable;

/**
 * Its fields are only String, int and double values, so an instance can go through Java
 * serialization with no extra work.
 */
public class TenderInfo implements Serializable {

    private int tendercount;
    private String totalmoney;
    /**
     * avgmoney is a double while totalmoney and avgrate are Strings, so mixing them in arithmetic
     * needs parsing first; the int fields read 0 until set.
     */
    private double avgmoney;
    private String avgrate;
    private int repaymented;

    public int getTendercount() {
        return tendercount;
    }

    public void setTendercount(int tendercount) {
        this.tendercount = tendercount;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public double getAvgmoney() {
        return avgmoney;
    }

    public void setAvgmoney(double avgmoney) {
        this.avgmoney = avgmoney;
    }

    public String getAvgrate() {
        return avgrate;
    }

    public void setAvgrate(String avgrate) {
        this.avgrate = avgrate;
    }

    public int getRepaymented() {
        return repaymented;
    }

    public void setRepaymented(int repaymented) {
        this.repaymented = repaymented;
    }
}
