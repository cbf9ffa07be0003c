/*
 * Wraps a Dialog that asks for a trade password. Cancel closes it internally, while confirm goes
 * to the caller's listener. The dialog is built once in the constructor. showDilog shows it, sets
 * the layout and width, and clears the field. The caller reads the entry with getInputTradeNum,
 * can clear it with setEmptyInput without closing, and closes the dialog with close.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

/**
 * 输入交易密码的对话框
 */
public class InputTradeDialog {
    private Dialog mDialog = null;

    private int screenWidth = 0;

    private LayoutInflater inflater;

    private View view;

    private OnClickListener listener;

    private EditText mEtPsd;

    private TextView mTvSure;

    private ViewFinder viewFinder;
    private TextView mTvCancel;
    private Context context;

    public InputTradeDialog(Context context, OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        screenWidth = MyApplication.getScreenWidth();
        this.listener = listener;
        setDialogView();
    }

    /**
     * 绑定对话框的布局
     */
    private void setDialogView() {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        mDialog.setCanceledOnTouchOutside(false);
        view = inflater.inflate(R.layout.dialog_input_trade_psd, null);
        viewFinder = new ViewFinder(view);
        mTvCancel = (TextView) viewFinder.find(R.id.tv_trade_psd_cancel);
        // Cancel is handled here, so the caller's listener only ever receives confirm clicks.
        mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        mTvSure = (TextView) viewFinder.find(R.id.tv_trade_psd_confirm);
        // Confirm does not close the dialog; the caller closes it once the entry has been handled.
        mTvSure.setOnClickListener(listener);
        mEtPsd = (EditText) viewFinder.find(R.id.et_trade_psd);
    }

    /**
     * 显示对话框
     */
    public void showDilog() {
        mDialog.show();
        mDialog.getWindow().setContentView(view);
        // The width truncates before multiplying: 1080 px gives (1080 / 7) * 6 = 154 * 6 = 924 px
        // rather than 925.
        mDialog.getWindow().setLayout((screenWidth / 7) * 6, WindowManager.LayoutParams.WRAP_CONTENT);
        mEtPsd.setText("");

    }


    /**
     * 关闭对话框
     */
    public void close() {
        // Cancels without checking isShowing first.
        mDialog.cancel();
    }

    public String getInputTradeNum() {
        // Leading and trailing spaces are trimmed from the entry before it is returned.
        return mEtPsd.getText().toString().trim();
    }

    /**
     * Clears the field while keeping the dialog open.
     */
    public void setEmptyInput() {
        mEtPsd.setText("");
    }
}
