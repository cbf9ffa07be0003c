/*
 * Shows one loan's investment detail screen and runs the invest flow for it. onCreate shows a
 * loading dialog and sends the detail and protocol-list requests. Every reply comes back through
 * response(), which branches on the reply's class, fills the view delegate and stores loan state
 * such as loan_attribute, title and the share content. Tapping invest runs the login, depository,
 * bank-card and trade-password checks, then either sends a one-shot tender whose reply opens a
 * WebView, or, for loan_attribute "2", queues a tender and polls a callback through MyHandler
 * until the server returns a final code. btnFlag and operType record which dialog or follow-up was
 * started last, so the confirm button and EventBus events resume the right step.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.interf.SoftInputInter;
import com.teldevan.qdd.object.bean.InvestDetailIssueBean;
import com.teldevan.qdd.object.bean.InvestDetailLoanInfo;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;
import com.teldevan.qdd.object.bean.RechargeSucceedEvent;
import com.teldevan.qdd.object.bean.TenderProBean;
import com.teldevan.qdd.object.bean.TenderType;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.CgAvailResponse;
import com.teldevan.qdd.object.response.CgTenderCallBackResponse;
import com.teldevan.qdd.object.response.CgTenderResponse;
import com.teldevan.qdd.object.response.CgTenderTResponse;
import com.teldevan.qdd.object.response.InvestDetailAutoResponse;
import com.teldevan.qdd.object.response.InvestDetailResponse;
import com.teldevan.qdd.object.response.InvestTenderProResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.dataresult.CgTenderCallBackInfo;
import com.teldevan.qdd.object.response.dataresult.InvestDetailAuthData;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalRiskEvaluationActivity;
import com.teldevan.qdd.ui.activity.personal.RechargeActivity;
import com.teldevan.qdd.ui.activity.personal.RechargeMessageActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankRegisterActivity;
import com.teldevan.qdd.ui.widget.dialog.InvestAuthDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.ui.widget.popwindow.TenderHintPopWindow;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.LogUtil;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 投资详情
 */

public class InvestDetailActivity extends ActivityPresenter<InvestDetailDelegate> implements OnRefreshListener, InvestDetailDelegate.ProtocolInter, SoftInputInter {

    /**
     * Values for btnFlag. Each one names the prompt the shared TwoBtnDialog is showing, so the
     * tv_two_btn_confirm case knows whether to open depository registration, bank-card or password
     * setup, recharge, or the risk evaluation.
     */
    private static final int BTN_CG = 0;
    private static final int BTN_BANK = 1;
    private static final int BTN_PSD = 2;
    private static final int BTN_AVIL = 3;
    private static final int BTN_EVALUATE = 4;
    /**
     * Values for operType, read by the RechargeSucceedEvent handler. OPER_AUTH re-queries the
     * auto-bid authorization and OPER_CHARGE refreshes the available balance. The last assignment
     * wins.
     */
    private static final int OPER_AUTH = 11;
    private static final int OPER_CHARGE = 12;

    private ArrayList<InvestDetailIssueBean> datas = new ArrayList<>();
    /**
     * 借款编号
     */
    private String loansn;
    /**
     * 是否是分期
     */
    private String loan_attribute = "1";
    /**
     * 适当性弹框
     */
    private TenderHintPopWindow popWindow;
    /**
     * 标的状态描述
     */
    private String loanstatus_desc;
    /**
     * 相关信息
     */
    private String remarkScopen;
    /**
     * 标的名称
     */
    private String title;
    /**
     * Kept with loanstatus_desc and passed to isAbleInvest. onResume calls isAbleInvest only when
     * both are non-empty, so before the detail reply arrives the button depends on the values from
     * the intent extras.
     */
    private String may_tending;
    /**
     * Filled from the protocol-list reply and opened by the risk-notice row. It is null until that
     * reply arrives.
     */
    private String riskNoticeUrl;
    /**
     * Minimum evaluation score quoted in the risk-score prompt. It is read from the preference key
     * evaluate_score only in setBasicData's tender-type "7" branch.
     */
    private String score;
    private TwoBtnDialog twoBtnDialog;
    /**
     * Set right after each showDilog call. Its default is 0, which equals BTN_CG.
     */
    private int btnFlag;
    private TenderType tender_type;
    private boolean isDuoDuo = false;
    /**
     * Stays 0 until a path sets it. While it is 0, the recharge event does nothing.
     */
    private int operType = 0;
    /**
     * pkey and loansnT come from a successful queued-tender reply, and tenderCallBackRequest needs
     * both. If either is empty, polling stops with an error toast.
     */
    private String pkey;
    private String loansnT;
    /**
     * Number of one-second handler ticks before the next callback poll. It counts down to 0 and is
     * reset to 2 after each poll.
     */
    private int limitTime = 2;
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Sent as the count parameter of each callback poll. It is set to 1 for the first poll,
     * incremented before each later one, and reset to 0 when the flow ends or any request fails.
     */
    private int requestCount = 1;
    private PWelfareCouponBean couponBean;
    private boolean hasCoupons;
    /**
     * Read from the intent extras and forwarded to the delegate. The tv_back_assemble case then
     * returns result 200 to the caller.
     */
    private boolean isFromAssemble;
    private InvestAuthDialog authDialog;

