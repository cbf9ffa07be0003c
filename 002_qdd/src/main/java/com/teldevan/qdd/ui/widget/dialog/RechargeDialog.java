/*
 * Shows recharge instructions for one of two payment types, using one dialog built in the
 * constructor and reused. showDilog picks the state and title texts by type, shows the dialog,
 * installs the view and sets the width to five sixths of the screen. The copy button goes to the
 * caller's listener, and the cancel button closes the dialog. The name, account and hint setters
 * work before or after showing, because the views exist from construction.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

public class RechargeDialog {

    private Context mContext;
    private LayoutInflater mInflater;
    private Dialog mDialog = null;
    private View mView;
    private ViewFinder mViewFinder;
    private TextView tv_recharge_state;
    private TextView tv_dialog_recharge_title;
    private TextView mTvSure;
    private TextView mTvCancel;
    private TextView tv_dialog_recharge_name;
    private TextView tv_dialog_recharge_card;
    private TextView mTvHint;

    private int screenWidth = 0;

    public RechargeDialog(Context context, View.OnClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        screenWidth = MyApplication.getScreenWidth();
        this.listener = listener;
        setDialogView();
    }

    private void setDialogView() {
        // requestWindowFeature must run before the content view is set, so it comes before show.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // setCancelable is not called, so the back key still cancels.
        mDialog.setCanceledOnTouchOutside(false);
        mView = mInflater.inflate(R.layout.dialog_recharge, null);
        mViewFinder = new ViewFinder(mView);
        tv_recharge_state = (TextView) mViewFinder.find(R.id.tv_recharge_state);
        tv_dialog_recharge_title = (TextView) mViewFinder.find(R.id.tv_dialog_recharge_title);
        mTvSure = (TextView) mViewFinder.find(R.id.tv_dialog_cope);
        mTvCancel = (TextView) mViewFinder.find(R.id.tv_dialog_cancel);
        tv_dialog_recharge_name = (TextView) mViewFinder.find(R.id.tv_dialog_recharge_name);
        tv_dialog_recharge_card = (TextView) mViewFinder.find(R.id.tv_dialog_recharge_card);
        mTvHint = (TextView) mViewFinder.find(R.id.tv_hint);

    }

    public void showDilog(int type) {//支付方式
        // Only 0 and 1 change the texts; any other value keeps whatever an earlier call or the
        // layout left.
        switch (type) {
            case 0:
                tv_recharge_state.setText(mContext.getString(R.string.dialog_zhifubao));
                tv_dialog_recharge_title.setText("支付宝充值");
                break;
            case 1:
                tv_recharge_state.setText(mContext.getString(R.string.dialog_wangyin));
                tv_dialog_recharge_title.setText("网银充值");
                break;
            default:
                break;
        }
        mDialog.show();
        mDialog.getWindow().setContentView(mView);
        // For example, 1000 / 6 * 5 = 166 * 5 = 830 pixels, because the division truncates first.
        mDialog.getWindow().setLayout(screenWidth / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Both listeners are set again on every show, replacing the earlier ones.
        mTvSure.setOnClickListener(listener);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

    }

    /**
     * Assigned in the constructor and first used by showDilog.
     */
    private View.OnClickListener listener;

    /**
     * Guarded, so calling close on a hidden dialog does nothing.
     */
    public void close() {
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void setName(String name) {
        tv_dialog_recharge_name.setText(name);
    }

    public void setAccountid(String accountid) {

        tv_dialog_recharge_card.setText(accountid);
    }

    public void setHint(String content) {
        mTvHint.setText(content);

    }
}
