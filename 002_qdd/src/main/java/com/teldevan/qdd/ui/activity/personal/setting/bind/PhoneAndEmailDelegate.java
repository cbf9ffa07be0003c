/*
 * Drives the email or phone binding screen. It has an address field and a code field, a send-code
 * button with a countdown display, and a submit button enabled only while both fields hold
 * non-blank text. judgePhoneOrEmail chooses the mode. judgeRequestCondition checks the fields
 * before a request, and getBasicData builds that request's map. countDown redraws the send-code
 * button for a given number of seconds left. judgeBasicUI can instead show an already bound value
 * read-only, with the code row and submit hidden.
 */
package com.teldevan.qdd.ui.activity.personal.setting.bind;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.util.Tools;

import java.util.HashMap;

public class PhoneAndEmailDelegate extends AppDelegate implements TextWatcher {

    private TextView mTvSubmit, mTvText, mTvSendCode, mTvHint;
    private EditText mEtOne, mEtTwo;
    private View mViewLine,mViewBottom;
    private RelativeLayout mRelCode;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_bind_phone_email;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mEtOne = get(R.id.et_one);
        mEtTwo = get(R.id.et_two);
        // One watcher serves both fields, so typing in either rechecks both.
        mEtOne.addTextChangedListener(this);
        mEtTwo.addTextChangedListener(this);

        mTvText = get(R.id.text);
        mTvSubmit = get(R.id.tv_submit);
        mTvSendCode = get(R.id.tv_sendcode);
        mTvHint = get(R.id.tv_hint);
        mViewLine = get(R.id.line_hint);
        mViewBottom = get(R.id.line_bottom);
        mRelCode = get(R.id.relative_code);
    }

    private void judgeCondition(){
        int oneLenth = mEtOne.getText().toString().trim().length();
        int twoLenth = mEtTwo.getText().toString().trim().length();
        if(oneLenth>0 && twoLenth > 0){
            changeLoginButton(true);
        }else{
            changeLoginButton(false);
        }
    }

    private void changeLoginButton(boolean isConform) {
        if(isConform){
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvSubmit.setEnabled(true);
        }else{
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvSubmit.setEnabled(false);
        }
    }


    /**
     * personal must be non-null. Only "email" rewrites the hints and labels and hides the hint
     * text. Any other value keeps the layout's own texts and just sets the phone title.
     */
    public void judgePhoneOrEmail(String personal){
        if(personal.equals("email")){
            mEtOne.setHint("请输入电子邮件");
            mEtTwo.setHint("请输入邮箱验证码");
            mTvSendCode.setText("获取验证码");
            mTvText.setText("绑定邮箱");
            mTvHint.setVisibility(View.GONE);
            setTitle(mContext.getString(R.string.personal_bind_email));
        }else{
            setTitle(mContext.getString(R.string.personal_bind_phone));
        }
    }

    /**
     * Returns false, after a toast, at the first empty field. "code" checks only the address,
     * while "submit" checks the address and then the code. Any other requestType skips all checks
     * and returns true.
     */
    public boolean judgeRequestCondition(String requestType){
        boolean requestCondition = true;
        if(requestType.equals("code")){
            if(TextUtils.isEmpty(mEtOne.getText().toString().trim())){
                Tools.showToast(mContext,"请输入要绑定的邮箱");
                return false;
            }
        }else if(requestType.equals("submit")){
            if(TextUtils.isEmpty(mEtOne.getText().toString().trim())){
                Tools.showToast(mContext,"请输入要绑定的邮箱");
                return false;
            }
            if(TextUtils.isEmpty(mEtTwo.getText().toString().trim())){
                Tools.showToast(mContext,"请输入验证码");
                return false;
            }
        }
        return requestCondition;
    }

    /**
     * Display mode needs the exact string "1". The address field is disabled and greyed, and the
     * code row, submit button, hint and bottom line are hidden. The line hint and label are shown.
     * params[0], when present, is the bound value.
     */
    public void judgeBasicUI(String personal, String... params) {
        if (!TextUtils.isEmpty(personal) && personal.equals("1")) {
            mEtOne.setEnabled(false);
            mEtOne.setHint("");
            mViewLine.setVisibility(View.VISIBLE);
            mTvText.setVisibility(View.VISIBLE);
            mRelCode.setVisibility(View.GONE);
            mTvSubmit.setVisibility(View.GONE);
            mTvHint.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
            if (params.length > 0){
                mEtOne.setText(params[0]);
                mEtOne.setTextColor(0xff999999);
            }
        }
    }


    /**
     * "0" builds the code request, which carries only the email. Any other value builds the submit
     * request, which adds the typed code. "type" is "email" in both cases.
     */
    public HashMap<String,Object> getBasicData(String requestType){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("type","email");
        if(requestType.equals("0")){
            hashMap.put("act","get_email_verify");
            hashMap.put("email",mEtOne.getText().toString().trim());
        }else{
            hashMap.put("act","submit_email");
            hashMap.put("email",mEtOne.getText().toString().trim());
            hashMap.put("verify_emailcode",mEtTwo.getText().toString().trim());
        }
        return hashMap;
    }

    /**
     * limitTime is the number of seconds left. 0 re-enables the button in blue with the send-code
     * text. Any other value disables it in grey and shows the count: for example, 45 shows "45"
     * followed by the resend suffix.
     */
    public void countDown(int limitTime) {
        if(limitTime == 0){
            mTvSendCode.setEnabled(true);
            mTvSendCode.setTextColor(0xff257cf3);
            mTvSendCode.setText(mContext.getString(R.string.send_code));
        }else{
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xffb9b9b9);
            mTvSendCode.setText(limitTime+"秒后重发");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        judgeCondition();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
