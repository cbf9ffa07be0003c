/*
 * Wraps one month's rows as FundRecordBean items; FundMonthRecordData keeps a list of these, one
 * per month.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.FundRecordBean;

import java.util.ArrayList;

/**
 * The statement rows of one month.
 */
public class FundMonthListData {
    private ArrayList<FundRecordBean> list;

    public ArrayList<FundRecordBean> getList() {
        return list;
    }
}
