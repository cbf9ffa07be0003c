/*
 * Holds one page of shop goods as ShopImgBean items, the total page count and the list of
 * ShopClassifyBean categories.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ShopClassifyBean;
import com.teldevan.qdd.object.bean.ShopImgBean;

import java.util.ArrayList;

public class ShopAllGoodsData {

    /**
     * Defaults to 0 until setTotalpage is called.
     */
    private int totalpage;// 总共多少页
    private ArrayList<ShopImgBean> list;// 商品列表
    private ArrayList<ShopClassifyBean> category;// 分类

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<ShopImgBean> getList() {
        return list;
    }

    public void setList(ArrayList<ShopImgBean> list) {
        this.list = list;
    }

    public ArrayList<ShopClassifyBean> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<ShopClassifyBean> category) {
        this.category = category;
    }
}
