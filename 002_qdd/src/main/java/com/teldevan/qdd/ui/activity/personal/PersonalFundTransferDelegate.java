/*
 * Holds the widgets and input rules for the transfer-in page. After the account info arrives,
 * aboutRule stores the fee flag and the available balance and may lock the amount. From then on
 * the amount watcher keeps two decimals and clamps the value through calculateAbout and
 * calculateMax into amountDouble, which the activity sends. judgeCode and judgeCondition gate the
 * code and submit requests and show their own toasts. The countdown methods are called by the
 * activity's handler on each tick, and the submit button turns on only when the amount is
 * non-empty and the code is six characters.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.util.StrUtils;
import com.teldevan.qdd.util.Tools;

import java.math.BigDecimal;

/**
 * 容器：PersonalFundTransferDelegate
 * 描述：资金转入存管账户
 */

public class PersonalFundTransferDelegate extends AppDelegate {
    public static final String TAG = "PersonalFundTransferDelegate";
    private TextView mBeneficiaryName, mBeneficiaryAccount, mTransferableMoney;
    private EditText mTransferEt, mVerificationCodeEt;
    private TextView mNumberEt;
    private TextView mMsmDendTv;
    private TextView mSubmitTv;
    private LinearLayout mLinearVoice;
    private TextView mTvVoice;
    private TextView mTvVoiceCountdown;
    private TextView mTvFee;//收取费用

