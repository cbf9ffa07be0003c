/*
 * Holds one page of ReturnBean entries together with the current month's waiting and done totals
 * and the total page count.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ReturnBean;

import java.util.ArrayList;

public class ReturnData {

    private String CurrMonthWaitTotalMoney;
    private String CurrMonthDoneTotalMoney;
    private ArrayList<ReturnBean> list;
    private int total_page;

    public String getCurrMonthWaitTotalMoney() {
        return CurrMonthWaitTotalMoney;
    }

    /**
     * The field starts with a capital letter and the parameter with a small one, so the plain
     * assignment still targets the field; renaming the parameter to match exactly would make it
     * assign to itself.
     */
    public void setCurrMonthWaitTotalMoney(String currMonthWaitTotalMoney) {
        CurrMonthWaitTotalMoney = currMonthWaitTotalMoney;
    }

    public String getCurrMonthDoneTotalMoney() {
        return CurrMonthDoneTotalMoney;
    }

    public void setCurrMonthDoneTotalMoney(String currMonthDoneTotalMoney) {
        CurrMonthDoneTotalMoney = currMonthDoneTotalMoney;
    }

    public ArrayList<ReturnBean> getList() {
        return list;
    }

    public void setList(ArrayList<ReturnBean> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
