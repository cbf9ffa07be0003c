/*
 * Groups a LoanBean, a TenderBean and a DebtBean with one String rate value, storing each
 * reference exactly as it was passed to its setter.
 */
package com.teldevan.qdd.object.bean;

public class PTransferBean {

    /**
     * The nested beans are not created here, so each getter returns null until its setter has run.
     */
    private LoanBean loan;
    private TenderBean tender;
    private DebtBean debt;
    private String activity_yearrate;

    public LoanBean getLoan() {
        return loan;
    }

    public void setLoan(LoanBean loan) {
        this.loan = loan;
    }

    public TenderBean getTender() {
        return tender;
    }

    public void setTender(TenderBean tender) {
        this.tender = tender;
    }

    public DebtBean getDebt() {
        return debt;
    }

    public void setDebt(DebtBean debt) {
        this.debt = debt;
    }

    public String getActivity_yearrate() {
        return activity_yearrate;
    }

    public void setActivity_yearrate(String activity_yearrate) {
        this.activity_yearrate = activity_yearrate;
    }
}
