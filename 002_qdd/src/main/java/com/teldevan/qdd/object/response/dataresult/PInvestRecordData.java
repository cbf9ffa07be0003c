package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.PInvestRecordBean;

import java.util.ArrayList;

/**
 * One page of the user's investments; total is the page count.
 */
public class PInvestRecordData {
    private int total;
    private ArrayList<PInvestRecordBean> list;

    public int getTotal() {
        return total;
    }

    public ArrayList<PInvestRecordBean> getList() {
        return list;
    }
}
