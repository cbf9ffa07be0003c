/*
 * Holds a coupon's serial, expiry and description strings, with an extra accessor that exposes the
 * description as display text.
 */
package com.teldevan.qdd.object.bean;

public class CouponBean {
    private String consn;//: "CO2017030459127",
    private String expirationtime;//: "2017-03-15",
    private String desc;//: "借款到账后扣除1%金额8.28元"

    public String getConsn() {
        return consn;
    }

    public void setConsn(String consn) {
        this.consn = consn;
    }

    public String getExpirationtime() {
        return expirationtime;
    }

    public void setExpirationtime(String expirationtime) {
        this.expirationtime = expirationtime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the same desc reference as getDesc, so a list or picker that labels items through
     * this method shows the description, and setDesc changes both.
     */
    public String getPickerViewText() {
        return desc;
    }
}
