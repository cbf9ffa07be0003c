/*
 * Runs the screen for transferring part or all of a held investment. It binds the views, fills
 * them from a PersonalDebtApplyDetailData response, and recomputes projected income, fees and
 * points whenever the transfer amount or the chosen day count changes. setBasicUI must run after
 * initWidget and before calculateIncome yields real figures, because it loads the held principal,
 * minimum amount, rates, day counts and difference amounts that the calculation reads. The submit
 * button is re-evaluated from four inputs (amount, SMS code, chosen days, agreement) on every
 * relevant change. Countdown methods are driven from outside with remaining seconds and toggle the
 * SMS and voice code controls.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.response.dataresult.PersonalDebtApplyDetailData;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.StrUtils;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;

/**
 * @describe 申请转让页
 */
public class PersonalApplyTransferDelegate extends AppDelegate implements View.OnFocusChangeListener {
    public static final String TAG = "PersonalApplyTransferDelegate";

    private TextView tv_type;
    private TextView tv_tender_sn;
    private TextView tv_transfered_principal;
    private TextView tv_unreply_interest;
    private TextView tv_yearrate;
    private TextView tv_loan_interest;
    private TextView tv_hold_days;
    private TextView tv_repayment_date;
    private TextView tv_phone;
    private TextView mTvSendCode;
    private TextView et_financing_days;
    private EditText et_send_code;
    private EditText et_transfer_principal;
    /**
     * Hidden in setBasicUI when the loan's maximum and minimum transfer day counts are equal, so
     * the day choice cannot be changed.
     */
    private LinearLayout img_select_days;

    /**
     * 手动开启语音验证码入口
     */
    private LinearLayout mLinearVoice;
    private TextView mTvVoice;
    private TextView mTvVoiceCountdown;

    /**
     * 选择天数
     */
    public OptionsPickerView pvOptions;
    /**
     * Day count kept as a string, starting at the loan's maximum transfer days and replaced by the
     * picker choice; calculateIncome parses it with Integer.parseInt, so it must hold a plain
     * integer.
     */
    private String selectDay;

    /**
     * 预期收益
     */
    private TextView tv_before_remain_principal;
    private TextView tv_before_basis_income;
    private TextView tv_before_active_money;
    private TextView tv_before_coupon_reward;
    private TextView tv_before_invest_reward;

    private TextView tv_after_remain_principal;
    private TextView tv_after_basis_income;
    private TextView tv_after_active_money;
    private TextView tv_after_coupon_reward;
    private TextView tv_after_invest_reward;

    private String mindebtmoney;          //最小转让金额
    /**
     * Parsed from the tender money; it caps the typed amount and is the base for the remaining
     * principal.
     */
    private double holdMoney;             //持有本金

    private boolean isAgree = false;
    private ImageView agree_check;
    private LinearLayout ll_agree_debt;   //同意债转协议
    /**
     * These three amounts are added on top of the prorated after-transfer income for the basic,
     * activity and coupon lines respectively.
     */
    private double diffYearrateMoney;  //债转差异年化缴多收利息
    private double diffActiveMoney;    //债转差异活动奖励
    private double diffCouponMoney;    //债转差异卡券奖励
    /**
     * Stays 0 unless the preview status flag is "1"; at 0 the after-transfer basic income line is
     * skipped and the management fee comes out as 0.
     */
    private double yearrate;    //年化值
    private double activeRate;  //活动利息百分比
    private double couponRate;  //卡券利息百分比
    private int livedays;  //借款周期

    //手续费等
    private TextView mTvChargeMoney;    //手续费
    private TextView mTvManageMoney;    //管理费
    private TextView mTvIntegral;       //积分
    /**
     * Points factor per day per yuan; when it is 0 or less the points line is hidden and never
     * computed.
     */
    private double integral;

