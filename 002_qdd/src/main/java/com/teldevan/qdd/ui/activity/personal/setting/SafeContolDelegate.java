/*
 * Builds the views for the account-security screen and exposes the few operations its activity
 * needs. initWidget loads the layout, sets the title, finds the email and phone status labels, and
 * gives the gesture switch a configuration based on screen density. The activity then calls
 * judgeBasicUI to write the binding status, setOnCheckChangeListener to receive switch toggles,
 * and isSetLockPattern to sync the gesture row and switch. initWidget must run first, because the
 * other methods use the fields it fills.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.button.Configuration;
import com.teldevan.qdd.ui.widget.button.SwitchButton;

public class SafeContolDelegate extends AppDelegate {
    /**
     * 包裹容器
     */
    private LinearLayout ll_personal_safe;
    private RelativeLayout relative_phone, relative_email;

    /**
     * 绑定邮箱和手机号
     */
    private TextView mTvBindEmail, mTvBindPhone;
    /**
     * 开关按钮
     */
    private SwitchButton mSwitchButtonGesture;
    /**
     * 修该手势密码
     */
    private RelativeLayout mRelUpdateGesture;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_personal_safe;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }


    /**
     * 初始化控件
     */
    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(this.mContext.getString(R.string.personal_safe));
        mTvBindEmail = get(R.id.tv_bindemail);
        mTvBindPhone = get(R.id.tv_bindphone);
        relative_phone = get(R.id.relative_phone);
        relative_email = get(R.id.relative_email);
        ll_personal_safe = get(R.id.ll_personal_safe);
        // Starts from the switch defaults for the current screen density, then overrides thumb
        // margin and velocity before the configuration is attached to the switch.
        Configuration mConfiguration = Configuration.getDefault(this.mContext.getResources().getDisplayMetrics().density);
        mConfiguration.setThumbMargin(3);
        mConfiguration.setVelocity(8);
        mSwitchButtonGesture = get(R.id.switch_button_gestrue);
        mSwitchButtonGesture.setConfiguration(mConfiguration);

        mRelUpdateGesture = get(R.id.relative_update_gesture);
    }


    /**
     * 判断手机号和邮箱是否已绑定
     *
     * @param arrays
     */
    public void judgeBasicUI(String... arrays) {

        // arrays must hold at least two values: index 0 is the email flag and index 1 the phone
        // flag. A flag counts as verified only when it is exactly "1"; null, empty or any other
        // value shows the unverified text. Example: ("1", "0") marks email verified and phone
        // unverified.
        if (!TextUtils.isEmpty(arrays[0]) && arrays[0].equals("1")) {
            mTvBindEmail.setText("已认证");
        } else {
            mTvBindEmail.setText("未认证");
        }

        if (!TextUtils.isEmpty(arrays[1]) && arrays[1].equals("1")) {
            mTvBindPhone.setText("已认证");
        } else {
            mTvBindPhone.setText("未认证");
        }

    }

    /**
     * 设定 ON and OFF 监听器
     *
     * @param listener
     */
    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {

        mSwitchButtonGesture.setOnCheckedChangeListener(listener);

    }

    /**
     * 判断是否设定此手势密码
     *
     * @param isSet
     */
    public void isSetLockPattern(boolean isSet) {
        // The update-gesture row is shown only when a pattern exists, and the switch is then set
        // to match.
        if (isSet) {
            mRelUpdateGesture.setVisibility(View.VISIBLE);
        } else {
            mRelUpdateGesture.setVisibility(View.GONE);
        }
        mSwitchButtonGesture.setChecked(isSet);
    }
}
