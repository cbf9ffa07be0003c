/*
 * Holds a borrowing company's identity and description as seven strings, with getters and setters
 * that store and return references unchanged. Nothing is trimmed, split or validated, and each
 * descriptive field is kept apart from the field it describes.
 */
package com.teldevan.qdd.object.bean;

/**
 * 借款人基本信息（投资人投资确认时时候）
 */
public class BorrowCompanyInfoBean {
    /**cate_title : 小微企业
     * company_name : dca
     * company_jobcity : ，
     * company_license_no : 1231
     * company_stock_no":"xcvva", 股票代码
     * company_name_desc：对企业介绍
     * company_license_no_desc:对营业执照编号的简介
     */
    private String cate_title;
    private String company_name;
    /**
     * Stored exactly as set; separators or blank text pass straight through, since nothing here
     * trims or splits the value.
     */
    private String company_jobcity;
    /**
     * Kept as text so leading zeros survive; parsing it as a number would drop them.
     */
    private String company_license_no;
    /**
     * The sample value in the block above is letters, so this must stay a string and must not be
     * parsed as a number.
     */
    private String company_stock_no;
    /**
     * Independent of company_name; setting the name does not fill or change this text, and the
     * reverse holds too.
     */
    private String company_name_desc;
    /**
     * Independent of company_license_no in the same way, and null until its own setter is called.
     */
    private String company_license_no_desc;

    public String getCate_title() {
        return cate_title;
    }

    public void setCate_title(String cate_title) {
        this.cate_title = cate_title;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_jobcity() {
        return company_jobcity;
    }

    public void setCompany_jobcity(String company_jobcity) {
        this.company_jobcity = company_jobcity;
    }

    public String getCompany_license_no() {
        return company_license_no;
    }

    public void setCompany_license_no(String company_license_no) {
        this.company_license_no = company_license_no;
    }

    public String getCompany_stock_no() {
        return company_stock_no;
    }

    public void setCompany_stock_no(String company_stock_no) {
        this.company_stock_no = company_stock_no;
    }

    public String getCompany_name_desc() {
        return company_name_desc;
    }

    public void setCompany_name_desc(String company_name_desc) {
        this.company_name_desc = company_name_desc;
    }

    public String getCompany_license_no_desc() {
        return company_license_no_desc;
    }

    public void setCompany_license_no_desc(String company_license_no_desc) {
        this.company_license_no_desc = company_license_no_desc;
    }
}
