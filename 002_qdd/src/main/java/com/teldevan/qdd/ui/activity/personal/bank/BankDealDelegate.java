/*
 * Provides the fixed agreement page for BankDealActivity: the activity_bank_deal layout, its
 * toolbar, and the title 开户与授权协议.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

import android.support.v7.widget.Toolbar;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

public class BankDealDelegate extends
		AppDelegate {
	@Override
	public int getRootLayoutId() {
		return R.layout.activity_bank_deal;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setTitle("开户与授权协议");
	}

	@Override
	public Toolbar getToolbar() {
		return (Toolbar) get(R.id.toolbar);
	}
}
