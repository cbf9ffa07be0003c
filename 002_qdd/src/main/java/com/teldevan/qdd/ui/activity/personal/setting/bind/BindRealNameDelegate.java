/*
 * Drives the real-name binding screen. Its two fields are name and ID number, and submit is
 * enabled only while both hold non-blank text. judgeBasicUI can switch the screen to a grey,
 * read-only display of stored values. getBasicData turns the trimmed text into request fields.
 * Every method uses the views found in initWidget, so initWidget must have run first.
 */
package com.teldevan.qdd.ui.activity.personal.setting.bind;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

import java.util.HashMap;

public class BindRealNameDelegate extends AppDelegate implements TextWatcher {

    private EditText mEtRealName, mEtIdcard;
    private TextView mTvOne, mTvTwo, mTvSubmit;
    private LinearLayout mLinearHint;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_bind_name;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.personal_bind_name));
        mEtRealName = get(R.id.et_realname);
        mEtIdcard = get(R.id.et_idcard);
        // Both fields share this watcher, so an edit to either one rechecks both lengths.
        mEtRealName.addTextChangedListener(this);
        mEtIdcard.addTextChangedListener(this);

        mTvOne = get(R.id.tv_one);
        mTvTwo = get(R.id.tv_two);
        mTvSubmit = get(R.id.tv_submit);
        mLinearHint = get(R.id.linear_hint);
    }

    /**
     * Display mode needs the exact string "1"; null, empty or any other value leaves the editable
     * form unchanged. When params is non-empty it must hold at least two entries: the name at
     * index 0 and the ID number at index 1.
     */
    public void judgeBasicUI(String personal, String... params) {
        if (!TextUtils.isEmpty(personal) && personal.equals("1")) {
            mTvSubmit.setVisibility(View.GONE);
            mLinearHint.setVisibility(View.GONE);
            mTvOne.setVisibility(View.VISIBLE);
            mTvTwo.setVisibility(View.VISIBLE);

            mEtRealName.setHint("");
            mEtIdcard.setHint("");
            mEtRealName.setEnabled(false);
            mEtIdcard.setEnabled(false);

            if (params.length > 0){
                mEtRealName.setText(params[0]);
                mEtRealName.setTextColor(0xff999999);
                mEtIdcard.setText(params[1]);
                mEtIdcard.setTextColor(0xff999999);
            }
        }
    }

    private void judgeCondition(){
        // Trimming first means a field holding only spaces counts as empty. For example, "  "
        // gives length 0, which keeps submit disabled.
        int userLenth = mEtRealName.getText().toString().trim().length();
        int idcardLenth = mEtIdcard.getText().toString().trim().length();
        if(userLenth>0 && idcardLenth > 0){
            changeLoginButton(true);
        }else{
            changeLoginButton(false);
        }
    }

    /**
     * The background and the enabled flag are changed together, so the button's look always
     * matches whether it can be tapped.
     */
    private void changeLoginButton(boolean isConform) {
        if(isConform){
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvSubmit.setEnabled(true);
        }else{
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvSubmit.setEnabled(false);
        }
    }

    public HashMap<String,Object> getBasicData(){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("type", "realname");
        hashMap.put("name",mEtRealName.getText().toString().trim());
        // The text is trimmed the same way judgeCondition trims it, so the button state and the
        // values sent agree.
        hashMap.put("certinumber",mEtIdcard.getText().toString().trim());
        return hashMap;
    }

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
}