    /**
     * Stays null until aboutRule runs. calculateAbout treats null as having no cap, while
     * calculateMax and judgeCondition call equals on it, so they need aboutRule to have run first.
     */
    private String isChangeFee;//是否收取费用
    /**
     * The value getTransferAmount sends. Only calculateAbout and aboutRule write it, so it can
     * differ from the field text until one of them runs.
     */
    private double amountDouble;//请求金额
    private double availableAmountDouble;//可用金额

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_personal_fund_transfer;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_single_right;
    }

    @Override
    public String getOptionTag() {
        return TAG;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("资金转入存管账户");

        mBeneficiaryName = get(R.id.beneficiary_name);
        mBeneficiaryAccount = get(R.id.beneficiary_account);
        mTransferableMoney = get(R.id.transferable_money);
        mTransferEt = get(R.id.transfer_money);
        mNumberEt = get(R.id.account_number);
        mMsmDendTv = get(R.id.verification_send_tv);
        mVerificationCodeEt = get(R.id.verification_code_edittext);
        mSubmitTv = get(R.id.tv_submit);
        // Submit starts disabled until both watchers see valid input.
        changeLoginButton(false);
        mTransferEt.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry. calculateAbout may call setText on this same field, which
            // fires this watcher again while the first call is still running.
            boolean running = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // saveTwoPoint may call setText during onTextChanged, which fires the watchers
                // again with the corrected text.
                saveTwoPoint(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (running == false) {
                    running = true;
                    String res = editable.toString().trim();
                    //非空判断，判断验证码
                    if (res.length() > 0 && mVerificationCodeEt.getEditableText().toString().trim().length() == 6) {
                        changeLoginButton(true);
                    } else {
                        changeLoginButton(false);
                    }

                    //添加联动判断规则
                    calculateAbout();
                    running = false;
                }
            }
        });
        mVerificationCodeEt.addTextChangedListener(new TextWatcher() {
            boolean running = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (running == false) {
                    running = true;
                    //验证码满6位且金额非空时可提交
                    if (editable.toString().trim().length() == 6
                            && mTransferEt.getEditableText().toString().trim().length()>0) {
                        changeLoginButton(true);
                    } else {
                        changeLoginButton(false);
                    }
                    running = false;
            }
            }
        });
        mLinearVoice = get(R.id.linear_voice);
        mTvVoice = get(R.id.tv_voice);
        mTvVoiceCountdown = get(R.id.tv_voice_countdown);
        mTvFee = get(R.id.tv_fee);
    }

    /**
     * 保留两位小数
     */
    private void saveTwoPoint(CharSequence s){
        // Trace: "12.345" has its dot at index 2 and length 6, and 6-1-2 = 3 > 2, so it is cut to
        // index 5, giving "12.34" with the caret at the end.
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString()
                        .subSequence(0,
                                s.toString().indexOf(".") + 3);
                mTransferEt.setText(s);
                mTransferEt.setSelection(s.length());
            }
        }
        // A lone "." becomes "0." with the caret after the dot.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            mTransferEt.setText(s);
            mTransferEt.setSelection(2);
        }

        // A leading zero not followed by a dot is cut back to "0". For example, "05" becomes "0".
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                mTransferEt.setText(s.subSequence(0, 1));
                mTransferEt.setSelection(1);
            }
        }
    }

    /**
     * 限制转入金额
     */
    private void calculateAbout(){
        //计算输入框实时金额
        String strAmount = mTransferEt.getText().toString().trim();

        if (!TextUtils.isEmpty(strAmount)){
            // An empty field counts as 0.
            amountDouble = Double.parseDouble(strAmount);
        }else {
            amountDouble = 0;
        }

        //计算最多所需转入的金额
        double maxAmount = isChangeFee == null ? amountDouble : calculateMax();
        // Trace: with a fee and 200 available the cap is 195. Typing 300 sets amountDouble to 195,
        // rewrites the text through StrUtils.formatResult and moves the caret to the end.
        if (amountDouble > maxAmount){
            amountDouble = maxAmount;
            mTransferEt.setText("" + amountDouble);
            mTransferEt.setText(StrUtils.formatResult("" + amountDouble));
            mTransferEt.setSelection(mTransferEt.getText().toString().length());
        }
    }

    /**
     * 计算最多可转入金额，收取手续费时扣除5元
     * @return 最多可转入金额
     */
    public double calculateMax(){
        double maxAmount;
        // "0" allows the whole balance. Any other flag value is treated as charging the 5-unit
        // fee.
        if (isChangeFee.equals("0")){
            maxAmount = availableAmountDouble;
        }else {
            if (availableAmountDouble > 5){
                // Subtracts the 5 fee with BigDecimal and converts back to double. For example,
                // 200.5 available gives 195.5.
                BigDecimal feeDouble = new BigDecimal(5);
                BigDecimal availableAmount = new BigDecimal(availableAmountDouble);
                BigDecimal max = availableAmount.subtract(feeDouble);
                maxAmount = max.doubleValue();
            }else {
                // A balance of 5 or less caps at 0 and toasts on every call, which means on each
                // amount edit.
                maxAmount = 0;
                Tools.showToast(mContext, "余额不足，无法支付手续费");
            }
        }
        return maxAmount;
    }

    /**
     * 设置基础UI
     *
     * @param str 姓名，账户号，可转金额，电话
     */
    public void setBasicUI(String...str) {
        // Expects at least four values in the order name, account, available amount, mobile. Fewer
        // throw ArrayIndexOutOfBoundsException.
        mBeneficiaryName.setText(str[0]);
        mBeneficiaryAccount.setText(str[1]);
        mTransferableMoney.setText(str[2]);
        mNumberEt.setText(str[3]);
    }

    /**
     * 还原UI
     */
    private void restoreCountDownUI() {
        // Re-enables both the SMS send and voice buttons with the active colour and restores the
        // send text.
        mMsmDendTv.setEnabled(true);
        mMsmDendTv.setTextColor(0xFF257CF3);
        mMsmDendTv.setText(mContext.getString(R.string.send_code));
        mTvVoice.setEnabled(true);
        mTvVoice.setTextColor(0xFF257CF3);
    }

    /**
     * 显示语音验证码
     */
    public void showVoiceCode() {
        // Shows the voice row but hides its countdown text, so the voice button can be tapped.
        mLinearVoice.setVisibility(View.VISIBLE);
        mTvVoiceCountdown.setVisibility(View.GONE);
    }

    /**
     * 60s倒计时显示
     * @param time integer
     */
    public void countDown(int time) {
        // 0 arrives on the handler's last tick and restores the buttons and the voice option.
        if (time == 0) {
            restoreCountDownUI();
            showVoiceCode();
        } else {
            mMsmDendTv.setText(time + "秒后重发");
        }
    }
    /**
     * 语音60s倒计时显示
     * @param time integer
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
     * 控制验证码和语音验证码UI显示
     * 若flag = 0，先显示倒计时模块
     * 若flag = 1，再显示语音模块
     * @param flag 0-验证码，1-语音
     */
    public void controlCountDownUi(String flag) {
        // "0" disables both send buttons. Any other value hides the voice row, shows its countdown
        // text and disables only the SMS send.
        if (flag.equals("0")){
            mMsmDendTv.setEnabled(false);
            mMsmDendTv.setTextColor(0xFFB9B9B9);
            mTvVoice.setEnabled(false);
            mTvVoice.setTextColor(0xFFB9B9B9);
        }else {
            mLinearVoice.setVisibility(View.GONE);
            mTvVoiceCountdown.setVisibility(View.VISIBLE);
            mMsmDendTv.setEnabled(false);
            mMsmDendTv.setTextColor(0xFFB9B9B9);
        }
    }

    /**
     * 转入按钮状态改变
     * @param isConform 能否点击改变样式
     */
    private void changeLoginButton(boolean isConform){
        // The background and enabled state always change together.
        if (isConform){
            mSubmitTv.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mSubmitTv.setEnabled(true);
        }else {
            mSubmitTv.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mSubmitTv.setEnabled(false);
        }
    }

    /**
     * 网络请求获取金额
     * @return 页面中实际转账金额
     */
    public String getTransferAmount(){
       // BigDecimal.valueOf goes through Double.toString, and toPlainString avoids exponent
       // notation. For example, 1.0E7 is sent as "10000000" and 195.5 as "195.5".
       return BigDecimal.valueOf(amountDouble).toPlainString();
    }
    /**
     * 网络请求获取验证码
     * @return 页面中输入的验证码
     */
    public String getSmsCode(){
        return mVerificationCodeEt.getEditableText().toString().trim();
    }

    /**
     * clear"验证码"
     */
    public void clearSmsCode(){
        mVerificationCodeEt.setText("");
    }

    /**
     * @param isChangeFee 是否收取费用
     * @param availableAmount 可用金额（可转出金额）
     */
    public void aboutRule (String isChangeFee, String availableAmount) {
        this.isChangeFee = isChangeFee;
        // Re-reads the current field text so amountDouble is correct even if the user typed before
        // the account info arrived.
        String amount = mTransferEt.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(amount)){
            amountDouble = Double.parseDouble(amount);
        }else {
            amountDouble = 0;
        }
        if (!TextUtils.isEmpty(availableAmount)){
            //input 强转为double
            availableAmountDouble = Double.parseDouble(availableAmount);
        }else {
            availableAmountDouble = 0;
        }

        // Only "1" selects the fee branch here, whereas calculateMax treats every value other than
        // "0" as charging the fee.
        if (isChangeFee.equals("1")){//"1"表示收取，0表示不收取手续费
            //设置手续费
            mTvFee.setText("收取费用 5元");

            //0<余额-5<100时，金额改为余额-5且不可修改
            //余额<=5，提示余额不足无法支付手续费
            if (availableAmountDouble-5.00 < 100.00 && availableAmountDouble-5.00>0){
                amountDouble = availableAmountDouble-5.00;
                mTransferEt.setText(""+amountDouble);
                mTransferEt.setEnabled(false);
            }else if (availableAmountDouble-5.00 <=0){
                amountDouble = 0;
                Tools.showToast(mContext, "余额不足，无法支付手续费");
            }
        }else {
            //设置手续费
            mTvFee.setText("收取费用 0元");
            // Without a fee, any balance under 100 is locked in as the amount. For example, 60
            // available sets the field to "60.0".
            if (availableAmountDouble < 100.00){
                amountDouble = availableAmountDouble;
                mTransferEt.setText(""+amountDouble);
                mTransferEt.setEnabled(false);
            }
        }

    }

    /**
     * Returns true only when a code is entered and the amount rules pass. With a fee and more than
     * 5 but less than 105 available, any amount passes because aboutRule locked it. With a fee and
     * 500 available, 50 fails with a toast while 100 passes. Without a fee, balances of 100 or
     * more need an amount of at least 100.
     */
    public boolean judgeCondition(){
        boolean isTo = false;

        // Only emptiness is checked here. The six-character length is enforced by the watchers
        // that enable the button.
        if (TextUtils.isEmpty(mVerificationCodeEt.getText().toString())){
            Tools.showToast(mContext,"请输入验证码");
        }else {
            if (isChangeFee.equals("1")){//"1"表示收取，0表示不收取手续费
                if (availableAmountDouble-5.00 < 100.00
                        && availableAmountDouble-5.00 > 0){
                    isTo = true;
                }else if (availableAmountDouble-5.00 <= 0){
                    Tools.showToast(MyApplication.getGlobalContext(), "余额不足，无法支付手续费");
                }else {
                    if (amountDouble >= 100.00){
                        isTo = true;
                    }else {
                        Tools.showToast(MyApplication.getGlobalContext(), "转入资金必须大于100元");
                    }
                }
            }else {
                if (availableAmountDouble >= 100.00){
                    if (amountDouble >= 100.00){
                        isTo =true;
                    }else {
                        Tools.showToast(MyApplication.getGlobalContext(), "转入资金必须大于100元");
                    }
                }else {
                    isTo =true;
                }
            }
        }
        return isTo;
    }

    /**
     * 判断能否获取验证码
     * @return 转入金额是否有效
     */
    public boolean judgeCode(){
        boolean isCan = false;
        // Returns true only for a number above zero, and toasts the same message when the field is
        // empty or the value is not above zero.
        String num = mTransferEt.getText().toString().trim();
        if (!TextUtils.isEmpty(num)){
            if (Double.parseDouble(num) > 0.0){

                isCan = true;
            }else {
                Tools.showToast(mContext, "转入金额有误");
            }
        }else {
            Tools.showToast(mContext, "转入金额有误");
        }
        return isCan;
    }
}
