/*
 * Holds three string results of an exchange: converted, newinegral and stock_num. None of them is
 * parsed here, and each stays null until its setter runs.
 */
package com.teldevan.qdd.object.response.dataresult;

public class ExchangeResult {
	private String converted;
	private String newinegral;
	private String stock_num;

	public String getStock_num() {
		return stock_num;
	}

	public void setStock_num(String stock_num) {
		this.stock_num = stock_num;
	}

	public String getConverted() {
		return converted;
	}

	public void setConverted(String converted) {
		this.converted = converted;
	}

	public String getNewinegral() {
		return newinegral;
	}

	public void setNewinegral(String newinegral) {
		this.newinegral = newinegral;
	}

}
