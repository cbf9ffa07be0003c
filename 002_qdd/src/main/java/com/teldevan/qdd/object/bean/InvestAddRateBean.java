/*
 * Wraps a single yearrate string so it can sit as a nested object inside DebtLoanBean and
 * InvestBean.
 */
package com.teldevan.qdd.object.bean;

public class InvestAddRateBean {
    /**
     * 利息
     */
    private String yearrate;

    public String getYearrate() {
        return yearrate;
    }

    public void setYearrate(String yearrate) {
        this.yearrate = yearrate;
    }
}
