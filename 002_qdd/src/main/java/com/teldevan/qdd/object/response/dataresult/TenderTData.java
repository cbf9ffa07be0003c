/*
 * Holds six String values (loansn, frontnum, msg, packagesn, debtsn and pkey), each with a plain
 * getter and setter and null until set.
 */
package com.teldevan.qdd.object.response.dataresult;

/**
 * No field is checked or tied to another here, so a caller must itself tell which of loansn,
 * packagesn or debtsn is filled in for a given use.
 */
public class TenderTData {

    private String loansn;

    private String frontnum;

    private String msg;

    private String packagesn;

    private String debtsn;

    private String pkey;

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public String getFrontnum() {
        return frontnum;
    }

    public void setFrontnum(String frontnum) {
        this.frontnum = frontnum;
    }

    public String getLoansn() {
        return loansn;
    }

    public void setLoansn(String loansn) {
        this.loansn = loansn;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDebtsn() {
        return debtsn;
    }

    public void setDebtsn(String debtsn) {
        this.debtsn = debtsn;
    }

    public String getPackagesn() {
        return packagesn;
    }

    public void setPackagesn(String packagesn) {
        this.packagesn = packagesn;
    }
}
