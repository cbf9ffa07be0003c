/*
 * Holds one record of a bound account's details as plain fields: identifiers, balances, binding
 * states, withdrawal fields, a coupon list and a nested pair of named cashout channels. Every
 * field except fee is a String, an ArrayList or a BankPassageway, so an unset value reads as null,
 * while fee reads as 0. No method checks, parses or converts anything: each getter returns the
 * stored reference and each setter replaces it. The two inner classes are non-static, so each
 * instance of them belongs to an enclosing BankInfoData instance.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.CouponBean;

import java.util.ArrayList;

/**
 * 绑定银行卡信息
 */
public class BankInfoData {
	private String id;
	private String memberid;
	private String accountid;
	/**
	 * Balances and amounts are kept as text. Nothing here parses them, so callers must handle null
	 * or non-numeric values themselves before doing arithmetic.
	 */
	private String currBal;
	private String availBal;
	private String mobile;
	private String accType;
	private String withdrawFlag;
	private String idType;
	private String name;
	private String idNo;
	/**
	 * Binding states such as idbindsta, cardbindsta and paypasswordbindsta are plain strings. No
	 * method here compares them or maps them to a boolean.
	 */
	private String idbindsta;
	private String cardNo;
	private String cardbindsta;
	private String frozenamount;
	private String isfrozen;
	private String paypassword;
	private String paypasswordbindsta;
	private String type;
	private String timeadd;
	private String timeupdate;
	private String bind_bank_card_status;
	private String tx_mobile;
	private String point;
	private String mobile_qdd;
	private String status;
	/**
	 * Starts as null. The setter stores the given list itself, so later changes to that list show
	 * through getCoupons.
	 */
	private ArrayList<CouponBean> coupons;
	private String withdraw_prosn;
	private String notify_url;
	private String is_member_exception_order;
	private String outsn;
	private String is_coupon;
	private String amount;
	private String fee_actual_withdrawn;
	private String fee_actual_managed;
	private String cashout_bank_unionpaysn;
	private String use_cashout_bank_tag;

	/**
	 * Groups two channel entries, human and yinlian, each one a Passageway. As a non-static inner
	 * class it can only be created through an enclosing BankInfoData instance, for example
	 * outer.new BankPassageway().
	 */
	public class BankPassageway {
		private Passageway human;
		private Passageway yinlian;

		public Passageway getYinlian() {
			return yinlian;
		}

		public void setYinlian(Passageway yinlian) {
			this.yinlian = yinlian;
		}

		public Passageway getHuman() {
			return human;
		}

		public void setHuman(Passageway human) {
			this.human = human;
		}
	}

	/**
	 * One channel entry with desc, pass and name strings. Like BankPassageway it is non-static, so
	 * each instance is tied to an outer BankInfoData.
	 */
	public class Passageway {
		private String desc;
		private String pass;
		private String name;

		public String getPass() {
			return pass;
		}

		public void setPass(String pass) {
			this.pass = pass;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}

	public String getUse_cashout_bank_tag() {
		return use_cashout_bank_tag;
	}

	public void setUse_cashout_bank_tag(String use_cashout_bank_tag) {
		this.use_cashout_bank_tag = use_cashout_bank_tag;
	}

	/**
	 * Declared among the accessors rather than with the other fields. It holds the channel pair
	 * and stays null until setCashout_bank_names is called.
	 */
	private BankPassageway cashout_bank_names;

	public BankPassageway getCashout_bank_names() {
		return cashout_bank_names;
	}

	public void setCashout_bank_names(BankPassageway cashout_bank_names) {
		this.cashout_bank_names = cashout_bank_names;
	}

	public String getCashout_bank_unionpaysn() {
		return cashout_bank_unionpaysn;
	}

