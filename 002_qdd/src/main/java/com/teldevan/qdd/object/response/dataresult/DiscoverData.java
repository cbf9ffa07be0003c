/*
 * Bundles three lists for one discover view: NoticeBean entries in new_public_notice, ShopImgBean
 * entries in hot_integral_goods and EventBean entries in activing_list. Each setter keeps the
 * given list reference and each getter returns it. A list is therefore null until set, and it is
 * shared with whoever passed it in.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.EventBean;
import com.teldevan.qdd.object.bean.NoticeBean;
import com.teldevan.qdd.object.bean.ShopImgBean;

import java.util.ArrayList;

/**
 * 发现数据
 */
public class DiscoverData {
	private ArrayList<NoticeBean> new_public_notice;
	private ArrayList<ShopImgBean> hot_integral_goods;
	private ArrayList<EventBean> activing_list;

	public ArrayList<NoticeBean> getNew_public_notice() {
		return new_public_notice;
	}

	public void setNew_public_notice(ArrayList<NoticeBean> new_public_notice) {
		this.new_public_notice = new_public_notice;
	}

	public ArrayList<ShopImgBean> getHot_integral_goods() {
		return hot_integral_goods;
	}

	public void setHot_integral_goods(ArrayList<ShopImgBean> hot_integral_goods) {
		this.hot_integral_goods = hot_integral_goods;
	}

	public ArrayList<EventBean> getActiving_list() {
		return activing_list;
	}

	public void setActiving_list(ArrayList<EventBean> activing_list) {
		this.activing_list = activing_list;
	}
}
