/*
 * Owns the recharge screen's views and input rules for RechargeMessageActivity. initWidget binds
 * the widgets and attaches the watchers. The amount field is trimmed to two decimals, and the
 * submit button is enabled only for amounts from 1 to 999999.99; the phone field toggles its clear
 * button. The activity fills card data through setInfoData and judgeBankInfoBg, calls judgePhone
 * or judgeSubmit before each request, reads the inputs through the getters, and drives the
 * send-code button through countDown.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.util.StrUtils;
import com.teldevan.qdd.util.Tools;

public class RechargeMessageDelegate extends AppDelegate {
    public static final String TAG = "RechargeDelegate";
    private EditText mEtRecharge;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvSendcode;
    private TextView mTvSubmit;
    private TextView mTvBankNum;
    private TextView mTvMaxNum;
    private TextView mTvBankName;
    private TextView mTvRechrageAvailableAmount;
    private ImageView mImgBankLogo;
    private RelativeLayout mRelBankInfo;
    private ImageView mImgBankInfo;
    private RelativeLayout mRelDelete;
    private RelativeLayout mRelPhoneDelete;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_recharge_message;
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
        setTitle(mContext.getString(R.string.personal_recharge));
        mRelDelete = get(R.id.rl_delete);
        mRelPhoneDelete = get(R.id.rl_phone_delete);
        mEtRecharge = get(R.id.et_recharge);
        mEtPhone = get(R.id.et_phone);
        mEtCode = get(R.id.et_code);
        mTvSendcode = get(R.id.tv_sendcode);
        mTvSubmit = get(R.id.tv_submit);
        mTvBankNum = get(R.id.tv_bank_num);
        mTvMaxNum = get(R.id.tv_max_num);
        mTvBankName = get(R.id.tv_bank_name);
        mTvRechrageAvailableAmount = get(R.id.tv_rechrage_availableAmount);
        mImgBankLogo = get(R.id.img_bank_logo);
        mRelBankInfo = get(R.id.rl_bank_info);
        mImgBankInfo = get(R.id.img_bank_info);
        // saveTwoPoint runs on every change, and its setText calls re-enter these callbacks with
        // the corrected text. judgeCondition may itself clear the field; the running flag keeps it
        // from nesting inside its own call.
        mEtRecharge.addTextChangedListener(new TextWatcher() {
            boolean running = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveTwoPoint(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!running) {
                    running = true;
                    judgeCondition();
                    running = false;
                }
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            boolean running = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the phone clear button only while the trimmed phone text is non-empty.
            @Override
            public void afterTextChanged(Editable s) {
                if (!running) {
                    running = true;
                    String phone = mEtPhone.getText().toString().trim();
                    if (phone.length() > 0) {
                        mRelPhoneDelete.setVisibility(View.VISIBLE);
                    } else {
                        mRelPhoneDelete.setVisibility(View.GONE);
                    }
                    running = false;
                }
            }
        });
    }

    /**
     * data is positional: available amount, card number, single-payment limit, bank name, icon URL
     * and phone, in the order the activity passes them. Fewer than six values would throw. An
     * empty limit or bank name hides its view rather than showing blank text.
     */
    public void setInfoData(DrawableRequestBuilder<String> mDrawbleRequest, String... data) {
        mTvRechrageAvailableAmount.setText(data[0]);
        mTvBankNum.setText(StrUtils.formatBankCard(data[1]));
        if (!TextUtils.isEmpty(data[2])) {
            mTvMaxNum.setText("单笔最高限额：" + data[2]);
        } else {
            mTvMaxNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data[3])) {
            mTvBankName.setText(data[3]);
        } else {
            mTvBankName.setVisibility(View.GONE);
        }
        GlideProvider.loadImg(mDrawbleRequest, mImgBankLogo, data[4], 0, 0);
        mEtPhone.setText(data[5]);
    }

    /**
     * Picks card colors by exact bank name: green for one name, purple for another, the layout
     * defaults for two more, and red for any other. An empty or null name leaves the defaults.
     */
    public void judgeBankInfoBg(String bankName) {
        if (!TextUtils.isEmpty(bankName)) {
            if (bankName.equals("农业银行")) {
                mRelBankInfo.setBackgroundResource(R.drawable.bank_bg_green);
                mImgBankInfo.setBackgroundResource(R.drawable.bank_bottom_green);
            } else if (bankName.equals("光大银行")) {
                mRelBankInfo.setBackgroundResource(R.drawable.bank_bg_purple);
                mImgBankInfo.setBackgroundResource(R.drawable.bank_bottom_purple);
            } else if (bankName.equals("建设银行") || bankName.equals("交通银行")) {
                //保持默认背景
            } else {
                mRelBankInfo.setBackgroundResource(R.drawable.bank_bg_red);
                mImgBankInfo.setBackgroundResource(R.drawable.bank_bottom_red);
            }

        }
    }

    public void operateContent() {
        mEtRecharge.setText("");
    }

    public void operatePhone() {
        mEtPhone.setText("");
    }

    /**
     * Empty text counts as 0, and submit is enabled only for amounts from 1 to 999999.99; above
     * that range a limit toast appears. For example, "0.5" keeps submit disabled but shows the
     * clear button, while "1000000" toasts and disables it. Text that Double.parseDouble rejects
     * triggers a toast and clears the field.
     */
    private void judgeCondition() {
        String strRecharge = mEtRecharge.getText().toString().trim();
        try {
            double rechargeNum;
            if (TextUtils.isEmpty(strRecharge)) {
                rechargeNum = 0;
            } else {
                rechargeNum = Double.parseDouble(strRecharge);
            }

            if (rechargeNum >= 1 && rechargeNum <= 999999.99) {
                changeLoginButton(true);
            } else {
                if (rechargeNum > 999999.99) {
                    Tools.showToast(MyApplication.getGlobalContext(), "输入金额超过限制");
                }
                changeLoginButton(false);
            }
            if (rechargeNum > 0) {
                mRelDelete.setVisibility(View.VISIBLE);
            } else {
                mRelDelete.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Tools.showToast(MyApplication.getGlobalContext(), "输入金额超过限制");
            mEtRecharge.setText("");
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its toast. The phone must be
     * non-empty, 11 characters long and start with "1"; the amount must be non-empty and at least
     * 1.
     */
    public boolean judgePhone() {
        boolean flag = false;
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入手机号码");
        } else if (!(phone.length() == 11 && phone.startsWith("1"))) {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入正确的手机号码");
        } else if (TextUtils.isEmpty(getAmount())) {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入充值金额");
        } else if (Double.parseDouble(getAmount()) < 1)
            Tools.showToast(MyApplication.getGlobalContext(), "充金金额不能低于1元");
        else
            flag = true;
        return flag;
    }

    /**
     * Same order as judgePhone, with an extra check for a non-empty SMS code between the phone and
     * amount checks.
     */
    public boolean judgeSubmit() {
        boolean flag = false;
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入手机号码");
        } else if (!(phone.length() == 11 && phone.startsWith("1"))) {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入正确的手机号码");
        } else if (TextUtils.isEmpty(getCode())) {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入短信验证码");
        } else if (TextUtils.isEmpty(getAmount())) {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入充值金额");
        } else if (Double.parseDouble(getAmount()) < 1)
            Tools.showToast(MyApplication.getGlobalContext(), "充金金额不能低于1元");
        else
            flag = true;
        return flag;
    }

    /**
     * Enabled state and background change together, so the button's look matches whether it can be
     * clicked.
     */
    private void changeLoginButton(boolean isConform) {
        if (isConform) {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvSubmit.setEnabled(true);
        } else {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvSubmit.setEnabled(false);
        }
    }

    /**
     * In "12.345" the point is at index 2 with 3 characters after it, so the text is cut to
     * "12.34". A lone "." becomes "0." with the cursor after the point. "05" becomes "0", since a
     * leading 0 may only be followed by a point. Each correction sets new text, which calls the
     * watcher again with the shortened value.
     */
    public void saveTwoPoint(CharSequence s) {
        //删除“.”后面超过2位后的数据
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                mEtRecharge.setText(s);
                mEtRecharge.setSelection(s.length());
            }
        }
        //如果"."在起始位置,则起始位置自动补0
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            mEtRecharge.setText(s);
            mEtRecharge.setSelection(2);
        }

        //如果起始位置为0,且第二位跟的不是".",则无法后续输入
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                mEtRecharge.setText(s.subSequence(0, 1));
                mEtRecharge.setSelection(1);
            }
        }
    }

    /**
     * Time 0 restores the enabled send-code button and its label. Any other value disables the
     * button and shows the seconds left, for example "59秒后重发".
     */
    public void countDown(int time) {
        if (time == 0) {
            mTvSendcode.setEnabled(true);
            mTvSendcode.setTextColor(0xff257cf3);
            mTvSendcode.setText(mContext.getString(R.string.send_code));
        } else {
            mTvSendcode.setEnabled(false);
            mTvSendcode.setTextColor(0xffb9b9b9);
            mTvSendcode.setText(time + "秒后重发");
        }
    }

    /**
     * The getters return trimmed text, so surrounding spaces never reach validation or the request
     * maps.
     */
    public String getAmount() {
        return mEtRecharge.getText().toString().trim();
    }

    public String getPhone() {
        return mEtPhone.getText().toString().trim();
    }

    public String getCode() {
        return mEtCode.getText().toString().trim();
    }

    /**
     * Same effect as operateContent: empties the amount field, which runs the watchers again.
     */
    public void cleanMoney() {
        mEtRecharge.setText("");
    }
}
