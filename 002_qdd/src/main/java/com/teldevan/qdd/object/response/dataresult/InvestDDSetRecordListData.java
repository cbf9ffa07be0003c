package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.DDSetSubRecordBean;

import java.util.ArrayList;

/**
 * One page of the loans inside a package the user invested in.
 */
public class InvestDDSetRecordListData {
    private int totalpage;
    private ArrayList<DDSetSubRecordBean> list;

    public int getTotalpage() {
        return totalpage;
    }

    public ArrayList<DDSetSubRecordBean> getList() {
        return list;
    }
}
