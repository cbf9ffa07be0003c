/*
 * Holds nine fund figures for one account as Strings, covering totals, rates, amounts and assets.
 * Because they are text, nothing here adds, compares or rounds them. Any sum across fields must
 * first be parsed by the caller, and unset fields read as null.
 */
package com.teldevan.qdd.object.response.dataresult;

/**
 * 资金信息
 */
public class FundDetailData {
	private String bbin_total;
	private String deal_total;
	private String can_cashout;
	private String total_tender;
	private String total_rate;
	private String dai_rate;
	private String dai_money;
	/**
	 * availableAmount is camelCase while the other fields use underscores. Its accessors follow
	 * that spelling: getAvailableAmount and setAvailableAmount.
	 */
	private String availableAmount;
	private String total_assets;

	public String getTotal_assets() {
		return total_assets;
	}

	public void setTotal_assets(String total_assets) {
		this.total_assets = total_assets;
	}

	public String getAvailableAmount() {
		return availableAmount;
	}

	public void setAvailableAmount(String availableAmount) {
		this.availableAmount = availableAmount;
	}

	public String getDai_money() {
		return dai_money;
	}

	public void setDai_money(String dai_money) {
		this.dai_money = dai_money;
	}

	public String getDai_rate() {
		return dai_rate;
	}

	public void setDai_rate(String dai_rate) {
		this.dai_rate = dai_rate;
	}

	public String getTotal_rate() {
		return total_rate;
	}

	public void setTotal_rate(String total_rate) {
		this.total_rate = total_rate;
	}

	public String getTotal_tender() {
		return total_tender;
	}

	public void setTotal_tender(String total_tender) {
		this.total_tender = total_tender;
	}

	public String getBbin_total() {
		return bbin_total;
	}

	public void setBbin_total(String bbin_total) {
		this.bbin_total = bbin_total;
	}

	public String getDeal_total() {
		return deal_total;
	}

	public void setDeal_total(String deal_total) {
		this.deal_total = deal_total;
	}

	public String getCan_cashout() {
		return can_cashout;
	}

	public void setCan_cashout(String can_cashout) {
		this.can_cashout = can_cashout;
	}
}
