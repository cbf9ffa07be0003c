/*
 * Holds six String approval values for a company, one per item named in the field notes, each with
 * a plain getter and setter that store and return it unchanged. It is not Serializable, unlike
 * several sibling beans. Nothing here defines which values count as approved, and a field never
 * set reads as null.
 */
package com.teldevan.qdd.object.bean;

// 金交所审核
public class JJSRishApproveBean {

	/**
	 * All six fields share the _jjs_approve suffix and differ only in the middle code; a new item
	 * would need a field and an accessor pair in the same pattern.
	 */
	private String company_gsgs_jjs_approve; // 公司工商
	private String company_yyzz_jjs_approve; // 营业执照
	private String company_khxk_jjs_approve; // 开户许可
	private String company_frgd_jjs_approve; // 法人股东
	private String company_gszc_jjs_approve; // 公司章程
	private String company_jycs_jjs_approve; // 经营场所

	public String getCompany_gsgs_jjs_approve() {
		return company_gsgs_jjs_approve;
	}

	public void setCompany_gsgs_jjs_approve(
			String company_gsgs_jjs_approve) {
		this.company_gsgs_jjs_approve = company_gsgs_jjs_approve;
	}

	public String getCompany_yyzz_jjs_approve() {
		return company_yyzz_jjs_approve;
	}

	public void setCompany_yyzz_jjs_approve(
			String company_yyzz_jjs_approve) {
		this.company_yyzz_jjs_approve = company_yyzz_jjs_approve;
	}

	public String getCompany_khxk_jjs_approve() {
		return company_khxk_jjs_approve;
	}

	public void setCompany_khxk_jjs_approve(
			String company_khxk_jjs_approve) {
		this.company_khxk_jjs_approve = company_khxk_jjs_approve;
	}

	public String getCompany_frgd_jjs_approve() {
		return company_frgd_jjs_approve;
	}

	public void setCompany_frgd_jjs_approve(
			String company_frgd_jjs_approve) {
		this.company_frgd_jjs_approve = company_frgd_jjs_approve;
	}

	public String getCompany_gszc_jjs_approve() {
		return company_gszc_jjs_approve;
	}

	public void setCompany_gszc_jjs_approve(
			String company_gszc_jjs_approve) {
		this.company_gszc_jjs_approve = company_gszc_jjs_approve;
	}

	public String getCompany_jycs_jjs_approve() {
		return company_jycs_jjs_approve;
	}

	public void setCompany_jycs_jjs_approve(
			String company_jycs_jjs_approve) {
		this.company_jycs_jjs_approve = company_jycs_jjs_approve;
	}

}
