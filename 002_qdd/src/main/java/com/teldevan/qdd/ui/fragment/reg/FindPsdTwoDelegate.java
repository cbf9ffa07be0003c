/*
 * Builds and updates the second password-recovery screen, which has a code field, a new-password
 * field, SMS and voice send buttons and a submit button. initWidget binds the views and attaches
 * text watchers. Each keystroke re-runs judgeCondition, which shows the clear icon and enables
 * submit only while the password is 6 to 20 characters and the code is exactly 6. The owning
 * fragment drives everything else: operateContent on clear or show/hide clicks, controlCountDownUi
 * after a successful send, codeCountDown or voiceCountDown once per tick, and getRequestData to
 * build each request map from its FindPsdRequest plus the typed fields.
 */
package com.teldevan.qdd.ui.fragment.reg;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.request.FindPsdRequest;

import java.util.HashMap;

/**
 * 忘记密码第二步视图控制器
 */

public class FindPsdTwoDelegate extends AppDelegate {

    private TextView mTvSubmit;
    private TextView mTvSendCode;
    private EditText mEtCode;
    private EditText mEtPsd;
    private ImageView mImgPsdHint;
    private RelativeLayout mRelPsdDelete;
    private LinearLayout mLinearVoice;
    /**
     * mLinearVoice is the voice-code entry row; mTvVoiceCountdown is the text shown in its place
     * while a voice call countdown runs.
     */
    private TextView mTvVoice,mTvVoiceCountdown;
    //密码是否明文显示
    private boolean isVisible = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_find_psd_two;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTvSubmit = get(R.id.tv_submit);
        mTvSendCode = get(R.id.tv_sendcode);
        mEtCode = get(R.id.et_code);
        mEtPsd = get(R.id.et_psd);
        mImgPsdHint = get(R.id.img_psd_hint);
        mRelPsdDelete = get(R.id.rl_psd_delete);
        mLinearVoice = get(R.id.linear_voice);
        mTvVoice = get(R.id.tv_voice);
        mTvVoiceCountdown = get(R.id.tv_voice_countdown);

        // The watchers read mEtPsd and mEtCode, so they can only be attached after both views are
        // fetched above.
        editTextChange();
    }


    /**
     * 判断输入框的内容
     */
    private void editTextChange() {
        //输入密码监听
        mEtPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flag "0" makes judgeCondition also toggle the password clear icon.
                judgeCondition("0");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //输入验证码监听
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flag "1" skips the clear icon and only re-checks the submit button.
                judgeCondition("1");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 判断最后登录按钮的状态
     * @param flag 0代表密码，1代表验证码
     */
    private void judgeCondition(String flag) {
        // Lengths are measured after trim, so "  abc123 " counts as 6 characters.
        int passLenth = mEtPsd.getText().toString().trim().length();
        int codeLenth = mEtCode.getText().toString().trim().length();

        if (flag.equals("0")) {
            if (passLenth > 0) {
                mRelPsdDelete.setVisibility(View.VISIBLE);
            } else {
                mRelPsdDelete.setVisibility(View.GONE);
            }
        }

        // Example: an 8-character password with a 6-digit code enables submit; a 5-digit code or a
        // 21-character password disables it.
        if (passLenth > 5 && passLenth < 21 && codeLenth == 6) {
            changeLoginButton(true);
        } else {
            changeLoginButton(false);
        }
    }

    /**
     * 更改按钮的背景
     *
     * @param isConform true：亮   false：暗
     */
    private void changeLoginButton(boolean isConform) {
        if (isConform) {
            // Background and enabled state are always changed together, so a pale button is never
            // clickable.
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvSubmit.setEnabled(true);
        } else {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvSubmit.setEnabled(false);
        }
    }

    /**
     * 操作视图内容
     */
    public void operateContent(String flag) {
        if (flag.equals("0")) {
            // Clearing the text fires the password watcher, which hides the clear icon and
            // disables submit.
            mEtPsd.setText("");
        } else {
            // Any flag other than "0" toggles between plain and masked password display.
            if (!isVisible) {
                isVisible = true;
                mImgPsdHint.setBackgroundResource(R.drawable.login_show);
                mEtPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Moves the caret to the end after the input type changes so typing continues
                // after the existing text.
                mEtPsd.setSelection(mEtPsd.getText().toString().length());
            } else {
                isVisible = false;
                mImgPsdHint.setBackgroundResource(R.drawable.login_hide);
                mEtPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEtPsd.setSelection(mEtPsd.getText().toString().length());
            }
        }
    }

    /**
     * 恢复倒计时UI
     */
    private void restoreCountDownUI(){
        // Puts both send buttons back to enabled, blue and, for the SMS button, its default label.
        mTvSendCode.setEnabled(true);
        mTvSendCode.setTextColor(0xff257cf3);
        mTvSendCode.setText(mContext.getString(R.string.send_code));

        mTvVoice.setEnabled(true);
        mTvVoice.setTextColor(0xff257cf3);
    }

    /**
     * 显示语音验证码入口
     */
    public void showVoiceCode(){
        // Swaps the voice countdown text back to the voice entry row; the fragment calls this on
        // every SMS code reply.
        mLinearVoice.setVisibility(View.VISIBLE);
        mTvVoiceCountdown.setVisibility(View.GONE);
    }

    /**
     * 验证码倒计时结束恢复已经重新发送的UI
     */
    public void codeCountDown(int time) {
        if (time == 0) {
            restoreCountDownUI();
        }else {
            // Example: time 45 shows "45秒后重发"; at 0 the default label and colours return instead.
            mTvSendCode.setText(time+"秒后重发");
        }
    }

    /**
     * 语音倒计时结束恢复语音验证码的UI
     */
    public void voiceCountDown(int time){
        if (time == 0) {
            restoreCountDownUI();
            // The voice countdown also has to bring back the voice entry row, which
            // controlCountDownUi hid.
            showVoiceCode();
        }else {
            mTvVoiceCountdown.setText("请注意接听语音来电 "+time+"秒后再次获取");
        }
    }

    /**
     * 控制倒计时重发UI
     */
    public void controlCountDownUi(String flag){
        // "0" (SMS sent) greys out both buttons; any other flag (voice sent) hides the voice row,
        // shows the countdown text and greys out only the SMS button.
        if (flag.equals("0")){
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xffB9B9B9);
            mTvVoice.setEnabled(false);
            mTvVoice.setTextColor(0xffB9B9B9);
        }else{
            mLinearVoice.setVisibility(View.GONE);
            mTvVoiceCountdown.setVisibility(View.VISIBLE);
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xffB9B9B9);
        }
    }

    /**
     * 获取请求中需要携带的参数
     *
     * @param flag 0：发送短信验证码  1：发送语音验证码     2：重置密码
     */
    public HashMap<String, Object> getRequestData(String flag,FindPsdRequest request) {
        // Mobile is always sent. "0" and "1" add the image verify code and an sms_type, "2" adds
        // the typed code and password, and any other flag yields a map with only the mobile.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile",request.getMobile());

        if (flag.equals("0")){
            map.put("type","get_mobileverify");
            map.put("sms_type","short");
            map.put("verify_code_img",request.getVerify_code_img());
        }else if (flag.equals("1")){
            map.put("type","get_mobileverify");
            map.put("sms_type","voice");
            map.put("verify_code_img",request.getVerify_code_img());
        }else if (flag.equals("2")){
            map.put("type","recover");
            map.put("verify_code",mEtCode.getText().toString().trim());
            map.put("password",mEtPsd.getText().toString().trim());
        }

        return map;
    }
}
