/*
 * Holds allotment figures as strings plus an int paiming, and is Serializable so it can travel
 * inside BankHomeData's serialized form.
 */
package com.teldevan.qdd.object.response.dataresult;

import java.io.Serializable;

public class AllotInfo implements Serializable {
    /**
     * Amounts and rates stay as strings, so any arithmetic must parse them first, and a malformed
     * value fails there, not here.
     */
    private String dai_money;
    private String dai_rate;
    private String total_rate;
    private String repayment_count;
    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    private int paiming;

    public String getDai_money() {
        return dai_money;
    }

    public void setDai_money(String dai_money) {
        this.dai_money = dai_money;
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

    public String getRepayment_count() {
        return repayment_count;
    }

    public void setRepayment_count(String repayment_count) {
        this.repayment_count = repayment_count;
    }

    public int getPaiming() {
        return paiming;
    }

    public void setPaiming(int paiming) {
        this.paiming = paiming;
    }
}
