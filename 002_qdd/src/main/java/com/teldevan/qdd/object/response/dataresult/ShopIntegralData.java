/*
 * Holds one page of ShopIntegralBean records in integral_list with the lave_integral value, an int
 * rank and the total page count.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ShopIntegralBean;

import java.util.ArrayList;

public class ShopIntegralData {

    private String lave_integral;
    /**
     * rank and totalpage are ints and read 0 until set, while lave_integral is a String and reads
     * null.
     */
    private int rank;
    private int totalpage;
    private ArrayList<ShopIntegralBean> integral_list;

    public String getLave_integral() {
        return lave_integral;
    }

    public void setLave_integral(String lave_integral) {
        this.lave_integral = lave_integral;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    /**
     * Returns the stored list reference.
     */
    public ArrayList<ShopIntegralBean> getIntegral_list() {
        return integral_list;
    }

    public void setIntegral_list(ArrayList<ShopIntegralBean> integral_list) {
        this.integral_list = integral_list;
    }
}
