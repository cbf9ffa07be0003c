/*
 * Shows a two-button cash-out summary. Each show builds a new AlertDialog and inflates
 * dialog_cashout again. The caller's confirm and cancel listeners, given to the constructor, are
 * attached to the two buttons on every show. showDilog also fills four amount fields, and
 * showDilogByUpdate fills only the title and makes the cancel button close the dialog itself.
 * setSureText and close use fields that are null until one of the show methods has run, so call a
 * show method first.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

public class CashoutDialog {
    private Dialog dialog = null;
    private int screenWidth = 0;
    private Context context;
    private LayoutInflater inflater;
    private TextView mTvTitle;
    private View.OnClickListener listener;
    private View.OnClickListener cancel;
    private View view;
    private ViewFinder viewFinder;
    private TextView mTvSure;
    private TextView mTvCancel;
    private TextView tv_cashout_dialog_price;
    private TextView tv_cashout_dialog_coupons;
    private TextView tv_cashout_dialog_poundage;
    private TextView tv_cashout_dialog_manage;

    /**
     * Only stores the arguments. No view or dialog exists until a show method runs.
     */
    public CashoutDialog(Context context, View.OnClickListener lisener, View.OnClickListener cancel) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = lisener;
        this.cancel = cancel;
        screenWidth = MyApplication.getScreenWidth();
    }

    /**
     * Runs on every show, so the field references always point at the most recently shown dialog.
     */
    private void setDialogView() {
        view = inflater.inflate(R.layout.dialog_cashout, null);
        viewFinder = new ViewFinder(view);
        mTvTitle = viewFinder.find(R.id.tv_title);
        mTvSure = viewFinder.find(R.id.tv_two_btn_confirm);
        mTvCancel = viewFinder.find(R.id.tv_two_btn_cancel);
        tv_cashout_dialog_price = viewFinder.find(R.id.tv_cashout_dialog_price);
        tv_cashout_dialog_coupons = viewFinder.find(R.id.tv_cashout_dialog_coupons);
        tv_cashout_dialog_poundage = viewFinder.find(R.id.tv_cashout_dialog_poundage);
        tv_cashout_dialog_manage = viewFinder.find(R.id.tv_cashout_dialog_manage);
    }

    /**
     * content needs at least four entries: price, coupon flag, fee and management fee. For example
     * ("12.50","0","0.00","1.20") shows "12.50元", "未使用", "0.00" and "1.20元". Fewer entries throw
     * ArrayIndexOutOfBoundsException.
     */
    public void showDilog(String title, String... content) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // Shown before setContentView, so the window already exists when the custom view and width
        // are applied.
        dialog.show();
        setDialogView();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(screenWidth / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvTitle.setText(title);
        mTvSure.setOnClickListener(listener);
        mTvCancel.setOnClickListener(cancel);
        // Only the exact text "0.00" is shown without the unit. "0" or "0.0" still gets "元"
        // appended.
        tv_cashout_dialog_price.setText(content[0].equals("0.00") ? content[0] : content[0] + "元");
        // Any coupon value other than "0" reads as used.
        tv_cashout_dialog_coupons.setText(content[1].equals("0") ? "未使用" : "使用");
        tv_cashout_dialog_poundage.setText(content[2].equals("0.00") ? content[2] : content[2] + "元");
        tv_cashout_dialog_manage.setText(content[3].equals("0.00") ? content[3] : content[3] + "元");
    }

    /**
     * Needs a prior show, because mTvSure is assigned only in setDialogView.
     */
    public void setSureText(String text) {
        mTvSure.setText(text);
    }

    /**
     * Unlike showDilog, this one can be cancelled by touching outside, and cancel closes the
     * dialog instead of calling the caller's listener.
     */
    public void showDilogByUpdate(String title, String msg) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        setDialogView();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(screenWidth / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvTitle.setText(title);
        mTvSure.setOnClickListener(listener);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }


    /**
     * Fails on a null dialog if no show method has run yet.
     */
    public void close() {
        dialog.cancel();
    }

}
