/*
 * Holds the list of CountDownBean entries from an activity reply; the setter keeps the given list
 * itself, not a copy.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.CountDownBean;

import java.util.ArrayList;

public class ActivityData {
    private ArrayList<CountDownBean> list;

    public ArrayList<CountDownBean> getList() {
        return list;
    }

    public void setList(ArrayList<CountDownBean> list) {
        this.list = list;
    }
}
