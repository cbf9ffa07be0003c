/*
 * Wraps a Dialog with a phone-number field and a confirm button tied to the caller's listener. The
 * dialog is built once in the constructor. Each showDilog shows it, installs the layout, sizes it
 * and clears the field. The caller then reads the number with getInputPhoneNum and hides the
 * dialog with close.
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
 * 输入手机号码的对话框
 */
public class InputPhoneDialog {
    private Dialog mDialog = null;

    private int screenWidth = 0;

    private LayoutInflater inflater;

    private View view;

    private OnClickListener listener;

    private EditText mEtPhone;

    private TextView mTvSure;

    private ViewFinder viewFinder;

    private Context context;

    public InputPhoneDialog(Context context, OnClickListener listener) {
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
        // Outside touches are ignored, but setCancelable is unchanged, so the back key can still
        // cancel.
        mDialog.setCanceledOnTouchOutside(false);
        view = inflater.inflate(R.layout.dialog_input_phone, null);
        viewFinder = new ViewFinder(view);
        mTvSure = (TextView) viewFinder.find(R.id.tv_input_confirm);
        // Confirm does not close the dialog; the caller's listener decides when to call close.
        mTvSure.setOnClickListener(listener);
        mEtPhone = (EditText) viewFinder.find(R.id.et_phone);
    }

    /**
     * 显示对话框
     */
    public void showDilog() {
        mDialog.show();
        mDialog.getWindow().setContentView(view);
        // The width truncates first: 1080 px gives (1080 / 8) * 7 = 135 * 7 = 945 px.
        mDialog.getWindow().setLayout((screenWidth / 8) * 7, WindowManager.LayoutParams.WRAP_CONTENT);
        // Cleared on every show, so a number from an earlier showing is not reused.
        mEtPhone.setText("");

    }


    /**
     * 关闭对话框
     */
    public void close() {
        mDialog.cancel();
    }

    /**
     * Returns the trimmed entry, or an empty string if nothing was typed; the format of the number
     * is not checked here.
     */
    public String getInputPhoneNum() {
        return mEtPhone.getText().toString().trim();
    }
}
