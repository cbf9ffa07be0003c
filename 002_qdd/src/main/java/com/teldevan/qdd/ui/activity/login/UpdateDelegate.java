/*
 * Manages the password reset form. It has two password fields, each with a clear button and a
 * visibility toggle. Submit is enabled only when the trimmed new password is 6 to 20 characters
 * long and equals the confirmation. The send-code button's label counts down. Both watchers call
 * judgeCondition, which rechecks both fields after every edit. The owning presenter calls
 * operateContent for clicks, getRequestData to build request bodies, and countDown once per timer
 * tick.
 */
package com.teldevan.qdd.ui.activity.login;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

import java.util.HashMap;

public class UpdateDelegate extends AppDelegate {
    private ImageView mImgNewHint,mImgConfirmHint;
    private RelativeLayout mRelNewDelete,mRelConfirmDelete;
    private TextView mTvSubmit,mTvSendCode;
    private EditText mEtNewPsd,mEtConfrimPsd;
    /**
     * Tracks plain-text display for each field separately, so toggling one field leaves the other
     * unchanged.
     */
    private boolean isNewVisible = false;
    private boolean isConfirmVisible = false;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_update_psd;
    }

    @Override
    public Toolbar getToolbar() {
        return (Toolbar)get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.update_password));
        mTvSubmit = get(R.id.tv_submit);
        mImgNewHint = get(R.id.img_new_hint);
        mImgConfirmHint = get(R.id.img_confirm_hint);
        mRelNewDelete = get(R.id.rl_new_delete);
        mRelConfirmDelete = get(R.id.rl_confirm_delete);
        mTvSendCode = get(R.id.tv_sendcode);
        mEtNewPsd = get(R.id.et_new_psd);
        mEtConfrimPsd = get(R.id.et_confrim_psd);
        mEtNewPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flag "0" updates the new-password clear button; the confirm field is still read
                // for the equality check.
                judgeCondition("0");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtConfrimPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flag "1" updates the confirm clear button.
                judgeCondition("1");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Flags "0" and "1" clear the new and confirm fields; "2" toggles the new field's visibility,
     * and any other value toggles the confirm field. A shown field gets the login_hide icon and a
     * masked one gets login_show. Clearing fires the watcher, which re-evaluates the submit
     * button.
     */
    public void operateContent(String flag){
        if (flag.equals("0")){
            mEtNewPsd.setText("");
        }else if (flag.equals("1")){
            mEtConfrimPsd.setText("");
        }else if (flag.equals("2")){
            if(!isNewVisible){
                isNewVisible = true;
                mImgNewHint.setBackgroundResource(R.drawable.login_hide);
                mEtNewPsd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                // Puts the cursor back at the end of the text after the input type changes.
                mEtNewPsd.setSelection(mEtNewPsd.getText().toString().length());
            }else {
                isNewVisible = false;
                mImgNewHint.setBackgroundResource(R.drawable.login_show);
                mEtNewPsd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                mEtNewPsd.setSelection(mEtNewPsd.getText().toString().length());
            }
        }else {
            if(!isConfirmVisible){
                isConfirmVisible = true;
                mImgConfirmHint.setBackgroundResource(R.drawable.login_hide);
                mEtConfrimPsd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                mEtConfrimPsd.setSelection(mEtConfrimPsd.getText().toString().length());
            }else {
                isConfirmVisible = false;
                mImgConfirmHint.setBackgroundResource(R.drawable.login_show);
                mEtConfrimPsd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                mEtConfrimPsd.setSelection(mEtConfrimPsd.getText().toString().length());
            }
        }
    }
    /**
     * Example: new "abc123" with confirm "abc123" gives length 6 and a match, so submit is
     * enabled. Confirm "abc12" disables it, and so does a 21-character new password. " abc123 "
     * matches "abc123" because both sides are trimmed before comparing.
     */
    private void judgeCondition(String flag){
        String newPsd = mEtNewPsd.getText().toString().trim();
        int newLenth = newPsd.length();
        String confrimPsd = mEtConfrimPsd.getText().toString().trim();
        int confirmLenth = confrimPsd.length();
        if (flag.equals("0")){
            if (newLenth > 0){
                mRelNewDelete.setVisibility(View.VISIBLE);
            }else {
                mRelNewDelete.setVisibility(View.GONE);
            }
        }else {
            if (confirmLenth > 0){
                mRelConfirmDelete.setVisibility(View.VISIBLE);
            }else {
                mRelConfirmDelete.setVisibility(View.GONE);
            }
        }
        if (newLenth > 5 && newLenth < 21 && newPsd.equals(confrimPsd)){
            changeLoginButton(true);
        }else {
            changeLoginButton(false);
        }
    }
    /**
     * Shares the login button's styling rule: enabled means deep blue, and disabled means light
     * blue.
     */
    private void changeLoginButton(boolean isConform){
        if (isConform){
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvSubmit.setEnabled(true);
        }else {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvSubmit.setEnabled(false);
        }
    }
    /**
     * Body for the final submit. The caller adds "mobile" and "verify_code" itself.
     */
    public HashMap<String,Object> getRequestData(){
        final HashMap<String,Object> map = new HashMap<>();
        map.put("type","recover");
        map.put("password",mEtNewPsd.getText().toString().trim());
        map.put("repassword",mEtConfrimPsd.getText().toString().trim());
        return map;
    }
    /**
     * Flag "0" builds a code request, and any other value builds a code check. The empty entries
     * are placeholders. UpdatePsdActivity overwrites "mobile" after calling with "0", and
     * HashMap.put replaces the old value.
     */
    public HashMap<String,Object> getRequestData(String flag){
        final HashMap<String,Object> map = new HashMap<>();
        if (flag.equals("0")){
            map.put("type","get_mobileverify");
            map.put("mobile","");
        }else {
            map.put("type","checkcode");
            map.put("mobile","");
            map.put("verify_code","");
        }
        return map;
    }
    /**
     * A time of 0 re-enables the button and restores the blue colour and the label. Any other
     * value disables it, greys it out and shows the seconds left; countDown(45) shows 45 followed
     * by the fixed suffix. Colours are fully opaque ARGB literals.
     */
    public void countDown(int time){
        if (time == 0){
            mTvSendCode.setEnabled(true);
            mTvSendCode.setTextColor(0xFF257CF3);
            mTvSendCode.setText(mContext.getString(R.string.send_code));
        }else {
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xFFB9B9B9);
            mTvSendCode.setText(time + "秒后重发");
        }
    }
}
