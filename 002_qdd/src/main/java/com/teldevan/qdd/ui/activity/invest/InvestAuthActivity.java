/*
 * Runs the one-tap bid authorization screen. On open it loads the bank-registered mobile number.
 * The user can request an SMS code, and submitting that code returns a payload that is handed to
 * WebViewActivity along with a target URL. The code request and the submission both call the
 * "cg_member_autobidauthplus" service; they differ by the action field and by the response class,
 * which is what response() switches on. The 60-second resend countdown works by MyHandler
 * reposting MSG_CODE to itself once a second, with limitTime as the shared counter.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BankHomeResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.InvestAuthValidateResponse;
import com.teldevan.qdd.object.response.dataresult.BankHomeData;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class InvestAuthActivity extends BaseActivity implements View.OnClickListener {
    public static final int MSG_CODE = 0;
    private TextView mBankPhone;
    private EditText mSendCode;
    private TextView mTvValidate;
    private TextView mTvSendCode;
    /**
     * Seconds left in the resend countdown; each MyHandler tick reads and decrements it, and it
     * goes back to 60 when it reaches 0, so every new countdown starts from 60.
     */
    private int limitTime = 60;
    private ViewFinder viewFinder;
    /**
     * Countdown ticks are queued on this handler, and onDestroy clears its queue.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_auth);

        viewFinder = new ViewFinder(this);
        initView();
        initEdit();

        // The loading dialog appears before the basic-info request whose reply fills the bank
        // phone field in response().
        showDialog();
        httpRequest(new DiverseRequest<>(this, this, "cg_home_basic", BankHomeResponse.class, null));
    }

    @Override
    protected void onDestroy() {
        // Drops any pending MSG_CODE tick; without this the countdown would keep reposting itself
        // every second after the screen closes.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //初始化View
    private void initView() {
        Toolbar mToolbar = viewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();

        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);     //显示toolbar返回按钮

        ((TextView) viewFinder.find(R.id.tv_title)).setText("一键投标授权");
        mBankPhone = viewFinder.find(R.id.et_phone);
        mSendCode = viewFinder.find(R.id.et_code);
        mTvValidate = viewFinder.find(R.id.tv_validate);
        mTvValidate.setOnClickListener(this);

        mTvSendCode = viewFinder.find(R.id.send_code);
        mTvSendCode.setOnClickListener(this);
        viewFinder.find(R.id.tv_duoduo_notice).setOnClickListener(this);

        // The submit button starts disabled; the TextWatcher from initEdit() enables it once a
        // code is typed.
        changeSubmitBtn(false);
    }

    //初始化事件监听
    private void initEdit() {
        mSendCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as empty, so "  " keeps the button disabled, but
                // the value actually sent is the untrimmed text.
                if (editable.toString().trim().length() > 0) {
                    changeSubmitBtn(true);
                } else {
                    changeSubmitBtn(false);
                }
            }
        });
    }

    //投资自动授权请求
    private void requestInvestAuth() {
        // Same service as the code request; the "autobidauth" action and the
        // InvestAuthValidateResponse class let response() tell the two replies apart.
        httpRequest(new DiverseRequest<>(this, this, "cg_member_autobidauthplus", InvestAuthValidateResponse.class, getRequestInvestAuthData()));
    }

    //请求授权短信验证码
    private void requestInvestAuthCode() {
        httpRequest(new DiverseRequest<>(this, this, "cg_member_autobidauthplus", GetCodeResponse.class, getRequestInvestAuthCode()));
    }

    /**
     * Only the action is sent; the phone number shown on screen is not part of this request.
     */
    private HashMap<String, Object> getRequestInvestAuthCode() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "autobidauthplussmscodeapply");
        return map;
    }

    private HashMap<String, Object> getRequestInvestAuthData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "autobidauth");
        // Read at click time and not trimmed, so leading or trailing spaces reach the server.
        map.put("smscode", mSendCode.getEditableText().toString());
        map.put("json_format", "json");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);

        // Replies are routed by response class alone, so each request type needs its own class for
        // this dispatch to work.
        if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            if (response.getCode().equals("0")) {
                // The countdown starts only after the server accepts the code request.
                mHandler.sendEmptyMessage(MSG_CODE);
                Tools.showToast(this, response.getMsg());
            } else {
                Tools.showToast(this, response.getMsg());
            }
        } else if (obj instanceof InvestAuthValidateResponse) {
            InvestAuthValidateResponse response = (InvestAuthValidateResponse) obj;
            if (response.getCode().equals("0")) {
                Bundle bundle = new Bundle();
                // The server payload is wrapped as a jump_json_msg= field and passed with post_url
                // to WebViewActivity; this screen then finishes, so back does not return to code
                // entry.
                bundle.putCharSequence("data", "jump_json_msg=" + response.getData().getData());
                bundle.putCharSequence("url", response.getData().getPost_url());
                bundle.putCharSequence("title", "一键投标授权");
                startActivty(WebViewActivity.class, bundle);
                finish();
            } else {
                Tools.showToast(this, response.getMsg());
            }
        } else if (obj instanceof BankHomeResponse) {
            BankHomeResponse bankHomeResponse = (BankHomeResponse) obj;
            // On a failed basic-info reply the phone field stays empty and no message is shown.
            if (bankHomeResponse.getCode().equals("0")) {
                BankHomeData data = bankHomeResponse.getBankHomeData();
                mBankPhone.setText(data.getCg_mobile());
            }
        }
    }

    /**
     * Enabled state and background change together: deep blue when a code may be submitted, light
     * blue otherwise.
     */
    private void changeSubmitBtn(boolean isEnable) {
        if (isEnable) {
            mTvValidate.setEnabled(true);
            mTvValidate.setBackgroundResource(R.drawable.shape_btn_deep_blue);
        } else {
            mTvValidate.setEnabled(false);
            mTvValidate.setBackgroundResource(R.drawable.shape_btn_light_blue);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code:
                // The send button is not disabled here; it greys out only when a successful reply
                // starts the countdown.
                showDialog();
                requestInvestAuthCode();
                break;
            case R.id.tv_validate:

                showDialog();
                requestInvestAuth();
                break;
            case R.id.tv_duoduo_notice:      //CG自动投标授权协议
                Bundle riskBundle = new Bundle();
                riskBundle.putString("title", "一键投标须知");
                riskBundle.putString("url", Constant.PROTOCOL_AUTOBIDAUTH);
                startActivty(WebViewActivity.class, riskBundle);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar back arrow closes the screen, and the call still falls through to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws one countdown tick: a positive value shows "N秒后重发" in grey with the button disabled,
     * and 0 restores the normal send button.
     */
    public void codeCountDown(int limitTime) {
        if (limitTime == 0) {
            restoreCountDownUI();
        } else {
            mTvSendCode.setText(limitTime + "秒后重发");
            mTvSendCode.setEnabled(false);
            mTvSendCode.setTextColor(0xFFB9B9B9);
        }
    }

    private void restoreCountDownUI() {
        mTvSendCode.setEnabled(true);
        mTvSendCode.setTextColor(0xFF257CF3);
        mTvSendCode.setText(getString(R.string.send_code));
    }

    /**
     * Each MSG_CODE tick paints the current limitTime, then decrements and reposts itself after
     * 1000 ms, or at 0 resets the counter. Starting from 60, the button reads 60, 59 and so on
     * down to 1, and is restored on the 61st tick, about 60 seconds after the code was accepted.
     */
    private class MyHandler extends Handler {

        private WeakReference<InvestAuthActivity> mActivity = null;

        public MyHandler(InvestAuthActivity activity) {
            mActivity = new WeakReference<InvestAuthActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InvestAuthActivity activity = mActivity.get();
            // Ticks are dropped once the weakly held activity has been collected.
            if (activity != null) {
                switch (msg.what) {
                    case MSG_CODE:
                        codeCountDown(limitTime);
                        if (limitTime > 0) {
                            limitTime--;
                            mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                        } else {
                            limitTime = 60;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