    @Override
    protected Class<InvestDetailDelegate> getDelegateClass() {
        return InvestDetailDelegate.class;
    }

    /**
     * Registers this activity as the click listener for the detail, record, repayment and risk
     * rows, the invest button, related information and the back-to-assemble button; onClick
     * handles all of them.
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.linear_detail, R.id.linear_record, R.id.linear_return, R.id.linear_risk, R.id.tv_invest, R.id.related_information, R.id.tv_back_assemble);
    }

    /**
     * Order matters. initData must set loansn before request and requestTenderPro build their
     * parameters, and showDialog runs before the requests so the loading dialog is already up when
     * their replies call closeDialog. The EventBus registration here is paired with unregister in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        fullScreen(this);
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setListener(this, this);
        viewDelegate.setmProtocolInter(this);
        viewDelegate.setSoftInputInter(this);
        initData();
        showDialog();
        request();
        requestTenderPro();
    }

    /**
     * Reads the loan serial and state passed by the caller. A missing extras bundle leaves loansn
     * null, and it is sent that way. The countdown listener reloads the detail when a not-yet-open
     * loan reaches its start time.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loansn = extras.getString("sn");
            loanstatus_desc = extras.getString("loanstatus_desc");
            may_tending = extras.getString("may_tending");
            tender_type = (TenderType) extras.getSerializable("tender_type");
            title = extras.getString("title");
            isFromAssemble = extras.getBoolean("isFromAssemble");
        }
        // An empty title from the extras leaves the header unset until setBasicData fills it from
        // the detail reply.
        if (!TextUtils.isEmpty(title)) {
            viewDelegate.setTenderTitle(title);
        }
        viewDelegate.setCountDownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                //倒计时完成后刷新页面
                request();
            }
        });
        viewDelegate.isFromAssemble(isFromAssemble);
        // Without a network connection the content is made visible at once, instead of waiting for
        // the detail reply that normally does this.
        if (!MyApplication.isNetConnected()) {
            viewDelegate.setUIVisible(true);
        }
    }

    /**
     * Refreshes the invest button each time the screen comes back, for example after logging in on
     * another screen. A non-empty token enables investing with the current status; an empty token
     * passes false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(loanstatus_desc) && !TextUtils.isEmpty(may_tending)) {
            if (!TextUtils.isEmpty(MyApplication.getToken())) {
                viewDelegate.isAbleInvest(true, loanstatus_desc, may_tending);
            } else {
                viewDelegate.isAbleInvest(false, loanstatus_desc, may_tending);
            }
        }
    }

    /**
     * Loads the loan detail (qian_detail) with sn and page_type=index. It runs on create, on
     * pull-to-refresh, when the countdown ends, and on the login or tender-success events.
     */
    private void request() {
        httpRequest(new DiverseRequest<>(this, this, "qian_detail", InvestDetailResponse.class, getRequestData()));
    }

    /**
     * Loads the list of protocol documents for this loan. The reply fills the protocol links and
     * riskNoticeUrl.
     */
    private void requestTenderPro() {
        httpRequest(new DiverseRequest<>(this, this, "public_tenderpro", InvestTenderProResponse.class, getRequestTenderProData()));
    }

