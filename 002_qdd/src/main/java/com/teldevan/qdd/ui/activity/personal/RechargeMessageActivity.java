/*
 * Drives a recharge screen that tops up an account through an SMS-verified online transfer.
 * onCreate fills the card and limit fields in one of two ways: from intent extras, or, when there
 * are none, from a "cg_home_basic" request. Clicks on the delegate's views run validation and then
 * send network requests, and response dispatches each reply by its class. A successful code
 * request stores the returned sequence in smsSeq and starts a once-per-second countdown through
 * MyHandler; the later submit request carries that sequence. A successful recharge finishes the
 * screen and posts RechargeSucceedEvent on EventBus, and this class also subscribes to that event.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.RechargeSucceedEvent;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BankHomeResponse;
import com.teldevan.qdd.object.response.MessageRechargeResponse;
import com.teldevan.qdd.object.response.RechargeResponse;
import com.teldevan.qdd.object.response.dataresult.BankHomeData;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.dialog.RechargeDialog;
import com.teldevan.qdd.util.AndroidBugWorkWorkaround;
import com.teldevan.qdd.util.Tools;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeMessageActivity extends ActivityPresenter<RechargeMessageDelegate> {
    private RechargeDialog rechargeDialog;
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    private String availableAmount;
    private String cardNo;
    private String accountid;
    private String name;
    private String bank_url;
    private String cg_mobile;
    private String bank_name;
    private String bank_icon;
    private String one_limit;

    /**
     * Seconds shown on the send-code button. MyHandler decrements it once per tick and resets it
     * to 60 after it has shown 0.
     */
    private int limitTime = 60;//获取验证码倒计时时间 60秒
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Sequence returned by a successful code request. It stays null until then, and getRequestData
     * adds it only when it is non-empty.
     */
    private String smsSeq;

    @Override
    protected Class<RechargeMessageDelegate> getDelegateClass() {
        return RechargeMessageDelegate.class;
    }

    /**
     * The EventBus registration here is paired with unregister in onDestroy. With extras, every
     * field comes from the bundle keys and the view is filled at once. Without extras, a progress
     * dialog is shown and the same fields are filled later, in response, when the BankHomeResponse
     * arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        EventBus.getDefault().register(this);
        AndroidBugWorkWorkaround.assistActivity(findViewById(android.R.id.content));
        fullScreen(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            availableAmount = mBundle.getString("availableAmount");
            cardNo = mBundle.getString("cardNo");
            accountid = mBundle.getString("accountid");
            name = mBundle.getString("name");
            bank_url = mBundle.getString("bank_url");
            cg_mobile = mBundle.getString("cg_mobile");
            bank_name = mBundle.getString("bank_name");
            bank_icon = mBundle.getString("bank_icon");
            one_limit = mBundle.getString("one_limit");
            viewDelegate.setInfoData(mDrawbleRequest, availableAmount, cardNo, one_limit,
                    bank_name, bank_icon, cg_mobile);
            viewDelegate.judgeBankInfoBg(bank_name);
        } else {
            showDialog();
            httpRequest(new DiverseRequest<>(this, this, "cg_home_basic", BankHomeResponse.class, null));
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.rl_delete, R.id.rl_phone_delete, R.id.tv_sendcode,
                R.id.tv_submit, R.id.ll_recharge_zhifubao, R.id.ll_recharge_wangyin, R.id.tv_bankinfo);

    }

    /**
     * Only the single_right item is handled here; every item still falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.single_right) {
            startActivty(RechargeHintActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Submit and send-code both validate through the delegate first, so invalid input shows
     * neither a request nor a progress dialog. Both go to the same endpoint. They differ by the
     * cgapi value in the map and by the response class, which picks the branch taken in response.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_phone_delete:
                viewDelegate.operatePhone();
                break;
            case R.id.tv_submit:
                if (viewDelegate.judgeSubmit()) {
                    showDialog();
                    httpRequest(new DiverseRequest<>(this, this, "cg_charge_smsverify_submit", RechargeResponse.class, getRequestData()));
                }
                break;
            case R.id.tv_sendcode:
                if (viewDelegate.judgePhone()) {
                    showDialog();
                    httpRequest(new DiverseRequest<>(this, this, "cg_charge_smsverify_submit", MessageRechargeResponse.class, getRequestCode()));
                }
                break;
            case R.id.rl_delete:
                viewDelegate.operateContent();
                break;
            case R.id.tv_bankinfo:
                Bundle mBundle = new Bundle();
                mBundle.putString("title", "支持银行");
                mBundle.putString("url", bank_url);
                startActivty(WebViewActivity.class, mBundle);
                break;
            // Both transfer options share one lazily created dialog, refreshed each time with name
            // and account id. They differ only in the hint text and the mode passed to showDilog
            // (0 or 1).
            case R.id.ll_recharge_zhifubao:
                if (rechargeDialog == null) {
                    rechargeDialog = new RechargeDialog(this, this);
                }
                rechargeDialog.setName(name);
                rechargeDialog.setAccountid(accountid);
                rechargeDialog.setHint("注：银行请选择江西银行（如无，请选择南昌银行）");
                rechargeDialog.showDilog(0);
                break;
            case R.id.ll_recharge_wangyin:
                if (rechargeDialog == null) {
                    rechargeDialog = new RechargeDialog(this, this);
                }
                rechargeDialog.setName(name);
                rechargeDialog.setAccountid(accountid);
                rechargeDialog.setHint("注：" + getResources().getString(R.string.dialog_wangyin_hint));
                rechargeDialog.showDilog(1);
                break;
            // Copies accountid as plain text to the clipboard. rechargeDialog must already exist,
            // so this relies on one of the two transfer cases above having created it.
            case R.id.tv_dialog_cope:
                clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipData = ClipData.newPlainText("text", accountid);
                clipboardManager.setPrimaryClip(clipData);
                rechargeDialog.close();
                Tools.showToast(this, "复制成功");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the recharge submit body from the trimmed amount, phone and code fields.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cgapi", "directrechargeonline");
        map.put("amount", viewDelegate.getAmount());
        map.put("mobile", viewDelegate.getPhone());
        map.put("sms_code", viewDelegate.getCode());
        if (!TextUtils.isEmpty(smsSeq)) {
            map.put("sms_seq", smsSeq);
        }
        return map;
    }

    /**
     * Body for requesting an SMS code; only the phone number is sent.
     */
    private HashMap<String, Object> getRequestCode() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cgapi", "smscodeapply");
        map.put("mobile", viewDelegate.getPhone());
        return map;
    }

    /**
     * A code of "0" marks success in all three response types. For a code request, success saves
     * smsSeq and starts the countdown with one immediate message, and the server message is
     * toasted either way. For a recharge, success closes the screen before posting the event, and
     * failure toasts the message.
     */
    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof MessageRechargeResponse) {
            MessageRechargeResponse response = (MessageRechargeResponse) obj;
            if (response.getCode().equals("0")) {
                smsSeq = response.getData().getSmsSeq();
                mHandler.sendEmptyMessage(0);
            }
            Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
        } else if (obj instanceof RechargeResponse) {
            RechargeResponse response = (RechargeResponse) obj;
            if (response.getCode().equals("0")) {
                finish();
                EventBus.getDefault().post(new RechargeSucceedEvent());
            } else {
                Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
            }
        } else if (obj instanceof BankHomeResponse) {
            BankHomeResponse bankHomeResponse = (BankHomeResponse) obj;
            if (bankHomeResponse.getCode().equals("0")) {
                BankHomeData data = bankHomeResponse.getBankHomeData();
                availableAmount = data.getAvailableAmount();
                cardNo = data.getCardNo();
                accountid = data.getAccountid();
                name = data.getName();
                bank_url = data.getPay_cg_url();
                cg_mobile = data.getCg_mobile();
                bank_name = data.getBank_name();
                bank_icon = data.getBank_icon();
                one_limit = data.getOne_limit();
                viewDelegate.setInfoData(mDrawbleRequest, availableAmount, cardNo, one_limit,
                        bank_name, bank_icon, cg_mobile);
                viewDelegate.judgeBankInfoBg(bank_name);
            } else {
                Tools.showToast(MyApplication.getGlobalContext(), bankHomeResponse.getMsg());
            }
        }
    }

    /**
     * Removing all pending handler messages keeps the countdown from scheduling further ticks
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * On API 21 and above, the layout extends under a transparent status bar. On 19 and 20, the
     * translucent-status flag is used instead. Both paths then call addStatusBarBlue; below 19 the
     * window is left unchanged.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
            addStatusBarBlue();
        }
    }

    /**
     * Pads the content view down by the status bar height and adds a view of that height, with the
     * gradient drawable, to the decor view. The bar area then shows the gradient while the content
     * starts below it.
     */
    private void addStatusBarBlue() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.setPadding(0, getStatusBarHeight(this), 0, 0);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View statusBarView = new View(this);
        statusBarView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gradient_bg));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        decorView.addView(statusBarView, lp);
    }

    /**
     * Reads the platform dimen "status_bar_height" and returns 0 when the activity is null or the
     * resource is not found. It uses this activity's resources rather than the argument's.
     */
    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = this.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Finishes on any RechargeSucceedEvent, including the one this class posts itself while it is
     * still registered.
     */
    @Subscribe
    public void onEventMainThread(RechargeSucceedEvent rechargeSucceedEvent) {
        finish();
    }

    /**
     * Holds the activity only through a WeakReference, so a delayed message does not keep a
     * destroyed activity reachable.
     */
    private class MyHandler extends Handler {
        private WeakReference<RechargeMessageActivity> mActivity = null;

        public MyHandler(RechargeMessageActivity fragment) {
            mActivity = new WeakReference<>(fragment);
        }

        /**
         * Each tick shows limitTime and, while it is above 0, decrements it and posts the next
         * tick one second later. For example, the first tick shows 60 and the next shows 59,
         * counting down to 0. At 0 the button is re-enabled and limitTime resets to 60, so a new
         * code request restarts a full countdown.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RechargeMessageActivity fragment = mActivity.get();
            if (fragment != null) {
                if (viewDelegate != null) {
                    viewDelegate.countDown(limitTime);
                    if (limitTime > 0) {
                        limitTime--;
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        limitTime = 60;
                    }
                }
            }
        }
    }
}
