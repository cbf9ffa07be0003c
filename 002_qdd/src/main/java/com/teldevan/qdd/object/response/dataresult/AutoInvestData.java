/*
 * Holds one page of AutoInvestBean entries in data together with page_total.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.AutoInvestBean;

import java.util.ArrayList;

public class AutoInvestData {
    /**
     * An int, so it is 0 rather than null when the reply never sets it.
     */
    private int page_total;

    private ArrayList<AutoInvestBean> data;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public ArrayList<AutoInvestBean> getData() {
        return data;
    }

    public void setData(ArrayList<AutoInvestBean> data) {
        this.data = data;
    }

}
