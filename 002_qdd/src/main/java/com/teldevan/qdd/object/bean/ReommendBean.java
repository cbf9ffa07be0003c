/*
 * Holds one loan item's fields as plain mutable state, with one getter and setter per field and no
 * logic between them, so each value comes back exactly as it was last set. Most fields are strings
 * even where they carry numbers, codes or percentages. Callers must parse them and handle null,
 * since nothing here supplies defaults beyond Java's null for objects and zero for the int and
 * long fields. Two fields hold other bean types, LoanTypeBean and InvestAddRateBean, and one holds
 * a list of strings; all three are stored by reference as handed in. The countdown value is
 * reached through accessors whose name differs from its field.
 */
package com.teldevan.qdd.object.bean;

import java.util.ArrayList;

public class ReommendBean
{
    /**
     * Numeric identifier; when never set it reads 0, which callers cannot tell apart from a real
     * id of 0.
     */
    private int id;

    /**
     * 倒计时具体时间
     */
    private long endTime;

    /**
     * 倒计时  单位s
     */
    private long begin_remaining_time;

    /**
     * 0:3件，2 4件
     */
    private String rand_icon_two;


    /**<p>
     * 1散标投资
     * 2债权转让
     * 4挑选中
     * 5换起眼
     * 6已回款
     */
    private String type;

    /**
     * Stored as given with no format check; nothing here ties it to isloanday, so keeping the two
     * consistent is up to the code that sets both.
     */
    private String loanday;

    /**
     * 编号
     */
    private String loansn;

    /**
     * Text flag with no accepted values enforced by this class; ReturnBean carries a field of the
     * same name.
     */
    private String is_rand;

    /**
     * 标的期限
     */
    private String loanmonth;

    /***
     * 1，是否隔日 1,为隔日标 0,普通
     */
    private String isloanday;

    /***
     * pending or open
     */
    private String loanstatus_desc;

    /**
     * Its accessor pair sits right below, ahead of the remaining fields; like every other accessor
     * here it does no conversion.
     */
    private String may_tending;

    public String getMay_tending()
    {
        return may_tending;
    }

    public void setMay_tending(String may_tending)
    {
        this.may_tending = may_tending;
    }

    /**
     * 状态：1.还款中 2.已回款 3.等待放款 5.招标中 6.流标
     */
    private String loanstatus;

    /**
     * <p>0：没有任何加息</p>
     * <p>1：加息投资</p>
     */
    private String loan_attribute_desc;

    /***
     * 投资金额百分比
     */
    private String loanmoney_format;

    /***
     * 投资散标 进度
     */
    private int tending_speed_ratio;

    /**<p>
     * 项目名称
     */
    private String title;

    /**
     * Kept separately from loan_attribute_desc; the class never derives one from the other.
     */
    private String loan_attribute;

    /***
     * 年化利率
     */
    private String yearrate;

    /***
     * 散标 返回资金
     */
    private String tender_interest_back_money;

    /**
     * Nested object kept by reference, so a change made to it through the getter is seen by every
     * holder of this bean.
     */
    private InvestAddRateBean tender_interest_back_money_info;

    /***
     * 二：转让中 ，【剩余0.17】天后可转让   这里是格式化过的
     */
    private String loan_raise_residue_format_days;

    /***
     * 项目类型 loan_cate_logo
     */
    private LoanTypeBean loan_cate_logo;

    /***
     * 锁定期
     */
    private int lockdays;

    /***
     * 开通 1，关闭 0
     */
    private String loan_category_type;

    /***
     * <p>散标名称
     */
    private String type_name;

    /***
     * 现金
     */
    private String cg_type;

    /**
     * List stored by reference and not copied, so callers that mutate the returned list change
     * this bean's state; it stays null until set.
     */
    private ArrayList<String>  loan_cateid_detail_desc;

    /**
     * Single-string counterpart to the list above; the class never builds one from the other.
     */
    private String loan_cateid_desc;




    /**
     * Returns the raw text of the open/closed flag, so callers compare it as a string since no
     * numeric conversion happens here.
     */
    public String getLoan_category_type()
    {
        return loan_category_type;
    }

