/*
 * Extends BaseResponse with a BankData payload whose fields are all strings except openbank, which
 * is a list of strings; each field is exposed by a plain getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

public class BindBankResponse extends BaseResponse {
    private BankData data;

    public BankData getData() {
        return data;
    }

    public void setData(BankData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing BindBankResponse; every field
     * stays null until set.
     */
    public class BankData {
        /**
         * banknumber and banknum are separate fields with separate accessors, so setting one
         * leaves the other unchanged.
         */
        private String banknumber;
        /**
         * Unlike the other fields this is a list, and getOpenbank hands back the stored list
         * itself, so changes made through it show in this object.
         */
        private ArrayList<String> openbank;
        private String bindsta;
        private String banknum;
        private String bankusername;
        private String bankname;
        private String banksubbranch;

        public String getBanknumber() {
            return banknumber;
        }

        public void setBanknumber(String banknumber) {
            this.banknumber = banknumber;
        }

        public ArrayList<String> getOpenbank() {
            return openbank;
        }

        public void setOpenbank(ArrayList<String> openbank) {
            this.openbank = openbank;
        }

        public String getBindsta() {
            return bindsta;
        }

        public void setBindsta(String bindsta) {
            this.bindsta = bindsta;
        }

        public String getBanknum() {
            return banknum;
        }

        public void setBanknum(String banknum) {
            this.banknum = banknum;
        }

        public String getBankusername() {
            return bankusername;
        }

        public void setBankusername(String bankusername) {
            this.bankusername = bankusername;
        }

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getBanksubbranch() {
            return banksubbranch;
        }

        public void setBanksubbranch(String banksubbranch) {
            this.banksubbranch = banksubbranch;
        }
    }
}
