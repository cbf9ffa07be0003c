package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.DebtRecordBean;

import java.util.ArrayList;

/**
 * One page of the buyers of a debt transfer.
 */
public class lnvestDebtRecordlData {
    private int pagetotal;
    private ArrayList<DebtRecordBean> list;

    public int getPagetotal() {
        return pagetotal;
    }

    public ArrayList<DebtRecordBean> getList() {
        return list;
    }
}
