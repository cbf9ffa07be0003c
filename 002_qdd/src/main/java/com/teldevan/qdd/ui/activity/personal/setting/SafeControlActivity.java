/*
 * Hosts the security settings screen. It reads the email and phone binding flags from the
 * launching intent, re-reads the gesture-pattern state from MyApplication on every resume, and
 * routes row taps and switch toggles to the bind, password and lock-pattern screens. Results come
 * back through onActivityResult, keyed by request code. That method refreshes the delegate and
 * then posts a BindFetchResponse carrying the current email flag on the default EventBus. The
 * activity registers with MyApplication in onCreate and removes itself in onDestroy.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.response.BindFetchResponse;
import com.teldevan.qdd.object.response.SubmitResponse;
import com.teldevan.qdd.object.response.dataresult.BindFetchData;
import com.teldevan.qdd.ui.activity.personal.setting.bind.BindEmailActivity;
import com.teldevan.qdd.ui.activity.personal.setting.bind.BindPhoneActivity;
import com.teldevan.qdd.util.Tools;

import org.greenrobot.eventbus.EventBus;

public class SafeControlActivity extends ActivityPresenter<SafeContolDelegate> implements CompoundButton.OnCheckedChangeListener {
    /**
     * 是否存在手势
     */
    private boolean isLock;

    /**
     * 是否绑定邮箱
     */
    private String isBindEmail;
    /**
     * 是否绑定手机
     */
    private String isBindMobile;

    /**
     * Rebuilt on each phone or email click to carry that screen's binding flag as an extra.
     */
    private Bundle mBundle;

    @Override
    protected Class getDelegateClass() {
        return SafeContolDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setOnCheckChangeListener(this);
        // Without extras, judgeBasicUI is not called and both flags stay null; later clicks
        // forward those nulls as they are.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            isBindEmail = mBundle.getString("isBindEmail");
            isBindMobile = mBundle.getString("isBindMobile");
            viewDelegate.judgeBasicUI(isBindEmail, isBindMobile);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新判断手势是否已经存在
        isLock = MyApplication.isSetLockPattern();
        // Runs on every resume, so returning from LockPatternActivity by any path re-syncs the row
        // and the switch with the stored pattern state.
        viewDelegate.isSetLockPattern(isLock);
    }

    /**
     * 绑定监听事件
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Each of the four row ids is dispatched in onClick.
        viewDelegate.setOnClickListener(this, R.id.relative_email, R.id.relative_phone,
                R.id.relative_update_psd, R.id.relative_update_gesture);
    }

    /**
     * 监听事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relative_phone:
                mBundle = new Bundle();
                mBundle.putString("isBindMobile", isBindMobile);
                startActivty(BindPhoneActivity.class, mBundle);
                break;
            case R.id.relative_email:
                mBundle = new Bundle();
                mBundle.putString("isBindEmail", isBindEmail);
                Intent mIntent = new Intent(this, BindEmailActivity.class);
                mIntent.putExtras(mBundle);
                // Request code 105 lets onActivityResult mark the email as bound when that screen
                // returns 200.
                startActivityForResult(mIntent, 105);
                break;
            case R.id.relative_update_psd:
                Intent psdIntent = new Intent(this, SetUpdatePsdActivity.class);
                startActivityForResult(psdIntent, 1001);
                break;
            case R.id.relative_update_gesture:
                //修改手势密码
                Intent mLockPatternIntent = new Intent(this, LockPatternActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("target", "update");
                bundle.putString("lockFlag", "3");
                mLockPatternIntent.putExtras(bundle);
                // Shares request code 102 with the switch flows, so any successful pattern result
                // re-reads the stored state.
                startActivityForResult(mLockPatternIntent, 102);
                break;
        }
    }

    /**
     * 监听 OnOff
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            //点击手势开关事件
            case R.id.switch_button_gestrue:
                Intent mIntent = new Intent(this, LockPatternActivity.class);
                Bundle bundle = new Bundle();
                // A toggle launches LockPatternActivity only when it disagrees with the cached
                // isLock. Checking with no pattern asks to set one, and unchecking with a pattern
                // asks to close it. A toggle that matches isLock, such as the sync done by
                // isSetLockPattern, launches nothing.
                if (isChecked) {
                    if (!isLock) {
                        bundle.putString("target", "set");
                        bundle.putString("lockFlag", "1");
                        mIntent.putExtras(bundle);
                        startActivityForResult(mIntent, 102);
                    }
                } else {
                    if (isLock) {
                        bundle.putString("target", "close");
                        bundle.putString("lockFlag", "3");
                        mIntent.putExtras(bundle);
                        startActivityForResult(mIntent, 102);
                    }
                }
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Only SubmitResponse is handled here. Code "0" posts the email flag; any other code
        // finishes the screen and shows a network-error toast.
        if (obj instanceof SubmitResponse) {
            SubmitResponse bean = (SubmitResponse) obj;
            if (bean.getCode().equals("0")) {
                callBackData();
            } else {
                finish();
                Tools.showToast(this, "网络请求错误");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 200 is acted on; any other result changes nothing. 102 re-reads the
        // pattern state, 105 sets the email flag to "1", and 1001 passes 200 on to this screen's
        // caller and finishes. callBackData runs after every 200 result, including after finish on
        // 1001.
        if (resultCode == 200) {
            if (requestCode == 102) {
                viewDelegate.isSetLockPattern(MyApplication.isSetLockPattern());
            } else if (requestCode == 105) {
                isBindEmail = "1";
                viewDelegate.judgeBasicUI(isBindEmail, isBindMobile);
            } else if (requestCode == 1001) {
                setResult(200);
                finish();
            }
            callBackData();
        }
    }

    /**
     * 回调数据 (邮箱是否绑定)
     */
    private void callBackData() {
        // Only the email binding flag is filled in; the phone flag is not included in the posted
        // event.
        BindFetchResponse bean = new BindFetchResponse();
        BindFetchData results = new BindFetchData();
        results.setEmailbindsta(isBindEmail);
        bean.setData(results);
        EventBus.getDefault().post(bean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

}
