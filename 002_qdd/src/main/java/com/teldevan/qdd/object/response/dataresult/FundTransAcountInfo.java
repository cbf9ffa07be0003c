/*
 * Holds the account details for one fund transfer as String fields: name, accountid, mobile,
 * avai_amount, apply_times, url_depository_agreement and is_charge_fee. It implements
 * Serializable, and every field is a String, so an instance can be written with Java object
 * serialization. Accessors store and return values unchanged.
 */
package com.teldevan.qdd.object.response.dataresult;

import java.io.Serializable;

public class FundTransAcountInfo implements Serializable{
	private String name;
	private String accountid;
	private String mobile;
	private String avai_amount;
	private String apply_times;
	private String url_depository_agreement;
	/**
	 * A String rather than a boolean, so an unset value reads as null, not false.
	 */
	private String is_charge_fee;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvai_amount() {
		return avai_amount;
	}

	public void setAvai_amount(String avai_amount) {
		this.avai_amount = avai_amount;
	}

	public String getApply_times() {
		return apply_times;
	}

	public void setApply_times(String apply_times) {
		this.apply_times = apply_times;
	}

	public String getUrl_depository_agreement() {
		return url_depository_agreement;
	}

	public void setUrl_depository_agreement(String url_depository_agreement) {
		this.url_depository_agreement = url_depository_agreement;
	}

	public String getIs_charge_fee() {
		return is_charge_fee;
	}

	public void setIs_charge_fee(String is_charge_fee) {
		this.is_charge_fee = is_charge_fee;
	}

}
