/*
 * Holds the description of one investment item in a plan: its name, type, rates and their display
 * text, agreement addresses, term and interest-day text, plus two nested parts, a DebtDays range
 * and an InvestAddRateBean of rate additions. Fields mix Strings and ints: cg_type, lockdays and
 * tender_interest_back_money are ints and read as 0 when unset, while the rest read as null.
 * Accessors store and return values as given, so no rate, day count or range is computed or
 * checked here.
 */
package com.teldevan.qdd.object.bean;

/** 智能计划投资bean */
public class LoanBean {
	private String title; // 投资项目名称
	private String type; // 投资项目类型
	private String yearrate; // 年化利率
	private String zhuanrangguizeurl; // 债权转让法律合同
	private String shouquanweituo_xieyidizhi; // 授权委托法律合同
	/**
	 * Stays null until setDebtoutdays is called, so callers reading the range must check it before
	 * calling getMindebtoutdays or getMaxdebtoutdays.
	 */
	private DebtDays debtoutdays; // 债权转让期限天数
	private String catename; // 物品名称 有物品则有该字段
	private String loanday; // 天标起息时间
	/**
	 * A text flag; callers compare with "1" or "0" as Strings, and null or any other text matches
	 * neither case.
	 */
	private String isloanday; // 是否天标 1代表是 0 代表否
	private String loan_replayment_desc;
	private String loan_type_desc; // 收益方式
	private String yearrate_desc; // xx年化收益+xx加息（xx%为加息利率）
	private String loan_interest_total_days; // 投资 起息(开始计息日)－到期（预计到账日）
	private int cg_type; // 0.普通标 1.0元购
	private int lockdays; // 投资项目期限
	/**
	 * Stored as a whole int for the 100-unit base noted beside it; this class does no scaling, so
	 * any other amount must be converted by the caller.
	 */
	private int tender_interest_back_money; // 按100元来计算的雪饼数
	private InvestAddRateBean tender_interest_back_money_info; // 加息列表
	private String loansn;

	public String getLoansn() {
		return loansn;
	}

	public void setLoansn(String loansn) {
		this.loansn = loansn;
	}

	public String getLoan_type_desc() {
		return loan_type_desc;
	}

	public void setLoan_type_desc(String loan_type_desc) {
		this.loan_type_desc = loan_type_desc;
	}

	public String getLoan_replayment_desc() {
		return loan_replayment_desc;
	}

	public void setLoan_replayment_desc(String loan_replayment_desc) {
		this.loan_replayment_desc = loan_replayment_desc;
	}

	public String getYearrate_desc() {
		return yearrate_desc;
	}

	public void setYearrate_desc(String yearrate_desc) {
		this.yearrate_desc = yearrate_desc;
	}

	public String getLoan_interest_total_days() {
		return loan_interest_total_days;
	}

	public void setLoan_interest_total_days(
			String loan_interest_total_days) {
		this.loan_interest_total_days = loan_interest_total_days;
	}

	public int getCg_type() {
		return cg_type;
	}

	public void setCg_type(int cg_type) {
		this.cg_type = cg_type;
	}

	public int getLockdays() {
		return lockdays;
	}

	public void setLockdays(int lockdays) {
		this.lockdays = lockdays;
	}

	public int getTender_interest_back_money() {
		return tender_interest_back_money;
	}

	public void setTender_interest_back_money(
			int tender_interest_back_money) {
		this.tender_interest_back_money = tender_interest_back_money;
	}

	public InvestAddRateBean getTender_interest_back_money_info() {
		return tender_interest_back_money_info;
	}

	public void setTender_interest_back_money_info(
			InvestAddRateBean tender_interest_back_money_info) {
		this.tender_interest_back_money_info = tender_interest_back_money_info;
	}

	public String getIsloanday() {
		return isloanday;
	}

	public void setIsloanday(String isloanday) {
		this.isloanday = isloanday;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLoanday() {
		return loanday;
	}

	public void setLoanday(String loanday) {
		this.loanday = loanday;
	}

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public DebtDays getDebtoutdays() {
		return debtoutdays;
	}

	public void setDebtoutdays(DebtDays debtoutdays) {
		this.debtoutdays = debtoutdays;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZhuanrangguizeurl() {
		return zhuanrangguizeurl;
	}

	public void setZhuanrangguizeurl(String zhuanrangguizeurl) {
		this.zhuanrangguizeurl = zhuanrangguizeurl;
	}

	public String getYearrate() {
		return yearrate;
	}

	public void setYearrate(String yearrate) {
		this.yearrate = yearrate;
	}

	public String getShouquanweituo_xieyidizhi() {
		return shouquanweituo_xieyidizhi;
	}

	public void setShouquanweituo_xieyidizhi(
			String shouquanweituo_xieyidizhi) {
		this.shouquanweituo_xieyidizhi = shouquanweituo_xieyidizhi;
	}

	/**
	 * Non-static inner class, so each instance belongs to a LoanBean and outside code must create
	 * one through an existing outer instance; nothing here keeps mindebtoutdays at or below
	 * maxdebtoutdays, and both read as 0 when unset.
	 */
	public class DebtDays {
		private int mindebtoutdays; // 最小期限
		private int maxdebtoutdays;// 最大期限

		public int getMindebtoutdays() {
			return mindebtoutdays;
		}

		public void setMindebtoutdays(int mindebtoutdays) {
			this.mindebtoutdays = mindebtoutdays;
		}

		public int getMaxdebtoutdays() {
			return maxdebtoutdays;
		}

		public void setMaxdebtoutdays(int maxdebtoutdays) {
			this.maxdebtoutdays = maxdebtoutdays;
		}

	}

}
