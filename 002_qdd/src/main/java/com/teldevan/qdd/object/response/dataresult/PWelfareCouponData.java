/*
 * Holds one page of PWelfareCouponBean items and totalpages, the number of pages; it is
 * Serializable like the coupons it lists.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.PWelfareCouponBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the user's coupons.
 */
public class PWelfareCouponData implements Serializable {
    private int totalpages;
    private ArrayList<PWelfareCouponBean> list;

    public int getTotalpages() {
        return totalpages;
    }

    public ArrayList<PWelfareCouponBean> getList() {
        return list;
    }
}
