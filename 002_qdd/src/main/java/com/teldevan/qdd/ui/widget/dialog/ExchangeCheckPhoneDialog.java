/*
 * Wraps a non-cancelable Dialog for entering a verification code sent to a phone number. Every
 * button, including cancel, the delete area, send-code and voice, reports to the one
 * caller-supplied listener. That listener tells them apart by view id and must call close itself.
 * showDilog resets the input and shows the number. The caller then drives the resend timers with
 * controlCountDownUi, countDown and voiceCountDown, and reads the entry with getCode.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

public class ExchangeCheckPhoneDialog {
    private Dialog mDialog = null;

    private int screenWidth = 0;

    private LayoutInflater inflater;

    private View view;

    private EditText mEtCode;//输入的验证码

    private TextView mTvPhone;//手机号

    private TextView mTvSendCode;//获取验证码按钮
    private LinearLayout mLinearVoice;
    private TextView mTvVoice;//语音获取验证码
    private TextView mTvVoiceCountdown;

    private View.OnClickListener listener;

    private TextView mTvSure;

    private ViewFinder viewFinder;
    private TextView mTvCancel;
    private Context context;

    public ExchangeCheckPhoneDialog(Context context, View.OnClickListener listener) {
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
        // setCancelable(false) blocks both the back key and outside touches, so only close()
        // dismisses the dialog.
        mDialog.setCancelable(false);
        view = inflater.inflate(R.layout.dialog_exchange_checkcode, null);
        viewFinder = new ViewFinder(view);
        mEtCode = (EditText) viewFinder.find(R.id.et_code);
        mTvPhone = (TextView) viewFinder.find(R.id.tv_phone);
        mTvSendCode = (TextView) viewFinder.find(R.id.tv_sendcode);
        // Even the send-code button goes to the shared listener, which must start the countdown by
        // calling controlCountDownUi and countDown.
        mTvSendCode.setOnClickListener(listener);

        mTvSure = (TextView) viewFinder.find(R.id.tv_check_confirm);
        mTvSure.setOnClickListener(listener);
        mTvCancel = (TextView) viewFinder.find(R.id.tv_cancel);
        // tv_voice is also kept in mTvVoice below, so its enabled state and colour can be changed
        // later.
        viewFinder.find(R.id.delete_rl).setOnClickListener(listener);
        viewFinder.find(R.id.tv_voice).setOnClickListener(listener);
        mTvCancel.setOnClickListener(listener);

        mLinearVoice = (LinearLayout) viewFinder.find(R.id.linear_voice);
        mTvVoice = (TextView) viewFinder.find(R.id.tv_voice);
        mTvVoiceCountdown = (TextView) viewFinder.find(R.id.tv_voice_countdown);

    }

    /**
     * 显示对话框
     */
    public void showDilog(String phoneNum) {
        mDialog.show();
        // The layout is installed after show() on each call. With a 1080 px screen the width is
        // (1080 / 6) * 5 = 900 px.
        mDialog.getWindow().setContentView(view);
        mDialog.getWindow().setLayout((screenWidth / 6) * 5, WindowManager.LayoutParams.WRAP_CONTENT);
        // Cleared so that a code typed during an earlier showing does not carry over.
        mEtCode.setText("");
        // The number is wrapped in literal quote characters, so "12345" appears on screen as
        // "12345" with the quotes.
        mTvPhone.setText("\"" + phoneNum + "\"");
    }


    /**
     * 关闭对话框
     */
    public void close() {
        // Cancels without checking isShowing first.
        mDialog.cancel();
    }

    /**
     * Re-enables both code controls with the enabled colour and puts back the send-code label; the
     * voice label's text is not reset.
     */
    private void restoreCountDownUI() {
        mTvSendCode.setEnabled(true);
        mTvSendCode.setTextColor(0xFF257CF3);
        mTvSendCode.setText(context.getString(R.string.send_code));

        mTvVoice.setEnabled(true);
        mTvVoice.setTextColor(0xFF257CF3);
    }

    public void showVoiceCode() {
        mLinearVoice.setVisibility(View.VISIBLE);
        mTvVoiceCountdown.setVisibility(View.GONE);
    }

    /**
     * A non-zero time such as 60 only relabels the button as "60秒后重发"; 0 re-enables both controls.
     */
    public void countDown(int time) {
        if (time == 0) {
            restoreCountDownUI();
        } else {
            mTvSendCode.setText(time + "秒后重发");
        }
    }

    /**
     * 0 restores the controls and swaps the countdown text back for the voice link row. Other
     * values write the remaining seconds into the countdown text.
     */
    public void voiceCountDown(int time) {
        if (time == 0) {
            restoreCountDownUI();
            showVoiceCode();
        } else {
            mTvVoiceCountdown.setText("请注意接听语音来电 " + time + "秒后再次获取");
        }
    }

    /**
     * "0" disables and greys both controls. Any other value hides the voice row, shows its
     * countdown and disables only the SMS button. flag must be non-null.
     */
    public void controlCountDownUi(String flag) {
        if (flag.equals("0")) {
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xFFB9B9B9);

            mTvVoice.setEnabled(false);
            mTvVoice.setTextColor(0xFFB9B9B9);
        } else {
            mLinearVoice.setVisibility(View.GONE);
            mTvVoiceCountdown.setVisibility(View.VISIBLE);
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xFFB9B9B9);
        }
    }

    /**
     * Returns the trimmed entry, which is an empty string if nothing was typed.
     */
    public String getCode() {
        return mEtCode.getText().toString().trim();
    }


    public boolean isShow() {
        return mDialog.isShowing();
    }

}
