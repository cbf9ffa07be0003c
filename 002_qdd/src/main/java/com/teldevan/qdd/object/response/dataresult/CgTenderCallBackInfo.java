/*
 * Holds the result fields of one tender call: a code and msg, a post_url and returl, a data string
 * and an int investmenttime. Values pass through the accessors unchanged. investmenttime defaults
 * to 0, while the string fields default to null.
 */
package com.teldevan.qdd.object.response.dataresult;

/**
 * 存管 标的投资成功 交易明细成功
 */
public class CgTenderCallBackInfo {
	private String code;
	private String msg;
	private String post_url;
	/**
	 * A single String. Any structure inside it must be parsed by the reader.
	 */
	private String data;
	private String returl;
	private int investmenttime;

	public int getInvestmenttime() {
		return investmenttime;
	}

	public void setInvestmenttime(int investmenttime) {
		this.investmenttime = investmenttime;
	}
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPost_url() {
		return post_url;
	}

	public void setPost_url(String post_url) {
		this.post_url = post_url;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getReturl() {
		return returl;
	}

	public void setReturl(String returl) {
		this.returl = returl;
	}

}
