/*
 * Holds one repayment record as strings plus two nested objects, with one getter and setter per
 * field and no conversion, so amounts, periods and the month come back as the text that was set.
 * The field names follow the sample payload in the comment above the fields, where the two _col
 * entries are nested objects that map onto TenderType and LeftTopCol.
 */
package com.teldevan.qdd.object.bean;

public class ReturnBean {

    /**
     * title : 测试二手流转-新
     * endtime : 2019-11-04 10:33:56
     * period : 3
     * total_periods : 3
     * principal : 251.90
     * ratemoney : 1.16
     * money : 253.06
     * month : 2019-11
     * tendersn : LDB2019103120295621
     * loan_attribute : 6
     * loan_tender_type_col : {"loan_tender_type_name":"还款中"}
     * is_rand : 0
     * lefttop_activity_col : {"lefttop_activity_name":"回","lefttop_activity_color":"#FFFFFF","lefttop_activity_img":"lefttop/color0F00.png"}
     */

    private String title;
    /**
     * Kept as text with no date parsing, so any ordering or comparison must parse it first.
     */
    private String endtime;
    /**
     * period and total_periods are separate strings, and nothing checks that period stays within
     * total_periods.
     */
    private String period;
    private String total_periods;
    /**
     * In the sample, principal plus ratemoney equals money (251.90 + 1.16 = 253.06), but the class
     * stores all three independently and never computes or checks that sum.
     */
    private String principal;
    private String ratemoney;
    private String money;
    private String month;
    private String tendersn;
    private String loan_attribute;
    /**
     * Nested object for the sample's loan_tender_type_col entry; it is null when that entry is
     * absent.
     */
    private TenderType loan_tender_type_col;
    private String is_rand;
    /**
     * Nested object for the sample's lefttop_activity_col entry, stored by reference.
     */
    private LeftTopCol lefttop_activity_col;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getEndtime()
    {
        return endtime;
    }

    public void setEndtime(String endtime)
    {
        this.endtime = endtime;
    }

    public String getPeriod()
    {
        return period;
    }

    public void setPeriod(String period)
    {
        this.period = period;
    }

    public String getTotal_periods()
    {
        return total_periods;
    }

    public void setTotal_periods(String total_periods)
    {
        this.total_periods = total_periods;
    }

    public String getPrincipal()
    {
        return principal;
    }

    public void setPrincipal(String principal)
    {
        this.principal = principal;
    }

    public String getRatemoney()
    {
        return ratemoney;
    }

    public void setRatemoney(String ratemoney)
    {
        this.ratemoney = ratemoney;
    }

    public String getMoney()
    {
        return money;
    }

    public void setMoney(String money)
    {
        this.money = money;
    }

    public String getMonth()
    {
        return month;
    }

    public void setMonth(String month)
    {
        this.month = month;
    }

    public String getTendersn()
    {
        return tendersn;
    }

    public void setTendersn(String tendersn)
    {
        this.tendersn = tendersn;
    }

    public String getLoan_attribute()
    {
        return loan_attribute;
    }

    public void setLoan_attribute(String loan_attribute)
    {
        this.loan_attribute = loan_attribute;
    }

    public TenderType getLoan_tender_type_col()
    {
        return loan_tender_type_col;
    }

    public void setLoan_tender_type_col(TenderType loan_tender_type_col)
    {
        this.loan_tender_type_col = loan_tender_type_col;
    }

    public String getIs_rand()
    {
        return is_rand;
    }

    public void setIs_rand(String is_rand)
    {
        this.is_rand = is_rand;
    }

    public LeftTopCol getLefttop_activity_col()
    {
        return lefttop_activity_col;
    }

    public void setLefttop_activity_col(LeftTopCol lefttop_activity_col)
    {
        this.lefttop_activity_col = lefttop_activity_col;
    }
}
