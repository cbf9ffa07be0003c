package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.MessageBean;

import java.util.ArrayList;

/**
 * One page of site messages; have_unread is "1" while any stays unread, total the page count.
 */
public class MessageListData {
    private String have_unread;
    private int total;
    private ArrayList<MessageBean> list;

    public String getHave_unread() {
        return have_unread;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<MessageBean> getList() {
        return list;
    }
}
