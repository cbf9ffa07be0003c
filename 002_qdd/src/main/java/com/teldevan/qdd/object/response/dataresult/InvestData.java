/*
 * Groups one list of InvestBean items with a page_total count and a FilterCondition, all stored
 * and returned by reference through plain getters and setters.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.FilterCondition;
import com.teldevan.qdd.object.bean.InvestBean;

import java.util.ArrayList;

public class InvestData {

    /**
     * An int that reads 0 when never set; nothing here checks it against the size of loan_data.
     */
    private int page_total;
    private ArrayList<InvestBean> loan_data;
    private FilterCondition filter_condition;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public ArrayList<InvestBean> getLoan_data() {
        return loan_data;
    }

    public void setLoan_data(ArrayList<InvestBean> loan_data) {
        this.loan_data = loan_data;
    }

    public FilterCondition getFilter_condition() {
        return filter_condition;
    }

    public void setFilter_condition(FilterCondition filter_condition) {
        this.filter_condition = filter_condition;
    }
}
