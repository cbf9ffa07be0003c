package com.teldevan.qdd.object.response.dataresult;

/**
 * The user's experience coupon: money is its amount in yuan.
 */
public class NoviceInfoData {
    private String money;

    public String getMoney() {
        return money;
    }
}
