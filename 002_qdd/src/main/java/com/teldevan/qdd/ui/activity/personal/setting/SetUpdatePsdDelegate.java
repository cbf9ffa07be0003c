/*
 * Owns the three password fields of the change-password screen. Each field's watcher calls
 * judgeCondition(flag) on every edit, which updates that field's clear button and recomputes
 * whether submit is enabled. operateContent carries out the activity's clear and show/hide
 * requests, keeping one visibility boolean per field that flips on each toggle. getRequestData
 * packs the trimmed values for sending, and the public judgeCondition() is the final check before
 * the request goes out.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

import java.util.HashMap;

public class SetUpdatePsdDelegate extends AppDelegate {

    private EditText mEtOriginal, mEtNew, mEtConfirm;

    private TextView mTvSubmit;

    private ImageView mImgOriginalHint, mImgNewHint, mImgConfirmHint;

    private RelativeLayout mRelOriginalDelete, mRelNewlDelete, mRelConfirmDelete;

    /**
     * All three start false, so the first toggle of any field switches it to plain-text display.
     */
    private boolean isPsdVisible = false;
    private boolean isConfirmVisible = false;
    private boolean isOriginalVisible = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_set_update_psd;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(this.mContext.getString(R.string.update_password));
        mTvSubmit = this.get(R.id.tv_submit);

        mRelOriginalDelete = this.get(R.id.rl_original_delete);
        mRelNewlDelete = this.get(R.id.rl_new_delete);
        mRelConfirmDelete = this.get(R.id.rl_confirm_delete);

        mImgOriginalHint = this.get(R.id.img_original_hint);
        mImgNewHint = this.get(R.id.img_new_hint);
        mImgConfirmHint = this.get(R.id.img_confirm_hint);

        mEtOriginal = this.get(R.id.et_original_psd);
        mEtNew = this.get(R.id.et_new_psd);
        mEtConfirm = this.get(R.id.et_confirm_psd);

        // Watcher flags map "0" to the original field, "1" to the new field and "2" to the confirm
        // field, so only the edited field's clear button is updated.
        mEtOriginal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgeCondition("0");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtNew.addTextChangedListener(new TextWatcher() {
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

        mEtConfirm.addTextChangedListener(new TextWatcher() {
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
    }


    /**
     * 判断密码的条件
     *
     * @param flag
     */
    private void judgeCondition(String flag) {
        // Values are trimmed, so leading and trailing spaces count toward neither the length check
        // nor the match check.
        String strOriginal = mEtOriginal.getText().toString().trim();
        String strNew = mEtNew.getText().toString().trim();
        String strConfrim = mEtConfirm.getText().toString().trim();
        int originalLenth = strOriginal.length();
        int newLenth = strNew.length();
        int confrimLenth = strConfrim.length();

        if (flag.equals("0")) {
            if (originalLenth > 0) {
                mRelOriginalDelete.setVisibility(View.VISIBLE);
            } else {
                mRelOriginalDelete.setVisibility(View.GONE);
            }
        } else if (flag.equals("1")) {
            if (newLenth > 0) {
                mRelNewlDelete.setVisibility(View.VISIBLE);
            } else {
                mRelNewlDelete.setVisibility(View.GONE);
            }
        } else if (flag.equals("2")) {
            if (confrimLenth > 0) {
                mRelConfirmDelete.setVisibility(View.VISIBLE);
            } else {
                mRelConfirmDelete.setVisibility(View.GONE);
            }
        }

        // Submit is enabled only when the trimmed original and new passwords are 6 to 20
        // characters long and the confirm value equals the new one. The confirm length needs no
        // separate check, because equality implies it. Example: original "abc123" (6), new and
        // confirm both "newpass1" (8) enables submit; an original of "abc12" (5) disables it
        // whatever the other fields hold.
        if ((originalLenth > 5 && originalLenth < 21) && (newLenth > 5 && newLenth < 21)) {
            if (strNew.equals(strConfrim)) {
                changeLoginButton(true);
            } else {
                changeLoginButton(false);
            }
        } else {
            changeLoginButton(false);
        }
    }

    /**
     * 改变登录按钮的状态
     *
     * @param isConform
     */
    private void changeLoginButton(boolean isConform) {
        // Background and enabled state change together, so the deep-blue look always means the
        // button can be clicked.
        if (isConform) {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvSubmit.setEnabled(true);
        } else {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvSubmit.setEnabled(false);
        }
    }

    /**
     * 密码内容的操作处理
     *
     * @param flag
     */
    public void operateContent(String flag) {
        if (flag.equals("0")) {
            mEtOriginal.setText("");
        } else if (flag.equals("1")) {
            mEtNew.setText("");
        } else if (flag.equals("2")) {
            mEtConfirm.setText("");
        } else if (flag.equals("3")) {
            // Switches between the visible-password and masked-password variations and swaps the
            // eye icon. The cursor is then moved to the end of the existing text after the input
            // type changes.
            if (!isOriginalVisible) {
                isOriginalVisible = true;
                mImgOriginalHint.setBackgroundResource(R.drawable.login_show);
                mEtOriginal.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mEtOriginal.setSelection(mEtOriginal.getText().toString().length());
            } else {
                isOriginalVisible = false;
                mImgOriginalHint.setBackgroundResource(R.drawable.login_hide);
                mEtOriginal.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEtOriginal.setSelection(mEtOriginal.getText().toString().length());
            }
        } else if (flag.equals("4")) {
            if (!isPsdVisible) {
                isPsdVisible = true;
                mImgNewHint.setBackgroundResource(R.drawable.login_show);
                mEtNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mEtNew.setSelection(mEtNew.getText().toString().length());
            } else {
                isPsdVisible = false;
                mImgNewHint.setBackgroundResource(R.drawable.login_hide);
                mEtNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEtNew.setSelection(mEtNew.getText().toString().length());
            }
        } else if (flag.equals("5")) {
            if (!isConfirmVisible) {
                isConfirmVisible = true;
                mImgConfirmHint.setBackgroundResource(R.drawable.login_show);
                mEtConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mEtConfirm.setSelection(mEtConfirm.getText().toString().length());
            } else {
                isConfirmVisible = false;
                mImgConfirmHint.setBackgroundResource(R.drawable.login_hide);
                mEtConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEtConfirm.setSelection(mEtConfirm.getText().toString().length());
            }
        }
    }

    /**
     * 获取请求数据
     *
     * @return
     */
    public HashMap<String, Object> getRequestData() {
        // Values are trimmed the same way as in validation, so the text that passed the checks is
        // exactly what is sent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type","modify_pwd");
        map.put("oldpassword", mEtOriginal.getText().toString().trim());
        map.put("newpassword", mEtNew.getText().toString().trim());
        map.put("repassword", mEtConfirm.getText().toString().trim());
        return map;
    }

    /**
     * 判断 原密码和新密码不可一致
     *
     * @return
     */
    public boolean judgeCondition() {
        // Only the original and new passwords are compared. Example: both "secret1" shows the
        // toast and returns false; otherwise it returns true.
        boolean result = false;
        String originalPsd = mEtOriginal.getText().toString().trim();
        String newPsd = mEtNew.getText().toString().trim();
        if (originalPsd.equals(newPsd)) {
            Toast.makeText(mContext, "原密码和新密码不可一致", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

}
