package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ForumBean;

import java.util.ArrayList;

/**
 * One page of hot or newest forum posts.
 */
public class ForumData {
    private ArrayList<ForumBean> list;
    private int page_count;

    public ArrayList<ForumBean> getList() {
        return list;
    }

    public int getPage_count() {
        return page_count;
    }
}
