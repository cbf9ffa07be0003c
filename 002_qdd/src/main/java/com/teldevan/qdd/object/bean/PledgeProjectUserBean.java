/*
 * Holds the borrower profile shown for a pledged loan; every value is a string read through a
 * getter, and none can be set through this class.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * Borrower info; gender, ismarry and child use "1" for 男/已婚/有.
 */
public class PledgeProjectUserBean implements Serializable {
    private String cate_title;
    /**
     * gender, ismarry and child are string flags, so a test for "1" must compare text, as in
     * "1".equals(gender), which also copes with a null field.
     */
    private String gender;
    private String id_no;
    private String censes;
    private String education;
    private String ismarry;
    private String age;
    private String child;
    private String company_trade;

    public String getCate_title() {
        return cate_title;
    }

    public String getGender() {
        return gender;
    }

    public String getId_no() {
        return id_no;
    }

    public String getCenses() {
        return censes;
    }

    public String getEducation() {
        return education;
    }

    public String getIsmarry() {
        return ismarry;
    }

    public String getAge() {
        return age;
    }

    public String getChild() {
        return child;
    }

    public String getCompany_trade() {
        return company_trade;
    }
}
