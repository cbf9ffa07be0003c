/*
 * Carries one list of PCgInvestRecordBean items and a separate list of NoviceBean items, together
 * with the page number, the page count and a set of filter options. The filter options live in the
 * inner InvestFilterCondition class, which holds ten lists of FilterTypeBean, each with its own
 * getter and setter. Every accessor stores or returns the reference it is given, so lists are
 * shared with callers rather than copied.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.FilterTypeBean;
import com.teldevan.qdd.object.bean.NoviceBean;
import com.teldevan.qdd.object.bean.PCgInvestRecordBean;

import java.util.ArrayList;

public class PCgInvestRecordData {

    /**
     * page_no and page_total are ints that default to 0; nothing here relates one to the other, so
     * a caller comparing them, such as page_no 3 against page_total 3, makes that check itself.
     */
    private int page_no;
    private int page_total;
    /**
     * Its type is the inner class below, so an instance to put here has to be created through an
     * enclosing PCgInvestRecordData.
     */
    private InvestFilterCondition filter_condition;
    private ArrayList<PCgInvestRecordBean> loan_data;
    /**
     * Kept apart from loan_data and of a different element type, so code that walks both lists
     * handles NoviceBean and PCgInvestRecordBean items separately.
     */
    private ArrayList<NoviceBean> novice_data;

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public InvestFilterCondition getFilter_condition() {
        return filter_condition;
    }

    public void setFilter_condition(InvestFilterCondition filter_condition) {
        this.filter_condition = filter_condition;
    }

    public ArrayList<PCgInvestRecordBean> getLoan_data() {
        return loan_data;
    }

    public void setLoan_data(ArrayList<PCgInvestRecordBean> loan_data) {
        this.loan_data = loan_data;
    }

    public ArrayList<NoviceBean> getNovice_data() {
        return novice_data;
    }

    public void setNovice_data(ArrayList<NoviceBean> novice_data) {
        this.novice_data = novice_data;
    }

    /**
     * Non-static inner class: each instance needs an enclosing PCgInvestRecordData and keeps a
     * reference to it. Every list field is null until its setter runs, so a caller building
     * choices from these lists must check each getter's result before iterating.
     */
    public class InvestFilterCondition {

        private ArrayList<FilterTypeBean> tender_qz_status;
        private ArrayList<FilterTypeBean> tender_qt_status;
        private ArrayList<FilterTypeBean> qz_loanstatus;
        private ArrayList<FilterTypeBean> qt_loanstatus;
        private ArrayList<FilterTypeBean> loan_tender_type;
        private ArrayList<FilterTypeBean> user_loanstatus;

        /**
         * The accessors below are declared in a different order from these fields, but each getter
         * and setter pair still reads and writes the field it names.
         */
        private ArrayList<FilterTypeBean> loan_transfer;
        private ArrayList<FilterTypeBean> yearrate;
        private ArrayList<FilterTypeBean> loanmonth;
        private ArrayList<FilterTypeBean> tendtime_range;

        public ArrayList<FilterTypeBean> getUser_loanstatus() {
            return user_loanstatus;
        }

        public void setUser_loanstatus(ArrayList<FilterTypeBean> user_loanstatus) {
            this.user_loanstatus = user_loanstatus;
        }

        public ArrayList<FilterTypeBean> getLoan_tender_type() {
            return loan_tender_type;
        }

        public void setLoan_tender_type(ArrayList<FilterTypeBean> loan_tender_type) {
            this.loan_tender_type = loan_tender_type;
        }

        public ArrayList<FilterTypeBean> getQt_loanstatus() {
            return qt_loanstatus;
        }

        public void setQt_loanstatus(ArrayList<FilterTypeBean> qt_loanstatus) {
            this.qt_loanstatus = qt_loanstatus;
        }

        public ArrayList<FilterTypeBean> getQz_loanstatus() {
            return qz_loanstatus;
        }

        public void setQz_loanstatus(ArrayList<FilterTypeBean> qz_loanstatus) {
            this.qz_loanstatus = qz_loanstatus;
        }

        public ArrayList<FilterTypeBean> getYearrate() {
            return yearrate;
        }

        public void setYearrate(ArrayList<FilterTypeBean> yearrate) {
            this.yearrate = yearrate;
        }

        public ArrayList<FilterTypeBean> getLoanmonth() {
            return loanmonth;
        }

        public void setLoanmonth(ArrayList<FilterTypeBean> loanmonth) {
            this.loanmonth = loanmonth;
        }

        public ArrayList<FilterTypeBean> getTendtime_range() {
            return tendtime_range;
        }

        public void setTendtime_range(ArrayList<FilterTypeBean> tendtime_range) {
            this.tendtime_range = tendtime_range;
        }

        public ArrayList<FilterTypeBean> getLoan_transfer() {
            return loan_transfer;
        }

        public void setLoan_transfer(ArrayList<FilterTypeBean> loan_transfer) {
            this.loan_transfer = loan_transfer;
        }

        public ArrayList<FilterTypeBean> getTender_qt_status() {
            return tender_qt_status;
        }

        public void setTender_qt_status(ArrayList<FilterTypeBean> tender_qt_status) {
            this.tender_qt_status = tender_qt_status;
        }

        public ArrayList<FilterTypeBean> getTender_qz_status() {
            return tender_qz_status;
        }

        public void setTender_qz_status(ArrayList<FilterTypeBean> tender_qz_status) {
            this.tender_qz_status = tender_qz_status;
        }

    }
}
