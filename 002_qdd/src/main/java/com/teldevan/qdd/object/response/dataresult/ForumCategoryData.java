/*
 * Pairs a page_total count with a list of ForumCategoryBean entries named data. page_total is an
 * int that defaults to 0, and data is null until set.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ForumCategoryBean;

import java.util.ArrayList;

public class ForumCategoryData {
	private int page_total;
	private ArrayList<ForumCategoryBean> data;

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	public ArrayList<ForumCategoryBean> getData() {
		return data;
	}

	public void setData(ArrayList<ForumCategoryBean> data) {
		this.data = data;
	}
}