    public void setLoan_category_type(String loan_category_type)
    {
        this.loan_category_type = loan_category_type;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    /**
     * Named Countdown but backed by begin_remaining_time, which it returns unchanged; the value is
     * independent of endTime, and nothing keeps the two in step.
     */
    public long getCountdown()
    {
        return begin_remaining_time;
    }

    /**
     * Writes begin_remaining_time only and leaves endTime as it was, so a caller that relies on
     * both must update each itself.
     */
    public void setCountdown(long countdown)
    {
        this.begin_remaining_time = countdown;
    }

    public String getRand_icon_two()
    {
        return rand_icon_two;
    }

    public void setRand_icon_two(String rand_icon_two)
    {
        this.rand_icon_two = rand_icon_two;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getLoanday()
    {
        return loanday;
    }

    public void setLoanday(String loanday)
    {
        this.loanday = loanday;
    }

    public String getIs_rand()
    {
        return is_rand;
    }

    public void setIs_rand(String is_rand)
    {
        this.is_rand = is_rand;
    }

    public String getIsloanday()
    {
        return isloanday;
    }

    public void setIsloanday(String isloanday)
    {
        this.isloanday = isloanday;
    }

    public String getLoanstatus_desc()
    {
        return loanstatus_desc;
    }

    public void setLoanstatus_desc(String loanstatus_desc)
    {
        this.loanstatus_desc = loanstatus_desc;
    }

    public String getLoanstatus()
    {
        return loanstatus;
    }

    public void setLoanstatus(String loanstatus)
    {
        this.loanstatus = loanstatus;
    }

    public String getLoan_attribute_desc()
    {
        return loan_attribute_desc;
    }

    public void setLoan_attribute_desc(String loan_attribute_desc)
    {
        this.loan_attribute_desc = loan_attribute_desc;
    }

    public String getLoanmoney_format()
    {
        return loanmoney_format;
    }

    public void setLoanmoney_format(String loanmoney_format)
    {
        this.loanmoney_format = loanmoney_format;
    }

    /**
     * Returns the int progress exactly as set; no range is checked, so any value passes through.
     */
    public int getTending_speed_ratio()
    {
        return tending_speed_ratio;
    }

    public void setTending_speed_ratio(int tending_speed_ratio)
    {
        this.tending_speed_ratio = tending_speed_ratio;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getLoan_attribute()
    {
        return loan_attribute;
    }

    public void setLoan_attribute(String loan_attribute)
    {
        this.loan_attribute = loan_attribute;
    }

    public String getType_name()
    {
        return type_name;
    }

    public void setType_name(String type_name)
    {
        this.type_name = type_name;
    }

    public String getCg_type()
    {
        return cg_type;
    }

    public void setCg_type(String cg_type)
    {
        this.cg_type = cg_type;
    }

    public String getYearrate()
    {
        return yearrate;
    }

    public void setYearrate(String yearrate)
    {
        this.yearrate = yearrate;
    }

    public String getLoan_raise_residue_format_days()
    {
        return loan_raise_residue_format_days;
    }

    public void setLoan_raise_residue_format_days(String loan_raise_residue_format_days)
    {
        this.loan_raise_residue_format_days = loan_raise_residue_format_days;
    }

    public String getLoansn()
    {
        return loansn;
    }

    public void setLoansn(String loansn)
    {
        this.loansn = loansn;
    }

    public String getLoanmonth()
    {
        return loanmonth;
    }

    public void setLoanmonth(String loanmonth)
    {
        this.loanmonth = loanmonth;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList<String> getLoan_cateid_detail_desc()
    {
        return loan_cateid_detail_desc;
    }

    public void setLoan_cateid_detail_desc(ArrayList<String> loan_cateid_detail_desc)
    {
        this.loan_cateid_detail_desc = loan_cateid_detail_desc;
    }

    public String getLoan_cateid_desc()
    {
        return loan_cateid_desc;
    }

    public void setLoan_cateid_desc(String loan_cateid_desc)
    {
        this.loan_cateid_desc = loan_cateid_desc;
    }

    public int getLockdays()
    {
        return lockdays;
    }

    public void setLockdays(int lockdays)
    {
        this.lockdays = lockdays;
    }

    public LoanTypeBean getLoan_cate_logo()
    {
        return loan_cate_logo;
    }

    public void setLoan_cate_logo(LoanTypeBean loan_cate_logo)
    {
        this.loan_cate_logo = loan_cate_logo;
    }

    public String getTender_interest_back_money()
    {
        return tender_interest_back_money;
    }

    public void setTender_interest_back_money(String tender_interest_back_money)
    {
        this.tender_interest_back_money = tender_interest_back_money;
    }

    public InvestAddRateBean getTender_interest_back_money_info()
    {
        return tender_interest_back_money_info;
    }

    public void setTender_interest_back_money_info(InvestAddRateBean tender_interest_back_money_info)
    {
        this.tender_interest_back_money_info = tender_interest_back_money_info;
    }
}
