/*
 * Runs the second registration screen, with the SMS code, password entry, password visibility
 * toggle and resend countdown. The text watchers enable the register button only when the password
 * is 6 to 20 characters and the code is exactly 6. getRequestRegData builds either the SMS-send
 * map from the step-one bean or the final registration map from the current input. countDown is
 * driven each second by the fragment's handler.
 */
package com.teldevan.qdd.ui.fragment.reg;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.request.RegRequest;

import java.util.HashMap;

public class RegTwoDelegate extends AppDelegate {

    private TextView mTvReg, mTvSendcode;
    private EditText mEtPassword, mEtCode;
    private ImageView mImgVisible;
    /**
     * True while the password is shown as plain text; it starts false to match the hidden input
     * type.
     */
    private boolean isVisible = false;
    private RelativeLayout mRelPasswordDelete;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_reg_two;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTvReg = get(R.id.tv_reg);
        mTvSendcode = get(R.id.tv_sendcode);
        mImgVisible = get(R.id.img_visible);
        mEtPassword = get(R.id.et_password);
        mEtCode = get(R.id.et_code);
        mRelPasswordDelete = get(R.id.rl_password_delete);
        editTextChange();
    }

    private void editTextChange() {
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgeCondition("0");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgeCondition("1");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /*
    检查输入框的文字变化，改变输入状态
     */
    private void judgeCondition(String flag) {
        boolean btnCondition = false;
        int passLenth = mEtPassword.getText().toString().trim().length();
        int codeLenth = mEtCode.getText().toString().trim().length();
        // Only the password field has a clear button, so only flag "0" changes visibility.
        if (flag.equals("0")) {
            if (passLenth > 0) {
                mRelPasswordDelete.setVisibility(View.VISIBLE);
            } else {
                mRelPasswordDelete.setVisibility(View.GONE);
            }
        }
        // Example: password "abc123" (6) with code "123456" enables the button. A 5-character
        // password or a 5-digit code disables it.
        if (passLenth > 5 && passLenth < 21 && codeLenth == 6) {
            btnCondition = true;
        }
        changeLoginButton(btnCondition);
    }

    /*
    改变注册按钮状态
     */
    private void changeLoginButton(boolean isConform) {
        if (isConform) {
            mTvReg.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvReg.setEnabled(true);
        } else {
            mTvReg.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvReg.setEnabled(false);
        }
    }

    public View getFocusaEditView() {
        return mEtPassword;
    }

    /*
    改变密码框相关内容
     */
    public void operateContent(String flag) {
        // Flag "0" clears the password; any other flag toggles between plain and hidden text.
        if (flag.equals("0")) {
            mEtPassword.setText("");
        } else {
            if (!isVisible) {//密码可视
                isVisible = true;
                mImgVisible.setBackgroundResource(R.drawable.login_show);
                mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                // setInputType moves the cursor, so it is put back at the end of the text.
                mEtPassword.setSelection(mEtPassword.getText().toString().length());//将光标移至文字末尾
            } else {//密码不可视
                isVisible = false;
                mImgVisible.setBackgroundResource(R.drawable.login_hide);
                mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mEtPassword.setSelection(mEtPassword.getText().toString().length());//将光标移至文字末尾
            }
        }
    }


    /*
        * 验证码重发倒计时
        * */
    public void countDown(int time) {
        // Zero ends the countdown and re-enables the resend button with the send text. Any other
        // value disables it and shows the seconds left, for example 45 shows "45秒后重发".
        if (time == 0) {
            mTvSendcode.setEnabled(true);
            mTvSendcode.setTextColor(0xFF257CF3);
            mTvSendcode.setText(mContext.getString(R.string.send_code));
        } else {
            mTvSendcode.setEnabled(false);
            mTvSendcode.setTextColor(0xFFb9b9b9);
            mTvSendcode.setText(time + "秒后重发");
        }
    }

    public HashMap<String, Object> getRequestRegData(String flag, RegRequest requestBean) {
        HashMap<String, Object> map = new HashMap<>();
        // Flag "0" builds the SMS-send request; if requestBean is null, only type and sms_type are
        // set.
        if (flag.equals("0")) {
            map.put("type", "get_mobileverify");
            map.put("sms_type", "short");
            if (requestBean != null) {
                map.put("mobile", requestBean.getMobile());
                map.put("username", requestBean.getUsername());
                map.put("verify_code_img", requestBean.getVerify_code_img());
            }
        } else {
            // Any other flag builds the final registration, which dereferences requestBean without
            // a check, so it must be non-null here.
            map.put("type", "reg");
            map.put("verify_code", mEtCode.getText().toString().trim());
            map.put("password", mEtPassword.getText().toString().trim());
            // There is one password field, so the confirmation value is the same text.
            map.put("re_password", mEtPassword.getText().toString().trim());
            map.put("username", requestBean.getUsername());
            map.put("mobile", requestBean.getMobile());
            map.put("invite_code", requestBean.getInvite_code());
            map.put("notice_token", MyApplication.getDeviceId_2());
        }
        return map;
    }
}