	public void setCashout_bank_unionpaysn(String cashout_bank_unionpaysn) {
		this.cashout_bank_unionpaysn = cashout_bank_unionpaysn;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFee_actual_withdrawn() {
		return fee_actual_withdrawn;
	}

	public void setFee_actual_withdrawn(String fee_actual_withdrawn) {
		this.fee_actual_withdrawn = fee_actual_withdrawn;
	}

	public String getFee_actual_managed() {
		return fee_actual_managed;
	}

	public void setFee_actual_managed(String fee_actual_managed) {
		this.fee_actual_managed = fee_actual_managed;
	}

	/**
	 * The only primitive field. It defaults to 0 rather than null, so reading 0 can't tell an
	 * unset fee from a fee of zero.
	 */
	private int fee;

	/**
	 * cut_amount is a String while fee is an int. An unset cut_amount therefore reads as null, not
	 * 0.
	 */
	private String cut_amount;

	public String getCut_amount() {
		return cut_amount;
	}

	public void setCut_amount(String cut_amount) {
		this.cut_amount = cut_amount;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getTx_mobile() {
		return tx_mobile;
	}

	public void setTx_mobile(String tx_mobile) {
		this.tx_mobile = tx_mobile;
	}

	public String getBind_bank_card_status() {
		return bind_bank_card_status;
	}

	public void setBind_bank_card_status(String bind_bank_card_status) {
		this.bind_bank_card_status = bind_bank_card_status;
	}

	public String getTimeadd() {
		return timeadd;
	}

	public void setTimeadd(String timeadd) {
		this.timeadd = timeadd;
	}

	public String getTimeupdate() {
		return timeupdate;
	}

	public void setTimeupdate(String timeupdate) {
		this.timeupdate = timeupdate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getCurrBal() {
		return currBal;
	}

	public void setCurrBal(String currBal) {
		this.currBal = currBal;
	}

	public String getAvailBal() {
		return availBal;
	}

	public void setAvailBal(String availBal) {
		this.availBal = availBal;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAccType() {
		return accType;
	}

	public void setAccType(String accType) {
		this.accType = accType;
	}

	public String getWithdrawFlag() {
		return withdrawFlag;
	}

	public void setWithdrawFlag(String withdrawFlag) {
		this.withdrawFlag = withdrawFlag;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getIdbindsta() {
		return idbindsta;
	}

	public void setIdbindsta(String idbindsta) {
		this.idbindsta = idbindsta;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardbindsta() {
		return cardbindsta;
	}

	public void setCardbindsta(String cardbindsta) {
		this.cardbindsta = cardbindsta;
	}

	public String getFrozenamount() {
		return frozenamount;
	}

	public void setFrozenamount(String frozenamount) {
		this.frozenamount = frozenamount;
	}

	public String getIsfrozen() {
		return isfrozen;
	}

	public void setIsfrozen(String isfrozen) {
		this.isfrozen = isfrozen;
	}

	public String getPaypassword() {
		return paypassword;
	}

	public void setPaypassword(String paypassword) {
		this.paypassword = paypassword;
	}

	public String getPaypasswordbindsta() {
		return paypasswordbindsta;
	}

	public void setPaypasswordbindsta(String paypasswordbindsta) {
		this.paypasswordbindsta = paypasswordbindsta;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMobile_qdd() {
		return mobile_qdd;
	}

	public void setMobile_qdd(String mobile_qdd) {
		this.mobile_qdd = mobile_qdd;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits made through it change this object's
	 * coupons.
	 */
	public ArrayList<CouponBean> getCoupons() {
		return coupons;
	}

	public void setCoupons(ArrayList<CouponBean> coupons) {
		this.coupons = coupons;
	}

	public String getWithdraw_prosn() {
		return withdraw_prosn;
	}

	public void setWithdraw_prosn(String withdraw_prosn) {
		this.withdraw_prosn = withdraw_prosn;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getIs_member_exception_order() {
		return is_member_exception_order;
	}

	public void setIs_member_exception_order(String is_member_exception_order) {
		this.is_member_exception_order = is_member_exception_order;
	}

	public String getOutsn() {
		return outsn;
	}

	public void setOutsn(String outsn) {
		this.outsn = outsn;
	}

	public String getIs_coupon() {
		return is_coupon;
	}

	public void setIs_coupon(String is_coupon) {
		this.is_coupon = is_coupon;
	}

}
