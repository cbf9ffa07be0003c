/*
 * Holds one investment record as six String fields, each with a plain getter and setter that store
 * and return the value unchanged; unlike several sibling beans it is not Serializable.
 */
package com.teldevan.qdd.object.bean;

public class InvestRecordBean {
    private String username;
	private String money;
	private String timeadd; 
	private String duoduorate;
	/**
	 * The code is kept as text, so callers compare with "0" or "1" as Strings; null or any other
	 * value matches neither case.
	 */
	private String type; // 0自动投标 1手动投标
    private String tender_status_desc; // 投标状态描述
    public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getTimeadd() {
		return timeadd;
	}
	public void setTimeadd(String timeadd) {
		this.timeadd = timeadd;
	}
	public String getDuoduorate() {
		return duoduorate;
	}
	public void setDuoduorate(String duoduorate) {
		this.duoduorate = duoduorate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
    public String getTender_status_desc() {
        return tender_status_desc;
    }

    public void setTender_status_desc(String tender_status_desc) {
        this.tender_status_desc = tender_status_desc;
    }
}
