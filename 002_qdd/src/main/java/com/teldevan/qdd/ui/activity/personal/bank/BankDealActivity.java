/*
 * Opens the agreement page laid out by BankDealDelegate and only sets up the toolbar through the
 * delegate; it makes no requests.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

import android.os.Bundle;

import com.teldevan.qdd.framework.presenter.ActivityPresenter;

public class BankDealActivity extends
		ActivityPresenter<BankDealDelegate> {
	@Override
	protected Class<BankDealDelegate> getDelegateClass() {
		return BankDealDelegate.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewDelegate.setToolbar(getSupportActionBar(), true);
	}
}
