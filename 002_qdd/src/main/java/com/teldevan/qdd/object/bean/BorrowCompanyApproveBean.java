/*
 * Records seven company document approval entries, one string per document, with getters and
 * setters; the class assigns no meaning to the values and never combines them into an overall
 * result.
 */
package com.teldevan.qdd.object.bean;

/**
 * Not Serializable, unlike some sibling beans, so an instance cannot go through Java object
 * serialization or be held in a field of a class that does.
 */
public class BorrowCompanyApproveBean {
    /**
     * The value is a String, so any test for a particular state must use equals rather than ==,
     * and should put the literal first so a null entry does not throw.
     */
    private String company_yyzz_approve;//营业执照
    private String company_swdj_approve;//税务登记证
    private String company_khxk_approve;//开户许可证
    private String company_zzjgdm_approve;//组织机构代码
    private String company_yzbg_approve;//验资报告
    private String company_zlht_approve;//资料合同
    /**
     * Each getter returns the stored reference directly and each setter replaces it, so an entry
     * that was never set reads as null rather than an empty string.
     */
    private String company_cwbb_approve;//财务报表

    public String getCompany_yyzz_approve() {
        return company_yyzz_approve;
    }

    public void setCompany_yyzz_approve(String company_yyzz_approve) {
        this.company_yyzz_approve = company_yyzz_approve;
    }

    public String getCompany_swdj_approve() {
        return company_swdj_approve;
    }

    public void setCompany_swdj_approve(String company_swdj_approve) {
        this.company_swdj_approve = company_swdj_approve;
    }

    public String getCompany_khxk_approve() {
        return company_khxk_approve;
    }

    public void setCompany_khxk_approve(String company_khxk_approve) {
        this.company_khxk_approve = company_khxk_approve;
    }

    public String getCompany_zzjgdm_approve() {
        return company_zzjgdm_approve;
    }

    public void setCompany_zzjgdm_approve(String company_zzjgdm_approve) {
        this.company_zzjgdm_approve = company_zzjgdm_approve;
    }

    public String getCompany_yzbg_approve() {
        return company_yzbg_approve;
    }

    public void setCompany_yzbg_approve(String company_yzbg_approve) {
        this.company_yzbg_approve = company_yzbg_approve;
    }

    public String getCompany_zlht_approve() {
        return company_zlht_approve;
    }

    public void setCompany_zlht_approve(String company_zlht_approve) {
        this.company_zlht_approve = company_zlht_approve;
    }

    public String getCompany_cwbb_approve() {
        return company_cwbb_approve;
    }

    public void setCompany_cwbb_approve(String company_cwbb_approve) {
        this.company_cwbb_approve = company_cwbb_approve;
    }
}
