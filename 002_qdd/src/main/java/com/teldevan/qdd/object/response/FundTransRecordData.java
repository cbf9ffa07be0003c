package com.teldevan.qdd.object.response;

/**
 * One transfer into the custody account: status "0" under review, "1" done, "2" failed.
 */
public class FundTransRecordData {
    private String amount;
    private String timeadd;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getTimeadd() {
        return timeadd;
    }

    public String getStatus() {
        return status;
    }
}
