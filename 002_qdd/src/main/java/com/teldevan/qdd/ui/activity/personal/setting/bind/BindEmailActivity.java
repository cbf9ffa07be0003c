/*
 * Shows or binds the account email, using PhoneAndEmailDelegate in email mode. When the intent
 * marks an email as bound, a fetch loads it for display; otherwise the user can request a
 * verification code and then submit. A successful code request starts a countdown in MyHandler,
 * which reposts itself once a second and passes the remaining seconds to the delegate's countDown.
 * A successful submit sets result 200 and finishes, and onDestroy clears any pending handler
 * messages.
 */
package com.teldevan.qdd.ui.activity.personal.setting.bind;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BindPhoneResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.SubmitResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BindEmailActivity extends ActivityPresenter<PhoneAndEmailDelegate>{
    /**
     * Request kinds used by getRequestData and request().
     */
    private static final int GETEMAIL = 0;
    private static final int SENDCODE = 1;
    private static final int SUBMIT = 2;
    private String isBindEmail;
    /**
     * A static handler holding the activity weakly, so queued countdown messages do not keep a
     * closed activity alive.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Seconds left in the code countdown; reset to 60 when it reaches zero.
     */
    private int limitTime = 60;

    @Override
    protected Class<PhoneAndEmailDelegate> getDelegateClass() {
        return PhoneAndEmailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.judgePhoneOrEmail("email");
        Bundle bundle = getIntent().getExtras();
        isBindEmail = bundle.getString("isBindEmail");
        viewDelegate.judgeBasicUI(isBindEmail);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks and messages stops the countdown from posting after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initData() {
        // Only "1" means bound; any other value leaves the empty form for binding.
        if (!TextUtils.isEmpty(isBindEmail) && isBindEmail.equals("1")){
            showDialog();
            this.httpRequest(new DiverseRequest<>(this, this, "home_bind_fetch", BindPhoneResponse.class, getRequestData(GETEMAIL)));
        }
    }

    /**
     * GETEMAIL sends only type "email". SENDCODE and SUBMIT take form data from the delegate,
     * passing "0" and "1" to getBasicData to mark the two cases.
     */
    private HashMap<String, Object> getRequestData(int request) {
        HashMap<String, Object> map = new HashMap<>();
        switch (request){
            case GETEMAIL:
                map.put("type", "email");
                break;
            case SENDCODE:
                map.putAll(viewDelegate.getBasicData("0"));
                break;
            case SUBMIT:
                map.putAll(viewDelegate.getBasicData("1"));
                break;
        }
        return map;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_submit, R.id.tv_sendcode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                if (viewDelegate.judgeRequestCondition("submit")){
                    request(SUBMIT);
                }
                break;
            case R.id.tv_sendcode:
                if (viewDelegate.judgeRequestCondition("code")){
                    request(SENDCODE);
                }
                break;
        }
    }

    /**
     * All three kinds go to home_bind_submit; the response class given here is what lets
     * response() tell the results apart.
     */
    private void request(int request) {
        showDialog();
        if (request == SENDCODE){
            this.httpRequest(new DiverseRequest<>(this, this, "home_bind_submit", GetCodeResponse.class, getRequestData(request)));
        }else if (request == SUBMIT){
            this.httpRequest(new DiverseRequest<>(this, this, "home_bind_submit", SubmitResponse.class, getRequestData(request)));
        }else {
            this.httpRequest(new DiverseRequest<>(this, this, "home_bind_submit", BindPhoneResponse.class, getRequestData(request)));
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof GetCodeResponse){
            GetCodeResponse codeResponse = (GetCodeResponse) obj;
            if (codeResponse.getCode().equals("0")){
                // Starts the countdown from the current limitTime right away.
                mHandler.sendEmptyMessage(0);
            }
            viewDelegate.toast(codeResponse.getMsg());
        }else if (obj instanceof BindPhoneResponse){
            BindPhoneResponse response = (BindPhoneResponse) obj;
            if (response.getCode().equals("0")){
                BindPhoneResponse.PhoneData data = response.getData();
                // The second judgeBasicUI call fills in the fetched email.
                viewDelegate.judgeBasicUI(isBindEmail, data.getEmail());
            }else {
                viewDelegate.toast(response.getMsg());
            }
        }else if (obj instanceof SubmitResponse){
            SubmitResponse response = (SubmitResponse) obj;
            if (response.getCode().equals("0")){
                setResult(200);
                finish();
            }
            viewDelegate.toast(response.getMsg());
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<BindEmailActivity> mActivity = null;

        public MyHandler(BindEmailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindEmailActivity activity = mActivity.get();
            // Returns quietly if the activity has been collected or has no delegate.
            if (activity == null || activity.viewDelegate == null) {
                return;
            }
            // Trace: the first message shows 60 and leaves 59, and each later one runs a second
            // apart. The message that sees 0 shows 0, resets to 60 and stops reposting, which
            // makes 61 countDown calls over about a minute.
            if (activity.limitTime>0){
                activity.viewDelegate.countDown(activity.limitTime);
                activity.limitTime --;
                sendEmptyMessageDelayed(0, 1000);
            }else {
                activity.viewDelegate.countDown(activity.limitTime);
                activity.limitTime = 60;
            }
        }
    }
}
