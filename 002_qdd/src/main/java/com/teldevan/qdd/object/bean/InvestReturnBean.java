/*
 * Holds one repayment entry: principal and earnings due, a repayment flag with its text, the last
 * repayment time, a rate tag and current and total installment counts, all as Strings with plain
 * accessors that add no conversion.
 */
package com.teldevan.qdd.object.bean;

/** 历史回款和年化利率bean */
public class InvestReturnBean {
	private String money; // 待收本金
	private String residuemoney; // 待收收益
	private String isrepayment; // 是否已还
	/**
	 * Kept as text; this class neither parses nor formats it, so turning it into a date is left to
	 * the reader.
	 */
	private String endtime; // 最后还款时间 时间戳
	private String tagmsg; // 利率
	private String isrepayment_desc;
	/**
	 * cur_qishu and total_qishu are independent Strings; nothing here keeps the current count at
	 * or below the total or checks that either is numeric.
	 */
	private String cur_qishu; // 当前期数
	private String total_qishu; // 总期数

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getResiduemoney() {
		return residuemoney;
	}

	public void setResiduemoney(String residuemoney) {
		this.residuemoney = residuemoney;
	}

	public String getIsrepayment() {
		return isrepayment;
	}

	public void setIsrepayment(String isrepayment) {
		this.isrepayment = isrepayment;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getTagmsg() {
		return tagmsg;
	}

	public void setTagmsg(String tagmsg) {
		this.tagmsg = tagmsg;
	}

	public String getIsrepayment_desc() {
		return isrepayment_desc;
	}

	public void setIsrepayment_desc(String isrepayment_desc) {
		this.isrepayment_desc = isrepayment_desc;
	}

	public String getCur_qishu() {
		return cur_qishu;
	}

	public void setCur_qishu(String cur_qishu) {
		this.cur_qishu = cur_qishu;
	}

	public String getTotal_qishu() {
		return total_qishu;
	}

	public void setTotal_qishu(String total_qishu) {
		this.total_qishu = total_qishu;
	}
}
