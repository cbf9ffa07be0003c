package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.WelfareExBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The experience money: its balance, the total given and one page of its records.
 */
public class WelfareExData implements Serializable {
    private String remain_money;
    private String count_money;
    private int totalpages;
    private ArrayList<WelfareExBean> list;

    public String getRemain_money() {
        return remain_money;
    }

    public String getCount_money() {
        return count_money;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public ArrayList<WelfareExBean> getList() {
        return list;
    }
}
