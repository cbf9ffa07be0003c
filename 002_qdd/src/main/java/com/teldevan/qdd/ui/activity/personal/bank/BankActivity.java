/*
 * Hosts two fragments from BankDelegate, a bank-card view and a trade-password view, switched by
 * two tabs. onCreate reads the stored "paypasswordbindsta" flag (default "1"), picks the starting
 * tab from the intent's "flag" extra ("cginfo" or "psdinfo"), and requests "cg_getaccount" with
 * type "getcginfo". A successful response loads the same data into both fragments, so each tab
 * already has it when shown. The activity adds itself to MyApplication on create and removes
 * itself on destroy.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BankInfoResponse;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.util.HashMap;

public class BankActivity extends
		ActivityPresenter<BankDelegate> {

	private FragmentManager manager;
	private String isSetPsd;

	@Override
	protected Class<BankDelegate> getDelegateClass() {
		return BankDelegate.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
		viewDelegate.setToolbar(getSupportActionBar(), true);

		// Read once and passed to setRight, which uses it to choose the password tab's title.
		isSetPsd = (String) SharePrefUtil.get(this, "paypasswordbindsta", "1");

		manager = getSupportFragmentManager();
		Bundle mBundle = getIntent().getExtras();
		// With no extras, neither branch runs and both fragments keep the visibility the layout
		// gives them.
		if (mBundle != null)
		{
			String flag = mBundle.getString("flag");
			if (flag.equals("cginfo"))
			{
				viewDelegate.setleft();
				manager.beginTransaction().show(viewDelegate.bankCardFragment).hide(viewDelegate.bankPasswordFragment).commit();
				// The hidden fragment is also marked as not visible to the user.
				viewDelegate.bankPasswordFragment.setUserVisibleHint(false);
			}
			else if (flag.equals("psdinfo"))
			{
				viewDelegate.setRight(isSetPsd);
				manager.beginTransaction().show(viewDelegate.bankPasswordFragment).hide(viewDelegate.bankCardFragment).commit();
				viewDelegate.bankCardFragment.setUserVisibleHint(false);
			}
		}

		showDialog();
		request();
	}

	@Override
	protected void bindEvenListener() {
		super.bindEvenListener();
		viewDelegate.setOnClickListener(this, R.id.tv_bank_card, R.id.tv_bank_password);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_bank_card:
				{
					// The card tab opens only when MyApplication reports a pay-password status of
					// "1"; otherwise the user gets a toast instead.
					if (MyApplication.getPaypasswordbindsta().equals("1"))
					{
						viewDelegate.setleft();
						manager.beginTransaction().show(viewDelegate.bankCardFragment).hide(viewDelegate.bankPasswordFragment).commit();
					}
					else {
						Tools.showToast(MyApplication.getGlobalContext(),
								"设置交易密码后，可查看存管账户信息");
					}
				}
				break;
			case R.id.tv_bank_password:
				{
					// The password tab has no such check and always switches.
					viewDelegate.setRight(isSetPsd);
					manager.beginTransaction().show(viewDelegate.bankPasswordFragment).hide(viewDelegate.bankCardFragment).commit();
				}
				break;
		}
	}

	/**
	 * 网络请求
	 */
	private void request() {
		httpRequest(new DiverseRequest<>(this, this, "cg_getaccount",
				BankInfoResponse.class, getReuqestData()));
	}

	private HashMap<String, Object> getReuqestData() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("type", "getcginfo");
		return map;
	}

	@Override
	public void response(Object obj) {
		// The loading dialog from onCreate is closed before the type check, so it closes for any
		// response.
		closeDialog();
		if (obj instanceof BankInfoResponse) {
			BankInfoResponse bankInfoResponse = (BankInfoResponse) obj;
			if (bankInfoResponse.getCode().equals("0")){
				viewDelegate.bankCardFragment.load(bankInfoResponse.getBankInfoData());
				// Both fragments get the data at once, so switching tabs later needs no new
				// request.
				viewDelegate.bankPasswordFragment.load(bankInfoResponse.getBankInfoData());
			}else {
				Tools.showToast(MyApplication.getGlobalContext(), bankInfoResponse.getMsg());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.remove(this);
	}
}
