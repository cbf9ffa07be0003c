/*
 * Holds the views for the new-mobile step: the mobile and code inputs, a delete icon, the
 * send-code text and the submit button. It keeps submit enabled only while both trimmed fields are
 * non-empty. The fragment reads the inputs through getCode and getUserMobile and runs the
 * countdown with controlCountDownUi and countDown; restoreCountDownUI puts the send button back
 * when the count reaches zero.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

public class SetUserMobileTwoDelegate extends AppDelegate{
    private TextView mMsmDendTv,tv_set_user_commit;
    private EditText et_set_user_mobile,et_set_user_code;
    private ImageView iv_user_mobile_delete;
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_set_user_mobile_two;
    }
    @Override
    public void initWidget() {
        super.initWidget();
        mMsmDendTv = get(R.id.tv_set_user_sendcode);
        et_set_user_mobile = get(R.id.et_set_user_mobile);
        iv_user_mobile_delete = get(R.id.iv_user_mobile_delete);
        tv_set_user_commit = get(R.id.tv_set_user_commit);
        et_set_user_code = get(R.id.et_set_user_code);
        // Both fields start empty, so submit starts disabled; the watchers take over from here.
        changeSubmitBtn(false);
        et_set_user_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon follows untrimmed length, so a field holding only spaces still
                // shows it; the isShown checks skip redundant visibility calls.
                if (editable.toString().toString().length() > 0 && !iv_user_mobile_delete.isShown()) {
                    iv_user_mobile_delete.setVisibility(View.VISIBLE);
                } else if (editable.toString().toString().length() <= 0 && iv_user_mobile_delete.isShown()) {
                    iv_user_mobile_delete.setVisibility(View.GONE);
                }
                // Both watchers apply the same rule, so editing either field re-checks both. With
                // a mobile entered and a code of "   ", the trimmed code is empty and submit stays
                // disabled.
                if (et_set_user_code.getEditableText().toString().trim().length() > 0
                        && editable.toString().trim().length() > 0) {
                    changeSubmitBtn(true);
                } else {
                    changeSubmitBtn(false);
                }
            }
        });
        et_set_user_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_set_user_mobile.getEditableText().toString().trim().length() > 0
                        && editable.toString().trim().length() > 0) {
                    changeSubmitBtn(true);
                } else {
                    changeSubmitBtn(false);
                }
            }
        });
    }

    public String getCode(){
        // Trimmed, so the fragment's 11-character check ignores surrounding spaces.
        return et_set_user_code.getEditableText().toString().trim();
    }
    public String getUserMobile(){
        return et_set_user_mobile.getEditableText().toString().trim();
    }

    public void setUserMobile(String mobile){
        // setText fires the mobile watcher, so a prefilled number shows the delete icon and
        // re-checks the submit button.
        et_set_user_mobile.setText(mobile);
    }

    public void cleanMobile(){
        // Clearing also fires the watcher, which hides the icon and disables submit.
        et_set_user_mobile.setText("");
    }
    private void restoreCountDownUI() {
        mMsmDendTv.setEnabled(true);
        mMsmDendTv.setTextColor(0xff257cf3);
        mMsmDendTv.setText(mContext.getString(R.string.send_code));
    }

    public void showVoiceCode() {

    }
    /**
     * At 0 the send button is restored; otherwise its label shows the seconds left, e.g. 42 gives
     * "42秒后重发".
     */
    public void countDown(int time) {
        if (time == 0) {
            restoreCountDownUI();
            showVoiceCode();
        } else {
            mMsmDendTv.setText(time + "秒后重发");
        }
    }
    /**
     * Voice ticks leave the label alone and only restore the send button at 0.
     */
    public void voiceCountDown(int time) {
        if (time == 0) {
            restoreCountDownUI();
            showVoiceCode();
        }
    }
    /**
     * 控制倒计时UI
     *
     * @param flag 0 验证码 1 语音
     */
    public void controlCountDownUi(String flag) {
        // Either flag disables and greys the send button until countDown or voiceCountDown
        // restores it at 0.
        if (flag.equals("0")) {
            mMsmDendTv.setEnabled(false);
            mMsmDendTv.setTextColor(0xffb9b9b9);
        } else {
            mMsmDendTv.setEnabled(false);
            mMsmDendTv.setTextColor(0xffb9b9b9);
        }
    }

    /**
     * Changes the enabled state and the background together, so a disabled button is also drawn
     * with the lighter shape.
     */
    private void changeSubmitBtn(boolean flag) {
        if (flag) {
            tv_set_user_commit.setEnabled(true);
            tv_set_user_commit.setBackgroundResource(R.drawable.shape_btn_bank_register);
        } else {
            tv_set_user_commit.setEnabled(false);
            tv_set_user_commit.setBackgroundResource(R.drawable.shape_btn_light_blue);
        }
    }
}
