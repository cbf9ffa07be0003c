package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.CouponBean;

import java.util.ArrayList;

/**
 * The legacy withdrawal form: balance, card, phone, the fee terms and the usable coupons.
 * Also posted empty on the EventBus to open the withdrawal notes.
 */
public class WithdrawData {
    private String withdraw_prosn;
    private String notify_url;
    private String avai_amount;
    private String banknum;
    private String mobile;
    private String cut_amount;
    private String fee;
    private String point;
    private ArrayList<CouponBean> coupons;

    public String getWithdraw_prosn() {
        return withdraw_prosn;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getAvai_amount() {
        return avai_amount;
    }

    public String getBanknum() {
        return banknum;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCut_amount() {
        return cut_amount;
    }

    public String getFee() {
        return fee;
    }

    public String getPoint() {
        return point;
    }

    public ArrayList<CouponBean> getCoupons() {
        return coupons;
    }
}
