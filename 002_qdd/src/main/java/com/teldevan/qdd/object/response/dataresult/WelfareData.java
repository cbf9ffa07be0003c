/*
 * Holds one page of welfare records as a serializable bean: the page count, a money total kept as
 * a string, and the list of records for that page.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.WelfareBean;

import java.io.Serializable;
import java.util.ArrayList;

public class WelfareData implements Serializable{
    private int totalpages; // 总页码
    private String totalbounsmoney; // 总账目
    /**
     * Stays null until it is set, so callers should check it before iterating.
     */
    private ArrayList<WelfareBean> list;


    public int getTotalpages() {
        return totalpages;
    }

    public void setTotalpages(int totalpages) {
        this.totalpages = totalpages;
    }

    public String getTotalbounsmoney() {
        return totalbounsmoney;
    }

    public void setTotalbounsmoney(String totalbounsmoney) {
        this.totalbounsmoney = totalbounsmoney;
    }

    public ArrayList<WelfareBean> getList() {
        return list;
    }

    public void setList(ArrayList<WelfareBean> list) {
        this.list = list;
    }
}
