/*
 * Runs the withdrawal screen. It binds the views and keeps the amount field to at most two
 * decimals. It caps the amount at the largest sum the balance can cover after charges, shows the
 * manager and handling charges, and enables submit only when the required fields are filled.
 * setCalculateData must supply the balance, coupon amount, fee and rate before the user types,
 * because calculateAbout reads those fields on every amount change. The coupon picker and the
 * chosen channel change fee, consn and passageWay, and these flow into totalfee and into the
 * request maps built by getSubmitRequestData and getBankRequstData.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.bean.CouponBean;
import com.teldevan.qdd.object.response.dataresult.BankInfoData;
import com.teldevan.qdd.ui.widget.dialog.CashoutDialog;
import com.teldevan.qdd.util.StrUtils;
import com.teldevan.qdd.util.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class WithdrawDelegate extends AppDelegate {
    public static final String TAG = "WithdrawDelegate";

    private TextView mTvAvaiAmount;
    private TextView mTvTotalCharge;
    private TextView mTvManagerCharge;

    private EditText mEtWithdraw;
    private EditText mEtbankAccount; /*输入的银行账户*/
    private TextView mSubmitBtn;
    private CircleImageView mImgBankIcon;
    private TextView mTvVoice;
    private TextView mTvSendCode;
    private TextView mTvVoiceCountdown;
    private LinearLayout mLinearVoice;

    private TextView mTvCoupons;
    private ImageView mImgCoupons;

    private ImageView mImgCheck;

    /**
     * Available balance; with cut_amount, fee and point it is written only by setCalculateData and
     * read by calculateAbout and calculateMax.
     */
    private double avai_amount;/*金额*/
    private double cut_amount;/*抵扣券*/
    private double fee;/*手续*/
    /**
     * Rate multiplied into the part of the amount above the coupon value to give the manager fee.
     */
    private double point;/*点数*/
    /**
     * Coupon serial sent to the server: empty when the first picker entry is chosen, otherwise the
     * chosen coupon's consn.
     */
    private String consn = "";/*传递到服务器的抵扣券*/
    /**
     * Sum of managerAmount and the current fee, recomputed in calculateAbout and on coupon
     * selection, and sent as "fee" in both request maps.
     */
    private double totalfee;/*传递到服务器的手续费*/
    private double managerAmount;/*管理费*/
    private LinearLayout mLinearChoiceWay;
    private TextView tv_bank_info;
    private TextView tv_rule;
    private LinearLayout linear_check;
    private TextView tv_withdraw_mobile;
    private TextView tv_withdraw_price;
    private EditText et_withdraw_code;
    private RelativeLayout rl_bank_account;
    /**
     * 0 selects the fast channel (no bank account needed, sent as "yinlian"); 1 selects the
     * ordinary channel (bank account required, sent as "human").
     */
    private int passageWay = 0;/*通道*/
    /**
     * Copy of the fee from setCalculateData, so choosing the first coupon entry can restore fee
     * after a coupon set it to 0.
     */
    private double saveFee;/*记录手续费*/

    private ImageView fast_withdraw;/*快速到帐图标*/
    private ImageView ordinary_withdraw;/*普通到帐图标*/
    private TextView tv_fast;/*快速到帐*/
    private TextView tv_fast_desc;/*报文*/
    private TextView tv_ordinary;/*普通到帐*/
    private TextView tv_ordinary_desc;/*普通到帐报文*/
    private LinearLayout ll_fast;
    private LinearLayout ll_ordinary;


    /**
     * Set only by newAndOld; "new" raises the minimum withdrawal in judgeCondition from 2 to 3.
     */
    private String flag ;
    public static final String OLD_TAG = "Old-"+TAG;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTvCoupons = get(R.id.tv_coupons);
        mImgCoupons = get(R.id.img_coupons);
        mImgCheck = get(R.id.img_check);
        mImgBankIcon = get(R.id.img_icon);
        mSubmitBtn = get(R.id.tv_submit);
        mTvAvaiAmount = get(R.id.tv_avai_amount);
        mTvTotalCharge = get(R.id.tv_total_charge);
        mTvManagerCharge = get(R.id.tv_manager_charge);
        mEtWithdraw = get(R.id.et_withdraw);

        mEtbankAccount = get(R.id.et_bank_account);
        mLinearChoiceWay = get(R.id.linear_choice_way);
        tv_bank_info = get(R.id.tv_bank_info);
        tv_rule = get(R.id.tv_rule);
        linear_check = get(R.id.linear_check);
        tv_withdraw_mobile = get(R.id.tv_withdraw_mobile);
        tv_withdraw_price = get(R.id.tv_withdraw_price);
        et_withdraw_code = get(R.id.et_withdraw_code);
        /*通道*/
        rl_bank_account = get(R.id.rl_bank_account);
        fast_withdraw = get(R.id.fast_withdraw);
        ordinary_withdraw = get(R.id.ordinary_withdraw);
        tv_fast = get(R.id.tv_fast);
        tv_fast_desc = get(R.id.tv_fast_desc);
        tv_ordinary = get(R.id.tv_ordinary);
        tv_ordinary_desc = get(R.id.tv_ordinary_desc);
        ll_fast = get(R.id.ll_fast);
        ll_ordinary = get(R.id.ll_ordinary);

        /*初始化为不可提交状态*/
        changeSubmitBtn(false);

        // Each amount edit is normalised to two decimals, then recalculates charges and re-checks
        // whether submit may be enabled.
        mEtWithdraw.addTextChangedListener(new TextWatcher() {
            // calculateAbout may call setText on this same field, which re-enters
            // afterTextChanged; this flag stops that nested call from running the calculation
            // again.
            boolean running = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strAmount = mEtWithdraw.getEditableText().toString();
                // A lone "." is cleared here, so saveTwoPoint and calculateAbout never see it; new
                // BigDecimal(".") would throw.
                if(strAmount.equals(".")){
                    mEtWithdraw.setText("");
                }
                else{
                    saveTwoPoint(s);/*保留小数点后两位*/
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strAmount = mEtWithdraw.getEditableText().toString();
                if(strAmount.equals(".")){
                    mEtWithdraw.setText("");
                }
                else{
                    // The nested pass triggered by calculateAbout's own setText skips
                    // recalculation but still re-checks the submit button.
                    if(!running){
                        running = true;
                        calculateAbout();
                        running = false;
                    }

                    /*判断是否能够提交*/
                    if(checkSubmit()){
                        changeSubmitBtn(true);
                    }
                    else{
                        changeSubmitBtn(false);
                    }
                }
            }
        });

        // The code field and the bank account field only affect whether submit is enabled.
        et_withdraw_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                /*判断按钮是否能够提交*/
                if(checkSubmit()){
                    changeSubmitBtn(true);
                }
                else{
                    changeSubmitBtn(false);
                }
            }
        });
        mEtbankAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                /*判断按钮是否能够提交*/
                if(checkSubmit()){
                    changeSubmitBtn(true);
                }
                else{
                    changeSubmitBtn(false);
                }
            }
        });
        // The picker is created here, so setPvOptions, showOptions and closeOptionsPickerView must
        // run after initWidget.
        pvOptions = new OptionsPickerView<>(mContext);
        mLinearVoice = get(R.id.linear_voice);
        mTvVoice = get(R.id.tv_voice);
        mTvVoiceCountdown = get(R.id.tv_voice_countdown);
        mTvSendCode = get(R.id.tv_withdraw_sendcode);
    }

    /*
    * 判断选中哪一个通道提现
    * flag==0代表选中快速通道
    * flag==1代表选中普通通道
    * */
    public void selectPassageWay(int flag){
        // Any value other than 0 selects the ordinary channel and shows the bank account row; the
        // submit state is re-checked because the required fields differ by channel.
        if(flag==0){
            passageWay = 0;
            fast_withdraw.setImageResource(R.drawable.check_auto_invest_true);
            ordinary_withdraw.setImageResource(R.drawable.check_auto_invest_false);
            rl_bank_account.setVisibility(View.GONE);
        }
        else{
            passageWay = 1;
            fast_withdraw.setImageResource(R.drawable.check_auto_invest_false);
            ordinary_withdraw.setImageResource(R.drawable.check_auto_invest_true);
            rl_bank_account.setVisibility(View.VISIBLE);
        }

        /*检查是否能够提交*/
        if(checkSubmit()){
            changeSubmitBtn(true);
        }
        else{
            changeSubmitBtn(false);
        }
    }

    /*检查按钮是否能够提交*/
    private boolean checkSubmit(){
        String strSendCode = et_withdraw_code.getEditableText().toString().trim();
        String strCount = mEtWithdraw.getEditableText().toString().trim();
        String bankCount = mEtbankAccount.getEditableText().toString().trim();

        // Values are trimmed, so whitespace-only input counts as empty; the fast channel needs
        // code and amount, the ordinary channel also needs a bank account.
        if(passageWay == 0){

            if(strSendCode.length()>0 && strCount.length()>0){
               return true;
            }
        }
        else{
            if(strSendCode.length()>0 && strCount.length()>0&& bankCount.length()>0){
                return true;
            }
        }

        return false;
    }

    /*保留小数点后两位*/
    private void saveTwoPoint(CharSequence s){
        // Cuts input past two decimals: "12.345" has 6-1-2=3 digits after the point, so it becomes
        // "12.34" with the cursor at the end.
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                mEtWithdraw.setText(s);
                mEtWithdraw.setSelection(s.length());
            }
        }
        // A leading "." gets a zero in front: ".5" becomes "0.5".
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            mEtWithdraw.setText(s);
            mEtWithdraw.setSelection(2);
        }

        // A leading zero not followed by "." collapses the field to "0": typing "05" leaves "0".
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                mEtWithdraw.setText(s.subSequence(0, 1));
                mEtWithdraw.setSelection(1);
                return;
            }
        }
    }

    /*
     * 根据输入金额计算管理费和提现费用,输入超过可提现最大值时改为最大值
     * */
    private void calculateAbout(){
        // An empty field is treated as 0, so the charges are recalculated as zero-amount when the
        // field is cleared.
        String strAmount = mEtWithdraw.getText().toString().trim();
        if (TextUtils.isEmpty(strAmount)) {
            strAmount = "0";
        }
        BigDecimal amountDecimal = new BigDecimal(strAmount);
        // Coupon amount and balance are rounded to cents before comparison, while point and fee
        // keep their exact double values.
        BigDecimal cutDecimal = new BigDecimal(cut_amount).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal avaiDecimal = new BigDecimal(avai_amount).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal pointDecimal = new BigDecimal(point);
        BigDecimal feeDecimal = new BigDecimal(fee);
        BigDecimal maxDecimal  = calculateMax(avaiDecimal, cutDecimal,pointDecimal,feeDecimal);

        // When the computed maximum is not positive, the user gets an insufficient-balance toast
        // and the field is cleared; otherwise the amount is checked against the maximum.
        if(maxDecimal.doubleValue()>0){
            /***输入金额超过最大值*****/
            if (maxDecimal.compareTo(amountDecimal) == -1) {
                // If the input is above the maximum, the manager fee is charged on the maximum
                // instead. It is (max - coupon) * point, or 0 when the coupon covers the whole
                // maximum.
                if (maxDecimal.compareTo(cutDecimal) == 1) {
                    BigDecimal managerDecimal = maxDecimal.subtract(cutDecimal).multiply(pointDecimal).setScale(2, BigDecimal.ROUND_HALF_UP);
                    managerAmount = managerDecimal.doubleValue();
                }else{
                    managerAmount = 0;
                }
                setExtarFeeText(formatTwoPoint(managerAmount+fee),managerAmount,fee);
                // Replacing the text with the maximum re-triggers the watcher; the running flag
                // keeps that pass from recalculating.
                mEtWithdraw.setText("" + maxDecimal);
                mEtWithdraw.setSelection(mEtWithdraw.getText().toString().length());
            } else {
                /**** 输入金额 <= max *******/
                if(amountDecimal.compareTo(cutDecimal) == 1){
                    // Example: amount 50, coupon 10, point 0.01 gives (50-10)*0.01 = 0.40 manager
                    // fee; an amount of 8 with the same coupon gives 0.
                    BigDecimal managerDecimal = amountDecimal.subtract(cutDecimal).multiply(pointDecimal).setScale(2, BigDecimal.ROUND_HALF_UP);
                    managerAmount = managerDecimal.doubleValue();
                }else{
                    managerAmount = 0;
                }
                setExtarFeeText(formatTwoPoint(managerAmount+fee),managerAmount,fee);
            }
        }else{
            Tools.showToast(MyApplication.getGlobalContext(),"余额不足，不能提现");
            mEtWithdraw.setText("");
        }
        // managerAmount keeps its last value when the maximum is not positive, so totalfee is then
        // the previous manager fee plus the current fee.
        totalfee = managerAmount + fee;
        mTvManagerCharge.setText("我确定无套现意图,申请免管理费" + managerAmount + "元");
    }
    /**
     * 设置  提现金额(手续费（管理费  +手续费):
     * @param extarFeeText  金额
     *  @param managerAmount  管理费
     * @param  fee  手续费
     * */
    private void setExtarFeeText(double  extarFeeText, double managerAmount, double fee){
         // Shows the total followed by its manager-fee and handling-fee parts.
         String  formatString  = "提现费用"+extarFeeText+"元 （管理费"+managerAmount+"元+手续费"+fee+"元）";
        mTvTotalCharge.setText(formatString);

    }

    private BigDecimal calculateMax(BigDecimal avaiDecimal, BigDecimal cutDecimal,BigDecimal pointDecimal,BigDecimal feeDecimal) {
        BigDecimal maxAmount;
        /****
         * max = (avai_amount + cut_amount * point - fee ) / ( 1 + point)
         *   avai_amount - cut_amount > fee
         * */
        if (avai_amount-cut_amount > fee) {
            // Solves amount + (amount - coupon) * point + fee = balance for amount. Example:
            // balance 100, coupon 10, point 0.01, fee 2 gives (100+0.1-2)/1.01 = 97.13; the
            // manager fee is (97.13-10)*0.01 = 0.87, and 97.13+0.87+2 = 100.
            maxAmount = (avaiDecimal.add(cutDecimal.multiply(pointDecimal)).subtract(feeDecimal)).divide(new BigDecimal(1).add(pointDecimal), 2, BigDecimal.ROUND_HALF_UP);
        }
        /**
         * max = avai_amount - fee
         * */
        else {
            // When the balance minus the coupon does not exceed the fee, no manager fee is
            // assumed. Example: balance 5, coupon 10, fee 2 gives a maximum of 3.00.
            maxAmount = new BigDecimal(avai_amount).subtract(feeDecimal).setScale(2,BigDecimal.ROUND_HALF_UP);
        }
        return maxAmount;
    }


    /*
    * 以两位小数四舍五入
    * */
    private double rounding(double maxAmount){
        // The "##0.00" pattern rounds with DecimalFormat's default half-even mode.
        DecimalFormat fnum1  =  new DecimalFormat("##0.00");
        return Double.parseDouble(fnum1.format(maxAmount));
    }
    /*
    * 以两位小数截取
    * */
    private static double formatTwoPoint(double maxAmount) {
        // Truncates toward negative infinity at two decimals, and grouping size 0 keeps separators
        // out of the text that parseDouble reads back.
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        format.setGroupingSize(0);
        format.setRoundingMode(RoundingMode.FLOOR);
        // Scaling to 8 places first removes double noise before flooring: 0.87+2 may be
        // 2.8699999999999997, which scales to 2.87000000, so the result stays 2.87 instead of
        // 2.86.
        return Double.parseDouble(format.format(BigDecimal.valueOf(maxAmount).setScale(8, BigDecimal.ROUND_HALF_UP)));
    }
    /****
     *
     * @param avai_amount  余额
     * @param cut_amount
     * @param fee
     * @param point
     */
    public void setCalculateData(double avai_amount, double cut_amount, double fee, double point) {
        // saveFee is overwritten too, so a later call resets the fee that the "no coupon" choice
        // restores.
        this.avai_amount = avai_amount;
        this.cut_amount = cut_amount;
        this.fee = fee;
        saveFee = fee;
        this.point = point;
    }

    public OptionsPickerView pvOptions;

    public void setPvOptions(final ArrayList<CouponBean> couPonlists) {

        // A non-empty coupon list zeroes the fee at once, before any entry is picked.
        if (couPonlists.size() > 0) fee = 0;
        pvOptions.setPicker(couPonlists);
        pvOptions.setTitle("");
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String desc = couPonlists.get(options1).getDesc();
                if(desc.equals("不使用提现卷")){
                    mTvCoupons.setTextSize(15);
                }else{
                    mTvCoupons.setTextSize(12);
                }
                mTvCoupons.setText(desc);
                // Entry 0 means no coupon: the consn is cleared and the saved fee restored. Any
                // other entry sends its consn and waives the handling fee.
                if (options1 != 0){
                    consn = couPonlists.get(options1).getConsn();
                    fee = 0;
                }else{
                    consn = "";
                    fee = saveFee;
                }
                // Clearing the amount re-runs the amount watcher, so the user must re-enter the
                // amount under the new fee.
                mEtWithdraw.setText("");/*每次切换都清空提现金额*/
                totalfee = managerAmount + fee;
                setExtarFeeText(totalfee,managerAmount,fee);

            }
        });
    }

    public void showOptions() {
        pvOptions.show();
    }

    public void closeOptionsPickerView() {
        if (pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
    }
    /**
     * array[0] is the balance, array[1] the card number and array[2] the mobile, so at least three
     * strings are needed.
     */
    public void setBasicUI(DrawableRequestBuilder<String> mDrawbleRequest, String... array) {
        mTvAvaiAmount.setText(StrUtils.formatAmount(array[0]));
        tv_bank_info.setText(StrUtils.formatBankCard(array[1]));
        tv_withdraw_mobile.setText(array[2]);
    }

    public void changeCheckState(boolean isPress) {
        if (isPress) {
            mImgCheck.setBackgroundResource(R.drawable.check_true);
        } else {
            mImgCheck.setBackgroundResource(R.drawable.check_false);
        }
    }

    /**
     * With coupons, the entry at index 1 is preselected and its consn stored, so the list needs at
     * least two entries; index 0 is the no-coupon entry used by the picker.
     */
    public void setCoupons(boolean isHas, ArrayList<CouponBean> lists) {
        if (!isHas) {
            mTvCoupons.setEnabled(false);
            mTvCoupons.setText("暂无可用提现劵");
            mTvCoupons.setTextSize(15);
            mTvCoupons.setTextColor(0xFFD0D0D0);
            mImgCoupons.setVisibility(View.GONE);
        } else {
            mTvCoupons.setEnabled(true);
            mTvCoupons.setTextSize(12);
            mTvCoupons.setText(lists.get(1).getDesc());
            consn = lists.get(1).getConsn();
            mTvCoupons.setTextColor(0xFF252525);
            mImgCoupons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Amount is the trimmed field text; fee and coupon come from the last calculation and
     * selection.
     */
    public HashMap<String, Object> getSubmitRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount", ""+getMoney());
        map.put("fee", "" + totalfee);/*手续费*/
        map.put("coupon", consn);/*选择到的抵扣卷,他们都会有其编号*/
        return map;
    }

    /**
     * @return 转账请求数据
     */
    public HashMap<String, Object> getBankRequstData() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("dotype", "cashout_submit");
        map.put("code", getCode());
        map.put("money", getMoney()+"");
        map.put("fee", totalfee+"");/*手续费*/
        map.put("sub_coupon", consn);/*选择到的抵扣卷,他们都会有其编号*/
        map.put("checkfee", "");/*传""号吧*/
        // Only the ordinary channel sends the typed bank account number.
        if(passageWay ==1){/*普通通道*/
            map.put("cash_channel", "human");
            map.put("bank_number", getPedestrian());/*自定义收款帐号*/
        }
        else{/*快速通道*/
            map.put("cash_channel", "yinlian");
        }
        return map;
    }



    /*
    * 判断输入的信息是否完整
    * */
    public boolean judgeCondition(){

        // Checks in order: amount present, then SMS code present, then the minimum for the user
        // type; the first failure shows a toast and returns false. It relies on newAndOld having
        // stored flag.
        String num = mEtWithdraw.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入提现金额");
            return false;
        } else {
            if (TextUtils.isEmpty(getCode())) {
                Tools.showToast(MyApplication.getGlobalContext(), "请输入短信验证码");
                return false;
            }else{
                /*****新用户-----老用户*************************/
                if(flag.equals("new")){
                    // The amount is parsed again here; an amount of 2.5 fails for "new" users
                    // (minimum 3) but passes for others (minimum 2).
                    if(Double.parseDouble(num)<3){
                        Tools.showToast(MyApplication.getGlobalContext(),"最少提现3元");
                        return false;
                    }
                }else{
                    if(Double.parseDouble(num)<2){
                        Tools.showToast(MyApplication.getGlobalContext(),"最少提现2元");
                        return false;
                    }
                }

            }
        }


        return true;
    }

    /*
    * 新老用户界面UI不同
    * */
    public void newAndOld(String  flag){
        this.flag = flag;
        // Only "new" users see the channel choice; others see the rule text and the check row
        // instead.
        if(flag.equals("new")){
            mLinearChoiceWay.setVisibility(View.VISIBLE);
            tv_rule.setVisibility(View.GONE);
            linear_check.setVisibility(View.GONE);
        }else{
            mLinearChoiceWay.setVisibility(View.GONE);
            tv_rule.setVisibility(View.VISIBLE);
            linear_check.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills bank, mobile, balance and both channel labels from the server data, then pre-fills the
     * bank account only when the server sent one.
     */
    public void setBankInfo(BankInfoData bankInfo) {
        tv_bank_info.setText(StrUtils.formatBankCard(bankInfo.getCardNo()));
        tv_withdraw_mobile.setText(bankInfo.getMobile_qdd());
        mTvAvaiAmount.setText(StrUtils.formatAmount(bankInfo.getAvailBal()));
        tv_fast.setText(bankInfo.getCashout_bank_names().getYinlian().getName());
        tv_fast_desc.setText(bankInfo.getCashout_bank_names().getYinlian().getDesc());
        tv_ordinary.setText( bankInfo.getCashout_bank_names().getHuman().getName());
        tv_ordinary_desc.setText(bankInfo.getCashout_bank_names().getHuman().getDesc());
        if(!TextUtils.isEmpty(bankInfo.getCashout_bank_unionpaysn())){
            mEtbankAccount.setText(bankInfo.getCashout_bank_unionpaysn());
        }


        /*如果服务器返回的是yinlian,我们选中快速到帐,否则都默认为慢速到帐*/
       if(bankInfo.getUse_cashout_bank_tag().equals("yinlian")){
           // Selecting the channel also re-evaluates the submit button for that channel's required
           // fields.
           selectPassageWay(0);
       }
       else {
           selectPassageWay(1);
       }

        /*手续费(管理费+手续费)*/
        setExtarFeeText(0,0,0);
    }

    public String getCode() {
        return et_withdraw_code.getText().toString().trim();
    }

    public String getMoney() {
        return mEtWithdraw.getText().toString().trim();
    }

    public String getPedestrian(){
        return mEtbankAccount.getText().toString().trim();
    }

    public void showCashoutDialog(CashoutDialog cashoutDialog, BankInfoData data) {
        // Passes the server's amount, coupon flag and actual handling and manager fees to the
        // confirmation dialog.
        cashoutDialog.showDilog("提现申请已通过审核确认提现?", data.getAmount(), data.getIs_coupon(), data.getFee_actual_withdrawn(), data.getFee_actual_managed());
    }

    /**
     * Re-enables the SMS and voice links and resets the SMS link text; used when either countdown
     * reaches 0.
     */
    private void restoreCountDownUI() {
        mTvSendCode.setEnabled(true);
        mTvSendCode.setTextColor(0xFF257CF3);
        mTvSendCode.setText(mContext.getString(R.string.send_code));
        mTvVoice.setEnabled(true);
        mTvVoice.setTextColor(0xFF257CF3);
    }

    public void showVoiceCode() {
        mLinearVoice.setVisibility(View.VISIBLE);
        mTvVoiceCountdown.setVisibility(View.GONE);
    }

    /**
     * Called with the remaining seconds; 0 ends the SMS countdown and restores both links.
     */
    public void codeCountDown(int time) {
        if (time == 0) {
            restoreCountDownUI();
        } else {
            mTvSendCode.setText(time + "秒后重发");
        }
    }

    /**
     * At 0 the voice countdown text is hidden and the voice link row shown again.
     */
    public void voiceCountDown(int time) {
        if (time == 0) {
            restoreCountDownUI();
            showVoiceCode();
        } else {
            mTvVoiceCountdown.setText("请注意接听语音来电 " + time + "秒后再次获取");
        }
    }

    public void controlCountDownUi(String flag) {

        // "0" starts an SMS countdown and disables both links; any other value starts a voice
        // countdown, hiding the voice link row and showing its countdown text.
        if (flag.equals("0")) {
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xFFB9B9B9);
            mTvVoice.setEnabled(false);
            mTvVoice.setTextColor(0xFFB9B9B9);
        } else {
            mLinearVoice.setVisibility(View.GONE);
            mTvVoiceCountdown.setVisibility(View.VISIBLE);
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xFFB9B9B9);
        }
    }

    private void changeSubmitBtn(boolean show){
        // Enabled state and background change together, so a disabled button always shows the
        // light style.
        if(show){
            mSubmitBtn.setEnabled(true);
            mSubmitBtn.setBackgroundResource(R.drawable.shape_btn_deep_blue);
        }
        else{
            mSubmitBtn.setEnabled(false);
            mSubmitBtn.setBackgroundResource(R.drawable.shape_btn_light_blue);
        }
    }

}
