/*
 * Holds one debt detail record as twenty string fields and one int ratio, each with a getter and
 * setter that store and return the value unchanged. No field is derived from another: amounts,
 * bounds, days, times and the status label are all set independently, so keeping them consistent
 * falls to whoever fills the bean, and callers parse text values before doing any arithmetic.
 */
package com.teldevan.qdd.object.bean;

/**
 * 债权详情
 */
public class DebtInfoBean {
    /**
     "debtsn": "D20160817644571",
     "tendersn": "TD20160817050796",
     "memberid": "10310",
     "debtoutmoney": "1000.00",
     "debtoutmoneystatic": "0.00",
     "debtoutdays": "30",
     "tendermoney": "10000.00",
     "mintendermoney": "1000.00",
     "mintendermoneystatic": "0.00",
     "debtstarttime": "2016-08-17 16:08:44",
     "debtendtime": "2016-09-16 16:08:44",
     "debtstatus": "1",
     "timeadd": "2016-08-17 16:03:10",
     "lasttime": "2016-08-17 16:08:45",
     "maxtendermoney": "1000.00",
     "ratio": 100
     "need_amount": 1000,
     "livedays": "20",
     "duration": "12",
     "isrepaymenttoday":1,
     "debtstatus_str",'0'=>'正在申请中','1'=>'转让中','2'=>'转让成功','3'=>'已撤销',
     */
    private String debtsn;
    private String tendersn;
    private String memberid;
    private String debtoutmoney;
    /**
     * A separate string beside debtoutmoney; the class does not relate the two, and with sample
     * values "1000.00" and "0.00" any arithmetic between them is the caller's, after parsing.
     */
    private String debtoutmoneystatic;
    /**
     * The class does not check that this day count agrees with the gap between debtstarttime and
     * debtendtime.
     */
    private String debtoutdays;
    private String tendermoney;
    private String mintendermoney;
    /**
     * Paired with mintendermoney in the same way as debtoutmoneystatic with debtoutmoney, and
     * equally unrelated by any code here.
     */
    private String mintendermoneystatic;
    private String debtstarttime;
    private String debtendtime;
    private String debtstatus;
    /**
     * Both record times are unparsed text; ordering by them needs conversion first, and either may
     * be null.
     */
    private String timeadd;
    private String lasttime;
    /**
     * No check keeps mintendermoney at or below maxtendermoney; both samples are "1000.00", so
     * equal bounds occur in the data.
     */
    private String maxtendermoney;
    /**
     * The only numeric field, and a primitive int, so it reads 0 when never set, which cannot be
     * told apart from a real ratio of 0.
     */
    private int ratio;
    /**
     * A String although the sample shows a bare number; callers must parse it before comparing it
     * with the other amounts.
     */
    private String need_amount;
    private String livedays;
    /**
     * Like livedays, a count kept as text without a unit; parse it before using it as a number.
     */
    private String duration;
    /**
     * A String even though the sample is a bare 1; test it with "1".equals(value) so a null does
     * not throw.
     */
    private String isrepaymenttoday;
    /**
     * A label matching debtstatus, but the class never derives one from the other, so setting
     * debtstatus leaves this unchanged and both must be set together to stay consistent.
     */
    private String debtstatus_str;

    public String getDebtsn() {
        return debtsn;
    }

    public void setDebtsn(String debtsn) {
        this.debtsn = debtsn;
    }

    public String getTendersn() {
        return tendersn;
    }

    public void setTendersn(String tendersn) {
        this.tendersn = tendersn;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getDebtoutmoney() {
        return debtoutmoney;
    }

    public void setDebtoutmoney(String debtoutmoney) {
        this.debtoutmoney = debtoutmoney;
    }

    public String getDebtoutmoneystatic() {
        return debtoutmoneystatic;
    }

    public void setDebtoutmoneystatic(String debtoutmoneystatic) {
        this.debtoutmoneystatic = debtoutmoneystatic;
    }

    public String getDebtoutdays() {
        return debtoutdays;
    }

    public void setDebtoutdays(String debtoutdays) {
        this.debtoutdays = debtoutdays;
    }

    public String getTendermoney() {
        return tendermoney;
    }

    public void setTendermoney(String tendermoney) {
        this.tendermoney = tendermoney;
    }

    public String getMintendermoney() {
        return mintendermoney;
    }

    public void setMintendermoney(String mintendermoney) {
        this.mintendermoney = mintendermoney;
    }

    public String getMintendermoneystatic() {
        return mintendermoneystatic;
    }

    public void setMintendermoneystatic(String mintendermoneystatic) {
        this.mintendermoneystatic = mintendermoneystatic;
    }

    public String getDebtstarttime() {
        return debtstarttime;
    }

    public void setDebtstarttime(String debtstarttime) {
        this.debtstarttime = debtstarttime;
    }

    public String getDebtendtime() {
        return debtendtime;
    }

    public void setDebtendtime(String debtendtime) {
        this.debtendtime = debtendtime;
    }

    public String getDebtstatus() {
        return debtstatus;
    }

    public void setDebtstatus(String debtstatus) {
        this.debtstatus = debtstatus;
    }

    public String getTimeadd() {
        return timeadd;
    }

    public void setTimeadd(String timeadd) {
        this.timeadd = timeadd;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getMaxtendermoney() {
        return maxtendermoney;
    }

    public void setMaxtendermoney(String maxtendermoney) {
        this.maxtendermoney = maxtendermoney;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getNeed_amount() {
        return need_amount;
    }

    public void setNeed_amount(String need_amount) {
        this.need_amount = need_amount;
    }

    public String getLivedays() {
        return livedays;
    }

    public void setLivedays(String livedays) {
        this.livedays = livedays;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIsrepaymenttoday() {
        return isrepaymenttoday;
    }

    public void setIsrepaymenttoday(String isrepaymenttoday) {
        this.isrepaymenttoday = isrepaymenttoday;
    }

    public String getDebtstatus_str() {
        return debtstatus_str;
    }

    public void setDebtstatus_str(String debtstatus_str) {
        this.debtstatus_str = debtstatus_str;
    }
}
