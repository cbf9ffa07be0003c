/*
 * Builds, once, a non-cancellable dialog for entering a code. The constructor inflates
 * dialog_trade_set and sends the send-code, confirm and cancel clicks all to the caller's
 * listener, so the dialog never closes itself. showDilog clears the input and shows the phone
 * number. The caller drives countDown on each tick to update the resend button, and getCode reads
 * the entered code.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

/**
 * 交易密码设置提示
 */

public class TradeSetDialog {
    private Dialog mDialog = null;
    private View view;
    private ViewFinder viewFinder;
    private Context context;
    private LayoutInflater inflater;
    private TextView mTvPhone;
    private TextView mTvSendCode;
    private TextView mTvCancel;
    private TextView mTvSure;
    private EditText mEtCode;
    private View.OnClickListener listener;

    private int screenWidth = 0;

    public TradeSetDialog(Context context, View.OnClickListener listener) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        screenWidth = MyApplication.getScreenWidth();
        this.listener=listener;
        setDialogView();
    }

    private void setDialogView(){
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Neither the back key nor an outside touch closes it; only close does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        view = inflater.inflate(R.layout.dialog_trade_set, null);
        viewFinder = new ViewFinder(view);
        mEtCode= (EditText) viewFinder.find(R.id.et_code);
        mTvPhone= (TextView) viewFinder.find(R.id.tv_phone);
        mTvSendCode= (TextView) viewFinder.find(R.id.tv_sendcode);
        mTvSendCode.setOnClickListener(listener);
        mTvSure= (TextView) viewFinder.find(R.id.tv_sure);
        mTvSure.setOnClickListener(listener);
        mTvCancel= (TextView) viewFinder.find(R.id.tv_cancel);
        mTvCancel.setOnClickListener(listener);


    }
    public void showDilog(String phoneNum) {
        mDialog.show();
        mDialog.getWindow().setContentView(view);
        mDialog.getWindow().setLayout(screenWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cleared on every show, so a code typed during an earlier opening does not carry over.
        mEtCode.setText("");
        mTvPhone.setText("已将短信验证码发送至:" +phoneNum);

    }
    public void close(){
        mDialog.cancel();
    }

    /**
     * Only 0 re-enables the button. Any other value, negatives included, disables it and puts the
     * number at the start of the text; for example, countDown(59) shows a text starting with 59.
     */
    public void countDown(int time){
        if(time==0){
        mTvSendCode.setEnabled(true);
        mTvSendCode.setTextColor(0xff257CF3);
        mTvSendCode.setText("重新发送");
        }else{
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xffB9B9B9);
            mTvSendCode.setText(time+"秒后重发");
        }
    }

    public String getCode(){

       // Trims surrounding whitespace, so " 1234 " becomes "1234".
       return mEtCode.getText().toString().trim();

    }

    public boolean isShow(){
        return mDialog.isShowing();

    }
}
