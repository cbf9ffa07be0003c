/*
 * Holds one page of PTransferBean items and pagetotal, the number of pages, kept as an int.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.PTransferBean;

import java.util.ArrayList;

/**
 * One page of the user's debt transfers.
 */
public class PersonalDebtListData {
    private int pagetotal;
    private ArrayList<PTransferBean> list;

    public int getPagetotal() {
        return pagetotal;
    }

    public ArrayList<PTransferBean> getList() {
        return list;
    }
}
