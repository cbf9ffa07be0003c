/*
 * Pairs a list of ForumManagerBean entries named data with a page_total count. page_total defaults
 * to 0, and data stays null until set.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ForumManagerBean;

import java.util.ArrayList;

public class ForumManagerData {
	private ArrayList<ForumManagerBean> data;
	private int page_total;

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	public ArrayList<ForumManagerBean> getData() {
		return data;
	}

	public void setData(ArrayList<ForumManagerBean> data) {
		this.data = data;
	}

}
