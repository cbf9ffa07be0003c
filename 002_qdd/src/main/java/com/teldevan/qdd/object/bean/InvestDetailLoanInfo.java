/*
 * Holds the details of one loan listing as a mutable, Serializable value object: identifiers,
 * rate, term, amounts, status texts, timing values and flags, nearly all kept as Strings. Each
 * field has a plain getter and setter that store or return the value as given, with no parsing,
 * checks or derived values, so any number or flag held in a String must be converted by whoever
 * reads it. Two parts carry nested data: a LoanIssue inner object with counts and a list of
 * InvestDetailIssueBean, and a list of PWelfareCouponBean. ratio and begin_remaining_time are the
 * only primitives, so they read as 0 until set, while every other field reads as null.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InvestDetailLoanInfo implements Serializable {
	private String loansn;
	private String title;
	private String loanmonth;
	private String repayment;
	private String repayment_text;
	/**
	 * Kept as text with no fixed format here, so a caller doing arithmetic on the rate must parse
	 * it and handle null or non-numeric values.
	 */
	private String yearrate;
	private String loanstatus;
	private String lockdays;
	private String type;
	private String need_amount;
	/**
	 * Held apart from need_amount and loanmoney; the class keeps no relation between them, so
	 * updating one leaves the others as they were.
	 */
	private String avil_amont;// 可投金额
	private String lssuingtime;// 标的剩余可投时间
	private String typename;
	private String loanmoney;
	private String mintendermoney;
	private String may_tending; // 可投个数计算
	private String loanmoney_desc;// 预百分比
	private String bondid;
	/**
	 * Stored as a String, so callers compare with "0" or "1" as text; null or any other value
	 * falls outside both noted cases.
	 */
	private String is_password; // 0 不需要密码 1 需要密码
	private String is_rand;
	private String grade_issue;
	/**
	 * Stays null unless setLoan_issue is called, so code reading getLoan_issue must handle null
	 * before reaching its counts or list.
	 */
	private LoanIssue loan_issue;

	public String getRemark_tender() {
		return remark_tender;
	}

	public void setRemark_tender(String remark_tender) {
		this.remark_tender = remark_tender;
	}

	/**
	 * Declared below its accessors; Java resolves a field anywhere in the class body, so this
	 * order does not affect the methods above.
	 */
	private String remark_tender;
	private String loanday;
	private String isloanday;

	public String getIs_rand() {
		return is_rand;
	}

	public void setIs_rand(String is_rand) {
		this.is_rand = is_rand;
	}

	public String getLoanday() {
		return loanday;
	}

	public void setLoanday(String loanday) {
		this.loanday = loanday;
	}

	public String getIsloanday() {
		return isloanday;
	}

	public void setIsloanday(String isloanday) {
		this.isloanday = isloanday;
	}

	public String getLssuingtime() {
		return lssuingtime;
	}

	public String getBondid() {
		return bondid;
	}

	public void setBondid(String bondid) {
		this.bondid = bondid;
	}

	public void setLssuingtime(String lssuingtime) {
		this.lssuingtime = lssuingtime;
	}

	public String getMay_tending() {
		return may_tending;
	}

	public String getLoanmoney_desc() {
		return loanmoney_desc;
	}

	/**
	 * Returns loanmoney_format as it was set; it is not derived from loanmoney here, so the two
	 * can disagree if only one is updated.
	 */
	public String getLoanmoney_format() {
		return loanmoney_format;
	}

	public void setLoanmoney_format(String loanmoney_format) {
		this.loanmoney_format = loanmoney_format;
	}

	public void setLoanmoney_desc(String loanmoney_desc) {
		this.loanmoney_desc = loanmoney_desc;
	}

	public void setMay_tending(String may_tending) {
		this.may_tending = may_tending;
	}

	public String getLoanstatus_desc() {
		return loanstatus_desc;
	}

	public void setLoanstatus_desc(String loanstatus_desc) {
		this.loanstatus_desc = loanstatus_desc;
	}

	private String loanstatus_desc;
	private String loanmoney_format;
	public String getLockdays() {
		return lockdays;
	}

	public void setLockdays(String lockdays) {
		this.lockdays = lockdays;
	}
	/**
	 * The codes are compared as text; values outside the four listed have no meaning defined in
	 * this class.
	 */
	private String loan_attribute;// 0 普通标 1 新手标 2 推广 标 3 活动标
	
	public String getLoan_attribute() {
		return loan_attribute;
	}

	public void setLoan_attribute(String loan_attribute) {
		this.loan_attribute = loan_attribute;
	}

	public String getLoansn() {
		return loansn;
	}

	public void setLoansn(String loansn) {
		this.loansn = loansn;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLoanmonth() {
		return loanmonth;
	}

	public void setLoanmonth(String loanmonth) {
		this.loanmonth = loanmonth;
	}

	public String getRepayment() {
		return repayment;
	}

	public void setRepayment(String repayment) {
		this.repayment = repayment;
	}

	/** 还款类型 */
	public String getRepayment_text() {
		return repayment_text;
	}

	public void setRepayment_text(String repayment_text) {
		this.repayment_text = repayment_text;
	}

	/** 借款金额 */
	public String getLoanmoney() {
		return loanmoney;
	}

	public void setLoanmoney(String loanmoney) {
		this.loanmoney = loanmoney;
	}

	/** 最低投资 */
	public String getMintendermoney() {
		return mintendermoney;
	}

	public void setMintendermoney(String mintendermoney) {
		this.mintendermoney = mintendermoney;
	}

	/** 年化利率 */
	public String getYearrate() {
		return yearrate;
	}

	public void setYearrate(String yearrate) {
		this.yearrate = yearrate;
	}

	public String getLoanstatus() {
		return loanstatus;
	}

	public void setLoanstatus(String loanstatus) {
		this.loanstatus = loanstatus;
	}

	/** 风险等级 */
	public String getGrade_issue() {
		return grade_issue;
	}

	public void setGrade_issue(String grade_issue) {
		this.grade_issue = grade_issue;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** 标的投资进度 */
	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getNeed_amount() {
		return need_amount;
	}

	public void setNeed_amount(String need_amount) {
		this.need_amount = need_amount;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getAvil_amont() {
		return avil_amont;
	}

	public void setAvil_amont(String avil_amont) {
		this.avil_amont = avil_amont;
	}

	public String getIs_password() {
		return is_password;
	}

	public void setIs_password(String is_password) {
		this.is_password = is_password;
	}

	public LoanIssue getLoan_issue() {
		return loan_issue;
	}

	public void setLoan_issue(LoanIssue loan_issue) {
		this.loan_issue = loan_issue;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing InvestDetailLoanInfo, and
	 * code outside must create one through an existing outer instance, as in outer.new
	 * LoanIssue().
	 */
	public class LoanIssue implements Serializable {
		/**
		 * all_count and going_count are independent Strings; nothing here keeps going_count at or
		 * below all_count or checks that either is numeric.
		 */
		private String all_count;
		private String going_count;
		public String getGoing_count() {
			return going_count;
		}

		public void setGoing_count(String going_count) {
			this.going_count = going_count;
		}


		/**
		 * The getter returns this same list, so changes a caller makes to it show through the
		 * bean; it is null until set.
		 */
		private ArrayList<InvestDetailIssueBean> loan_issue_grade;

		public String getAll_count() {
			return all_count;
		}

		public void setAll_count(String all_count) {
			this.all_count = all_count;
		}

		public ArrayList<InvestDetailIssueBean> getLoan_issue_grade() {
			return loan_issue_grade;
		}

		public void setLoan_issue_grade(
				ArrayList<InvestDetailIssueBean> loan_issue_grade) {
			this.loan_issue_grade = loan_issue_grade;
		}
	}

	/** 标的进度百分比 */
	private int ratio;
	/**
	 * A long that defaults to 0 rather than null; this class fixes no unit for it, so readers must
	 * take the unit from whatever sets it.
	 */
	private long begin_remaining_time;
	private String loan_category_type;

	/**
	 * Held as a String here, while LoanBean keeps a field of the same name as an int, so copying
	 * between the two needs a conversion.
	 */
	private String cg_type; // 0 0元购 其他

	private String loan_have_format_days;

	private String loan_have_format_days_for_days;

	public String getLoan_have_format_days() {
		return loan_have_format_days;
	}

	public void setLoan_have_format_days(String loan_have_format_days) {
		this.loan_have_format_days = loan_have_format_days;
	}

	public String getLoan_have_format_days_for_days() {
		return loan_have_format_days_for_days;
	}

	public void setLoan_have_format_days_for_days(
			String loan_have_format_days_for_days) {
		this.loan_have_format_days_for_days = loan_have_format_days_for_days;
	}

	public String getLoan_category_type() {
		return loan_category_type;
	}

	public void setLoan_category_type(String loan_category_type) {
		this.loan_category_type = loan_category_type;
	}

	public String getCg_type() {
		return cg_type;
	}

	public void setCg_type(String cg_type) {
		this.cg_type = cg_type;
	}

	public long getBegin_remaining_time() {
		return begin_remaining_time;
	}

	public void setBegin_remaining_time(long begin_remaining_time) {
		this.begin_remaining_time = begin_remaining_time;
	}

	private String may_wealing;

	public String getMay_wealing() {
		return may_wealing;
	}

	public void setMay_wealing(String may_wealing) {
		this.may_wealing = may_wealing;
	}

	private String remark_scopen; // 开放短链描述

	public String getRemark_scopen() {
		return remark_scopen;
	}

	public void setRemark_scopen(String remark_scopen) {
		this.remark_scopen = remark_scopen;
	}

	private String alias; // 侧边描述

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	private String tender_interest_back_money; // 默认可获得多少加息金
	private String tender_interest_yearrate; // 用于计算

	/**
	 * The interest money and the rate beside it are both stored as given; this class does not
	 * compute one from the other, so a caller must keep them consistent.
	 */
	public String getTender_interest_back_money() {
		return tender_interest_back_money;
	}

	public void setTender_interest_back_money(
			String tender_interest_back_money) {
		this.tender_interest_back_money = tender_interest_back_money;
	}

	public String getTender_interest_yearrate() {
		return tender_interest_yearrate;
	}

	public void setTender_interest_yearrate(
			String tender_interest_yearrate) {
		this.tender_interest_yearrate = tender_interest_yearrate;
	}

	// 标的实际剩余天数
	private String loan_raise_residue_format_days;

	public String getLoan_raise_residue_format_days() {
		return loan_raise_residue_format_days;
	}

	public void setLoan_raise_residue_format_days(
			String loan_raise_residue_format_days) {
		this.loan_raise_residue_format_days = loan_raise_residue_format_days;
	}

	// 起投金额
	private String mintendermoneystatic;

	/**
	 * Kept apart from mintendermoney; the two are stored independently, so changing one leaves the
	 * other as it was.
	 */
	public String getMintendermoneystatic() {
		return mintendermoneystatic;
	}

	public void setMintendermoneystatic(String mintendermoneystatic) {
		this.mintendermoneystatic = mintendermoneystatic;
	}

	// （0没成功、1成功）
	private String newyearstatus;

	/**
	 * Returns the flag as text; code that tests it must compare with "0" or "1" as Strings and
	 * allow for null.
	 */
	public String getNewyearstatus() {
		return newyearstatus;
	}

	public void setNewyearstatus(String newyearstatus) {
		this.newyearstatus = newyearstatus;
	}

	// 可使用礼券
	private ArrayList<PWelfareCouponBean> may_use_weal;

	/**
	 * Returns the stored list itself, not a copy, so edits by the caller change the bean; null
	 * until setMay_use_weal is called.
	 */
	public ArrayList<PWelfareCouponBean> getMay_use_weal() {
		return may_use_weal;
	}

	public void setMay_use_weal(
			ArrayList<PWelfareCouponBean> may_use_weal) {
		this.may_use_weal = may_use_weal;
	}

}
