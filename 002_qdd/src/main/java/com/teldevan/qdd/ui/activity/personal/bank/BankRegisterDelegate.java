/*
 * Owns the views of the open-account form: it finds the fields once, shows or hides each field's
 * clear button as its text changes, and fills the form from server data. It also clears a field on
 * request, returns trimmed field values, checks the mobile and the full form with a toast on the
 * first failure, and draws the send-code countdown. The activity calls these methods and never
 * touches the views directly.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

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

/**
 * Class annotation:银行开户
 */

public class BankRegisterDelegate extends AppDelegate {

    private EditText mEtName;
    private EditText mEtIdcard;
    private EditText mEtBankNum;
    private EditText mEtMobile;
    private EditText mEtCode;
    /**
     * Clear buttons beside the name, ID card, bank card and mobile fields; the code field has
     * none.
     */
    private RelativeLayout mRelDeleteName;
    private RelativeLayout mRelDeleteIdcard;
    private RelativeLayout mRelDeleteBankNum;
    private RelativeLayout mRelDeleteMobile;
    private TextView mTvSendCode;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_bank_register;
    }

    @Override
    public Toolbar getToolbar() {
        return (Toolbar) get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("开通银行存管");
        mEtName = (EditText) get(R.id.et_bank_register_name);
        mEtIdcard = (EditText) get(R.id.et_bank_register_idcard);
        mEtBankNum = (EditText) get(R.id.et_bank_register_bank_card);
        mEtMobile = (EditText) get(R.id.et_bank_register_bank_mobile);
        mEtCode = (EditText) get(R.id.et_bank_register_code);

        mRelDeleteName = (RelativeLayout) get(R.id.relative_delete_name);
        mRelDeleteIdcard = (RelativeLayout) get(R.id.relative_delete_idcard);
        mRelDeleteBankNum = (RelativeLayout) get(R.id.relative_delete_banknum);
        mRelDeleteMobile = (RelativeLayout) get(R.id.relative_delete_mobile);
        mTvSendCode = (TextView) get(R.id.tv_sendcode);
        // Must run after the fields above are found, because it attaches watchers to them.
        editListener();
    }

    /**
     * Empty values leave a field as it is. Name and ID card are locked and their clear buttons
     * hidden, while bank card and mobile stay editable.
     */
    public void setBasicInfo(String name, String idCard, String bankNum, String mobile) {
        if (!TextUtils.isEmpty(name)) {
            mEtName.setText(name);
            mEtName.setEnabled(false);
            // Comes after setText on purpose: the text watcher has just made this button visible,
            // and hiding it here keeps it hidden.
            mRelDeleteName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(idCard)) {
            mEtIdcard.setText(idCard);
            mEtIdcard.setEnabled(false);
            mRelDeleteIdcard.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bankNum)) {
            mEtBankNum.setText(bankNum);
        }
        if (!TextUtils.isEmpty(mobile)) {
            mEtMobile.setText(mobile);
        }
    }

    /**
     * Each watcher passes its own flag, so a change updates only that field's clear button.
     */
    public void editListener() {
        mEtName.addTextChangedListener(new TextWatcher() {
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
        mEtIdcard.addTextChangedListener(new TextWatcher() {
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
        mEtBankNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgeCondition("2");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgeCondition("3");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Uses trimmed length, so a field holding only spaces hides its clear button. All four lengths
     * are read, but only the one named by flag is used.
     */
    private void judgeCondition(String flag){
        int nameLenth = mEtName.getText().toString().trim().length();
        int idcardLenth = mEtIdcard.getText().toString().trim().length();
        int banknumLenth = mEtBankNum.getText().toString().trim().length();
        int mobileLenth = mEtMobile.getText().toString().trim().length();
        if (flag.equals("0")) {
            if (nameLenth > 0) {
                mRelDeleteName.setVisibility(View.VISIBLE);
            } else {
                mRelDeleteName.setVisibility(View.GONE);
            }
        } else if (flag.equals("1")) {
            if (idcardLenth > 0) {
                mRelDeleteIdcard.setVisibility(View.VISIBLE);
            } else {
                mRelDeleteIdcard.setVisibility(View.GONE);
            }
        } else if (flag.equals("2")) {
            if (banknumLenth > 0) {
                mRelDeleteBankNum.setVisibility(View.VISIBLE);
            } else {
                mRelDeleteBankNum.setVisibility(View.GONE);
            }
        } else if (flag.equals("3")) {
            if (mobileLenth > 0) {
                mRelDeleteMobile.setVisibility(View.VISIBLE);
            } else {
                mRelDeleteMobile.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setting empty text fires the field's watcher, which then hides the matching clear button.
     */
    public void operateContent(String flag) {
        if (flag.equals("0")) {
            mEtName.setText("");
        } else if (flag.equals("1")) {
            mEtIdcard.setText("");
        } else if (flag.equals("2")) {
            mEtBankNum.setText("");
        } else if (flag.equals("3")) {
            mEtMobile.setText("");
        }
    }

    /**
     * Every getter trims, so validation and request parameters both ignore leading and trailing
     * spaces.
     */
    public String getName() {
        return mEtName.getText().toString().trim();
    }

    public String getIdCard() {
        return mEtIdcard.getText().toString().trim();
    }

    public String getBankCard() {
        return mEtBankNum.getText().toString().trim();
    }

    public String getMobile() {
        return mEtMobile.getText().toString().trim();
    }

    public String getCode() {
        return mEtCode.getText().toString().trim();
    }

    /**
     * Example: a trimmed value of "1" followed by ten digits passes, while one with ten characters
     * or a leading "2" shows the "correct number" toast and returns false.
     */
    public boolean verificationMobile() {
        boolean result = false;
        String mobile = getMobile();
        if (TextUtils.isEmpty(mobile)) {
            Tools.showToast(mContext, "请输入手机号码");
        } else if (mobile.length() == 11 && mobile.startsWith("1")) {
            result = true;
        } else {
            Tools.showToast(mContext, "请输入正确的手机号码");
        }
        return result;

    }

    public boolean commit() {
        boolean result = false;
        if (TextUtils.isEmpty(getName())) {
            Tools.showToast(mContext, "请输入真实姓名");
        } else if (TextUtils.isEmpty(getIdCard())||getIdCard().length()!=15&&getIdCard().length()!=18){
            Tools.showToast(mContext, "请输入有效的身份证号码");
        } else if (TextUtils.isEmpty(getBankCard())){
            Tools.showToast(mContext, "请输入银行卡号");
        }else if (TextUtils.isEmpty(getMobile())||getMobile().length()!=11||!getMobile().startsWith("1")){
            Tools.showToast(mContext, "请输入有效手机号码");
        }else if (TextUtils.isEmpty(getCode())){
            Tools.showToast(mContext, "请输入短信验证码");
        }else {
            result = true;
        }
        return result;

    }

    /**
     * 设置倒计时
     */
    public void countDown(int time) {

        // Zero re-enables the send button with its normal label. Any other value disables it,
        // changes its text color and shows the seconds left.
        if (time == 0) {
            mTvSendCode.setEnabled(true);
            mTvSendCode.setTextColor(0xff4389eb);
            mTvSendCode.setText(mContext.getString(R.string.send_code));
        } else {
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xffb9b9b9);
            mTvSendCode.setText(time + "秒后重发");
        }
    }


}
