/*
 * Serializable holder for four filter values on investment records, all Strings, each stored and
 * returned unchanged by a plain getter and setter; any value left unset reads as null.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

public class InvestRecordFilterBean implements Serializable{
	private String tender_type;

    public String getTender_time() {
        return tender_time;
    }

    public void setTender_time(String tender_time) {
        this.tender_time = tender_time;
    }

    /**
     * Declared after its accessors; Java resolves fields regardless of their place in the class
     * body.
     */
    private String tender_time;
	public String getTender_type() {
		return tender_type;
	}

	public void setTender_type(String tender_type) {
		this.tender_type = tender_type;
	}

	public String getLoan_statu() {
		return loan_statu;
	}

	public void setLoan_statu(String loan_statu) {
		this.loan_statu = loan_statu;
	}

	public String getTransfer() {
		return transfer;
	}

	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}

	private String loan_statu;
	private String transfer;
}
