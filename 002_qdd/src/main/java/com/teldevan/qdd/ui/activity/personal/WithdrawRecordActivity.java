/*
 * Shows a paged list of the user's withdrawal records and lets the user cancel one of them.
 * onCreate registers on EventBus, connects the refresh and load-more callbacks, binds the adapter
 * to the shared list, and requests page 1 from "member_withdraw_detail". response() either
 * replaces or appends to the list depending on the page number p, and turns load-more on or off
 * from the page count. A WithDrawRecordBean posted on the bus opens a confirm dialog; confirming
 * sends "member_withdraw_cancel", and a success reloads from page 1. onLoadMore advances p before
 * requesting, and a failed request or a server error moves p back.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.WithDrawRecordAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.WithDrawRecordBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.SubmitResponse;
import com.teldevan.qdd.object.response.WithDrawRecordResponse;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 提现记录
 */
public class WithdrawRecordActivity extends
		ActivityPresenter<WithdrawRecordDelegate> implements
		OnRefreshListener, OnLoadMoreListener {

	private WithDrawRecordAdapter adapter;

	/**
	 * The adapter holds this same list, so response() changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<WithDrawRecordBean> lists = new ArrayList<WithDrawRecordBean>();

	/**
	 * 当前页面
	 */
	private int p = 1;
	/**
	 * 每页显示条数
	 */
	private int ps = 10;

	private TwoBtnDialog dialog;

	/**
	 * Holds the id of the record from the latest bus event, which onClick sends when the user
	 * confirms.
	 */
	private String withdraw_id;

	@Override
	protected Class<WithdrawRecordDelegate> getDelegateClass() {
		return WithdrawRecordDelegate.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets onEventMainThread receive beans; onDestroy unregisters.
		EventBus.getDefault().register(this);
		viewDelegate.setToolbar(getSupportActionBar(), true);
		viewDelegate.setRefreshLitener(this, this);
		initData();
		showDialog();
		request();
	}

	private void initData() {
		adapter = new WithDrawRecordAdapter(this, R.layout.item_withdraw_record, lists);
		adapter.openLoadAnimation();
		viewDelegate.setAdapter(adapter);
	}

	private void request() {
		httpRequest(new DiverseRequest<>(this, this, "member_withdraw_detail",
				WithDrawRecordResponse.class, getBasicReuqest()));
	}

	private HashMap<String, Object> getBasicReuqest() {
		HashMap<String, Object> map = new HashMap<>();
		// Both values go out as strings; for example, p=2 and ps=10 give {"p":"2","size":"10"}.
		map.put("p", p + "");
		map.put("size", ps + "");
		return map;
	}

	@Subscribe
	public void onEventMainThread(WithDrawRecordBean bean) {
		withdraw_id = bean.getId();
		// The dialog is created once and reused for later events.
		if (dialog == null) dialog = new TwoBtnDialog(this, this);
		dialog.showDilog("提示", "确定取消此次提现吗？");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_two_btn_confirm) {
			dialog.close();
			HashMap<String, Object> map = new HashMap<>();
			map.put("withdraw_id", withdraw_id);
			showDialog();
			httpRequest(new DiverseRequest<>(this, this, "member_withdraw_cancel", SubmitResponse.class, map));
		}
	}

	private void refreshData() {
		p = 1;
		request();
	}

	@Override
	protected void noNetworkConnection() {
		if (viewDelegate != null) {
			viewDelegate.stopRefreshOrLoadMore();
		}
	}

	@Override
	public void response(Object obj) {
		super.response(obj);
		viewDelegate.stopRefreshOrLoadMore();
		if (obj instanceof WithDrawRecordResponse && viewDelegate != null) {
			WithDrawRecordResponse response = (WithDrawRecordResponse) obj;
			if (response.getCode().equals("0")) {
				// Page 1 clears the list so a refresh replaces the rows instead of appending to
				// them.
				if (p == 1) {
					lists.clear();
				}
				ArrayList<WithDrawRecordBean> arrays = response.getData().getList();
				// 判断是否有数据
				if (arrays == null || arrays.size() == 0) {
					viewDelegate.setEmptyView(adapter);
				} else {
					lists.addAll(arrays);
				}
				adapter.notifyDataSetChanged();

				// 判断是否还有更多数据
				int totalPage = response.getData().getCp();
				// For example, cp=3 with p=3 turns load-more off, while p=2 leaves it on.
				if (p >= totalPage) {
					viewDelegate.setLoadMoreEnabled(false);
				} else {
					viewDelegate.setLoadMoreEnabled(true);
				}
			} else {
				viewDelegate.toast(response.getMsg());
				if (p != 1) {
					// Moving back one page means the next onLoadMore asks for the same page again;
					// for example, a failed page 3 leaves p at 2.
					p--;
				}
			}
		} else if (obj instanceof SubmitResponse && viewDelegate != null) {
			SubmitResponse response = (SubmitResponse) obj;
			if (response.getCode().equals("0")) {
				// Posts a new LoginResponse to other bus subscribers, then reloads from page 1.
				EventBus.getDefault().post(new LoginResponse());
				refreshData();
			}
			viewDelegate.toast(response.getMsg());
		}
	}

	@Override
	public void responseError(VolleyError error) {
		super.responseError(error);
		viewDelegate.stopRefreshOrLoadMore();
		// Same rollback as for a server error, so a failed load-more can be retried on the same
		// page.
		if (p != 1) {
			p--;
		}
	}

	@Override
	public void onLoadMore() {
		p++;
		request();
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