    private HashMap<String, Object> getRequestTenderProData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loansn", loansn);
        return params;
    }

    /**
     * Asks the server to refresh the available balance (cg_approve, type refresh_amount). It runs
     * after a recharge when operType is OPER_CHARGE.
     */
    private void refreshAvil() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "refresh_amount");
        httpRequest(new DiverseRequest<>(this, this, "cg_approve", CgAvailResponse.class, params));
    }

    /**
     * Queries the auto-bid authorization status. For a rand-type loan, this reply is the one that
     * closes the loading dialog.
     */
    private void requestHasAuth() {
        httpRequest(new DiverseRequest<>(this, this, "cg_member_autobidauthplus", InvestDetailAutoResponse.class, getRequestAuthData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", loansn);
        params.put("page_type", "index");
        return params;
    }

    private HashMap<String, Object> getRequestAuthData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "autobidauthsearch");
        return params;
    }

    /**
     * Single callback for every request of this screen. It branches on the reply class, and every
     * branch reads getCode, where "0" means success.
     */
    @Override
    public void response(Object response) {
        if (response instanceof InvestDetailResponse && viewDelegate != null) {
            viewDelegate.stopRefresh();
            viewDelegate.setUIVisible(true);
            InvestDetailResponse res = (InvestDetailResponse) response;
            if (res.getCode().equals("0")) {
                // For a rand-type loan (is_rand "1") with a logged-in user, the loading dialog
                // stays open: setBasicData then sends requestHasAuth, and that reply closes it.
                // Every other case closes it here.
                if (!res.getData().getLoan_info().getIs_rand().equals("1") || TextUtils.isEmpty(MyApplication.getToken())) {
                    closeDialog();// 多多标需要一键授权后再关闭
                }
                // Stored for the copy-link share option.
                inviteUrl = res.getData().getShare_url();
                setBasicData(res);
                // Runs after setBasicData so that isAbleInvest receives the status and may_tending
                // values just taken from this reply.
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    viewDelegate.isAbleInvest(true, loanstatus_desc, may_tending);
                } else {
                    viewDelegate.isAbleInvest(false, loanstatus_desc, may_tending);
                }
            } else if (res.getCode().equals("NOT_LOGIN")) {
                // An expired session finishes this screen. The toast uses the application context
                // because the activity is closing.
                closeDialog();
                finish();
                Tools.showToast(MyApplication.getGlobalContext(), "您的登录已失效，请您重新登录");
            } else {
                closeDialog();
                viewDelegate.toast(res.getMsg());
            }
        } else if (response instanceof CgTenderResponse && viewDelegate != null) {
            closeDialog();
            CgTenderResponse tenderResponse = (CgTenderResponse) response;
            // One-shot tender accepted. The server returns a payload and a post URL, which the
            // WebView gets as jump_json_msg and url. Request code 101 lets onActivityResult react
            // when the WebView returns 1000.
            if (tenderResponse.getCode().equals("0")) {
                viewDelegate.investSuccess();
                Bundle bundle = new Bundle();
                bundle.putCharSequence("data", "jump_json_msg=" + tenderResponse.getData().getData());
                bundle.putCharSequence("url", tenderResponse.getData().getPost_url());
                bundle.putCharSequence("title", "投资");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
            } else if (tenderResponse.getCode().equals("TENDER_DDB_RISKSCORE_LACK")) {
                if (twoBtnDialog == null) {
                    twoBtnDialog = new TwoBtnDialog(this, this);
                }
                twoBtnDialog.showDilog("提示", "风险测评需达到" + score + "分以上才能认购该项目\n立即测评？");
                btnFlag = BTN_EVALUATE;
            } else {
                viewDelegate.toast(tenderResponse.getMsg());
            }
        } else if (response instanceof CgTenderTResponse && viewDelegate != null) {
            CgTenderTResponse tenderTResponse = (CgTenderTResponse) response;
            // Queued tender accepted. The key and loan serial it returns identify the tender for
            // the callback polls, which start at count 1.
            if (tenderTResponse.getCode().equals("0")) {
                viewDelegate.investSuccess();
                pkey = tenderTResponse.getData().getPkey();
                loansnT = tenderTResponse.getData().getLoansn();
                requestCount = 1;
                tenderCallBackRequest();
            } else if (tenderTResponse.getCode().equals("TENDER_DDB_RISKSCORE_LACK")) {
                closeDialog();
                if (twoBtnDialog == null) {
                    twoBtnDialog = new TwoBtnDialog(this, this);
                }
                twoBtnDialog.showDilog("提示", "风险测评需达到" + score + "分以上才能认购该项目\n立即测评？");
                btnFlag = BTN_EVALUATE;
            } else {
                closeDialog();
                viewDelegate.toast(tenderTResponse.getMsg());
            }
        } else if (response instanceof CgTenderCallBackResponse && viewDelegate != null) {
            // Poll reply. An info code of "0" means still pending: requestCount grows and
            // MyHandler waits about two seconds before the next poll, so polls carry count 1, 2, 3
            // and so on. The loading dialog stays open between polls and closes on code "1" or
            // "2".
            CgTenderCallBackResponse callBackResponse = (CgTenderCallBackResponse) response;
            if (callBackResponse.getCode().equals("0")) {
                CgTenderCallBackInfo info = callBackResponse.getData().getInfo();
                String code = info.getCode();
                if (code.equals("0")) {
                    requestCount++;
                    mHandler.sendEmptyMessage(0);
                } else if (code.equals("2")) {// 提示失败
                    // Code "2": polling stops, requestCount resets and the server's message is
                    // shown.
                    closeDialog();
                    requestCount = 0;
                    viewDelegate.toast(info.getMsg());
                } else if (code.equals("1")) {// 投资
                    // Code "1": polling stops and the WebView opens the tender page. Request code
                    // 101 routes its result as with the one-shot tender.
                    closeDialog();
                    requestCount = 0;
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("title", "投资");
                    // For a rand-type loan the WebView gets only returl. Otherwise it also gets
                    // the payload to post and an overtime value taken from investmenttime.
                    if (isDuoDuo) {
                        bundle.putCharSequence("url", info.getReturl());
                    } else {
                        bundle.putInt("overtime", info.getInvestmenttime());
                        bundle.putCharSequence("data", "jump_json_msg=" + info.getData());
                        bundle.putCharSequence("url", info.getPost_url());
                    }
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 101);
                }
            } else {
                closeDialog();
                viewDelegate.toast(callBackResponse.getMsg());
            }
        } else if (response instanceof InvestDetailAutoResponse && viewDelegate != null) {
            closeDialog();
            InvestDetailAutoResponse autoResponse = (InvestDetailAutoResponse) response;
            if (autoResponse.getCode().equals("0")) {
                InvestDetailAuthData data = autoResponse.getData();
                // Any status other than unautobidauth counts as authorized. Both cases enable
                // investing because both paths that send this request follow a non-empty token
                // check.
                if (data.getStatus().equals("unautobidauth")) {
                    viewDelegate.setAuth(false);
                    viewDelegate.isAbleInvest(true, loanstatus_desc, may_tending);
                } else {
                    viewDelegate.setAuth(true);
                    viewDelegate.isAbleInvest(true, loanstatus_desc, may_tending);
                }
            } else {
                viewDelegate.toast(autoResponse.getMsg());
            }
        } else if (response instanceof CgAvailResponse) {
            // Updates the displayed available balance after a refresh_amount request. A non-zero
            // code leaves the old value in place.
            closeDialog();
            CgAvailResponse availResponse = (CgAvailResponse) response;
            if (availResponse.getCode().equals("0")) {
                viewDelegate.setAvilAmount(availResponse.getData().getAvailBal());
            }
        } else if (response instanceof InvestTenderProResponse) {
            closeDialog();
            InvestTenderProResponse tenderProResponse = (InvestTenderProResponse) response;
            if (tenderProResponse.getCode().equals("0")) {
                viewDelegate.setTenderPro(tenderProResponse.getData());
                // The risk-notice row opens the protocol URL of the item at index 1 of this list.
                riskNoticeUrl = tenderProResponse.getData().get(1).getProtocol_tenderpro_url();
            }
        }
    }

    @Override
    protected void noNetworkConnection() {
        // Called by the base class when there is no network. Only the refresh spinner is stopped
        // here.
        if (viewDelegate != null) {
            viewDelegate.stopRefresh();
        }
    }

    /**
     * Copies loan state from the detail reply and configures the view. For example, is_rand "1"
     * shows the title "多多标" whatever the alias is. An alias of "多多贝" forces tender type "7", which
     * then loads the evaluation score and related-information text and marks the project detail
     * with isDDB.
     */
    private void setBasicData(InvestDetailResponse data) {
        if (data != null) {
            InvestDetailLoanInfo loan_info = data.getData().getLoan_info();
            loan_attribute = loan_info.getLoan_attribute();
            title = loan_info.getAlias();
            if (loan_info.getIs_rand().equals("1")) {
                title = "多多标";
            }
            viewDelegate.setTenderTitle(title);
            if (title.equals("多多贝")) {
                if (tender_type == null) {
                    tender_type = new TenderType();
                }
                tender_type.setType("7");
            }
            loanstatus_desc = loan_info.getLoanstatus_desc();
            may_tending = loan_info.getMay_tending();
            viewDelegate.setBasicUI(loan_info);
            viewDelegate.setCgUI(loan_info);
            viewDelegate.setAcRate(loan_info.getTender_interest_back_money(), loan_info.getTender_interest_yearrate());
            // Rand-type loan: the coupon layout is hidden, and isDuoDuo later sends the final
            // WebView to returl. A loan status of "0" shows the countdown to the start time, and a
            // logged-in user triggers the authorization query with operType OPER_AUTH.
            if (loan_info.getIs_rand().equals("1")) {// 多多标
                viewDelegate.hiddenCouponLayout();// 多多标无返现券
                isDuoDuo = true;
                if (loan_info.getLoanstatus().equals("0")) {
                    viewDelegate.isShowCountDown(true, loan_info.getBegin_remaining_time());
                }
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    operType = OPER_AUTH;
                    requestHasAuth();
                }
            }
            // Tender type "7" can come from the intent extras or from the title check above.
            if (tender_type != null && "7".equals(tender_type.getType())) {// 多多贝
                score = (String) SharePrefUtil.get(InvestDetailActivity.this, "evaluate_score", "");
                remarkScopen = loan_info.getRemark_scopen();
                viewDelegate.setDDBinfo(loan_info.getRemark_scopen());
            }
            // The share content used by every share target is rebuilt on each detail reply.
            umWeb = new UMWeb(data.getData().getShare_url());
            umWeb.setTitle(data.getData().getShare_title());
            UMImage image = new UMImage(this, data.getData().getShare_icon());
            umWeb.setThumb(image);
            umWeb.setDescription(data.getData().getShare_summary());
        } else {
            LogUtil.d("InvestDetailResponse == null");
        }
    }

    /**
     * Result 1000 on request 101, from a tender WebView, posts a CgTenderResponse on EventBus, and
     * this activity's own subscriber reloads the detail. Request 102 is the coupon picker: result
     * 1001 only toggles the soft keyboard after 300 ms, and 1002 records that the user chose and
     * applies the returned coupon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 1000) {
            EventBus.getDefault().post(new CgTenderResponse());
        } else if (requestCode == 102 && resultCode == 1001) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 300);
        } else if (requestCode == 102 && resultCode == 1002) {
            viewDelegate.setUserHasSelectCoupon(true);
            bindSelectCoupon(data);
        }
    }

    /**
     * A null result intent clears the choice and hides the coupon text. Otherwise the "coupon"
     * extra becomes couponBean, which the invest click sends in place of the recommended coupon.
     * The keyboard toggle is delayed 300 ms, as in onActivityResult.
     */
    private void bindSelectCoupon(Intent data) {
        if (data == null) {
            couponBean = null;
            viewDelegate.hideCouponTv();
        } else {
            couponBean = (PWelfareCouponBean) data.getSerializableExtra("coupon");
            viewDelegate.setCouponTv(couponBean);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    /**
     * Opens the tapped protocol in the WebView, with the protocol name as the title.
     */
    @Override
    public void tenderPro(TenderProBean tenderProBean) {
        Bundle bundle = new Bundle();
        bundle.putString("title", tenderProBean.getProtocol_tenderpro_name());
        bundle.putString("url", tenderProBean.getProtocol_tenderpro_url());
        startActivty(WebViewActivity.class, bundle);
    }

    /**
     * Keyboard shown: calls showDialogInvest and handles the option picker. showOrHideOptions is
     * called only while the picker is showing, so here it is used to close it.
     */
    @Override
    public void softShow() {
        viewDelegate.showDialogInvest();
        if (viewDelegate.pvOptions.isShowing()) {
            viewDelegate.showOrHideOptions();
        }
    }

    /**
     * Same as softShow for when the keyboard hides: hiddenDialogInvest plus the same picker
     * handling.
     */
    @Override
    public void softHidden() {
        viewDelegate.hiddenDialogInvest();
        if (viewDelegate.pvOptions.isShowing()) {
            viewDelegate.showOrHideOptions();
        }
    }

    /**
     * One poll of the queued tender's state (dotype tender_callback). It sends the key and serial
     * from the queued reply and the current count as a string, for example "2" on the second poll.
     * The first poll comes from response(); later ones come from MyHandler.
     */
    private void tenderCallBackRequest() {
        if (!TextUtils.isEmpty(pkey) && !TextUtils.isEmpty(loansnT)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("dotype", "tender_callback");
            params.put("pkey", pkey);
            params.put("loansn", loansnT);
            params.put("count", "" + requestCount);
            httpRequest(new DiverseRequest<>(this, this, "cg_do_tender_investment", CgTenderCallBackResponse.class, params));
        } else {
            closeDialog();
            Tools.showToast(MyApplication.getGlobalContext(), "未知错误，投资失败");
        }
    }

    /**
     * Any failed request resets requestCount to 0 and stops the spinner. MyHandler is re-armed
     * only by a pending poll reply, so a failed poll ends the polling.
     */
    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        requestCount = 0;
        viewDelegate.stopRefresh();
    }

    @Override
    public void onRefresh() {
        request();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_invest:// 投资
                MobclickAgent.onEvent(this, "invest_confirm");
                // The preference flags default to "1", so a missing value counts as done. Only an
                // explicit "0" triggers the matching prompt. The checks run in order (login,
                // depository, bank card, trade password), and the first failing one decides the
                // prompt.
                String isCg = (String) SharePrefUtil.get(InvestDetailActivity.this, "is_cg", "1");
                String isPsdBind = (String) SharePrefUtil.get(InvestDetailActivity.this, "paypasswordbindsta", "1");
                if (TextUtils.isEmpty(MyApplication.getToken())) {
                    startActivty(LoginAndRegActivity.class);
                } else if (isCg.equals("0")) {
                    if (twoBtnDialog == null) {
                        twoBtnDialog = new TwoBtnDialog(this, this);
                    }
                    twoBtnDialog.showDilog("提示", "尚未开通银行存管", "dialog_cg");
                    btnFlag = BTN_CG;
                } else if (MyApplication.getIsBankBind().equals("0")) {
                    if (twoBtnDialog == null) {
                        twoBtnDialog = new TwoBtnDialog(this, this);
                    }
                    twoBtnDialog.showDilog("提示", "尚未绑定银行卡", "dialog_bankbind");
                    btnFlag = BTN_BANK;
                } else if (isPsdBind.equals("0")) {
                    if (twoBtnDialog == null) {
                        twoBtnDialog = new TwoBtnDialog(this, this);
                    }
                    twoBtnDialog.showDilog("提示", "尚未设置交易密码", "dialog_psd");
                    btnFlag = BTN_PSD;
                } else {
                    // Proceeds only when judgeCodition returns false. getInputAount then decides
                    // between sending the tender and showing the insufficient-balance prompt.
                    if (!viewDelegate.judgeCodition()) {
                        if (viewDelegate.getInputAount()) {// 余额足够就可以点击
                            if (hasCoupons) {
                                if (couponBean == null) {
                                    break;// 虽然有券 但是没选择 不能点立即投资
                                }
                            }
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("sn", loansn);
                            // A coupon the user picked takes priority over the delegate's
                            // recommended coupon. A coupon without an sn is not sent.
                            if (viewDelegate.isHasSelectCoupon()) {// 传送用户选择的券
                                if (couponBean != null && couponBean.getSn() != null) {
                                    params.put("couponsn", couponBean.getSn());
                                }
                            } else {// 传送推荐使用的券
                                if (viewDelegate.getRecommedCoupon() != null && viewDelegate.getRecommedCoupon().getSn() != null) {
                                    params.put("couponsn", viewDelegate.getRecommedCoupon().getSn());
                                }
                            }
                            // putAll runs last, so any key the delegate returns replaces the sn or
                            // couponsn set above.
                            params.putAll(viewDelegate.getParams());
                            // Routing by loan_attribute from the detail reply. "1", also the
                            // default, sends cg_do_tender and goes straight to the WebView. "2"
                            // queues the tender (tender_in_redis) and then polls. Any other value
                            // sends nothing, and no loading dialog is shown.
                            if (loan_attribute.equals("1")) {// 一次性还款
                                showDialog();
                                httpRequest(new DiverseRequest<>(this, this, "cg_do_tender", CgTenderResponse.class, params));// 投资
                            } else if (loan_attribute.equals("2")) {// 分期还款
                                showDialog();
                                params.put("dotype", "tender_in_redis");
                                params.put("api_version", "4.0.1");// 投资请求参数
                                httpRequest(new DiverseRequest<>(this, this, "cg_do_tender_investment", CgTenderTResponse.class, params));

                            }
                        } else {
                            if (twoBtnDialog == null) {
                                twoBtnDialog = new TwoBtnDialog(this, this);
                            }
                            twoBtnDialog.showDilog("提示", "余额不足", "dialog_avil");
                            btnFlag = BTN_AVIL;
                        }

                    }
                }
                break;
            case R.id.invest_tender_hint:// 适当性
                // Created on first use and reused afterwards; it is anchored to the delegate's
                // hint image.
                if (popWindow == null) {
                    popWindow = new TenderHintPopWindow(this);
                }
                popWindow.showPopupWindow(viewDelegate.getAnchorImg());
                break;
            case R.id.invest_duodou_hint_layout:// 多多标提示
                if (authDialog == null) {
                    authDialog = new InvestAuthDialog(this, R.style.loading_dialog, "开启一键投资，可投资多多标");
                }
                authDialog.show();
                break;
            case R.id.invest_auto_btn:// 一键授权
                // Runs the same three checks as the invest button, without the login check, before
                // opening the authorization screen.
                String isCg1 = (String) SharePrefUtil.get(InvestDetailActivity.this, "is_cg", "1");
                String ispsdbindsta = (String) SharePrefUtil.get(InvestDetailActivity.this, "paypasswordbindsta", "1");
                if (isCg1.equals("0")) {
                    if (twoBtnDialog == null) {
                        twoBtnDialog = new TwoBtnDialog(this, this);
                    }
                    twoBtnDialog.showDilog("提示", "尚未开通银行存管", "dialog_cg");
                    btnFlag = BTN_CG;
                } else if (MyApplication.getIsBankBind().equals("0")) {
                    if (twoBtnDialog == null) {
                        twoBtnDialog = new TwoBtnDialog(this, this);
                    }
                    twoBtnDialog.showDilog("提示", "尚未绑定银行卡", "dialog_bankbind");
                    btnFlag = BTN_BANK;
                } else if (ispsdbindsta.equals("0")) {
                    if (twoBtnDialog == null) {
                        twoBtnDialog = new TwoBtnDialog(this, this);
                    }
                    twoBtnDialog.showDilog("提示", "尚未设置交易密码", "dialog_psd");
                    btnFlag = BTN_PSD;
                } else {
                    startActivty(InvestAuthActivity.class);
                }
                break;
            case R.id.linear_risk:// 风险告知
                // riskNoticeUrl is null until the protocol-list reply arrives.
                Bundle ba = new Bundle();
                ba.putString("title", "风险告知书");
                ba.putString("url", riskNoticeUrl);
                startActivty(WebViewActivity.class, ba);
                break;
            case R.id.related_information:// 相关信息
                Bundle bundle = new Bundle();
                bundle.putString("content", remarkScopen);
                bundle.putString("title", "相关信息");
                startActivty(InvestRelateInfomationActivity.class, bundle);
                break;
            case R.id.linear_detail:// 项目详情
                MobclickAgent.onEvent(this, "invest_detail");
                Bundle b1 = new Bundle();
                b1.putString("loansn", loansn);
                // The project detail screen receives isDDB only for tender type "7".
                if (tender_type != null && !TextUtils.isEmpty(tender_type.getType()) && tender_type.getType().equals("7")) {
                    b1.putBoolean("isDDB", true);
                }
                startActivty(InvestCgProjectDetailActivity.class, b1);
                break;
            case R.id.linear_record:// 投资记录
                MobclickAgent.onEvent(this, "invest_record");
                Bundle b2 = new Bundle();
                b2.putString("sn", loansn);
                b2.putString("loan_attribute", loan_attribute);
                startActivty(InvestRecordActivity.class, b2);
                break;
            case R.id.linear_return:// 还款计划
                MobclickAgent.onEvent(this, "invest_repayment_plan");
                Bundle b3 = new Bundle();
                b3.putString("sn", loansn);
                startActivty(InvestReturnActivity.class, b3);
                break;
            case R.id.tv_back_assemble:// 回资产组合
                // Returns result code 200 to the calling activity and closes this screen.
                setResult(200);
                finish();
                break;
            case R.id.tv_two_btn_confirm:// 确定
                // Confirm button of the shared TwoBtnDialog. Its destination depends on the
                // btnFlag set when the dialog was shown.
                twoBtnDialog.close();
                switch (btnFlag) {
                    case BTN_CG:
                        startActivty(BankRegisterActivity.class);
                        break;
                    case BTN_BANK:
                        Bundle mBundleBank = new Bundle();
                        mBundleBank.putString("flag", "cginfo");
                        startActivty(BankActivity.class, mBundleBank);
                        break;
                    case BTN_PSD:
                        Bundle mBundle = new Bundle();
                        mBundle.putString("flag", "psdinfo");
                        startActivty(BankActivity.class, mBundle);
                        break;
                    case BTN_AVIL:
                        // Records the recharge so that the RechargeSucceedEvent handler refreshes
                        // the balance. The app-level directrechargepage flag picks the screen: "1"
                        // opens RechargeActivity, anything else opens RechargeMessageActivity.
                        operType = OPER_CHARGE;
                        if (!TextUtils.isEmpty(MyApplication.getDirectrechargepage()) && MyApplication.getDirectrechargepage().equals("1")) {
                            startActivty(RechargeActivity.class);
                        } else {
                            startActivty(RechargeMessageActivity.class);
                        }
                        break;
                    case BTN_EVALUATE:
                        Bundle mBundleEvaluae = new Bundle();
                        mBundleEvaluae.putBoolean("isNeedHint", false);
                        startActivty(PersonalRiskEvaluationActivity.class, mBundleEvaluae);
                        break;
                }
                break;
            case R.id.relative_above:// 点击外部区域
            case R.id.linear_cancel:// 取消分享
                // A tap outside the share panel, or on cancel, calls the same method that opens
                // the panel, but only while the panel is shown.
                if (viewDelegate.mDiaglogShare.isShown()) {
                    viewDelegate.showFramentDialogShare();
                }
                break;
            case R.id.coupon_layout:// 平台券
                // Passes the current coupon (the user's choice, or the recommendation if nothing
                // was chosen yet) to the picker. Request code 102 routes the result to
                // onActivityResult.
                Intent intent = new Intent(InvestDetailActivity.this, InvestCouponActivity.class);
                Bundle bundle1 = new Bundle();
                if (viewDelegate.isHasSelectCoupon()) {// 选过一次
                    bundle1.putSerializable("coupon", couponBean);
                    intent.putExtras(bundle1);
                } else {// 没选择过
                    bundle1.putSerializable("coupon", viewDelegate.getRecommedCoupon());
                    intent.putExtras(bundle1);
                }
                intent.putExtra("isddj", "0");
                intent.putExtra("loansn", loansn);
                startActivityForResult(intent, 102);
                break;
            case R.id.linear_weichat_friend:
                // Each share target needs storage permission first. Without it, shareType is
                // stored and onRequestPermissionsResult resumes the share.
                shareType = SHARE_WECHAT;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else {
                    shareToWechat();
                }
                break;
            case R.id.linear_weichat_circle:
                shareType = SHARE_CIRCLE;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else {
                    shareToCircle();
                }
                break;
            case R.id.linear_qq_friend:
                shareType = SHARE_QQ;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else {
                    shareToQQ();
                }
                break;
            case R.id.linear_url:
                // Calls showFramentDialogShare as the share helpers do, then copies inviteUrl from
                // the last detail reply to the clipboard.
                viewDelegate.showFramentDialogShare();
                clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", inviteUrl);// 剪切板面板
                clipboardManager.setPrimaryClip(clipData);
                Tools.showToast(MyApplication.getGlobalContext(), "标的链接已复制到剪切板");
                break;
        }

    }

    /**
     * Each share helper first calls showFramentDialogShare, then sends umWeb to one platform, with
     * umShareListener reporting the outcome.
     */
    private void shareToQQ() {
        viewDelegate.showFramentDialogShare();
        new ShareAction(InvestDetailActivity.this).withMedia(umWeb).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
    }

    private void shareToQQZone() {
        viewDelegate.showFramentDialogShare();
        new ShareAction(InvestDetailActivity.this).withMedia(umWeb).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).share();
    }

    private void shareToWechat() {
        viewDelegate.showFramentDialogShare();
        new ShareAction(InvestDetailActivity.this).withMedia(umWeb).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
    }

    private void shareToCircle() {
        viewDelegate.showFramentDialogShare();
        new ShareAction(InvestDetailActivity.this).withMedia(umWeb).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
    }

    /**
     * Request code for the storage permission, and the two permissions requested together.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result, READ_EXTERNAL_STORAGE, is checked. A denial ends the share
        // without a message.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (shareType == SHARE_QQ) {
                        shareToQQ();
                    } else if (shareType == SHARE_QQ_ZONE) {
                        shareToQQZone();
                    } else if (shareType == SHARE_WECHAT) {
                        shareToWechat();
                    } else if (shareType == SHARE_CIRCLE) {
                        shareToCircle();
                    }
                }
                break;
        }
    }

    private ClipboardManager clipboardManager;
    private String inviteUrl;
    private UMWeb umWeb;
    /**
     * 分享到什么
     */
    private int shareType;
    /**
     * Values of shareType. In onRequestPermissionsResult, SHARE_QQ_ZONE leads to shareToQQZone.
     */
    private static final int SHARE_QQ = 1;
    private static final int SHARE_QQ_ZONE = 2;
    private static final int SHARE_WECHAT = 3;
    private static final int SHARE_CIRCLE = 4;

    /**
     * Share result callback. Success shows a toast. On error, a message containing "2008" gives a
     * not-installed toast for the WEIXIN or QQ platforms; other errors are only logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(InvestDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null) {
                Log.i("InvestDetailActivity", "qdd share error = " + throwable.getMessage());
                if (throwable.getMessage().contains("2008")) {
                    switch (share_media) {
                        case WEIXIN:
                        case WEIXIN_CIRCLE:
                            Toast.makeText(InvestDetailActivity.this, "分享失败，没有安装微信", Toast.LENGTH_SHORT).show();
                            break;
                        case QQ:
                        case QZONE:
                            Toast.makeText(InvestDetailActivity.this, "分享失败，没有安装QQ", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share menu item opens the share panel for a logged-in user and the login screen
        // otherwise. The base class still receives the item afterwards.
        if (item.getItemId() == R.id.share) {
            item.setTitle("分享");
            if (!TextUtils.isEmpty(MyApplication.getToken())) {// 已登录
                viewDelegate.showFramentDialogShare();// 显示
            } else {// 未登录 跳登录界面
                startActivty(LoginAndRegActivity.class);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    //登录成功
    @Subscribe
    public void onEventMainThread(LoginResponse response) {
        // After a login the detail is reloaded, so the invest state reflects the new token.
        request();
    }

    //投资成功
    @Subscribe
    public void onEventMainThread(CgTenderResponse response) {
        // Fired after a completed tender (see the 101/1000 case in onActivityResult); reloads the
        // detail.
        request();
    }

    //充值成功
    @Subscribe
    public void onEventMainThread(RechargeSucceedEvent response) {
        // What gets refreshed after a recharge depends on operType. With 0, nothing happens.
        if (operType == OPER_AUTH) {
            requestHasAuth();
        } else if (operType == OPER_CHARGE) {
            refreshAvil();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and drops pending handler messages, so no callback poll runs
        // after the screen is destroyed.
        super.onDestroy();
        MyApplication.remove(this);
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    private boolean isShow = false;

    /**
     * Controls the delay between polls. Each message either counts limitTime down and reposts
     * itself one second later, or, at 0, sends the next poll and resets the counter. Trace from
     * limitTime 2: at t=0 it becomes 1, at 1 s it becomes 0, and at 2 s the poll is sent.
     */
    private class MyHandler extends Handler {

        private WeakReference<InvestDetailActivity> mActivity = null;

        public MyHandler(InvestDetailActivity fragment) {
            mActivity = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity is held weakly, and a message does nothing once the activity has been
            // collected.
            InvestDetailActivity activity = mActivity.get();
            if (activity != null) {
                if (limitTime > 0) {
                    limitTime--;
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {// 计时结束后再次请求 同步状态
                    tenderCallBackRequest();
                    limitTime = 2;
                }
            }
        }
    }

    /**
     * 沉浸式状态栏
     */
    private void fullScreen(Activity activity) {
        // On API 21 and later, a transparent status bar is drawn over the layout. API 19 and 20
        // use the translucent-status flag. Older versions change nothing. In both newer cases,
        // addStatusBarBlue then fills the bar area.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
            addStatusBarBlue();
        }
    }


    /**
     * Pads the content view down by the status bar height so it is not drawn under the bar. It
     * then adds a view of that same height with the gradient drawable to the decor view, as the
     * bar's background.
     */
    private void addStatusBarBlue() {
        // 内容布局是不侵入状态栏的，需要设置
        ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        content.setPadding(0, getStatusBarHeight(this), 0, 0);//设置高度为状态栏高度

        /*给DecorView布局添加一个状态栏高度的view*/
        ViewGroup parent = (ViewGroup) getWindow().getDecorView();
        View statusView = new View(this);
        statusView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gradient_bg));
        ViewGroup.LayoutParams statusViewLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        parent.addView(statusView, statusViewLp);
    }

    /**
     * 获取状态栏高度
     *
     * @param activity
     * @return
     */
    public int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimension status_bar_height by name and returns 0 if it is missing
        // or activity is null. The lookup uses this activity's resources, not those of the
        // argument.
        int result = 0;
        if (activity != null) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        }
        return result;
    }
}
