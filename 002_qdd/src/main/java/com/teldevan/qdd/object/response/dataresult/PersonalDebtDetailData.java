/*
 * Holds a DebtLoanBean under loanInfo and a DebtInfoBean under debtInfo, both null until their
 * setters run and returned as the same references that were stored.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.DebtInfoBean;
import com.teldevan.qdd.object.bean.DebtLoanBean;

public class PersonalDebtDetailData {

    private DebtLoanBean loanInfo;
    private DebtInfoBean debtInfo;

    public DebtLoanBean getLoanInfo() {
        return loanInfo;
    }

    public void setLoanInfo(DebtLoanBean loanInfo) {
        this.loanInfo = loanInfo;
    }

    public DebtInfoBean getDebtInfo() {
        return debtInfo;
    }

    public void setDebtInfo(DebtInfoBean debtInfo) {
        this.debtInfo = debtInfo;
    }
}
