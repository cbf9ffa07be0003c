/*
 * Owns the widgets of the bank-binding screen and switches them between two modes. It also checks
 * the form and builds the request map that BindBankActivity sends. judgeBasicUI shows an editable
 * form when no card is bound, and a greyed, locked form with an update row when one is.
 * updateBankUI then reopens only the bank fields for a change. The options picker lists the names
 * given to setBankData and writes the chosen one into the bank-name view. judgeCondition validates
 * the form before each submit, and getBasicData reads the same fields into the outgoing map.
 */
package com.teldevan.qdd.ui.activity.personal.setting.bind;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class BindBankDelegate extends AppDelegate {
    private ImageView mImgArrow;
    private EditText mEtRealName, mEtIdcard, mEtBankbranch, mEtBanknum;
    private TextView mTvBankName, mTvSubmit, mTvWithdrawHint, mTvUpdate;
    private LinearLayout mLinearUpdate;
    /**
     * Public so the activity's back handling can check whether the picker is showing; it is null
     * until initWidget runs.
     */
    public OptionsPickerView pvOptions;
    /**
     * Label views beside each input; only their colour changes, grey when locked and dark when
     * editable.
     */
    private TextView realname, idcard, bankName, bankbranch, banknum;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_bind_bank;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        pvOptions = new OptionsPickerView(mContext);
        realname = get(R.id.tv_realname);
        idcard = get(R.id.tv_idcard);
        bankName = get(R.id.bankname);
        bankbranch = get(R.id.tv_bankbranch);
        banknum = get(R.id.tv_banknum);
        mTvWithdrawHint = get(R.id.tv_withdraw_hint);
        mTvBankName = get(R.id.tv_bankname);
        mTvSubmit = get(R.id.tv_submit);
        mImgArrow = get(R.id.img_arrow);
        mEtRealName = get(R.id.et_realname);
        mEtIdcard = get(R.id.et_idcard);
        mEtBankbranch = get(R.id.et_bankbranch);
        mEtBanknum = get(R.id.et_banknum);
        mLinearUpdate = get(R.id.linear_update);
        mTvUpdate = get(R.id.tv_update);
    }

    /**
     * Varargs carry fetched values in this order: real name, ID number, bank name, branch, card
     * number. onCreate calls it with none to set the layout, and the fetch result calls it again
     * with values.
     */
    public void judgeBasicUI(String isBindBank, String... strings ) {
        setTitle(mContext.getString(R.string.personal_bind_bank));
        // Empty or "0" means unbound: the submit button, arrow and hint show, and only name and ID
        // are prefilled and locked, and only when the fetch returned them.
        if (TextUtils.isEmpty(isBindBank) || isBindBank.equals("0")){
            mTvSubmit.setVisibility(View.VISIBLE);
            mImgArrow.setVisibility(View.VISIBLE);
            mTvWithdrawHint.setVisibility(View.VISIBLE);
            mLinearUpdate.setVisibility(View.GONE);
            // strings[1] is read whenever any value is passed, so callers pass at least two.
            if (strings.length > 0){
                if (!TextUtils.isEmpty(strings[0])){
                    mEtRealName.setText(strings[0]);
                    mEtRealName.setEnabled(false);
                }
                if (!TextUtils.isEmpty(strings[1])){
                    mEtIdcard.setText(strings[1]);
                    mEtIdcard.setEnabled(false);
                }
            }
        }else {
            // Bound: every field is filled, greyed with 0xFF999999 and disabled, and the update
            // row replaces the submit button.
            setTitle(mContext.getString(R.string.personal_bind_my_bank));
            mTvSubmit.setVisibility(View.GONE);
            mImgArrow.setVisibility(View.GONE);
            mTvWithdrawHint.setVisibility(View.GONE);
            mLinearUpdate.setVisibility(View.VISIBLE);
            if (strings.length > 0){
                mEtRealName.setText(strings[0]);
                mEtIdcard.setText(strings[1]);
                mTvBankName.setText(strings[2]);
                mEtBankbranch.setText(strings[3]);
                mEtBanknum.setText(strings[4]);
                mTvBankName.setTextColor(0xFF999999);
                mEtBankbranch.setTextColor(0xFF999999);
                mEtBanknum.setTextColor(0xFF999999);
                mEtRealName.setTextColor(0xFF999999);
                mEtIdcard.setTextColor(0xFF999999);
            }
            // Labels are greyed even when no values are passed, so the form already looks locked
            // before the fetch returns.
            realname.setTextColor(0xFF999999);
            idcard.setTextColor(0xFF999999);
            bankName.setTextColor(0xFF999999);
            bankbranch.setTextColor(0xFF999999);
            banknum.setTextColor(0xFF999999);
            mEtRealName.setEnabled(false);
            mEtIdcard.setEnabled(false);
            mTvBankName.setEnabled(false);
            mEtBankbranch.setEnabled(false);
            mEtBanknum.setEnabled(false);
        }
    }

    /**
     * Unlocks only bank name, branch and card number for a change; name and ID stay locked. The
     * bank name is reset to the placeholder that judgeCondition rejects, so a bank must be picked
     * again before submitting.
     */
    public void updateBankUI(){
        mTvBankName.setEnabled(true);
        mEtBankbranch.setEnabled(true);
        mEtBanknum.setEnabled(true);
        mImgArrow.setVisibility(View.VISIBLE);
        mTvBankName.setText("请选择开户银行");
        mEtBankbranch.setText("");
        mEtBanknum.setText("");
        bankName.setTextColor(0xFF252525);
        bankbranch.setTextColor(0xFF252525);
        banknum.setTextColor(0xFF252525);
        mEtBankbranch.setTextColor(0xFF252525);
        mEtBanknum.setTextColor(0xFF252525);
        mTvWithdrawHint.setVisibility(View.VISIBLE);
        // Relabels the update row to match the activity's updateConfirm step.
        mTvUpdate.setText("确认修改");
    }

    /**
     * Sets up the picker with the given list, an empty title, no wrap-around and the first entry
     * selected.
     */
    public void setBankData(final ArrayList<String> listBanks) {
        pvOptions.setPicker(listBanks);
        pvOptions.setTitle("");
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only the first column index is used, and it indexes the same list object the
                // activity filled.
                String tx = listBanks.get(options1);
                mTvBankName.setText(tx);
                mTvBankName.setTextColor(0xFF252525);
            }
        });
    }

    public void showOptions(){
        pvOptions.show();
    }
    /**
     * Dismisses only when the picker is showing, so calling this with it closed does nothing.
     */
    public void closeOptionsPickerView(){
        if (pvOptions.isShowing()){
            pvOptions.dismiss();
        }
    }

    /**
     * Checks the fields in order and shows a toast for the first empty one, returning false. The
     * bank name also fails while it still shows the placeholder. It returns true only when all
     * five pass.
     */
    public boolean judgeCondition() {
        boolean b = false;
        String strBankName = mTvBankName.getText().toString().trim();
        if (TextUtils.isEmpty(mEtRealName.getText().toString().trim())){
            Tools.showToast(mContext, "请输入真实姓名");
        }else if (TextUtils.isEmpty(mEtIdcard.getText().toString().trim())){
            Tools.showToast(mContext, "请输入身份证号");
        }else if (TextUtils.isEmpty(strBankName) || strBankName.equals("请选择开户银行")){
            Tools.showToast(mContext, "请选择开户银行");
        }else if (TextUtils.isEmpty(mEtBankbranch.getText().toString().trim())){
            Tools.showToast(mContext, "请输入开户支行");
        } else if (TextUtils.isEmpty(mEtBanknum.getText().toString().trim())){
            Tools.showToast(mContext, "请输入银行卡号");
        }else {
            b = true;
        }
        return b;
    }

    /**
     * Collects bank name, branch and card number, sending the card number twice, under banknum and
     * re_banknum. Name and ID number are added only when mRealName is empty; the activity passes
     * the name it fetched.
     */
    public HashMap<String, Object> getBasicData(String mRealName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bankname", mTvBankName.getText().toString().trim());
        map.put("banksubbranch", mEtBankbranch.getText().toString().trim());
        map.put("banknum", mEtBanknum.getText().toString().trim());
        map.put("re_banknum", mEtBanknum.getText().toString().trim());
        if (TextUtils.isEmpty(mRealName)){
            map.put("name", mEtRealName.getText().toString().trim());
            map.put("certinumber", mEtIdcard.getText().toString().trim());
        }
        return map;
    }
}
