/*
 * Holds the loan form's views: four text fields, the area row, the send-code and submit buttons,
 * three clear buttons and a province/city/district OptionsPickerView. Every edit and every picker
 * choice calls judgeCondition. That method shows each clear button only while its field has text,
 * and enables submit only when all four fields are non-empty and an area has been picked. The
 * activity drives this class through setArea once the region data arrives, countDown from its
 * timer, judgePhone and getBasicData before requests, and deleteOperation for the clear buttons.
 * The picked district's id is kept in distid until getBasicData sends it.
 */
package com.teldevan.qdd.ui.activity.more;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.bean.CityBean;
import com.teldevan.qdd.object.bean.DistrictBean;
import com.teldevan.qdd.object.bean.ProvinceBean;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class BorrowDelegate extends AppDelegate {
    private EditText mEtRealname;
    private EditText mEtNum;
    private EditText mEtPhone;
    private RelativeLayout mRelRealnameDelete;
    private RelativeLayout mRelNumDelete;
    private RelativeLayout mRelPhoneDelete;
    private EditText mEtCode;
    private TextView mTvArea;
    private TextView mTvSendCode;
    private TextView mTvSubmit;

    /**
     * Set to true only by a picker selection and never reset, so clearing the text fields does not
     * undo it.
     */
    private boolean isSelectArea = false;

    /**
     * 省市区选择器
     */
    public OptionsPickerView pvOptions;

    /**
     * Stays null until an area is picked, so getBasicData sends a null distid before that.
     */
    private String distid;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_borrow;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(mContext.getString(R.string.more_borrow));

        // Created before any data exists, so it has no options until setArea is called.
        pvOptions = new OptionsPickerView(mContext);
        mTvArea = get(R.id.tv_area);
        mTvSendCode = get(R.id.tv_sendcode);
        mTvSubmit = get(R.id.tv_submit);
        mEtRealname = get(R.id.et_realname);
        mEtNum = get(R.id.et_num);
        mEtPhone = get(R.id.et_phone);
        mEtCode = get(R.id.et_code);
        mRelRealnameDelete = get(R.id.rl_realname_delete);
        mRelNumDelete = get(R.id.rl_num_delete);
        mRelPhoneDelete = get(R.id.rl_phone_delete);

        // Must run after the lookups above, because the watchers and judgeCondition use those
        // fields.
        editListener();
    }


    private void editListener() {
        //姓名
        mEtRealname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke in any of the four fields re-runs judgeCondition, so the clear
                // buttons and submit state follow the text live. The other watcher callbacks are
                // left empty.
                judgeCondition();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //金额
        mEtNum.addTextChangedListener(new TextWatcher() {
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
        });
        //手机号
        mEtPhone.addTextChangedListener(new TextWatcher() {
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
        });
        //验证码
        mEtCode.addTextChangedListener(new TextWatcher() {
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
        });

        // One shared listener handles Enter for all four fields.
        mEtRealname.setOnKeyListener(mKeyListener);
        mEtNum.setOnKeyListener(mKeyListener);
        mEtPhone.setOnKeyListener(mKeyListener);
        mEtCode.setOnKeyListener(mKeyListener);
    }

    View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // On key-down, Enter requests focus for whichever field already holds it, which leaves
            // focus where it is. Returning false leaves the event unconsumed, so default handling
            // still runs.
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mEtRealname.isFocused()) {
                    mEtRealname.requestFocus();
                } else if (mEtNum.isFocused()) {
                    mEtNum.requestFocus();
                } else if (mEtPhone.isFocused()) {
                    mEtPhone.requestFocus();
                } else if (mEtCode.isFocused()) {
                    mEtCode.requestFocus();
                }

            }
            return false;
        }
    };

    public void setArea(final ArrayList<ProvinceBean> provices, final ArrayList<ArrayList<CityBean>> citys, final ArrayList<ArrayList<ArrayList<DistrictBean>>> districts) {
        // The final true turns on linkage between the three columns.
        pvOptions.setPicker(provices, citys, districts, true);
        pvOptions.setTitle("");
        pvOptions.setCyclic(false, false, false);
        // Starts on the first province, city and district, with wrapping turned off in all three
        // columns.
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The indices address the aligned lists built in BorrowActivity.response. Picking
                // 2, 0, 4 takes districts[2][0][4] for distid, then joins the names of
                // provices[2], citys[2][0] and that district with no separator to form the label.
                distid = districts.get(options1).get(option2).get(options3).getId();

                String tx = provices.get(options1).getName() + citys.get(options1).get(option2).getName() +
                        districts.get(options1).get(option2).get(options3).getName();

                mTvArea.setText(tx);
                // Switches the label to the filled-text color and records the selection so
                // judgeCondition can enable submit.
                mTvArea.setTextColor(Color.parseColor("#252525"));
                isSelectArea = true;
                judgeCondition();
            }
        });
    }

    public void showOptions() {
        pvOptions.show();
    }

    public void closeOptionsPickerView() {
        // Guarded so dismiss runs only while the picker is showing.
        if (pvOptions.isShowing())
            pvOptions.dismiss();
    }

    public void countDown(int time) {
        // Called by the activity's timer with the remaining seconds. A value of 0 re-enables the
        // button as a resend action. Any other value disables it and shows the count, so 45 gives
        // "45秒后重发".
        if (time == 0) {
            mTvSendCode.setEnabled(true);
            mTvSendCode.setTextColor(Color.parseColor("#257cf3"));
            mTvSendCode.setText("重新发送");
        } else {
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(Color.parseColor("#b9b9b9"));
            mTvSendCode.setText(time + "秒后重发");
        }
    }

    public String getPhoneNum() {
        return mEtPhone.getText().toString().trim();
    }

    public boolean judgePhone() {
        String phoneNum = mEtPhone.getText().toString().trim();

        // After trimming, accepts exactly 11 characters starting with "1". A "1" followed by ten
        // more characters passes, while 10 characters fail. Other characters are not checked, and
        // the failure toast goes through the application context.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11 && phoneNum.startsWith("1")) {
            return true;
        } else {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入正确的手机号码");
            return false;
        }
    }

    public HashMap<String, Object> getBasicData() {
        HashMap<String, Object> map = new HashMap<>();

        // These keys are sent alongside type quick_loan. district carries the displayed label
        // text, and distid carries the picked id, which is null if no area was chosen.
        map.put("username", mEtRealname.getText().toString().trim());
        map.put("amount", mEtNum.getText().toString().trim());
        map.put("mobile", mEtPhone.getText().toString().trim());
        map.put("verify_code", mEtCode.getText().toString().trim());
        map.put("district", mTvArea.getText().toString().trim());
        map.put("distid", distid);

        return map;
    }

    private void judgeCondition() {
        int nameLenth = mEtRealname.getText().toString().trim().length();
        int numLenth = mEtNum.getText().toString().trim().length();
        int phoneLenth = mEtPhone.getText().toString().trim().length();
        int codeLenth = mEtCode.getText().toString().trim().length();

        // Each clear button follows only its own field, and the code field has none.
        if (nameLenth > 0) {
            mRelRealnameDelete.setVisibility(View.VISIBLE);
        } else {
            mRelRealnameDelete.setVisibility(View.GONE);
        }
        if (numLenth > 0) {
            mRelNumDelete.setVisibility(View.VISIBLE);
        } else {
            mRelNumDelete.setVisibility(View.GONE);
        }
        if (phoneLenth > 0) {
            mRelPhoneDelete.setVisibility(View.VISIBLE);
        } else {
            mRelPhoneDelete.setVisibility(View.GONE);
        }

        // Submit needs all four trimmed fields non-empty and an area chosen. For example,
        // whitespace-only text counts as empty and keeps submit disabled.
        if (nameLenth != 0 && numLenth != 0 && phoneLenth != 0 && codeLenth != 0 && isSelectArea) {
            changeLoginButton(true);
        } else {
            changeLoginButton(false);
        }
    }

    /**
     * 根据登录条件布局提交按钮
     * * 按钮样式
     */
    private void changeLoginButton(boolean b) {
        // Background and enabled state change together, so the button's look matches whether a
        // click can reach onClick.
        if (b) {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvSubmit.setEnabled(true);
        } else {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvSubmit.setEnabled(false);
        }
    }

    /**
     * Setting the text to "" fires that field's watcher, so judgeCondition hides its clear button
     * and disables submit. Unknown flags do nothing.
     */
    public void deleteOperation(String flag) {
        switch (flag) {
            case "0":
                mEtRealname.setText("");
                break;
            case "1":
                mEtNum.setText("");
                break;
            case "2":
                mEtPhone.setText("");
                break;
            default:
                break;
        }
    }


}
