/*
 * Wraps a single CgTenderCallBackInfo under info, which stays null until set.
 */
package com.teldevan.qdd.object.response.dataresult;

public class CgTenderCallBackData {
	private CgTenderCallBackInfo info;

	public CgTenderCallBackInfo getInfo() {
		return info;
	}

	public void setInfo(CgTenderCallBackInfo info) {
		this.info = info;
	}

}
