/*
 * Extends BaseResponse with a data object that pairs a list of InvestRecordBean entries with a
 * page_total count.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.InvestRecordBean;
import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

public class AssembleInvestRecordResponnse extends BaseResponse {

    private AssembleLoanData data;

    public AssembleLoanData getData() {
        return data;
    }

    public void setData(AssembleLoanData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing
     * AssembleInvestRecordResponnse; the list stays null until set, and page_total defaults to 0.
     */
    public class AssembleLoanData {
        private ArrayList<InvestRecordBean> loan_data;
        private int page_total;

        public ArrayList<InvestRecordBean> getLoan_data() {
            return loan_data;
        }

        public void setLoan_data(ArrayList<InvestRecordBean> loan_data) {
            this.loan_data = loan_data;
        }

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }
    }
}
