/*
 * Holds help center content: HelpCenterBean categories in cat_list, HelpRecomendBean entries in
 * recommed_list and a search_list_url string. Each accessor stores or returns the reference as
 * given, so every field is null until set.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.HelpCenterBean;
import com.teldevan.qdd.object.bean.HelpRecomendBean;

import java.util.ArrayList;

public class HelpCenterData {
	private ArrayList<HelpCenterBean> cat_list;
	private ArrayList<HelpRecomendBean> recommed_list;
	private String search_list_url;

	public ArrayList<HelpCenterBean> getCat_list() {
		return cat_list;
	}

	public void setCat_list(ArrayList<HelpCenterBean> cat_list) {
		this.cat_list = cat_list;
	}

	public ArrayList<HelpRecomendBean> getRecommed_list() {
		return recommed_list;
	}

	public void setRecommed_list(ArrayList<HelpRecomendBean> recommed_list) {
		this.recommed_list = recommed_list;
	}

	public String getSearch_list_url() {
		return search_list_url;
	}

	public void setSearch_list_url(String search_list_url) {
		this.search_list_url = search_list_url;
	}

}
