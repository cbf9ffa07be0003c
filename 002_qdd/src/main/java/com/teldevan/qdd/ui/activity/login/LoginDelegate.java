/*
 * Drives the login screen's widgets. It shows each field's clear button only while that field has
 * text, and it enables the login button only when both trimmed lengths are in range. It also
 * toggles whether the password is shown and packs the entered values into a request map. Both text
 * watchers call judgeCondition, which recomputes the button state from both fields on every edit.
 * operateContent and getRequestData read the view fields, so they depend on initWidget having
 * bound them first.
 */
package com.teldevan.qdd.ui.activity.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

import java.util.HashMap;

/**
 *   登录ViewDelegate
 */
public class LoginDelegate extends AppDelegate {
    public static final String TAG = LoginDelegate.class.getSimpleName();
    private RelativeLayout mRelUserNameDelete;
    private RelativeLayout mRelPasswordDelete;
    private EditText mEtUsername;
    private EditText mEtPassword;
    private TextView mTvLogin;
    private ImageView mImgVisible;
    /**
     * Whether the password currently shows as plain text. operateContent flips it together with
     * the icon and the input type, so all three stay in step.
     */
    private boolean isVisible = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // These lookups must happen before the listeners below are attached, because the watchers
        // and the key listener read these fields.
        mRelUserNameDelete = get(R.id.rl_username_delete);
        mRelPasswordDelete = get(R.id.rl_password_delete);
        mEtUsername = get(R.id.et_username);
        mEtPassword = get(R.id.et_password);
        mImgVisible = get(R.id.img_visible);
        mTvLogin = get(R.id.tv_login);
        mEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flag "0" makes judgeCondition update the username clear button. The login button
                // is recomputed from both fields either way.
                judgeCondition("0");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flag "1" makes judgeCondition update the password clear button instead of the
                // username one.
                judgeCondition("1");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both fields share one listener instance. It is a field initialised at construction, so
        // it is already non-null here.
        mEtUsername.setOnKeyListener(mKeyListener);
        mEtPassword.setOnKeyListener(mKeyListener);
    }
    /**
     * Hands callers the password field as a plain View.
     */
    public View getFocusaEditView(){
        return mEtPassword;
    }
    /**
     * Flag "0" clears the username and "1" clears the password; any other value toggles password
     * visibility. Clearing with setText("") fires the matching watcher, which hides the clear
     * button and disables login. The flag must be non-null because equals is called on it.
     */
    public void operateContent(String flag){
        if (flag.equals("0")){
            mEtUsername.setText("");
        }else if (flag.equals("1")){
            mEtPassword.setText("");
        }else {
            if(!isVisible){
                isVisible = true;
                mImgVisible.setBackgroundResource(R.drawable.login_show);
                mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                // Moves the cursor to the end of the text after the input type changes, so typing
                // continues after the existing characters.
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }else {
                isVisible = false;
                mImgVisible.setBackgroundResource(R.drawable.login_hide);
                mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        }
    }
    /**
     * On an Enter key-down, requests focus for whichever field already holds it. Returning false
     * leaves the event to the view's default handling.
     */
    View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(KeyEvent.KEYCODE_ENTER==keyCode&&event.getAction()==KeyEvent.ACTION_DOWN){
                if (mEtUsername.isFocused()){
                    mEtUsername.requestFocus();
                }else if (mEtPassword.isFocused()){
                    mEtPassword.requestFocus();
                }
            }
            return false;
        }
    };

    /**
     * Lengths are taken after trim, so "  ab " counts as 2. The flag only chooses which clear
     * button to update; the button state always uses both fields. Example: username "ab" (2) with
     * password "123456" (6) enables login, but password "12345" (5) or a 21-character username
     * disables it.
     */
    private void judgeCondition(String flag){
        int userLenth = mEtUsername.getText().toString().trim().length();
        int passLenth = mEtPassword.getText().toString().trim().length();
        if (flag.equals("0")){
            if (userLenth > 0){
                mRelUserNameDelete.setVisibility(View.VISIBLE);
            }else {
                mRelUserNameDelete.setVisibility(View.GONE);
            }
        }else {
            if (passLenth > 0){
                mRelPasswordDelete.setVisibility(View.VISIBLE);
            }else {
                mRelPasswordDelete.setVisibility(View.GONE);
            }
        }
        // Username must be 2 to 20 characters and password 6 to 20, with both bounds inclusive.
        if (userLenth > 1 && userLenth < 21 && passLenth > 5 && passLenth < 21){
            changeLoginButton(true);
        }else {
            changeLoginButton(false);
        }
    }
    /**
     * The background and the enabled state change together, so a light-blue button is never
     * clickable.
     */
    private void changeLoginButton(boolean isConform){
        if (isConform){
            mTvLogin.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvLogin.setEnabled(true);
        }else {
            mTvLogin.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvLogin.setEnabled(false);
        }
    }
    /**
     * Values are trimmed the same way as in judgeCondition, so the sent strings have the validated
     * lengths. Each call builds a new map, so the caller may add fields to it.
     */
    public HashMap<String,Object> getRequestData(){
        final HashMap<String,Object> map = new HashMap<>();
        map.put("username",mEtUsername.getText().toString().trim());
        map.put("password",mEtPassword.getText().toString().trim());
        map.put("notice_token", MyApplication.getDeviceId_2());
        return map;
    }
}
