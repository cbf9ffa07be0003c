/*
 * Holds one page of ReturnNoticeBean entries in listByMonth with the current month's figures.
 * These are the waiting and done totals plus the split of each into principal and interest, all
 * kept as Strings, and an int total page count.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ReturnNoticeBean;

import java.util.ArrayList;

public class ReturnNoticeData {

    private String CurrMonthWaitTotalMoney;
    private String CurrMonthDoneTotalMoney;
    private ArrayList<ReturnNoticeBean> listByMonth;
    /**
     * An int, so it reads 0 until set, which a caller cannot tell apart from a reported zero.
     */
    private int total_page;
    private String CurrMonthWaitTenderMoney;// 待收本金
    private String CurrMonthWaitRateMoney;// 待赚利息
    /**
     * The two done fields are spelled Tendermoney and Ratemoney with a small m, unlike the Wait
     * fields; their getters and setters follow the same spelling.
     */
    private String CurrMonthDoneTendermoney;// 已赚本金
    private String CurrMonthDoneRatemoney;// 已赚利息

    public String getCurrMonthWaitTotalMoney() {
        return CurrMonthWaitTotalMoney;
    }

    /**
     * Field and parameter names differ only in the case of the first letter, which is why the
     * assignment needs no this; the same holds for every setter in this class whose field begins
     * with a capital letter.
     */
    public void setCurrMonthWaitTotalMoney(String currMonthWaitTotalMoney) {
        CurrMonthWaitTotalMoney = currMonthWaitTotalMoney;
    }

    public String getCurrMonthDoneTotalMoney() {
        return CurrMonthDoneTotalMoney;
    }

    public void setCurrMonthDoneTotalMoney(String currMonthDoneTotalMoney) {
        CurrMonthDoneTotalMoney = currMonthDoneTotalMoney;
    }

    public ArrayList<ReturnNoticeBean> getListByMonth() {
        return listByMonth;
    }

    public void setListByMonth(ArrayList<ReturnNoticeBean> listByMonth) {
        this.listByMonth = listByMonth;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public String getCurrMonthWaitTenderMoney() {
        return CurrMonthWaitTenderMoney;
    }

    public void setCurrMonthWaitTenderMoney(String currMonthWaitTenderMoney) {
        CurrMonthWaitTenderMoney = currMonthWaitTenderMoney;
    }

    public String getCurrMonthWaitRateMoney() {
        return CurrMonthWaitRateMoney;
    }

    public void setCurrMonthWaitRateMoney(String currMonthWaitRateMoney) {
        CurrMonthWaitRateMoney = currMonthWaitRateMoney;
    }

    public String getCurrMonthDoneTendermoney() {
        return CurrMonthDoneTendermoney;
    }

    public void setCurrMonthDoneTendermoney(String currMonthDoneTendermoney) {
        CurrMonthDoneTendermoney = currMonthDoneTendermoney;
    }

    public String getCurrMonthDoneRatemoney() {
        return CurrMonthDoneRatemoney;
    }

    public void setCurrMonthDoneRatemoney(String currMonthDoneRatemoney) {
        CurrMonthDoneRatemoney = currMonthDoneRatemoney;
    }
}
