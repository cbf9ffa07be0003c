/*
 * Holds the views of the transaction-password screen, where the user enters a verification code
 * sent by SMS or voice call plus an ID number, and exposes them to BankPasswordFragment. When a
 * code is sent, the fragment calls controlCountDownUi, then feeds countDown or voiceCountDown once
 * a second. A value of zero restores the send buttons through restoreCountDownUI. isCommit checks
 * the input before submission, and clearContent empties both fields after a successful result.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.util.StrUtils;
import com.teldevan.qdd.util.Tools;

public class BankPasswordDelegate extends AppDelegate {

    private TextView tv_fragment_bank_password_mobile;
    private EditText et_fragment_bank_password_code;
    private EditText et_fragment_bank_password_idcard;
    private TextView mMsmDendTv;//发送验证码
    private LinearLayout mLinearVoice;
    private TextView mTvVoice;
    private TextView mTvVoiceCountdown;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_bank_password;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_fragment_bank_password_mobile = get(R.id.tv_fragment_bank_password_mobile);
        et_fragment_bank_password_code = get(R.id.et_fragment_bank_password_code);
        et_fragment_bank_password_idcard = get(R.id.et_fragment_bank_password_idcard);
        mMsmDendTv = get(R.id.tv_bank_password_scode);
        mLinearVoice = get(R.id.linear_voice);
        mTvVoice = get(R.id.tv_voice);
        mTvVoiceCountdown = get(R.id.tv_voice_countdown);
    }

    public void setMobile(String mobile) {
        tv_fragment_bank_password_mobile.setText(StrUtils.formatPhone(mobile));
    }

    public String getCode() {
        return et_fragment_bank_password_code.getText().toString().trim();
    }

    public String getIdCard() {
        return et_fragment_bank_password_idcard.getText().toString().trim();
    }

    /**
     * Only one toast is shown, because the code is checked first. The ID check is on length only:
     * 15 or 18 characters pass, and 17 fails.
     */
    public boolean isCommit() {
        boolean canCommit = false;
        if (TextUtils.isEmpty(getCode())) {
            Tools.showToast(mContext, "请输入验证码");
        } else if (getIdCard().length() != 15 && getIdCard().length() != 18) {
            Tools.showToast(mContext, "请输入有效身份证号码");
        } else {
            canCommit = true;
        }
        return canCommit;
    }

    //恢复发送验证码UI
    private void restoreCountDownUI() {
        // Re-enables both send buttons in blue, undoing controlCountDownUi("0"), which greyed out
        // both of them.
        mMsmDendTv.setEnabled(true);
        mMsmDendTv.setTextColor(0xFF257CF3);
        mMsmDendTv.setText(mContext.getString(R.string.send_code));
        mTvVoice.setEnabled(true);
        mTvVoice.setTextColor(0xFF257CF3);
    }

    public void showVoiceCode() {
        // Shows the voice-code row and hides the countdown line, the reverse of the voice branch
        // of controlCountDownUi.
        mLinearVoice.setVisibility(View.VISIBLE);
        mTvVoiceCountdown.setVisibility(View.GONE);
    }

    //验证码倒计时
    public void countDown(int time) {
        // Zero ends the SMS countdown. Any other value becomes the button label, e.g. 42 gives
        // "42秒后重发".
        if (time == 0) {
            restoreCountDownUI();
        } else {
            mMsmDendTv.setText(time + "秒后重发");
        }
    }

    //语音验证码倒计时
    public void voiceCountDown(int time) {
        if (time == 0) {
            restoreCountDownUI();
            // The voice branch of controlCountDownUi hid the voice row, so it has to be shown
            // again when the countdown ends.
            showVoiceCode();
        } else {
            mTvVoiceCountdown.setText("请注意接听语音来电 " + time + "秒后再次获取");
        }
    }

    public void controlCountDownUi(String flag) {
        // "0" means an SMS code, and any other value means voice. Both branches grey out the SMS
        // button. The SMS branch also greys out the voice link, while the voice branch swaps the
        // voice row for the countdown text.
        if (flag.equals("0")) {    //短信验证码
            mMsmDendTv.setEnabled(false);
            mMsmDendTv.setTextColor(0xFFB9B9B9);
            mTvVoice.setEnabled(false);
            mTvVoice.setTextColor(0xFFB9B9B9);
        } else {  //语音验证码
            mLinearVoice.setVisibility(View.GONE);
            mTvVoiceCountdown.setVisibility(View.VISIBLE);
            mMsmDendTv.setEnabled(false);
            mMsmDendTv.setTextColor(0xFFB9B9B9);
        }
    }

    public void clearContent() {
        et_fragment_bank_password_code.setText("");
        et_fragment_bank_password_idcard.setText("");
    }
}
