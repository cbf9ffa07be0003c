/*
 * One withdrawal row: id, time added, amount and status, all strings with getters only.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * A withdrawal: status "0" pending .. "4" cancelled.
 */
public class WithDrawRecordBean implements Serializable {
    private String id;
    private String timeadd;
    private String amount;
    /**
     * status is a string code, so compare it as text, as in "4".equals(status).
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getTimeadd() {
        return timeadd;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
