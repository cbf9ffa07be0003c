package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ShopShowBean;

import java.util.ArrayList;

/**
 * One page of the members' show posts about their exchanged goods.
 */
public class ShopShowListData {
    private int totalpage;
    private ArrayList<ShopShowBean> list;

    public int getTotalpage() {
        return totalpage;
    }

    public ArrayList<ShopShowBean> getList() {
        return list;
    }
}
