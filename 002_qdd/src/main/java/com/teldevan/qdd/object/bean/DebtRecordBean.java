/*
 * Read-only row of three strings; money and timeadd stay text, so sums or sorting need parsing.
 */
package com.teldevan.qdd.object.bean;

public class DebtRecordBean {
    private String username;
    private String money;
    private String timeadd;

    public String getUsername() {
        return username;
    }

    public String getMoney() {
        return money;
    }

    public String getTimeadd() {
        return timeadd;
    }
}
