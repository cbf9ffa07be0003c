/*
 * Combines a loan status, paging values and a list of InvestRecordBean entries. The status and
 * paging types are non-static inner classes declared here, so building them directly needs an
 * enclosing InvestRecordData instance.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.InvestRecordBean;

import java.util.ArrayList;

public class InvestRecordData {
    private LoanStatus loan;
    private PageInfo pageinfo;
    /**
     * Null until setTender runs; the getter returns this same list rather than a copy.
     */
    private ArrayList<InvestRecordBean> tender;

    public ArrayList<InvestRecordBean> getTender() {
        return tender;
    }

    public void setTender(ArrayList<InvestRecordBean> tender) {
        this.tender = tender;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public LoanStatus getLoan() {
        return loan;
    }

    public void setLoan(LoanStatus loan) {
        this.loan = loan;
    }

    public class LoanStatus {

        private String loanstatus_desc;

        public String getLoanstatus_desc() {
            return loanstatus_desc;
        }

        public void setLoanstatus_desc(String loanstatus_desc) {
            this.loanstatus_desc = loanstatus_desc;
        }
    }

    /**
     * p_total and p_cursor are ints that default to 0; nothing here keeps p_cursor within p_total,
     * so a caller paging with them checks the bound itself.
     */
    public class PageInfo {
        private int p_total;
        private int p_cursor;

        public int getP_total() {
            return p_total;
        }

        public void setP_total(int p_total) {
            this.p_total = p_total;
        }

        public int getP_cursor() {
            return p_cursor;
        }

        public void setP_cursor(int p_cursor) {
            this.p_cursor = p_cursor;
        }
    }
}
