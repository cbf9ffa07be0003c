/*
 * One record of experience money: amount, remark and time added, all strings with getters only.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

public class WelfareExBean implements Serializable {
    private String amount;
    private String remark;
    private String timeadd;

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getTimeadd() {
        return timeadd;
    }
}
