/*
 * Pairs a page_total count with one page of ExchangeBean entries in list. page_total defaults to 0
 * and list to null when unset.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ExchangeBean;

import java.util.ArrayList;

public class ExchangeData {
	private int page_total;
	private ArrayList<ExchangeBean> list;

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	public ArrayList<ExchangeBean> getList() {
		return list;
	}

	public void setList(ArrayList<ExchangeBean> list) {
		this.list = list;
	}

}
