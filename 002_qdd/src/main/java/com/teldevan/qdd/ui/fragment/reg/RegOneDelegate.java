/*
 * Runs the first registration screen, where the user enters a username, phone number, image
 * captcha and optional invite code. Each field's text watcher calls judgeCondition. That method
 * shows or hides the field's clear button and enables the register button once username, phone and
 * captcha are non-empty. judgeContent applies the stricter length rules when the button is
 * pressed. getRequestRegData stores the trimmed values in fields before building the request map,
 * and getRequestBean reads those stored values. So getRequestBean must be called after
 * getRequestRegData, or its values are null.
 */
package com.teldevan.qdd.ui.fragment.reg;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.teldevan.qdd.object.request.RegRequest;
import com.teldevan.qdd.util.CodeUtil;
import com.teldevan.qdd.util.Tools;

import java.util.HashMap;

public class RegOneDelegate extends AppDelegate {

    private EditText mEtUsername;
    private EditText mEtImgCode;
    private ImageView mImgCode;
    private TextView mTvReg;
    private EditText mEtPhone;
    private RelativeLayout mRelUsernameDelete, mRelPhoneDelete, mRelInviteDelete;
    private EditText mEtInvite;
    /**
     * Snapshots of the trimmed input, written only by getRequestRegData and read by
     * getRequestBean; they stay null until the first getRequestRegData call.
     */
    private String mobile, username, verify_code_img, invite_code;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_reg_one;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTvReg = get(R.id.tv_reg);
        mImgCode = get(R.id.img_code);
        mEtUsername = get(R.id.et_username);
        mEtPhone = get(R.id.et_phone);
        mEtImgCode = get(R.id.et_imgcode);
        mEtInvite = get(R.id.et_invite);
        mRelUsernameDelete = get(R.id.rl_username_delete);
        mRelPhoneDelete = get(R.id.rl_phone_delete);
        mRelInviteDelete = get(R.id.rl_invite_delete);

        // Watchers are attached only after every view is looked up, because each callback reads
        // all four fields.
        editTextChange();
    }

    private void editTextChange() {
        mEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flags map to fields: "0" username, "1" phone, "2" invite, "3" image captcha;
                // judgeCondition uses the flag to pick which clear button to update.
                judgeCondition("0");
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
                judgeCondition("1");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtInvite.addTextChangedListener(new TextWatcher() {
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
        mEtImgCode.addTextChangedListener(new TextWatcher() {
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
        // The invite field gets no key listener, so Enter there keeps the default behaviour.
        mEtUsername.setOnKeyListener(mKeyListener);
        mEtPhone.setOnKeyListener(mKeyListener);
        mEtImgCode.setOnKeyListener(mKeyListener);
    }

    View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on Enter with ACTION_DOWN and moves focus from username to phone to
            // captcha; on the captcha field focus stays put. Returning false lets the key event
            // continue to default handling.
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mEtUsername.isFocused()) {
                        mEtPhone.requestFocus();
                    } else if (mEtPhone.isFocused()) {
                        mEtImgCode.requestFocus();
                    } else if (mEtImgCode.isFocused()) {
                        mEtImgCode.requestFocus();
                    }
                }
            }
            return false;
        }
    };

    public boolean judgeContent() {
        boolean isConform = false;
        int userLenth = mEtUsername.getText().toString().trim().length();
        int phoneLenth = mEtPhone.getText().toString().trim().length();
        int imgCodeLenth = mEtImgCode.getText().toString().trim().length();
        // Rules are checked in order and only the first failure is toasted. For example, username
        // "ab" (length 2) fails before the phone is looked at; "abc" passes. Then the phone must
        // be exactly 11 characters and the captcha exactly 4.
        if (2 < userLenth && userLenth < 21) {
            if (phoneLenth != 11) {
                Tools.showToast(MyApplication.getGlobalContext(), "请输入合法的手机号");
            } else if (imgCodeLenth != 4) {
                Tools.showToast(MyApplication.getGlobalContext(), "请输入合法的验证码");
            } else {
                isConform = true;
            }
        } else {
            Tools.showToast(MyApplication.getGlobalContext(), "用户名的长度只能在3位到20位之间");
        }
        return isConform;
    }

    /*
    检查每个输入框的文字变化，改变输入状态
     */
    private void judgeCondition(String flag) {
        // Flag "3" matches no branch below, so a captcha edit only re-evaluates the button state.
        boolean btnCondition = false;
        int userLenth = mEtUsername.getText().toString().trim().length();
        int phoneLenth = mEtPhone.getText().toString().trim().length();
        int imgCodeLenth = mEtImgCode.getText().toString().trim().length();
        int inviteLenth = mEtInvite.getText().toString().trim().length();

        if (flag.equals("0")) {
            if (userLenth > 0) {
                mRelUsernameDelete.setVisibility(View.VISIBLE);
            } else {
                mRelUsernameDelete.setVisibility(View.GONE);
            }
        } else if (flag.equals("1")) {
            if (phoneLenth > 0) {
                mRelPhoneDelete.setVisibility(View.VISIBLE);
            } else {
                mRelPhoneDelete.setVisibility(View.GONE);
            }
        } else if (flag.equals("2")) {
            if (inviteLenth > 0) {
                mRelInviteDelete.setVisibility(View.VISIBLE);
            } else {
                mRelInviteDelete.setVisibility(View.GONE);
            }
        }
        // The invite code is left out of this test, so an empty invite field does not block
        // registration.
        if (userLenth > 0 && phoneLenth > 0 && imgCodeLenth > 0) {
            btnCondition = true;
        }
        changeLoginButton(btnCondition);
    }

    /*
    改变注册按钮状态
     */
    private void changeLoginButton(boolean isConform) {
        if (isConform) {
            mTvReg.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvReg.setEnabled(true);
        } else {
            mTvReg.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvReg.setEnabled(false);
        }
    }

    /*
    清空对应输入框内容
     */
    public void operateContent(String flag) {
        // Clearing a field fires its text watcher, which then hides that field's clear button; any
        // other flag does nothing.
        if (flag.equals("0")) {
            mEtUsername.setText("");
        } else if (flag.equals("1")) {
            mEtPhone.setText("");
        } else if (flag.equals("2")) {
            mEtInvite.setText("");
        }
    }

    /*
     *  动态获取注册所需数据
     */
    public HashMap<String, Object> getRequestRegData() {
        // Values are kept in fields so that getRequestBean can later build the bean from the same
        // input that was sent.
        mobile = mEtPhone.getText().toString().trim();
        username = mEtUsername.getText().toString().trim();
        verify_code_img = mEtImgCode.getText().toString().trim();
        invite_code = mEtInvite.getText().toString().trim();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "get_mobileverify");
        map.put("sub_type", "image_verify_s_str");
        map.put("mobile", mobile);
        map.put("username", username);
        map.put("verify_code_img", verify_code_img);
        map.put("invite_code", invite_code);
        return map;
    }

    public RegRequest getRequestBean() {
        RegRequest request = new RegRequest();
        // Reuses the snapshot from the most recent getRequestRegData call, not the current field
        // contents.
        request.setMobile(mobile);
        request.setUsername(username);
        request.setVerify_code_img(verify_code_img);
        request.setInvite_code(invite_code);
        return request;
    }

    public void setImageV(DrawableRequestBuilder<String> mDrawbleRequest) {
        // Loads the captcha into the image view with the value from CodeUtil.generateRegImgCode
        // and size arguments of 0, 0; it is called again each time a new captcha is needed.
        GlideProvider.loadImg(mDrawbleRequest, mImgCode, CodeUtil.generateRegImgCode(), 0, 0);
    }
}
