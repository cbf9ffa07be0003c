/*
 * Shows a dialog for entering a verification code sent to a phone number, and reports each user
 * action through DebtSmsConfirmDialogInter, which is set with setDebtSmsConfirmDialogInter. The
 * layout is inflated and its views are looked up in onCreate, which Dialog runs during the first
 * show(). So setPhone and the countdown methods need the dialog to have been shown at least once.
 * The caller drives the resend timers: it calls controlCountDownUi when a code is requested, then
 * codeCountDown or voiceCountDown once per tick. Passing 0 to either countdown re-enables the send
 * controls.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.Tools;

public class DebtSmsConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View mContentView;
    /**
     * Optional callback target. Every click branch checks it for null first, so with no listener
     * set the clicks only dismiss the dialog or do nothing.
     */
    public DebtSmsConfirmDialogInter debtSmsConfirmDialogInter;

    public DebtSmsConfirmDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog);
    }

    public DebtSmsConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentView();
        // getContentView must run before this call because it is what assigns mContentView;
        // without it setContentView would receive null.
        setContentView(mContentView);
        // 去掉ContentView的默认padding
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Only outside touches are ignored here; setCancelable is left unchanged, so the back key
        // can still cancel the dialog.
        setCanceledOnTouchOutside(false);

        // For a 1080 px wide screen the width becomes 1080 * 4 / 5 = 864 px, and the height wraps
        // the layout.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置Dialog宽度是手机屏幕的4/5
        lp.width = MyApplication.getScreenWidth() * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    private TextView mTvPhone;
    private EditText mEtSendCode;
    private TextView mTvSendCode;
    private LinearLayout mLinearVoice;
    private TextView mTvVoice;
    private TextView mTvVoiceCountdown;

    private void getContentView() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_debt_sms_confirm, null);
        mContentView.findViewById(R.id.tv_send).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mContentView.findViewById(R.id.img_close).setOnClickListener(this);
        mTvPhone = (TextView) mContentView.findViewById(R.id.tv_phone);
        mEtSendCode = (EditText) mContentView.findViewById(R.id.et_phone);
        // tv_send is both a click target and kept as mTvSendCode, so the countdown methods can
        // relabel and disable the same view.
        mTvSendCode = (TextView) mContentView.findViewById(R.id.tv_send);
        mLinearVoice = (LinearLayout) mContentView.findViewById(R.id.linear_voice);
        mTvVoice = (TextView) mContentView.findViewById(R.id.tv_voice);
        mTvVoice.setOnClickListener(this);
        mTvVoiceCountdown = (TextView) mContentView.findViewById(R.id.tv_voice_countdown);
    }

    @Override
    public void onClick(View view) {
        // Only the four wired ids are handled; tv_cancel and img_close dismiss the dialog before
        // calling back, while the two send buttons leave it open.
        switch (view.getId()) {
            case R.id.tv_voice:
                if (debtSmsConfirmDialogInter != null) {
                    debtSmsConfirmDialogInter.sendVoiceCode();
                }
                break;
            case R.id.tv_cancel:
                // The trimmed code must be non-empty, otherwise a toast asks for it and the dialog
                // stays open. The EditText keeps its text after dismiss, so the code read for the
                // callback is the same one checked here.
                if (TextUtils.isEmpty(mEtSendCode.getText().toString().trim())) {
                    Tools.showToast(context, "请输入验证码");
                    return;
                }
                dismiss();

                if (debtSmsConfirmDialogInter != null) {
                    debtSmsConfirmDialogInter.confirmCancel(mEtSendCode.getText().toString().trim());
                }
                break;
            case R.id.img_close:
                // The close icon passes no code; it only tells the listener that the user backed
                // out.
                dismiss();

                if (debtSmsConfirmDialogInter != null) {
                    debtSmsConfirmDialogInter.notConfirm();
                }
                break;
            case R.id.tv_send:
                if (debtSmsConfirmDialogInter != null) {
                    debtSmsConfirmDialogInter.sendSmsCode();
                }
                break;
        }
    }

    public void setPhone(String phone) {
        mTvPhone.setText(phone);
    }

    /**
     * Re-enables both send controls, gives them the enabled colour and puts back the send-code
     * label. The voice label's text is left as it is.
     */
    private void restoreCountDownUI() {
        mTvSendCode.setEnabled(true);
        mTvSendCode.setTextColor(0xFF257CF3);
        mTvSendCode.setText(context.getString(R.string.send_code));

        mTvVoice.setEnabled(true);
        mTvVoice.setTextColor(0xFF257CF3);
    }

    /**
     * Shows the voice link row and hides the voice countdown text, which reverses the non-"0"
     * branch of controlCountDownUi.
     */
    public void showVoiceCode() {
        mLinearVoice.setVisibility(View.VISIBLE);
        mTvVoiceCountdown.setVisibility(View.GONE);
    }

    /**
     * time is the number of seconds left. For example, 45 shows "45秒后重发". Only the label changes
     * here; the button was disabled by controlCountDownUi, and time 0 restores it.
     */
    public void codeCountDown(int time) {
        if (time == 0) {
            restoreCountDownUI();
        } else {
            mTvSendCode.setText(time + "秒后重发");
        }
    }

    /**
     * At 0 this also brings back the voice link row. Otherwise, for example, time 30 writes the
     * wait into mTvVoiceCountdown, which is visible only after a non-"0" controlCountDownUi.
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
     * flag "0" disables and greys both the SMS and voice controls. Any other value hides the voice
     * row, shows the voice countdown and disables only the SMS button. flag must be non-null,
     * since equals is called on it.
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
     * confirmCancel gets the trimmed, non-empty code after the dialog has been dismissed, and
     * notConfirm follows the close icon. The two send callbacks run while the dialog stays open.
     */
    public interface DebtSmsConfirmDialogInter {
        public void confirmCancel(String code);

        public void notConfirm();

        /**
         * 发送短信验证码
         */
        public void sendSmsCode();

        /**
         * 发送语音验证码
         */
        public void sendVoiceCode();
    }

    public void setDebtSmsConfirmDialogInter(DebtSmsConfirmDialogInter debtSmsConfirmDialogInter) {
        this.debtSmsConfirmDialogInter = debtSmsConfirmDialogInter;
    }
}
