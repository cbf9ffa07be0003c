/*
 * View side of the bank-card screen. It switches between the layout for a bound card and the one
 * for entering a new card, fills in the card number, the masked deposit phone and the account id,
 * reads and checks the card and SMS code inputs, and draws the resend-code countdown. The bound
 * flag changes only through setHaveCrad, which redraws at once through showAndHide. The presenter
 * BankCardFragment calls every public method here.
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

/**
 * 界面操作
 */
public class BankCardDelegate extends AppDelegate{

    /**
     * Defaults to false, so until setHaveCrad runs, showAndHide would show the card-entry layout.
     */
    private  boolean isHaveCrad;//是否绑定了银行卡
    private LinearLayout mLinearBind,mLinearUnBind;//绑定的界面与未绑定的界面
    private EditText mEtBankNum,mEtSmsCode;//银行卡号,与验证码
    private TextView mTvBankNum,mTvMobile,mTvBankUserId,mTvSubmit,mTvHint,mTvSendCode,mOpenBank;//已绑定的卡号,手机,存管账户名,提交按钮,提示，发送验证码，开户行
    private View mLine;
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_bank_card;
    }
    @Override
    public void initWidget() {
        super.initWidget();
        mLinearBind =get(R.id.ll_bank_card_card);
        mLinearUnBind = get(R.id.ll_bank_card_bound);
        mEtBankNum = get(R.id.et_fragment_bank_card);
        mEtSmsCode = get(R.id.et_fragment_bank_code);
        mTvBankNum = get(R.id.tv_fragment_bank_card);
        mTvMobile = get(R.id.tv_fragment_bank_mobile);
        mTvBankUserId = get(R.id.tv_fragment_bank_user);
        mTvSubmit = get(R.id.tv_bank_card_commit);
        mTvHint = get(R.id.tv_bank_card_hint);
        mTvSendCode = get(R.id.tv_fragment_bank_sendcode);
        mOpenBank = get(R.id.tv_open_bank);
        mLine = get(R.id.line_one);
    }

    /**
     * 是否显示或隐藏元素
     */
    public void showAndHide(){
        // Each branch sets all five views, so the screen is consistent whichever state it came
        // from.
        if(!isHaveCrad){
            mLine.setVisibility(View.GONE);
            mLinearBind.setVisibility(View.GONE);
            mLinearUnBind.setVisibility(View.VISIBLE);
            mTvSubmit.setText("确认绑定");
            mTvHint.setText(mContext.getString(R.string.bank_card_hint_two));
        }else{
            mLine.setVisibility(View.VISIBLE);
            mLinearBind.setVisibility(View.VISIBLE);
            mLinearUnBind.setVisibility(View.GONE);
            mTvSubmit.setText("更改银行卡");
            mTvHint.setText(mContext.getString(R.string.bank_card_hint));
        }
    }
    /**
     * 是否绑定了银行卡
     */
    public void setHaveCrad(String cardbind){
        // Only the exact string "1" counts as bound. "0" and any other value give the unbound
        // layout. The argument must be non-null, since equals is called on it.
        if(cardbind.equals("1")){
            isHaveCrad = true;
        }else{
            isHaveCrad = false;
        }
        showAndHide();
    }
    /**
     * 更新银行卡号
     */
    public void setBankCard(String bankCard){
        // The raw number is passed through StrUtils.formatBankCard before display, so callers pass
        // unformatted digits.
        mTvBankNum.setText(StrUtils.formatBankCard(bankCard));
    }
    /**
     * 设置存管电话，与用户id
     */
    public void setTrusteeshipInfo(String ...strs){
        // Expects at least two values in order: the phone for the first view and the account id
        // for the second. Fewer than two throws ArrayIndexOutOfBoundsException.
        mTvMobile.setText(strs[0]);
        mTvBankUserId.setText(strs[1]);
    }
    /**
     * 更新电话号码
     */
    public  void updateMobile(String mobile){
        mTvMobile.setText(mobile);
    }
    /**
     * 获取用户输入的银行卡
     * @return
     */
    public String getBankCard(){
       // Trimmed, so leading or trailing spaces do not count toward the 16-character check in
       // isBind.
       return mEtBankNum.getText().toString().trim();
    }
    /**
     * 获取用户的验证码
     */
    public String getCode(){
        return mEtSmsCode.getText().toString().trim();
    }
    /**
     * 是否能绑定卡
     * @return
     */
    public boolean isBind(){
        // The card is checked before the code, so the user sees at most one toast per attempt.
        boolean flag= false;
        // Only length is checked, not content. A 15-character entry is rejected, while any 16 or
        // more characters pass.
        if(getBankCard().length()<16){
            toast("请输入有效银行卡号");
        }else if(TextUtils.isEmpty(getCode())){
            toast("请输入短信验证码");
        }else {
            flag = true;
        }
        return flag;
    }

    /**
     * 验证码倒计时
     * @param time
     */
    public void countDown(int time) {
        // Zero ends the countdown: the button is re-enabled and gets its blue ARGB color and
        // default label back.
        if (time == 0) {
            mTvSendCode.setEnabled(true);
            mTvSendCode.setTextColor(0xFF257CF3);
            mTvSendCode.setText(mContext.getString(R.string.send_code));
        } else {
            // Kept disabled while counting, so taps cannot request another code. For example, time
            // 45 shows "45秒后重发" in gray.
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xFFB9B9B9);
            mTvSendCode.setText(time + "秒后重发");
        }
    }



}
