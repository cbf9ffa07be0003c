/*
 * Holds an int pagetotal, an ArrayList of InvestDebtBean and a FilterCondition, each stored and
 * returned by reference with no checks or copying.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.FilterCondition;
import com.teldevan.qdd.object.bean.InvestDebtBean;

import java.util.ArrayList;

public class InvestDebtData {

    /**
     * Defaults to 0 if never set, and is not tied to the size of list.
     */
    private int pagetotal;
    private ArrayList<InvestDebtBean> list;
    private FilterCondition condition;

    public int getPagetotal() {
        return pagetotal;
    }

    public void setPagetotal(int pagetotal) {
        this.pagetotal = pagetotal;
    }

    public ArrayList<InvestDebtBean> getList() {
        return list;
    }

    public void setList(ArrayList<InvestDebtBean> list) {
        this.list = list;
    }

    public FilterCondition getCondition() {
        return condition;
    }

    public void setCondition(FilterCondition condition) {
        this.condition = condition;
    }
}
