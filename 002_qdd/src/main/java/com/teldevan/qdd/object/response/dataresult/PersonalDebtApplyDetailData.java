/*
 * Pairs a LoanBean and a TenderBean with a PreviewBean, each null until set and returned by
 * reference; unlike PInvestRecordDetailData, it uses the shared TenderBean rather than an inner
 * class.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.LoanBean;
import com.teldevan.qdd.object.bean.PreviewBean;
import com.teldevan.qdd.object.bean.TenderBean;

public class PersonalDebtApplyDetailData {

    private LoanBean loan;
    private TenderBean tender;
    private PreviewBean preview_data;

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

    public PreviewBean getPreview_data() {
        return preview_data;
    }

    public void setPreview_data(PreviewBean preview_data) {
        this.preview_data = preview_data;
    }
}
