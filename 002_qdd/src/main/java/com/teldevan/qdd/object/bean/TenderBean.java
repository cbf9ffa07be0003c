/*
 * Holds one investment record as mostly string fields, each with a getter and setter and no logic,
 * so money, day counts, dates and links come back as the text that was set. integralforday is the
 * one double and reads 0.0 when unset.
 */
package com.teldevan.qdd.object.bean;

public class TenderBean
{
    private String tendersn;
    /**
     * Amount kept as text, so callers must parse it before comparing it with mindebtmoney or
     * maxdebtmoney.
     */
    private String tender_money;
    /**
     * gonedays and livedays are separate strings; the class does not derive either one from the
     * other or from the tender and end times.
     */
    private String gonedays;
    private String livedays;
    /**
     * Stored as given, not computed from livedays.
     */
    private String livedaysrate;
    private String tender_time;
    private String projectendtime;
    private String  tender_style_desc;
    /**
     * The replied and unreplied totals are independent strings; no sum or split between them is
     * kept here.
     */
    private String reply_interest_total_money;
    private String unreply_interest_total_money;
    private String nextrepaymentdate;
    /**
     * contract_url and contract_view_url are kept apart and returned unchanged, with no URL check.
     */
    private String contract_url;
    private String contract_view_url;
    /**
     * mindebtmoney and maxdebtmoney are not checked against each other, so a minimum above the
     * maximum is accepted.
     */
    private String mindebtmoney;
    private String maxdebtmoney;
    /**
     * Primitive double, so an absent value reads 0.0 rather than null, and callers cannot tell a
     * missing value from zero.
     */
    private double integralforday;


    public String getTendersn()
    {
        return tendersn;
    }

    public void setTendersn(String tendersn)
    {
        this.tendersn = tendersn;
    }

    public String getTender_money()
    {
        return tender_money;
    }

    public void setTender_money(String tender_money)
    {
        this.tender_money = tender_money;
    }

    public String getGonedays()
    {
        return gonedays;
    }

    public void setGonedays(String gonedays)
    {
        this.gonedays = gonedays;
    }

    public String getLivedays()
    {
        return livedays;
    }

    public void setLivedays(String livedays)
    {
        this.livedays = livedays;
    }

    public String getTender_time()
    {
        return tender_time;
    }

    public void setTender_time(String tender_time)
    {
        this.tender_time = tender_time;
    }

    public String getLivedaysrate()
    {
        return livedaysrate;
    }

    public void setLivedaysrate(String livedaysrate)
    {
        this.livedaysrate = livedaysrate;
    }

    public String getNextrepaymentdate()
    {
        return nextrepaymentdate;
    }

    public void setNextrepaymentdate(String nextrepaymentdate)
    {
        this.nextrepaymentdate = nextrepaymentdate;
    }

    public String getProjectendtime()
    {
        return projectendtime;
    }

    public void setProjectendtime(String projectendtime)
    {
        this.projectendtime = projectendtime;
    }

    public String getTender_style_desc()
    {
        return tender_style_desc;
    }

    public void setTender_style_desc(String tender_style_desc)
    {
        this.tender_style_desc = tender_style_desc;
    }

    public String getReply_interest_total_money()
    {
        return reply_interest_total_money;
    }

    public void setReply_interest_total_money(String reply_interest_total_money)
    {
        this.reply_interest_total_money = reply_interest_total_money;
    }

    public String getUnreply_interest_total_money()
    {
        return unreply_interest_total_money;
    }

    public void setUnreply_interest_total_money(String unreply_interest_total_money)
    {
        this.unreply_interest_total_money = unreply_interest_total_money;
    }

    public String getContract_url()
    {
        return contract_url;
    }

    public void setContract_url(String contract_url)
    {
        this.contract_url = contract_url;
    }

    public String getContract_view_url()
    {
        return contract_view_url;
    }

    public void setContract_view_url(String contract_view_url)
    {
        this.contract_view_url = contract_view_url;
    }

    public String getMindebtmoney()
    {
        return mindebtmoney;
    }

    public void setMindebtmoney(String mindebtmoney)
    {
        this.mindebtmoney = mindebtmoney;
    }

    public String getMaxdebtmoney()
    {
        return maxdebtmoney;
    }

    public void setMaxdebtmoney(String maxdebtmoney)
    {
        this.maxdebtmoney = maxdebtmoney;
    }

    public double getIntegralforday()
    {
        return integralforday;
    }

    public void setIntegralforday(double integralforday)
    {
        this.integralforday = integralforday;
    }
}
