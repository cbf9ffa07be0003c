/*
 * Records a borrower's personal document approval entries as nine strings with getters and
 * setters. Only card_approve and mobile_approve document an encoding; the others hold strings with
 * no stated format, so code should not assume every entry uses the same values.
 */
package com.teldevan.qdd.object.bean;

public class BorrowPersonalApproveBean {
    /**
     * A String, so test it with "1".equals(value) rather than ==; that form also returns false
     * instead of throwing when the entry was never set.
     */
    private String card_approve;//身份证：1(是：1；否：0)
    /**
     * No encoding is given for this entry, so the 1 and 0 rule of card_approve may not apply here.
     */
    private String credit_approve;//信用报告
    private String mobile_approve;//手机认证：1(是：1；否：0)
    private String income_approve;//收入认证
    private String car_approve;//购车证明
    private String house_approve;//房产证
    private String job_approve;//工作证明
    private String driving_licence;//驾驶证
    private String driving_letter;//亲属联系人信息

    /**
     * Getters return the stored reference unchanged, so an unset entry reads as null rather than a
     * default such as "0".
     */
    public String getCard_approve() {
        return card_approve;
    }

    public void setCard_approve(String card_approve) {
        this.card_approve = card_approve;
    }

    public String getCredit_approve() {
        return credit_approve;
    }

    public void setCredit_approve(String credit_approve) {
        this.credit_approve = credit_approve;
    }

    public String getMobile_approve() {
        return mobile_approve;
    }

    public void setMobile_approve(String mobile_approve) {
        this.mobile_approve = mobile_approve;
    }

    public String getIncome_approve() {
        return income_approve;
    }

    public void setIncome_approve(String income_approve) {
        this.income_approve = income_approve;
    }

    public String getCar_approve() {
        return car_approve;
    }

    public void setCar_approve(String car_approve) {
        this.car_approve = car_approve;
    }

    public String getHouse_approve() {
        return house_approve;
    }

    public void setHouse_approve(String house_approve) {
        this.house_approve = house_approve;
    }

    public String getJob_approve() {
        return job_approve;
    }

    public void setJob_approve(String job_approve) {
        this.job_approve = job_approve;
    }

    public String getDriving_licence() {
        return driving_licence;
    }

    public void setDriving_licence(String driving_licence) {
        this.driving_licence = driving_licence;
    }

    public String getDriving_letter() {
        return driving_letter;
    }

    public void setDriving_letter(String driving_letter) {
        this.driving_letter = driving_letter;
    }
}
