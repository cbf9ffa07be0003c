/*
 * Holds a single smsSeq string, null until its setter is called.
 */
package com.teldevan.qdd.object.response.dataresult;

public class MessageRechargeData {
    private String smsSeq;

    public String getSmsSeq() {
        return smsSeq;
    }

    public void setSmsSeq(String smsSeq) {
        this.smsSeq = smsSeq;
    }
}
