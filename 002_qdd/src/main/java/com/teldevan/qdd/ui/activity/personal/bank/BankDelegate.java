/*
 * Builds the bank-custody screen: two tab TextViews, plus two fragments looked up through the
 * activity's fragment manager in initWidget. BankActivity reads the public fragment fields to
 * show, hide and load them, so initWidget must have run first. setleft and setRight swap the tabs'
 * backgrounds and swap white and blue text between them, and set the toolbar title to match the
 * selected tab.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.fragment.personal.BankCardFragment;
import com.teldevan.qdd.ui.fragment.personal.BankPasswordFragment;

public class BankDelegate extends
		AppDelegate {

	public BankCardFragment bankCardFragment;
	public BankPasswordFragment bankPasswordFragment;

	private TextView tv_bank_card;
	private TextView tv_bank_password;

	@Override
	public int getRootLayoutId() {
		return R.layout.activity_bank;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setTitle("银行存管");
		tv_bank_card = (TextView)get(R.id.tv_bank_card);
		tv_bank_password = (TextView)get(R.id.tv_bank_password);

		// The fragments are found by id, so they have to be declared in activity_bank.
		bankCardFragment = (BankCardFragment)
				mContext.getSupportFragmentManager().findFragmentById(R.id.fg_bank_card);
		bankPasswordFragment = (BankPasswordFragment)
				mContext.getSupportFragmentManager().findFragmentById(R.id.fg_bank_password);
	}

	@Override
	public Toolbar getToolbar() {
		return (Toolbar) get(R.id.toolbar);
	}

	public void setleft(){
		tv_bank_card.setBackgroundResource(R.drawable.bank_select);
		tv_bank_card.setTextColor(Color.parseColor("#FFFFFF"));
		tv_bank_password.setBackgroundResource(R.drawable.bank_select_right);
		tv_bank_password.setTextColor(Color.parseColor("#257cf3"));
		// Resets the title, replacing whatever title setRight set last.
		this.setTitle("银行存管");
	}

	public void setRight(String flag) {
		tv_bank_card.setBackgroundResource(R.drawable.bank_select_left);
		tv_bank_card.setTextColor(Color.parseColor("#257cf3"));
		tv_bank_password.setBackgroundResource(R.drawable.bank_select_right_two);
		tv_bank_password.setTextColor(Color.parseColor("#FFFFFF"));

		// "1" gives 修改交易密码 and any other value gives 设置交易密码; a null flag would throw here.
		if (flag.equals("1"))
		{
			this.setTitle("修改交易密码");
		}
		else
		{
			this.setTitle("设置交易密码");
		}
	}
}
