/*
 * Holds the duoduorate marker and the add-rate list for an investment detail as a serializable
 * object.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("all")
public class InvestDetailCoupon implements Serializable{

    /**
     * 多多鸡标识     0.5属于多多鸡  其他属于普通标
     */
    private String duoduorate;

    /**
     * 加息
     */
    private ArrayList<InvestDetailAddRateBean> addrate;


    /**
     * The marker is text, so the 0.5 check needs care: a plain equals of "0.50" against "0.5"
     * fails, while BigDecimal compareTo treats them as equal.
     */
    public String getDuoduorate() {
        return duoduorate;
    }

    public void setDuoduorate(String duoduorate) {
        this.duoduorate = duoduorate;
    }

    public ArrayList<InvestDetailAddRateBean> getAddrate() {
        return addrate;
    }

    public void setAddrate(ArrayList<InvestDetailAddRateBean> addrate) {
        this.addrate = addrate;
    }
}
