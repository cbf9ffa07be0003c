package com.teldevan.qdd.object.bean;

import java.util.ArrayList;

/**
 * One month of return notices.
 */
public class ReturnNoticeBean {
    private ArrayList<ReturnBean> list;

    public ArrayList<ReturnBean> getList() {
        return list;
    }
}