    private TextView mSubmitBtn;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_apply_transfer;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public String getOptionTag() {
        return TAG;
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_single_right;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        tv_type = get(R.id.tv_type);
        tv_tender_sn = get(R.id.tv_tender_sn);
        tv_transfered_principal = get(R.id.tv_transfered_principal);
        tv_unreply_interest = get(R.id.tv_unreply_interest);
        tv_yearrate = get(R.id.tv_yearrate);
        tv_loan_interest = get(R.id.tv_loan_interest);
        tv_hold_days = get(R.id.tv_hold_days);
        tv_repayment_date = get(R.id.tv_repayment_date);
        tv_phone = get(R.id.tv_phone);
        mTvSendCode = get(R.id.tv_send_code);
        et_financing_days = get(R.id.et_financing_days);
        et_send_code = get(R.id.et_send_code);
        et_transfer_principal = get(R.id.et_transfer_principal);
        img_select_days = get(R.id.img_select_days);

        tv_before_remain_principal = get(R.id.tv_before_remain_principal);
        tv_before_basis_income = get(R.id.tv_before_basis_income);
        tv_before_active_money = get(R.id.tv_before_active_money);
        tv_before_coupon_reward = get(R.id.tv_before_coupon_reward);
        tv_before_invest_reward = get(R.id.tv_before_invest_reward);
        tv_after_remain_principal = get(R.id.tv_after_remain_principal);
        tv_after_basis_income = get(R.id.tv_after_basis_income);
        tv_after_active_money = get(R.id.tv_after_active_money);
        tv_after_coupon_reward = get(R.id.tv_after_coupon_reward);
        tv_after_invest_reward = get(R.id.tv_after_invest_reward);
        agree_check = get(R.id.agree_check);
        ll_agree_debt = get(R.id.ll_agree_debt);
        mTvChargeMoney = get(R.id.tv_charge_money);
        mTvManageMoney = get(R.id.tv_manage_money);
        mTvIntegral = get(R.id.tv_integral);
        mLinearVoice = get(R.id.linear_voice);
        mTvVoice = get(R.id.tv_voice);
        mTvVoiceCountdown = get(R.id.tv_voice_countdown);

        mSubmitBtn = get(R.id.tv_submit);

        // The picker has no items or selection callback until setPvOptions is called.
        pvOptions = new OptionsPickerView(mContext);

        et_send_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the submit button on every edit of the code, since the code is one
                // of its four required inputs.
                if (checkSubmtBtn()) {
                    changeSubmitBtn(true);
                } else {
                    changeSubmitBtn(false);
                }
            }
        });

        //设置输入类型为数字
        et_transfer_principal.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Only the digits 0-9 are accepted, so amounts are whole yuan with no sign or decimal
        // point.
        et_transfer_principal.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        et_transfer_principal.setOnFocusChangeListener(this);
        et_transfer_principal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is cleared because Double.parseDouble(".") in calculateIncome would
                // throw NumberFormatException.
                if (et_transfer_principal.getEditableText().toString().equals(".")) {
                    et_transfer_principal.setText("");
                } else {
                    if (checkSubmtBtn()) {
                        changeSubmitBtn(true);
                    } else {
                        changeSubmitBtn(false);
                    }

                    // When the amount exceeds the holding, calculateIncome calls setText with the
                    // capped value, which re-enters this watcher once; that second pass finds the
                    // amount within the holding and does not cap again.
                    calculateIncome();
                }
            }
        });
    }

    /**
     * Numeric fields of the response are parsed directly with Double.parseDouble and
     * Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    public void setBasicUI(PersonalDebtApplyDetailData data) {
        tv_type.setText(data.getLoan().getCatename());
        tv_tender_sn.setText(data.getLoan().getTitle());
        tv_transfered_principal.setText(data.getTender().getTender_money() + "元");
        tv_yearrate.setText(data.getLoan().getYearrate_desc());
        tv_loan_interest.setText(data.getTender().getLivedays() + "天");
        tv_hold_days.setText(data.getTender().getGonedays() + "天");
        tv_repayment_date.setText(data.getTender().getNextrepaymentdate());
        tv_unreply_interest.setText(data.getPreview_data().getTotal_unreply_loan_allot_ratemoney() + "元");

        // Kept for calculateIncome, which adds each one to the matching prorated after-transfer
        // amount.
        diffYearrateMoney = Double.parseDouble(data.getPreview_data().getDiffdays_loan_yearrate_money());
        diffActiveMoney = Double.parseDouble(data.getPreview_data().getDiffdays_activity_rate_money());
        diffCouponMoney = Double.parseDouble(data.getPreview_data().getDiffdays_coupons_rate_money());

        mindebtmoney = data.getTender().getMindebtmoney();
        holdMoney = Double.parseDouble(data.getTender().getTender_money());
        // Defaulting to the maximum day count lets the calculation run before the picker is ever
        // used.
        selectDay = data.getLoan().getDebtoutdays().getMaxdebtoutdays() + "";
        integral = data.getTender().getIntegralforday();

        if (integral <= 0) {
            mTvIntegral.setVisibility(View.GONE);
        } else {
            mTvIntegral.setVisibility(View.VISIBLE);
        }

        //若最大债转周期与最小债转周期相等，则不能修改
        if (data.getLoan().getDebtoutdays().getMaxdebtoutdays() == data.getLoan().getDebtoutdays().getMindebtoutdays()) {
            img_select_days.setVisibility(View.GONE);
        } else {
            img_select_days.setVisibility(View.VISIBLE);
        }

        et_financing_days.setText(selectDay + "天");
        tv_before_remain_principal.setText(holdMoney + "元");
        et_transfer_principal.setHint("单笔转让" + mindebtmoney + "元起");
        String phone = (String) SharePrefUtil.get(mContext, "cg_mobile", "");
        tv_phone.setText("短信验证码将发送至 " + StrUtils.formatPhone(phone));

        //客户预览接口 debt_loan_allot_ratemoney_status => 是否有基础利息收益， 0没有，1有
        String yearrate_desc = data.getLoan().getYearrate_desc();   //11.2%
        // Requires a "%" in the description; without one indexOf returns -1 and substring throws.
        yearrate_desc = yearrate_desc.substring(0, yearrate_desc.indexOf("%"));     //11.2
        // yearrate is set only when the flag is exactly "1"; an empty or other value leaves it at
        // its current value, 0 on first use.
        if (!TextUtils.isEmpty(data.getPreview_data().getDebt_loan_allot_ratemoney_status())) {
            if (data.getPreview_data().getDebt_loan_allot_ratemoney_status().equals("1")) {
                yearrate = Double.parseDouble(yearrate_desc);
            }
        }

        livedays = Integer.parseInt(data.getTender().getLivedays());

        tv_before_basis_income.setText(data.getPreview_data().getTotal_unreply_loan_allot_ratemoney() + "元");

        double activity_money = 0;
        double coupon_money = 0;

        //是否有活动收益
        if (data.getLoan().getTender_interest_back_money() == 1) {
            tv_before_active_money.setText(data.getPreview_data().getUnreply_total_activity_ratemoney() + "元");
            activeRate = Double.parseDouble(data.getPreview_data().getActivity_rate());
            activity_money = Double.parseDouble(data.getPreview_data().getUnreply_total_activity_ratemoney());
        } else {
            tv_before_active_money.setText("0");
        }

        //是否有卡券奖励
        if (!TextUtils.isEmpty(data.getPreview_data().getCoupons_rate())) {
            tv_before_coupon_reward.setText(data.getPreview_data().getUnreply_total_coupons_ratemoney() + "元");
            couponRate = Double.parseDouble(data.getPreview_data().getCoupons_rate());
            coupon_money = Double.parseDouble(data.getPreview_data().getUnreply_total_coupons_ratemoney());
        }

        //投资奖励
        double allRateMoney = Double.parseDouble(data.getPreview_data().getTotal_unreply_activity_ratemoney());
        double invest_money = allRateMoney - activity_money - coupon_money;
        if (invest_money != 0) {
            tv_before_invest_reward.setText(invest_money + "元");
        }

        //如果持有本金<=最小债转金额，则全部转让且不可修改
        if (holdMoney <= Double.parseDouble(mindebtmoney)) {
            et_transfer_principal.setText("" + (int) holdMoney);
            et_transfer_principal.setEnabled(false);
            calculateIncome();
        }
    }

    /**
     * Each entry must be an integer string, since the selected entry becomes selectDay.
     */
    public void setPvOptions(final ArrayList<String> days) {
        pvOptions.setPicker(days);
        pvOptions.setTitle("");
        pvOptions.setCyclic(false);
        // Selects the last element as the initial selection.
        pvOptions.setSelectOptions(days.size() - 1);

        //选择天数回调
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the index into days of the chosen first-column item.
                selectDay = days.get(options1);
                et_financing_days.setText(selectDay + "天");

                if (checkSubmtBtn()) {
                    changeSubmitBtn(true);
                } else {
                    changeSubmitBtn(false);
                }

                // Income is recomputed only when an amount is already entered.
                if (!TextUtils.isEmpty(getDebtMoney())) {
                    calculateIncome();
                }
            }
        });
    }

    /**
     * An empty amount counts as 0, so with no input the after-transfer figures describe keeping
     * the whole holding.
     */
    private void calculateIncome() {
        if (!TextUtils.isEmpty(selectDay)) {
            String inputDebt = getDebtMoney();
            double inputDebtMoney = 0;
            if (!TextUtils.isEmpty(inputDebt)) {
                inputDebtMoney = Double.parseDouble(inputDebt);
            }

            //如果输入值>持有本金
            if(inputDebtMoney > holdMoney){
                inputDebtMoney = holdMoney;
                et_transfer_principal.setText("" + ((int) holdMoney));
                et_transfer_principal.setSelection(et_transfer_principal.getText().length());
            }

            double transferHoleMoney = holdMoney - inputDebtMoney;

            //计算剩余本金
            tv_after_remain_principal.setText(transferHoleMoney + "元");

            //计算剩余天数
            int leftDays = livedays - Integer.parseInt(selectDay);

            //计算基础利息
            if (yearrate != 0) {
                // Annual rate prorated per day on the remaining principal, plus the difference
                // amount, then floored to cents: rate 12, remaining 6000, 60 days, difference 0
                // gives 118.356…, shown as 118.35.
                double tempa = yearrate / 100.0 / 365 * transferHoleMoney * leftDays + diffYearrateMoney;
                double afterBasicMoney = Math.floor(tempa * 100) / 100.0;

                tv_after_basis_income.setText(afterBasicMoney + "元");
            }

            //活动利息
            if (activeRate != 0) {
                // Same formula as the basic income, using the activity rate and its difference
                // amount, floored to cents.
                double tempa = activeRate / 100.0 / 365 * transferHoleMoney * leftDays + diffActiveMoney;
                double afterActiveMoney = Math.floor(tempa * 100) / 100.0;

                tv_after_active_money.setText(afterActiveMoney + "元");
            }

            //卡券利息
            if (couponRate != 0) {
                // Same formula again with the coupon rate and its difference amount, floored to
                // cents.
                double tempa = couponRate / 100.0 / 365 * transferHoleMoney * leftDays + diffCouponMoney;
                double afterCouponMoney = Math.floor(tempa * 100) / 100.0;

                tv_after_coupon_reward.setText(afterCouponMoney + "元");
            }

            //手续费
            double chargeMoney = Math.round(0.005 * inputDebtMoney * 100) / 100.0;
            mTvChargeMoney.setText(chargeMoney + "元");

            //管理费
            double manageMoney = Math.round(yearrate / 100.0 / 365 * inputDebtMoney * Integer.parseInt(selectDay) * 100) / 100.0;
            mTvManageMoney.setText(manageMoney + "元");

            //应扣积分
            if(integral > 0){
                // Points are livedays times amount times the factor, rounded up to a whole number,
                // e.g. 90 × 5000 × 0.5 = 225000.
                double temp = livedays * inputDebtMoney * integral;
                double integralRes = Math.ceil(temp);

                mTvIntegral.setText("应扣积分：" + ((int)integralRes));
            }
        }
    }

    /**
     * 全部转让
     */
    public void allTransfer() {
        // setText fires the amount watcher, which refreshes the button state and recalculates
        // income; the int cast drops any fraction of the holding.
        et_transfer_principal.setText("" + (int) holdMoney);
        et_transfer_principal.setSelection(et_transfer_principal.getText().length());
    }

    public String getSelectDay() {
        return this.selectDay;
    }

    public String getSmsCode() {
        return et_send_code.getText().toString().trim();
    }

    public String getDebtMoney() {
        return et_transfer_principal.getText().toString().trim();
    }

    /**
     * 显示天数选取器
     */
    public void showOptions() {
        pvOptions.show();
    }

    /**
     * Dismisses only while showing, so calling it when the picker is closed does nothing.
     */
    public void closeOptionsPickerView() {
        if (pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
    }

    /**
     * 检查提交按钮数据
     */
    public boolean checkSubmit() {
        // Assumes the amount field is non-empty, which the submit button's enabled state already
        // requires.
        if (Double.parseDouble(et_transfer_principal.getText().toString().trim()) < Double.parseDouble(mindebtmoney)) {
            Tools.showToast(MyApplication.getGlobalContext(), "转让本金不能低于" + mindebtmoney + "元");
            return false;
        }

        return true;
    }

    /**
     * 检查发送验证码按钮
     */
    public boolean checkSendCode() {
        // Checks run in order and stop at the first failure with a toast; the empty check comes
        // first so the parse below always has text.
        if (TextUtils.isEmpty(et_transfer_principal.getText().toString().trim())) {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入转让本金");
            return false;
        } else if (Double.parseDouble(et_transfer_principal.getText().toString().trim()) < Double.parseDouble(mindebtmoney)) {
            Tools.showToast(MyApplication.getGlobalContext(), "转让本金不能低于" + mindebtmoney + "元");
            return false;
        }  else if (!isAgree) {
            Tools.showToast(MyApplication.getGlobalContext(), "请您先阅读并同意《债权转让协议》");
            return false;
        }
        return true;
    }

    /**
     * 设置同意债转协议状态
     */
    public void setAgreeDebtToggle() {
        // Flips the agreement flag and its checkbox image together, then re-evaluates the submit
        // button, since agreement is one of its inputs.
        if (isAgree) {
            agree_check.setImageResource(R.drawable.check_false);
            isAgree = false;
        } else {
            agree_check.setImageResource(R.drawable.check_true);
            isAgree = true;
        }

        if (checkSubmtBtn()) {
            changeSubmitBtn(true);
        } else {
            changeSubmitBtn(false);
        }
    }


    //region 验证码相关操作******************************************************************************************************************************
    private void restoreCountDownUI() {
        // Re-enables both the SMS and voice buttons in blue and restores the SMS button's original
        // label.
        mTvSendCode.setEnabled(true);
        mTvSendCode.setTextColor(0xff257cf3);
        mTvSendCode.setText(mContext.getString(R.string.send_code));

        mTvVoice.setEnabled(true);
        mTvVoice.setTextColor(0xff257cf3);
    }

    public void showVoiceCode() {
        mLinearVoice.setVisibility(View.VISIBLE);
        mTvVoiceCountdown.setVisibility(View.GONE);
    }

    /**
     * 短信倒计时文字变化
     */
    public void codeCountDown(int times) {
        // The caller passes the remaining seconds; 0 ends the countdown and restores both buttons.
        if (times == 0) {
            restoreCountDownUI();
        } else {
            mTvSendCode.setText(times + "秒后重发");
        }
    }

    /**
     * 语音倒计时文字变化
     *
     * @param times 剩余时间
     */
    public void voiceCountDown(int times) {
        // At 0 both buttons are restored and the voice entry replaces the countdown text.
        if (times == 0) {
            restoreCountDownUI();

            showVoiceCode();
        } else {
            mTvVoiceCountdown.setText("请注意接听语音来电 " + times + "秒后再次获取");
        }
    }

    /**
     * @param flag 为"0"时禁用短信与语音验证码按钮；
     *             否则显示语音倒计时，并禁用短信验证码按钮
     */
    public void controlCountDownUi(String flag) {
        // flag must not be null; "0" disables both buttons, any other value hides the voice entry,
        // shows its countdown and disables only the SMS button.
        if (flag.equals("0")) {
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xffb9b9b9);

            mTvVoice.setEnabled(false);
            mTvVoice.setTextColor(0xffb9b9b9);
        } else {
            mLinearVoice.setVisibility(View.GONE);
            mTvVoiceCountdown.setVisibility(View.VISIBLE);

            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xffb9b9b9);
        }
    }

    //endregion

    //region 提交按钮状态改变
    private boolean checkSubmtBtn() {
        // The amount is checked by raw length without trimming, unlike getDebtMoney.
        if(et_transfer_principal.getText().toString().length() > 0
                && et_send_code.getText().toString().length() > 0
                && !TextUtils.isEmpty(selectDay)
                && isAgree
                ){
            return true;
        }else{
            return false;
        }
    }

    private void changeSubmitBtn(boolean status) {
        if (status) {
            mSubmitBtn.setEnabled(true);
            mSubmitBtn.setBackgroundResource(R.drawable.shape_btn_deep_blue);
        } else {
            mSubmitBtn.setEnabled(false);
            mSubmitBtn.setBackgroundResource(R.drawable.shape_btn_light_blue);
        }
    }

    //endregion

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs when the amount field loses focus and only shows a warning; the amount is left
        // unchanged and submission is not blocked. The fixed 1000 threshold is separate from
        // mindebtmoney.
        if(!hasFocus) {
            String inputDebt = getDebtMoney();
            double inputDebtMoney = 0;
            if (!TextUtils.isEmpty(inputDebt)) {
                inputDebtMoney = Double.parseDouble(inputDebt);
            }

            if(inputDebtMoney != 0) {
                //持有本金>=1000，转让本金小于1000时提示
                if (holdMoney >= 1000 && inputDebtMoney < 1000) {
                    Tools.showToast(MyApplication.getGlobalContext(), "转让本金不能低于1000元");
                }
            }
        }
    }
}
