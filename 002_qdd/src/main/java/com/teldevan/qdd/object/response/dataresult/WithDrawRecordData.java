/*
 * Holds one page of withdrawal records with an extra int field; unlike the welfare data holders,
 * it is not Serializable.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.WithDrawRecordBean;

import java.util.ArrayList;

public class WithDrawRecordData {

    private int cp;


    private ArrayList<WithDrawRecordBean> list;

    public int getCp() {
        return cp;
    }

    public void setCp(int cp) {
        this.cp = cp;
    }


    public ArrayList<WithDrawRecordBean> getList() {
        return list;
    }

    public void setList(ArrayList<WithDrawRecordBean> list) {
        this.list = list;
    }


}
