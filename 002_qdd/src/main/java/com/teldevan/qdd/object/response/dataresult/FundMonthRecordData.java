package com.teldevan.qdd.object.response.dataresult;

import java.util.ArrayList;

/**
 * The custody statement grouped by month; total is the page count.
 */
public class FundMonthRecordData {
    private int total;
    private ArrayList<FundMonthListData> list;

    public int getTotal() {
        return total;
    }

    public ArrayList<FundMonthListData> getList() {
        return list;
    }
}
