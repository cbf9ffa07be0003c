/*
 * Response whose payload groups three string lists, named loanstatus, yearrate and loanmonth,
 * inside a nested InvestFiltrateData object reached through getData.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

public class InvestFiltrateResponse extends BaseResponse {

    private InvestFiltrateData data;

    public InvestFiltrateData getData() {
        return data;
    }

    public void setData(InvestFiltrateData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every instance built with new holds a reference to an enclosing
     * InvestFiltrateResponse.
     */
    public class InvestFiltrateData {

        /**
         * Each list stays null until it is set, and nothing links the three lists or their
         * lengths; the getters return the stored list itself, so changes a caller makes show up
         * here.
         */
        private ArrayList<String> loanstatus;
        private ArrayList<String> yearrate;
        private ArrayList<String> loanmonth;

        public ArrayList<String> getLoanstatus() {
            return loanstatus;
        }

        public void setLoanstatus(ArrayList<String> loanstatus) {
            this.loanstatus = loanstatus;
        }


        public ArrayList<String> getYearrate() {
            return yearrate;
        }

        public void setYearrate(ArrayList<String> yearrate) {
            this.yearrate = yearrate;
        }

        public ArrayList<String> getLoanmonth() {
            return loanmonth;
        }

        public void setLoanmonth(ArrayList<String> loanmonth) {
            this.loanmonth = loanmonth;
        }
    }
}
