/*
 * Holds the recharge screen's views and the client-side rules for the amount field. As the user
 * types, saveTwoPoint rewrites the text into a well-formed decimal. judgeCondition then enables
 * submit only for 1 to 999999.99 and shows the clear button for any positive amount. judgeSubmit
 * is the last check before RechargeActivity sends a request. setInfoData and judgeBankInfoBg
 * display the card details the activity supplies. The view fields can be used only after
 * initWidget has looked them up.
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

public class RechargeDelegate extends AppDelegate {

    public static final String TAG = "RechargeDelegate";
    private RelativeLayout mRelDelete;
    private TextView mTvSubmit;
    private EditText mEtRecharge;
    private TextView mTvRechrageAvailableAmount;
    private TextView mTvBankNum;
    private TextView mTvBankName;
    private TextView mTvMaxNum;
    private ImageView mImgBankLogo;
    private RelativeLayout mRelBankInfo;
    private ImageView mImgBankInfo;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_recharge;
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
        mEtRecharge = get(R.id.et_recharge);
        mTvSubmit = get(R.id.tv_submit);
        mTvBankNum = get(R.id.tv_bank_num);
        mTvMaxNum = get(R.id.tv_max_num);
        mTvBankName = get(R.id.tv_bank_name);
        mTvRechrageAvailableAmount = get(R.id.tv_rechrage_availableAmount);
        mImgBankLogo = get(R.id.img_bank_logo);
        mRelBankInfo = get(R.id.rl_bank_info);
        mImgBankInfo = get(R.id.img_bank_info);
        // Both callbacks may call setText, which re-enters this watcher. The running flag stops
        // judgeCondition from running again inside itself when it clears the field.
        mEtRecharge.addTextChangedListener(new TextWatcher() {

            boolean running = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // judgeCondition reads the field rather than s, so it sees any text this call has
                // already rewritten.
                saveTwoPoint(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (running == false) {
                    running = true;
                    judgeCondition();
                    running = false;
                }
            }
        });
    }

    /**
     * Reads the varargs by position: 0 is the available amount, 1 the card number formatted by
     * StrUtils.formatBankCard, 2 the per-transaction limit, 3 the bank name and 4 the logo URL
     * loaded with Glide. An empty limit or name hides its view.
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
    }

    /**
     * An empty name leaves both backgrounds untouched. Two specific names pick green or purple,
     * two others keep the layout's default, and every other name gets red.
     */
    public void judgeBankInfoBg(String bankName) {
        if (!TextUtils.isEmpty(bankName)) {
            if (bankName.equals("农业银行")) {
                mRelBankInfo.setBackgroundResource(R.drawable.bank_bg_green);
                mImgBankInfo.setBackgroundResource(R.drawable.bank_bottom_green);
            } else if (bankName.equals("光大银行")) {
                mRelBankInfo.setBackgroundResource(R.drawable.bank_bg_purple);
                mImgBankInfo.setBackgroundResource(R.drawable.bank_bottom_purple);
            } else if (bankName.equals("建设银行")) {
                // 保持默认背景
            } else if (bankName.equals("交通银行")) {
                // 保持默认背景
            } else {
                mRelBankInfo.setBackgroundResource(R.drawable.bank_bg_red);
                mImgBankInfo.setBackgroundResource(R.drawable.bank_bottom_red);
            }
        }
    }

    /**
     * Bound to the rl_delete click. Emptying the field runs the watcher, which disables submit and
     * hides this clear button again.
     */
    public void operateContent() {
        mEtRecharge.setText("");
    }

    /**
     * Parses the trimmed field, treating empty text as 0. For example, "0.5" keeps submit disabled
     * but shows the clear icon, and "1000000" also shows a toast. Text that fails to parse clears
     * the field and shows the same over-limit toast.
     */
    private void judgeCondition() {
        String strRecharge = mEtRecharge.getText().toString().trim();
        try {
            double rechargeNum;

            if (TextUtils.isEmpty(strRecharge)) {
                rechargeNum = 0.0;
            } else {
                rechargeNum = Double.parseDouble(strRecharge);
            }
            // The accepted range is 1 to 999999.99 inclusive.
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
     * Empty text or a value below 1 shows a toast and returns false; no upper bound is checked
     * here.
     */
    public boolean judgeSubmit() {
        boolean isSubmit = false;
        if (TextUtils.isEmpty(getAmount())) {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入充值金额");
        } else if (Double.parseDouble(getAmount()) < 1) {
            Tools.showToast(MyApplication.getGlobalContext(), "充金金额不能低于1元");
        } else {
            isSubmit = true;
        }
        return isSubmit;
    }

    /**
     * Background and enabled state change together: deep blue and clickable, or light blue and
     * disabled.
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

    //控制输入框中，最多输入两位小数
    public void saveTwoPoint(CharSequence s) {
        // Applies three rewrites in turn. Extra decimals are cut: "12.345" has 3 digits after the
        // point at index 2, so it becomes "12.34". A lone "." becomes "0.". A leading 0 followed
        // by anything but "." is cut back to "0", so "05" becomes "0". Each rewrite moves the
        // cursor to the end.
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                mEtRecharge.setText(s);
                mEtRecharge.setSelection(s.length());
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            mEtRecharge.setText(s);
            mEtRecharge.setSelection(2);
        }

        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                mEtRecharge.setText(s.subSequence(0, 1));
                mEtRecharge.setSelection(1);
                return;
            }
        }
    }

    /**
     * Returns the trimmed text, which RechargeActivity sends as txAmount.
     */
    public String getAmount() {
        return mEtRecharge.getText().toString().trim();
    }

    /**
     * Called after a successful charge request. Clearing the text fires the watcher, which
     * disables submit and hides the clear icon.
     */
    public void cleanMoney() {
        mEtRecharge.setText("");
    }
}
