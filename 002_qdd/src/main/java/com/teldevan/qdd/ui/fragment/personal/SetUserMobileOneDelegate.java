/*
 * View side of a screen that shows the user's mobile number and collects a verification code. Its
 * SMS and voice send links change their enabled state and countdown text. Callers start a
 * countdown with controlCountDownUi, then pass in the remaining seconds through countDown or
 * voiceCountDown; a count of 0 restores the links.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.util.Tools;

public class SetUserMobileOneDelegate extends AppDelegate {

    private EditText et_set_user_code;

    private TextView user_mobile;

    private TextView mMsmDendTv;
    private LinearLayout mLinearVoice;
    private TextView mTvVoice;
    private TextView mTvVoiceCountdown;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_set_user_mobile_one;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mMsmDendTv= (TextView) get(R.id.tv_set_user_sendcode);
        mLinearVoice = (LinearLayout) get(R.id.linear_voice);
        mTvVoice = (TextView) get(R.id.tv_voice);
        mTvVoiceCountdown = (TextView) get(R.id.tv_voice_countdown);
        user_mobile= (TextView) get(R.id.user_mobile);
        et_set_user_code= (EditText) get(R.id.et_set_user_code);
    }

    /**
     * Returns the typed code with surrounding whitespace trimmed, so a code made only of spaces
     * counts as empty in judgeCondition.
     */
    public String getCode() {
        return et_set_user_code.getEditableText().toString().trim();
    }

    public void setUserMobile(String string){
        user_mobile.setText(string);
    }

    /**恢复验证码状态*/
    private void restoreCountDownUI(){
        mMsmDendTv.setEnabled(true);
        mMsmDendTv.setTextColor(0xff257cf3);
        mMsmDendTv.setText(mContext.getString(R.string.send_code));
        mTvVoice.setEnabled(true);
        mTvVoice.setTextColor(0xff257cf3);
    }

    /**
     * Shows the voice link row and hides the voice countdown text.
     */
    public void showVoiceCode() {
        mLinearVoice.setVisibility(View.VISIBLE);
        mTvVoiceCountdown.setVisibility(View.GONE);
    }
    /**短信验证码倒计时*/
    public void countDown(int time){
        // Any nonzero time, even a negative one, only updates the button text; exactly 0
        // re-enables both links.
        if(time == 0){
            restoreCountDownUI();
        }else{
            mMsmDendTv.setText(time + "秒后重发");
        }
    }
    /**语音验证码倒计时*/
    public void voiceCountDown(int time) {
        if (time == 0) {
            // Reaching 0 restores both links and swaps the countdown text back for the voice link.
            restoreCountDownUI();
            showVoiceCode();
        } else {
            mTvVoiceCountdown.setText("请注意接听语音来电 " + time + "秒后再次获取");
        }
    }
    public void controlCountDownUi(String code){
        // "0" starts an SMS countdown and greys out both links. Any other value starts a voice
        // countdown: it hides the voice link row, shows its countdown text instead, and greys out
        // only the SMS link.
        if (code.equals("0")) {

            mMsmDendTv.setEnabled(false);//不可以有效
            mMsmDendTv.setTextColor(0xffB9B9B9);
            mTvVoice.setEnabled(false);
            mTvVoice.setTextColor(0xffb9b9b9);
        } else {
            mLinearVoice.setVisibility(View.GONE);
            mTvVoiceCountdown.setVisibility(View.VISIBLE);
            mMsmDendTv.setEnabled(false);
            mMsmDendTv.setTextColor(0xffb9b9b9);
        }
    }

    public boolean judgeCondition() {
        // Blocks submission with a toast when the trimmed code is empty.
        if (TextUtils.isEmpty(getCode())) {
            Tools.showToast(mContext, "请输入短信验证码");
            return false;
        }
        return true;
    }
}
