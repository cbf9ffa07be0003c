/*
 * Runs the screen for viewing and changing the phone number tied to an electronic account, along
 * with its SMS and voice verification-code controls. The owner calls setMobile first to store the
 * raw number and show it formatted in a locked field; setUserMobile then switches to an editable
 * mode that shows the raw number. Code sending is driven from outside: controlCountDownUi locks
 * the send controls, countDown or voiceCountDown receives the seconds left, and at zero both
 * controls are restored and the voice row comes back.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.util.StrUtils;

public class SetUserMobileDelegate extends AppDelegate {
    /**
     * Raw number kept by setMobile so that setUserMobile can put it back unformatted; it stays
     * null until setMobile runs.
     */
    private String mobile;
    private TextView tv_set_user_commit, mTvVoice, mTvVoiceCountdown;
    private ImageView iv_user_mobile_delete;
    private EditText et_set_user_mobile, et_set_user_code;
    private TextView mMsmDendTv;
    private LinearLayout mLinearVoice;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_set_user_mobile;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("修改电子账户手机号码");
        iv_user_mobile_delete = get(R.id.iv_user_mobile_delete);

        et_set_user_mobile = get(R.id.et_set_user_mobile);
        // Starts locked; in this class only setUserMobile enables editing.
        et_set_user_mobile.setEnabled(false);

        tv_set_user_commit = get(R.id.tv_set_user_commit);
        et_set_user_code = get(R.id.et_set_user_code);
        mMsmDendTv = get(R.id.tv_set_user_sendcode);

        mLinearVoice = get(R.id.linear_voice);
        mTvVoice = get(R.id.tv_voice);
        mTvVoiceCountdown = get(R.id.tv_voice_countdown);
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        et_set_user_mobile.setText(StrUtils.formatPhone(mobile));
    }

    public void setUserMobile() {
        setTitle("设置电子账户手机号码");
        iv_user_mobile_delete.setVisibility(View.VISIBLE);
        // Replaces the formatted text with the raw stored number, so getMobile then returns the
        // number exactly as it was given to setMobile.
        et_set_user_mobile.setText(mobile);
        et_set_user_mobile.setEnabled(true);
        tv_set_user_commit.setText("完成");
    }

    public String getCode() {
        return et_set_user_code.getText().toString().trim();
    }

    public boolean isCode() {
        return !TextUtils.isEmpty(getCode());
    }

    public void setCode() {
        et_set_user_code.setText("");
    }

    /**
     * Reads the field, not the stored mobile, so in locked mode it returns whatever text setMobile
     * displayed.
     */
    public String getMobile() {
        return et_set_user_mobile.getText().toString().trim();
    }

    /**
     * True only for exactly 11 trimmed characters starting with 1: "12345678901" passes, while
     * "1234567890" (10 chars) and "23456789012" fail.
     */
    public boolean isMobile() {
        return getMobile().length() == 11 && getMobile().startsWith("1");
    }

    public void cleanMobile() {
        et_set_user_mobile.setText("");
    }

    /**
     * Puts bankMobile into the field unformatted, unlike setMobile, and leaves the stored mobile
     * unchanged.
     */
    public void setBnakMobile(String bankMobile) {
        et_set_user_mobile.setText(bankMobile);
    }

    private void restoreCountDownUI() {
        mMsmDendTv.setEnabled(true);
        mMsmDendTv.setTextColor(0xFF257CF3);
        mMsmDendTv.setText(mContext.getString(R.string.send_code));
        mTvVoice.setEnabled(true);
        mTvVoice.setTextColor(0xFF257CF3);
    }

    public void showVoiceCode() {
        mLinearVoice.setVisibility(View.VISIBLE);
        mTvVoiceCountdown.setVisibility(View.GONE);
    }

    /**
     * Takes the seconds left on the SMS timer: 30 puts a resend label with 30 on the SMS control,
     * while 0 re-enables both send controls and brings back the voice row.
     */
    public void countDown(int time) {
        if (time == 0) {
            restoreCountDownUI();
            showVoiceCode();
        } else {
            mMsmDendTv.setText(time + "秒后重发");
        }
    }

    public void voiceCountDown(int time) {
        if (time == 0) {
            restoreCountDownUI();
            showVoiceCode();
        } else {
            mTvVoiceCountdown.setText("请注意接听语音来电 " + time + "秒后再次获取");
        }
    }

    /**
     * flag must be non-null. "0" disables the SMS and voice controls together; any other value
     * hides the voice row, shows the voice countdown text and disables only the SMS control,
     * leaving the voice control as it was.
     */
    public void controlCountDownUi(String flag) {
        if (flag.equals("0")) {
            mMsmDendTv.setEnabled(false);
            mMsmDendTv.setTextColor(0xFFB9B9B9);
            mTvVoice.setEnabled(false);
            mTvVoice.setTextColor(0xFFB9B9B9);
        } else {
            mLinearVoice.setVisibility(View.GONE);
            mTvVoiceCountdown.setVisibility(View.VISIBLE);
            mMsmDendTv.setEnabled(false);
            mMsmDendTv.setTextColor(0xFFB9B9B9);
        }
    }
}
