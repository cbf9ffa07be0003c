/*
 * Builds the emergency-contact form's views for UrgencyContactAcivity and keeps the submit
 * button's state in step with the input. Each edit in either field runs judgeCondition, which
 * enables and darkens the button only when both trimmed fields are non-empty. The activity reads
 * the input through getBasicData and can turn the form into a read-only display with setBasicUI
 * and setBasicData.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

import java.util.HashMap;

public class UrgencyContactDelegate extends AppDelegate {
    private TextView mTvSubmit;
    private TextView mTvPhone;
    private TextView mTvRealname;
    private EditText mEtPhone;
    private EditText mEtRealname;
    private TextView mTvHint;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_urgency;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.personal_urgent));
        mTvSubmit = get(R.id.tv_submit);
        mTvRealname = get(R.id.tv_realname);
        mTvPhone = get(R.id.tv_phone);
        mTvHint = get(R.id.tv_hint);
        mEtRealname = get(R.id.et_realname);
        mEtPhone = get(R.id.et_phone);

        // Each change in either field rechecks both fields, so the button tracks the current
        // input.
        mEtRealname.addTextChangedListener(new TextWatcher() {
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
        // The same key listener serves both fields.
        mEtRealname.setOnKeyListener(mKeyListener);
        mEtPhone.setOnKeyListener(mKeyListener);

    }

    //回车输入框跳转判断
    View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        // Returning false leaves the Enter key to the field's default handling after the focus
        // change.
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (mEtRealname.isFocused()) {
                    mEtPhone.requestFocus();
                } else if (mEtPhone.isFocused()) {
                    mEtPhone.requestFocus();
                }
            }
            return false;
        }
    };

    /**
     * Trimming makes whitespace-only input count as empty, so "  " in either field keeps the
     * button disabled.
     */
    private void judgeCondition() {
        String    strName = mEtRealname.getText().toString().trim();
        String    strPhone = mEtPhone.getText().toString().trim();

        if (!TextUtils.isEmpty(strName) && !TextUtils.isEmpty(strPhone)) {
            changeLoginButton(true);
        } else {
            changeLoginButton(false);
        }
    }

    /**
     * The background drawable and the enabled state change together, so the button's look always
     * matches whether it can be clicked.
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
     * The keys "name" and "mobile" are merged into the submit request by the activity, after its
     * "type" entry.
     */
    public HashMap<String, Object> getBasicData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", mEtRealname.getText().toString().trim());
        map.put("mobile", mEtPhone.getText().toString().trim());
        return map;
    }

    /**
     * Only "1" changes anything: it disables and greys both fields, clears their hints, hides the
     * submit button, and shows a note that the contact can no longer be changed.
     */
    public void setBasicUI(String isUrgency) {
        if (!TextUtils.isEmpty(isUrgency) && isUrgency.equals("1")) {
            mEtRealname.setEnabled(false);
            mEtPhone.setEnabled(false);
            mEtRealname.setTextColor(Color.parseColor("#999999"));
            mEtPhone.setTextColor(Color.parseColor("#999999"));
            mEtRealname.setHint("");
            mEtPhone.setHint("");
            mTvRealname.setTextColor(Color.parseColor("#999999"));
            mTvPhone.setTextColor(Color.parseColor("#999999"));
            mTvSubmit.setVisibility(View.GONE);
            mTvHint.setText("*紧急联系人设置成功后不可变更，如需修改请致电客服");

        }
    }

    /**
     * Needs at least two values, the name first and the phone second; setting the text also runs
     * the watchers above.
     */
    public void setBasicData(String... array) {
        mEtRealname.setText(array[0]);
        mEtPhone.setText(array[1]);
    }
}
