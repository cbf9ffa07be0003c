/*
 * Carries one paged welfare response as a serializable bean, joining paging values, three money
 * totals and the records of the page. Money values and most paging values are kept as strings, so
 * callers must parse them before doing arithmetic.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.WelrareBean;

import java.io.Serializable;
import java.util.ArrayList;

public class WelrareData implements Serializable{

    /**
     * page : 1
     * pagesize : 10
     * totalrecord : 0
     * totalpages : 0
     * list : []
     */

    private String page;
    private String pagesize;
    private String totalrecord;
    /**
     * Unlike page, pagesize and totalrecord, this count is an int, so it defaults to 0 when it is
     * never set.
     */
    private int totalpages;
    private String totalbounsmoney; // 员工累计发放合计
    /**
     * Kept as text, so arithmetic needs parsing first; a string also avoids float rounding of a
     * value such as 12.50.
     */
    private String remain_money; // 余额
    private String count_money; //累计发放总值




    /**
     * The sample in the comment above shows an empty page: an empty list, with totalrecord and
     * totalpages at 0.
     */
    private ArrayList<WelrareBean> list;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getTotalrecord() {
        return totalrecord;
    }

    public void setTotalrecord(String totalrecord) {
        this.totalrecord = totalrecord;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public void setTotalpages(int totalpages) {
        this.totalpages = totalpages;
    }

    public ArrayList<WelrareBean> getList() {
        return list;
    }

    public void setList(ArrayList<WelrareBean> list) {
        this.list = list;
    }

    public String getRemain_money() {
        return remain_money;
    }

    public void setRemain_money(String remain_money) {
        this.remain_money = remain_money;
    }

    public String getCount_money() {
        return count_money;
    }

    public void setCount_money(String count_money) {
        this.count_money = count_money;
    }

    public String getTotalbounsmoney() {
        return totalbounsmoney;
    }

    public void setTotalbounsmoney(String totalbounsmoney) {
        this.totalbounsmoney = totalbounsmoney;
    }
}
