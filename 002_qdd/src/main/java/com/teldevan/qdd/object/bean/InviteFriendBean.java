/*
 * Serializable record of one invited friend and the reward tied to the invitation: ids of both
 * members, reward money and coupon id, a status code with its text, when it can be claimed, a
 * unique code, and the invitee's name, registration time and avatar address. Every field has a
 * plain getter and setter that store the value as given.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

//邀请好友bean
public class InviteFriendBean  implements Serializable {
	private String memberid;// 用户id
	private String pop_memberid;// 受邀者id
	private String money;
	private String wealid;// 礼券ID
	/**
	 * cmw_status is the only int field, so it reads as 0 when never set while the String fields
	 * read as null; its text form lives in cmw_status_des and is not derived from it, so the two
	 * must be set together to agree.
	 */
	private int cmw_status;
	private String cmw_status_des;// 状态描述
	private String can_get_time;// 可领取时间
	private String cmw_sn;// 唯一码
	private String byqr_name;// 受邀者昵称
	private String byqr_reg_date;// 受邀者注册时间
	private String byqr_logo;// 受邀者头像地址
	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public String getPop_memberid() {
		return pop_memberid;
	}
	public void setPop_memberid(String pop_memberid) {
		this.pop_memberid = pop_memberid;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getWealid() {
		return wealid;
	}
	public void setWealid(String wealid) {
		this.wealid = wealid;
	}
	public int getCmw_status() {
		return cmw_status;
	}
	public void setCmw_status(int cmw_status) {
		this.cmw_status = cmw_status;
	}
	public String getCmw_status_des() {
		return cmw_status_des;
	}
	public void setCmw_status_des(String cmw_status_des) {
		this.cmw_status_des = cmw_status_des;
	}
	public String getCan_get_time() {
		return can_get_time;
	}
	public void setCan_get_time(String can_get_time) {
		this.can_get_time = can_get_time;
	}
	public String getCmw_sn() {
		return cmw_sn;
	}
	public void setCmw_sn(String cmw_sn) {
		this.cmw_sn = cmw_sn;
	}
	public String getByqr_name() {
		return byqr_name;
	}
	public void setByqr_name(String byqr_name) {
		this.byqr_name = byqr_name;
	}
	public String getByqr_reg_date() {
		return byqr_reg_date;
	}
	public void setByqr_reg_date(String byqr_reg_date) {
		this.byqr_reg_date = byqr_reg_date;
	}
	public String getByqr_logo() {
		return byqr_logo;
	}
	public void setByqr_logo(String byqr_logo) {
		this.byqr_logo = byqr_logo;
	}
}
