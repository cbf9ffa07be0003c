/*
 * Shows the user's welfare summary. On creation it registers with the application's activity list,
 * sets up the toolbar through the delegate and requests "member_weal" with the delegate's
 * parameters. A reply with code "0" passes its data to the delegate for display; otherwise its
 * message is toasted. Taps open a web page of rules or the record screen.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.WelrareResponse;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;

/**
 * 我的福利
 */
public class PersonalWelfareActivity extends ActivityPresenter<PersonalWelfareDelegate> {

	/**
	 * Holds the latest reply and is only read within response().
	 */
	private WelrareResponse welrareResponse;

	@Override
	protected Class getDelegateClass() {
		return PersonalWelfareDelegate.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
		viewDelegate.setToolbar(getSupportActionBar(), true);
		request();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate so the application's list drops this screen.
		MyApplication.remove(this);
	}

	private void initData() {

	}

	private void request() {
		httpRequest(new DiverseRequest<>(this, this,
				"member_weal", WelrareResponse.class,
				viewDelegate.getRequestData()));
	}

	@Override
	protected void bindEvenListener() {
		super.bindEvenListener();
		viewDelegate.setOnClickListener(this, R.id.tv_get, R.id.use_rules);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.use_rules:
				Bundle rulesBundle = new Bundle();
				rulesBundle.putString("title", "我的福利");
				rulesBundle.putString("url", Constant.MY_WELFARE);
				startActivty(WebViewActivity.class, rulesBundle);
				break;
			case R.id.tv_get:
				startActivty(WelfareRedRecordActivitiy.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void response(Object obj) {
		if (obj instanceof WelrareResponse) {
			// Replies that arrive when no delegate exists are dropped.
			if (viewDelegate != null){
				welrareResponse = (WelrareResponse) obj;
				if (welrareResponse.getCode().equals("0")) {
					viewDelegate.setData(welrareResponse.getWelrareData());
				} else {
					viewDelegate.toast(welrareResponse.getMsg());
				}
			}

		}
	}
}
