/*
 * Shows the recharge screen. It fills bank-card and balance details from Intent extras or, when
 * there are none, from a cg_home_basic request. The user then enters an amount and submits a
 * cg_directre_charge_page request, and a successful reply opens a WebViewActivity with the
 * returned post URL and payload. RechargeDelegate owns the views and the input checks, while this
 * class holds the account fields, handles clicks and server replies in response(), and finishes
 * when a RechargeSucceedEvent arrives on EventBus. The register/unregister and addActivity/remove
 * calls are paired across onCreate and onDestroy.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.teldevan.qdd.object.response.RechargeResponse;
import com.teldevan.qdd.object.response.dataresult.BankHomeData;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.dialog.RechargeDialog;
import com.teldevan.qdd.util.AndroidBugWorkWorkaround;
import com.teldevan.qdd.util.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 介绍：充值界面
 */
public class RechargeActivity extends ActivityPresenter<RechargeDelegate> {

    /**
     * Account and card fields are filled in onCreate from extras, or later in response() from
     * BankHomeData. accountid and name also feed the dialog and the clipboard copy.
     */
    private String availableAmount;
    private String accountid;
    private String cardNo;
    private String name;
    private String bank_url;
    private String cg_mobile;
    private String bank_name;
    private String bank_icon;
    private String one_limit;
    /**
     * Created lazily by whichever of the two dialog rows is clicked first, then reused. Each show
     * rewrites its name, account id and hint, so switching rows updates the content.
     */
    private RechargeDialog rechargeDialog;
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    @Override
    protected Class<RechargeDelegate> getDelegateClass() {
        return RechargeDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        // Paired with unregister in onDestroy; without this registration onEventMainThread is
        // never called.
        EventBus.getDefault().register(this);
        AndroidBugWorkWorkaround.assistActivity(findViewById(android.R.id.content));

        // Below API 19 this does nothing. Otherwise the layout extends under the status bar and a
        // gradient strip is drawn over that area.
        fullScreen(this);

        viewDelegate.setToolbar(getSupportActionBar(), true);
        // Extras carry all nine account strings. With no extras at all, the same fields are
        // fetched from the server and filled in response().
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
            // Argument order matters because setInfoData reads the values by index: amount, card
            // number, limit, bank name, icon URL.
            viewDelegate.setInfoData(mDrawbleRequest, availableAmount, cardNo, one_limit, bank_name, bank_icon, cg_mobile);
            viewDelegate.judgeBankInfoBg(bank_name);
        } else {
            showDialog();
            // Passes no request map. The reply arrives in response() as a BankHomeResponse.
            httpRequest(new DiverseRequest<>(this, this,
                    "cg_home_basic", BankHomeResponse.class, null));
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.rl_delete, R.id.tv_submit, R.id.ll_recharge_zhifubao, R.id.ll_recharge_wangyin, R.id.tv_bankinfo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the hint screen without extras, so RechargeHintActivity keeps its default title
        // and content.
        if (item.getItemId() == R.id.single_right) {
            startActivty(RechargeHintActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // judgeSubmit rejects only an empty or below-1 amount. The upper bound relies on
                // judgeCondition having disabled this button while the user typed.
                if (viewDelegate.judgeSubmit()) {
                    showDialog();
                    httpRequest(new DiverseRequest<>(this, this,
                            "cg_directre_charge_page", RechargeResponse.class, getRequestData()));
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
            // Both rows share one dialog instance. They differ only in the hint and the mode index
            // passed to showDilog: 0 here, 1 for the other row.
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
            // Copies accountid to the clipboard as plain text labelled "text", then closes the
            // dialog and confirms with a toast.
            case R.id.tv_dialog_cope:
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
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
     * txAmount is the trimmed text from the input field, sent as a string rather than as a parsed
     * number.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("txAmount", viewDelegate.getAmount());
        map.put("response_return_data_format", "json");
        return map;
    }

    /**
     * Dispatches on the reply type. A code of "0" counts as success; any other code shows the
     * server's message in a toast.
     */
    @Override
    public void response(Object obj) {
        super.response(obj);;

        if (obj instanceof RechargeResponse) {
            RechargeResponse response = (RechargeResponse) obj;
            if (response.getCode().equals("0")) {
                Bundle bundle = new Bundle();
                // WebViewActivity receives the payload prefixed with jump_json_msg= as its data,
                // plus the post URL from the reply. The amount field is cleared only after the
                // page has been started.
                bundle.putCharSequence("data", "jump_json_msg="+response.getData().getData());
                bundle.putCharSequence("url", response.getData().getPost_url());
                bundle.putCharSequence("title", "充值");
                startActivty(WebViewActivity.class,bundle);
                viewDelegate.cleanMoney();
            } else {
                Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
            }

        } else if (obj instanceof BankHomeResponse) {

            BankHomeResponse bankHomeResponse = (BankHomeResponse) obj;
            if (bankHomeResponse.getCode().equals("0")) {

                BankHomeData data = bankHomeResponse.getBankHomeData();

                // Fills the same fields as the extras path, with bank_url taken from
                // getPay_cg_url, and then updates the views the same way.
                availableAmount = data.getAvailableAmount();
                cardNo = data.getCardNo();
                accountid = data.getAccountid();
                name = data.getName();
                bank_url = data.getPay_cg_url();
                cg_mobile = data.getCg_mobile();
                bank_name = data.getBank_name();
                bank_icon = data.getBank_icon();
                one_limit = data.getOne_limit();
                viewDelegate.setInfoData(mDrawbleRequest, availableAmount, cardNo, one_limit, bank_name, bank_icon, cg_mobile);
                viewDelegate.judgeBankInfoBg(bank_name);

            } else {
                Tools.showToast(MyApplication.getGlobalContext(), bankHomeResponse.getMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the onCreate registrations so that the application list and the event bus drop
        // this activity.
        MyApplication.remove(this);
        EventBus.getDefault().unregister(this);
    }

    private void fullScreen(Activity activity) {
        // On API 21 and up, the layout goes under a transparent status bar and the window draws
        // the bar background. On API 19–20, the translucent-status flag is set instead. Both paths
        // then add the gradient strip.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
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

    private void addStatusBarBlue() {
        // Pads the content view down by the status bar height so the layout starts below the strip
        // added next. For example, a 72 px status bar gives 72 px of top padding.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        rootView.setPadding(0, getStatusBarHeight(this), 0, 0);

        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View statusBarView = new View(this);
        statusBarView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gradient_bg));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(this));
        // The strip is added to the decor view, not the content view, so it is not pushed down by
        // that padding and lies at the top-left over the freed area.
        decorView.addView(statusBarView, lp);
    }

    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            // Looks up the platform dimension status_bar_height by name. Returns 0 if the id is
            // not found or activity is null, which leaves the padding and the strip at zero
            // height.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Any RechargeSucceedEvent posted while this activity is registered closes it.
     */
    @Subscribe
    public void onEventMainThread(RechargeSucceedEvent rechargeSucceedEvent) {
        finish();
    }
}
