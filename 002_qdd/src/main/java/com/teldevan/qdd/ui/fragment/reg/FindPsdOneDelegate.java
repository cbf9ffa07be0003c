/*
 * Holds the phone and image-code inputs for the first password-recovery step, enables the next
 * button only when both look complete, and loads the image code on request. getRequestData reads
 * and trims both fields, saves them and builds the request map. getRequestBean wraps those saved
 * values, so it has to be called after getRequestData, or its fields stay null.
 */
package com.teldevan.qdd.ui.fragment.reg;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.request.FindPsdRequest;
import com.teldevan.qdd.util.CodeUtil;
import com.teldevan.qdd.util.LogUtil;

import java.util.HashMap;

public class FindPsdOneDelegate extends AppDelegate {
    private EditText mEtPhone, mEtImgCode;
    private TextView mTvNext;
    private ImageView mImgCode;
    private RelativeLayout mRelDelete;
    private String mobile, verify_code_img;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_find_psd_one;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRelDelete = (RelativeLayout) get(R.id.rl_delete);
        mTvNext = (TextView) get(R.id.tv_next);
        mEtPhone = (EditText) get(R.id.et_phone);
        mEtImgCode = (EditText) get(R.id.et_code);
        mImgCode = (ImageView) get(R.id.img_code);
        /*监听文本改变*/
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgeCondition();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtImgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgeCondition();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /*--------------------------------------------------手机号码--------------------------------------------------*/
    public void operateContent() {
        // Clearing the phone field fires its watcher, which hides the delete icon and disables the
        // next button.
        mEtPhone.setText("");
    }

    private void judgeCondition() {
        // Lengths are taken after trim, so a field holding only spaces counts as empty.
        int phoneLenth = mEtPhone.getText().toString().trim().length(),
                codeLenth = mEtImgCode.getText().toString().trim().length();
        if (phoneLenth > 0) mRelDelete.setVisibility(View.VISIBLE);
        else mRelDelete.setVisibility(View.GONE);

        // Example: 11 phone characters with a 4-character code enable the button; a 3-character
        // code or a 10-character phone keeps it disabled.
        if (phoneLenth == 11 && codeLenth == 4) changeLoginButton(true);
        else changeLoginButton(false);
    }

    /**
     * Sets the background and the enabled flag together, so the button's look matches whether it
     * accepts taps.
     */
    private void changeLoginButton(boolean isConform) {
        if (isConform) {
            mTvNext.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvNext.setEnabled(false);
        }
    }
    /*--------------------------------------------------图形验证码--------------------------------------------------*/

    /**
     * 更换图形验证码
     */
    public void setImageV(DrawableRequestBuilder<String> mDrawbleRequest) {
        LogUtil.d(CodeUtil.generateFindPsdImgCode());
        // Loads the image for the value from CodeUtil into mImgCode through the supplied Glide
        // builder; calling it again refreshes the image.
        GlideProvider.loadImg(mDrawbleRequest, mImgCode, CodeUtil.generateFindPsdImgCode(), 0, 0);
    }

    public FindPsdRequest getRequestBean() {
        FindPsdRequest mRequestBean = new FindPsdRequest();
        mRequestBean.setMobile(mobile);
        mRequestBean.setVerify_code_img(verify_code_img);

        return mRequestBean;
    }


    public HashMap<String, Object> getRequestData() {
        // Saves the trimmed values into fields so getRequestBean can reuse them after the server
        // answers.
        mobile = mEtPhone.getText().toString().trim();
        verify_code_img = mEtImgCode.getText().toString().trim();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "get_mobileverify");
        map.put("mobile", mobile);
        map.put("verify_code_img", verify_code_img);
        map.put("sub_type", "image_verify_s_str");

        return map;
    }
}
