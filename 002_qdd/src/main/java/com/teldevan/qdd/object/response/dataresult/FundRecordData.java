/*
 * Holds one page of fund records: an int total, FundRecordBean entries in list and
 * FundRecordTypeBean entries in codeList. total defaults to 0, and both lists stay null until set.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.FundRecordBean;
import com.teldevan.qdd.object.bean.FundRecordTypeBean;

import java.util.ArrayList;

/**
 * 资金记录
 */
public class FundRecordData {
	private int total;
	private ArrayList<FundRecordBean> list;
	/**
	 * A second list, separate from list, holding FundRecordTypeBean entries. The setter stores the
	 * given reference as it is.
	 */
	private ArrayList<FundRecordTypeBean> codeList;
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public ArrayList<FundRecordBean> getList() {
		return list;
	}
	public void setList(ArrayList<FundRecordBean> list) {
		this.list = list;
	}
	public ArrayList<FundRecordTypeBean> getCodeList() {
		return codeList;
	}
	public void setCodeList(ArrayList<FundRecordTypeBean> codeList) {
		this.codeList = codeList;
	}
}
