/*
 * Shows one debt-transfer listing and lets a logged-in user buy part of it. Requests go out
 * through httpRequest with DiverseRequest, and each typed reply comes back to response(), which
 * branches on the reply class; a detail reply that fails typed parsing reaches responseParseError,
 * which rebuilds the detail by hand. A purchase runs in stages: the invest button sends a
 * tender_in_redis request, its reply stores pkey and debtT, and then tender_callback is polled
 * through MyHandler until the server gives a final code or a web page for finishing payment.
 * Returning from that page with result 1000 posts an EventBus event that reloads the detail, and
 * login and recharge events also refresh the page. The fields status, status_desc and
 * debtDetailData are shared by the detail reply, the fallback parser and onResume.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.app.Activity;
import android.content.Intent;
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

import com.umeng.analytics.MobclickAgent;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.interf.SoftInputInter;
import com.teldevan.qdd.object.bean.DebtInfoBean;
import com.teldevan.qdd.object.bean.DebtLoanBean;
import com.teldevan.qdd.object.bean.InvestAddRateBean;
import com.teldevan.qdd.object.bean.RechargeSucceedEvent;
import com.teldevan.qdd.object.bean.TenderProBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.CgAvailResponse;
import com.teldevan.qdd.object.response.CgTenderCallBackResponse;
import com.teldevan.qdd.object.response.CgTenderResponse;
import com.teldevan.qdd.object.response.CgTenderTResponse;
import com.teldevan.qdd.object.response.InvestTenderProResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.PersonalDebtDetailResponse;
import com.teldevan.qdd.object.response.dataresult.CgTenderCallBackInfo;
import com.teldevan.qdd.object.response.dataresult.PersonalDebtDetailData;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.personal.RechargeActivity;
import com.teldevan.qdd.ui.activity.personal.RechargeMessageActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankRegisterActivity;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.ui.widget.popwindow.TenderHintPopWindow;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class InvestDebtDetailActivity extends ActivityPresenter<InvestDebtDetailDelegate> implements
        OnRefreshListener, InvestDebtDetailDelegate.ProtocolInter, SoftInputInter {

    //判断点击的是那一个button
    private int btnFlag;
    /**
     * Values for btnFlag. The invest button stores one whenever it shows a prompt dialog, and the
     * dialog's confirm button reads it back to choose the next screen, so the flag always matches
     * the last dialog shown.
     */
    private static final int BTN_CG = 0;
    private static final int BTN_BANK = 1;
    private static final int BTN_PSD = 2;
    private static final int BTN_AVIL = 3;
    private TwoBtnDialog twoBtnDialog;

    private TenderHintPopWindow popWindow;

    /**
     * Last detail that loaded, from either the typed reply or parseErrorData. It stays null until
     * then, so the question and original-loan rows do nothing before the first successful load.
     */
    private PersonalDebtDetailData debtDetailData;
    /**
     * Key of this debt listing, read from the intent extras; it is sent with the detail, protocol,
     * record and tender requests.
     */
    private String debtsn;
    /**
     * First taken from the intent extras, then replaced by the debtstatus fields of each detail
     * that loads; onResume and the detail branch pass both to isAbleInvest.
     */
    private String status_desc, status;
    /**
     * Filled from the second entry of the protocol reply; until that reply arrives it is null and
     * is passed as is to the risk-notice page.
     */
    private String riskNoticeUrl;

    /**
     * pkey and debtT come from a successful tender_in_redis reply; tenderCallBackRequest needs
     * both to be non-empty or it gives up with a toast.
     */
    private String pkey;
    private String debtT;
    /**
     * Sent as the count parameter of each poll: reset to 1 for a new tender, raised by one for
     * every pending answer, and set to 0 when a final answer arrives.
     */
    private int requestCount = 1;
    /**
     * Created with a weak reference back to this activity; onDestroy clears its queued messages so
     * no poll fires after the page is gone.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * One-second ticks still to wait before the next poll. Starting from 2, the first message
     * takes it to 1 and the second to 0, so the third, about two seconds after the pending answer,
     * sends the poll and sets it back to 2.
     */
    private int limitTime = 2;

    @Override
    protected Class<InvestDebtDetailDelegate> getDelegateClass() {
        return InvestDebtDetailDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Every listed view routes its taps to onClick below; the dialog confirm button reaches
        // the same onClick because TwoBtnDialog is built with this activity as its listener.
        viewDelegate.setOnClickListener(
                this,
                R.id.tv_invest,
                R.id.invest_tender_hint,
                R.id.linear_question,
                R.id.linear_debt_record,
                R.id.linear_risk,
                R.id.origin_loan_layout);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration happens before any request is sent, so a login or recharge event
        // posted while the page is loading still reaches the subscribers below.
        MyApplication.addActivity(this);
        fullScreen(this);
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setmProtocolInter(this);
        viewDelegate.setListener(this, this);
        viewDelegate.setSoftInputInter(this);

        //获取债权标sn
        Bundle bundle = getIntent().getExtras();
        // Without extras, debtsn stays null and is sent as a null value in each request map.
        if (bundle != null) {
            debtsn =  bundle.getString("debtsn");
            status_desc = bundle.getString("status_desc");
            status = bundle.getString("status");
        }
        viewDelegate.setTenderTitle("债转标");
        // The loading dialog opened here is closed by the branch of response that handles each
        // reply.
        showDialog();
        requestDebtDetail();
        requestTenderPro();
        // When offline, no detail reply will come to make the content visible, so it is shown
        // directly.
        if (!MyApplication.isNetConnected()) {
            viewDelegate.setUIVisible(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //回到本页面时按登录状态刷新投资按钮是否可用
        if (!TextUtils.isEmpty(status_desc) && !TextUtils.isEmpty(status)) {
            // A non-empty token counts as logged in; the button state is skipped entirely until
            // both status values are known.
            if (!TextUtils.isEmpty(MyApplication.getToken())) {
                viewDelegate.isAbleInvest(true, status_desc, status);
            }else {
                viewDelegate.isAbleInvest(false, status_desc, status);
            }
        }
    }

    private void requestDebtDetail(){
        // The reply is handled by the first branch of response; this runs on create, on
        // pull-to-refresh, after a login event and after a finished payment.
        httpRequest(new DiverseRequest<>(
                this,
                this,
                "cg_debt_detail",
                PersonalDebtDetailResponse.class,
                getDebtDetailData()
        ));
    }

    /**
     * cg_do_tender_debt接口调用一的方法
     */
    private void requestTenderDebt(){
        // Its CgTenderResponse reply is handled in response by opening the payment web page with
        // request code 101.
        httpRequest(new DiverseRequest<>(
                this,
                this,
                "cg_do_tender_debt",
                CgTenderResponse.class,
                getTenderDebtData()
        ));
    }

    //获取标的投标协议信息
    private void requestTenderPro(){
        // The reply fills the protocol list and the risk-notice URL.
        httpRequest(new DiverseRequest<>(
                this,
                this,
                "public_tenderpro",
                InvestTenderProResponse.class,
                getRequestTenderProData()
        ));
    }

    //查询可用余额用
    private void refreshAvil(){
        // The cg_approve call with type refresh_amount returns the available balance, which the
        // CgAvailResponse branch writes into the view; it runs after a recharge event.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "refresh_amount");
        httpRequest(new DiverseRequest<>(
                this,
                this,
                "cg_approve",
                CgAvailResponse.class,
                params
        ));
    }

    private HashMap<String, Object> getRequestTenderProData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("debtsn", debtsn);
        return map;
    }

    private HashMap<String, Object> getDebtDetailData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "debtdetail");
        map.put("debtsn", debtsn);
        return map;
    }

    private HashMap<String, Object> getTenderDebtData(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("debtsn", debtsn);
        // The amount goes out as the string typed in the input field, with no conversion here.
        map.put("money", viewDelegate.getDebtMoney());
        return map;
    }

    /**
     * cg_do_tender_debt接口调用二的方法
     */
    private void tenderCallBackRequest(){
            // Each poll sends the pkey and debtsn from the tender_in_redis reply, not the page's
            // own debtsn, plus the current requestCount.
            if (!TextUtils.isEmpty(pkey) && !TextUtils.isEmpty(debtT)){
                HashMap<String, Object> params = new HashMap<>();
                params.put("dotype","tender_callback");
                params.put("pkey",pkey);
                params.put("debtsn",debtT);
                params.put("count",requestCount+"");
                httpRequest(new DiverseRequest<>(
                        this,
                        this,
                        "cg_do_tender_debt",
                        CgTenderCallBackResponse.class,
                        params
                ));
            } else {
                // The loading dialog opened by the invest button is closed here, because no
                // further reply will come to close it.
                closeDialog();
                Tools.showToast(MyApplication.getGlobalContext(),"未知错误，投资失败");
            }
    }

    /**
     * 软键盘弹出时调整投资输入区域
     */
    @Override
    public void softShow() {
        viewDelegate.showDialogInvest();
    }

    /**
     * 软键盘隐藏时恢复投资输入区域
     */
    @Override
    public void softHidden() {
        viewDelegate.hiddenDialogInvest();
    }

    /**
     * Branches are chosen by the runtime class of the reply. In the polling flow the dialog stays
     * open across the tender_in_redis reply and every pending poll, and is closed only on a final
     * or failed answer.
     */
    @Override
    public void response(Object obj) {


        if (obj instanceof PersonalDebtDetailResponse && viewDelegate != null){
            closeDialog();
            viewDelegate.stopRefresh();
            viewDelegate.setUIVisible(true);
           PersonalDebtDetailResponse response = (PersonalDebtDetailResponse) obj;
            // A non-"0" code closes the dialog and stops the refresh, but leaves the previous
            // detail and button state untouched.
            if (response.getCode().equals("0")) {
                debtDetailData = response.getData();
                status_desc = debtDetailData.getDebtInfo().getDebtstatus_str();
                status = debtDetailData.getDebtInfo().getDebtstatus();
                viewDelegate.setBasicUI(debtDetailData);
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    viewDelegate.isAbleInvest(true, status_desc, status);
                }else {
                    viewDelegate.isAbleInvest(false, status_desc, status);
                }
            }

        } else if (obj instanceof CgTenderResponse) {
            closeDialog();
            CgTenderResponse response = (CgTenderResponse) obj;
            if (response.getCode().equals("0")) {
                viewDelegate.investSuccess();
                //跳转网页完成投资
                Bundle bundle = new Bundle();
                // The server payload is sent as a form body of the form jump_json_msg=<data> to
                // post_url inside WebViewActivity.
                bundle.putCharSequence("data","jump_json_msg=" + response.getData().getData());
                bundle.putCharSequence("url",response.getData().getPost_url());
                bundle.putCharSequence("title","投资");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtras(bundle);
                // Request code 101 is matched in onActivityResult to reload the detail when the
                // page reports success.
                startActivityForResult(intent,101);
            }else {
                viewDelegate.toast(response.getMsg());
            }

        }else if (obj instanceof InvestTenderProResponse) {
            closeDialog();
            InvestTenderProResponse response = (InvestTenderProResponse) obj;
            if (response.getCode().equals("0")) {
                viewDelegate.setTenderPro(response.getData());
                // The second protocol entry supplies the risk-notice URL, so this line needs the
                // list to hold at least two entries.
                riskNoticeUrl = response.getData().get(1).getProtocol_tenderpro_url();
            }

        }else if (obj instanceof CgAvailResponse) {
            closeDialog();
            CgAvailResponse response = (CgAvailResponse)obj;
            if (response.getCode().equals("0")) {
                viewDelegate.setAvilAmount(response.getData().getAvailBal());
            }
        } else if (obj instanceof CgTenderTResponse && viewDelegate != null) {
            CgTenderTResponse response = (CgTenderTResponse) obj;
            // On success the server hands back pkey and a debtsn for polling; requestCount
            // restarts at 1 and the first poll is sent at once, without the two-second wait.
            if(response.getCode().equals("0")){
             viewDelegate.investSuccess();
             pkey = response.getData().getPkey();
             debtT = response.getData().getDebtsn();
                requestCount = 1;
                tenderCallBackRequest();
            }else {
             closeDialog();
             viewDelegate.toast(response.getMsg());
            }
        }else if (obj instanceof CgTenderCallBackResponse && viewDelegate != null) {
            CgTenderCallBackResponse response = (CgTenderCallBackResponse) obj;
            // The outer code only says the poll itself succeeded; the inner info code carries the
            // tender state. Code 0 means still pending, so the count rises and MyHandler waits
            // about two seconds before the next poll. Code 2 ends with the server's message, and
            // code 1 opens the payment page. Any other inner code sends no further poll.
            if (response.getCode().equals("0")){
                CgTenderCallBackInfo info = response.getData().getInfo();
                String code = info.getCode();
                if (code.equals("0")){
                    requestCount++;
                    mHandler.sendEmptyMessage(0);
                }else if (code.equals("2")){
                    closeDialog();
                    requestCount = 0;
                    viewDelegate.toast(info.getMsg());
                }else if (code.equals("1")) {
                    closeDialog();
                    requestCount = 0;
                    Bundle bundle = new Bundle();
                    // The overtime value from the server is passed to the web page along with the
                    // payment form, using the same request code 101 as the direct tender path.
                    bundle.putInt("overtime",info.getInvestmenttime());
                    bundle.putCharSequence("title","投资");
                    bundle.putCharSequence("data","jump_json_msg=" + info.getData());
                    bundle.putCharSequence("url",info.getPost_url());
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,101);
                }
            }else {
                closeDialog();
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    @Override
    public void responseParseError(String json, String tag) {
        super.responseParseError(json, tag);
        parseErrorData(json, tag);
    }

    /**
     * This is a fallback for when the typed parse of the detail response fails: the fields are
     * read by hand from the raw JSON. getString/getInt throw on any missing key. The exception is
     * caught, and setBasicUI is then skipped, and debtDetailData keeps its previous value.
     */
    private void parseErrorData(String json, String tag) {
        // Only a failed detail reply is rebuilt; failed parses of any other reply class are left
        // to the superclass handling.
        if (tag.equals("PersonalDebtDetailResponse")) {
            try {
                JSONObject data = new JSONObject(json).getJSONObject("data");
                PersonalDebtDetailData detailData = new PersonalDebtDetailData();

                //loanInfo
                DebtLoanBean debtLoanBean = new DebtLoanBean();
                JSONObject debtLoanJson = data.getJSONObject("loanInfo");
                debtLoanBean.setLoansn(debtLoanJson.getString("loansn"));
                debtLoanBean.setTitle(debtLoanJson.getString("title"));
                debtLoanBean.setIs_rand(debtLoanJson.getString("is_rand"));
                debtLoanBean.setRemark(debtLoanJson.getString("remark"));
                debtLoanBean.setCateid(debtLoanJson.getString("cateid"));
                debtLoanBean.setLoanmonth(debtLoanJson.getString("loanmonth"));
                debtLoanBean.setIsloanday(debtLoanJson.getString("isloanday"));
                debtLoanBean.setLoanday(debtLoanJson.getString("loanday"));
                debtLoanBean.setRepayment(debtLoanJson.getString("repayment"));
                debtLoanBean.setYearrate(debtLoanJson.getString("yearrate"));
                debtLoanBean.setLoanstatus(debtLoanJson.getString("loanstatus"));
                debtLoanBean.setType(debtLoanJson.getString("type"));
                debtLoanBean.setLoan_type(debtLoanJson.getString("loan_type"));
                debtLoanBean.setBondid(debtLoanJson.getString("bondid"));
                debtLoanBean.setLockdays(debtLoanJson.getString("lockdays"));
                debtLoanBean.setAvil_amont(debtLoanJson.getString("avil_amont"));
                debtLoanBean.setTender_interest_back_money(debtLoanJson.getString("tender_interest_back_money"));
                debtLoanBean.setAlias(debtLoanJson.getString("alias"));
                debtLoanBean.setChangjianwentiurl(debtLoanJson.getString("changjianwentiurl"));
                // optJSONObject returns null when the key is absent or not an object, so this
                // block, unlike the getString calls, tolerates a missing add-rate entry.
                JSONObject tenderBackMoneyInfoObj = debtLoanJson.optJSONObject("tender_interest_back_money_info");
                if (tenderBackMoneyInfoObj == null){
                    debtLoanBean.setTender_interest_back_money_info(null);
                }else {
                    InvestAddRateBean addRateBean = new InvestAddRateBean();
                    addRateBean.setYearrate(tenderBackMoneyInfoObj.getString("yearrate"));
                    debtLoanBean.setTender_interest_back_money_info(addRateBean);
                }
                debtLoanBean.setProjectendtime(debtLoanJson.getString("projectendtime"));
                debtLoanBean.setNextrepaymentdate(debtLoanJson.getString("nextrepaymentdate"));
                detailData.setLoanInfo(debtLoanBean);

                //债权信息
                DebtInfoBean debtInfoBean = new DebtInfoBean();
                JSONObject debtInfoObj = data.getJSONObject("debtInfo");
                debtInfoBean.setDebtsn(debtInfoObj.getString("debtsn"));
                debtInfoBean.setTendersn(debtInfoObj.getString("tendersn"));
                debtInfoBean.setMemberid(debtInfoObj.getString("memberid"));
                debtInfoBean.setDebtoutmoney(debtInfoObj.getString("debtoutmoney"));
                debtInfoBean.setDebtoutmoneystatic(debtInfoObj.getString("debtoutmoneystatic"));
                debtInfoBean.setDebtoutdays(debtInfoObj.getString("debtoutdays"));
                debtInfoBean.setTendermoney(debtInfoObj.getString("tendermoney"));
                debtInfoBean.setMintendermoney(debtInfoObj.getString("mintendermoney"));
                debtInfoBean.setMintendermoneystatic(debtInfoObj.getString("mintendermoneystatic"));
                debtInfoBean.setDebtstarttime(debtInfoObj.getString("debtstarttime"));
                debtInfoBean.setDebtendtime(debtInfoObj.getString("debtendtime"));
                debtInfoBean.setDebtstatus(debtInfoObj.getString("debtstatus"));
                debtInfoBean.setLivedays(debtInfoObj.getString("livedays"));
                debtInfoBean.setTimeadd(debtInfoObj.getString("timeadd"));
                debtInfoBean.setLasttime(debtInfoObj.getString("lasttime"));
                debtInfoBean.setMaxtendermoney(debtInfoObj.getString("maxtendermoney"));
                // ratio is the only field read as an int; a non-numeric value throws and the whole
                // rebuild is abandoned.
                debtInfoBean.setRatio(debtInfoObj.getInt("ratio"));
                debtInfoBean.setNeed_amount(debtInfoObj.getString("need_amount"));
                debtInfoBean.setDuration(debtInfoObj.getString("duration"));
                debtInfoBean.setDebtstatus_str(debtInfoObj.getString("debtstatus_str"));
                detailData.setDebtInfo(debtInfoBean);

                // The status fields and debtDetailData are assigned only after every field above
                // parsed, so a failure anywhere leaves all three at their earlier values.
                status_desc = debtInfoObj.getString("debtstatus_str");
                status = debtInfoObj.getString("debtstatus");
                debtDetailData = detailData;
                viewDelegate.setBasicUI(debtDetailData);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 投资结果轮询：等待两秒后再次请求tender_callback
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while delayed messages are still queued;
         * a message arriving after that does nothing.
         */
        private WeakReference<InvestDebtDetailActivity> mActivity = null;
        public MyHandler(InvestDebtDetailActivity fragment) {
            mActivity = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final InvestDebtDetailActivity activity = mActivity.get();
            if (activity != null) {
                // Each message either spends one tick and schedules another message one second
                // later, or, when the count is already 0, sends the poll and refills the count.
                if (activity.limitTime>0){
                    activity.limitTime--;
                    activity.mHandler.sendEmptyMessageDelayed(0,1000);
                }else {
                    activity.tenderCallBackRequest();
                    activity.limitTime = 2;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_invest:
                MobclickAgent.onEvent(this, "invest_confirm");
                // Both preference checks default to "1", so a missing value is treated as already
                // set up and does not block investing.
                String isCg = (String) SharePrefUtil.get(this,"is_cg","1");
                String isPsdBind = (String) SharePrefUtil.get(this,"paypasswordbindsta","1");
                // The checks run in a fixed order: login, then depository account, then bank card,
                // then trade password; only the first unmet one shows a dialog, and the dialog is
                // created once and reused.
                if (TextUtils.isEmpty(MyApplication.getToken())){
                    startActivty(LoginAndRegActivity.class);
                }else if (isCg.equals("0")){
                    if (twoBtnDialog == null){
                        twoBtnDialog = new TwoBtnDialog(this,this);
                    }
                    twoBtnDialog.showDilog("提示","尚未开通银行存管","dialog_cg");
                    btnFlag = BTN_CG;
                }else if (MyApplication.getIsBankBind().equals("0")){
                    if (twoBtnDialog == null){
                        twoBtnDialog = new TwoBtnDialog(this,this);
                    }
                    twoBtnDialog.showDilog("提示","尚未绑定银行卡","dialog_bankbind");
                    btnFlag = BTN_BANK;
                }else if (isPsdBind.equals("0")){
                    if (twoBtnDialog == null){
                        twoBtnDialog = new TwoBtnDialog(this,this);
                    }
                    twoBtnDialog.showDilog("提示","尚未设置交易密码","dialog_psd");
                    btnFlag = BTN_PSD;
                }else {
                    // The tender request is sent only when an amount is entered, checkTenderMoney
                    // returns false, and getInputAount returns true; the last case failing shows
                    // the low-balance dialog instead.
                    if (TextUtils.isEmpty(viewDelegate.getDebtMoney())){
                        Tools.showToast(MyApplication.getGlobalContext(),"请输入投资金额");
                    }else if (!viewDelegate.checkTenderMoney()) {
                        if (viewDelegate.getInputAount()){
                            showDialog();
                            HashMap<String, Object> params = new HashMap<>();
                            // This is the first stage of the polling purchase; its
                            // CgTenderTResponse reply supplies pkey and debtT for the
                            // tender_callback polls.
                            params.put("dotype", "tender_in_redis");
                            params.put("debtsn", debtsn);
                            params.put("money", viewDelegate.getDebtMoney());
                            httpRequest(new DiverseRequest<>(
                                    this,
                                    this,
                                    "cg_do_tender_debt",
                                    CgTenderTResponse.class,
                                    params
                            ));
                        }else {
                            if (twoBtnDialog == null){
                                twoBtnDialog = new TwoBtnDialog(this,this);
                            }
                            twoBtnDialog.showDilog("提示","余额不足","dialog_avil");
                            btnFlag = BTN_AVIL;
                        }
                    }
                }

                break;


            case R.id.invest_tender_hint://投标提示
                if (popWindow == null) {
                    popWindow = new TenderHintPopWindow(this);
                }
                popWindow.showPopupWindow(viewDelegate.getAnchorImg());
                break;

            case R.id.origin_loan_layout://跳原始借款标
                // Requires a loaded detail with a non-empty loan sn before opening the original
                // loan's detail page.
                if (debtDetailData != null && !TextUtils.isEmpty(debtDetailData.getLoanInfo().getLoansn())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sn", debtDetailData.getLoanInfo().getLoansn());
                    startActivty(InvestDetailActivity.class, bundle);
                }
                break;

            case R.id.linear_question://常见问题
                if (debtDetailData != null) {
                    Bundle quesBundle = new Bundle();
                    quesBundle.putString("title", "常见问题");
                    quesBundle.putString("url", debtDetailData.getLoanInfo().getChangjianwentiurl());
                    startActivty(WebViewActivity.class, quesBundle);
                }
                break;

            case R.id.linear_debt_record: // 跳转债权记录
                Bundle recordBundle = new Bundle();
                recordBundle.putString("debtsn", debtsn);
                startActivty(InvestDebtRecordActivity.class, recordBundle);
                break;

            case R.id.linear_risk: // 风险告知
                Bundle riskBundle = new Bundle();
                riskBundle.putString("title", "风险告知");
                riskBundle.putString("url", riskNoticeUrl);
                startActivty(WebViewActivity.class, riskBundle);
                break;

            case R.id.tv_two_btn_confirm://提示弹窗确认
                // Reached only from the dialog, so twoBtnDialog has already been created by the
                // invest button.
                twoBtnDialog.close();
                switch (btnFlag){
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
                        // Recharge opens the direct page only when the app setting equals "1";
                        // empty or any other value opens the message page.
                        if (!TextUtils.isEmpty(MyApplication.getDirectrechargepage())
                                && MyApplication.getDirectrechargepage().equals("1")){
                            startActivty(RechargeActivity.class);
                        }else {
                            startActivty(RechargeMessageActivity.class);
                        }
                        break;
                }
                break;

        }
    }

    /**
     * 处理投资
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment page started with 101 and finishing with result 1000 counts as a
        // completed tender.
        if (requestCode == 101 && resultCode == 1000) {
            // The empty CgTenderResponse posted here is received by
            // onEventMainThread(CgTenderResponse) below, which reloads the detail.
            EventBus.getDefault().post(new CgTenderResponse());
        }
    }

    @Subscribe
    public void onEventMainThread(CgTenderResponse response) {
        requestDebtDetail();
    }

    @Subscribe
    public void onEventMainThread(RechargeSucceedEvent response) {
        refreshAvil();
    }

    @Subscribe
    public void onEventMainThread(LoginResponse response) {
        requestDebtDetail();
    }

    @Override
    public void onRefresh() {
        requestDebtDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the page; the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击查看投标协议
     * @param bean
     */
    @Override
    public void tenderPro(TenderProBean bean) {
        // Opens the protocol the user tapped, using its own name as the page title.
        Bundle riskBundle = new Bundle();
        riskBundle.putString("title", bean.getProtocol_tenderpro_name());
        riskBundle.putString("url", bean.getProtocol_tenderpro_url());
        startActivty(WebViewActivity.class, riskBundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
        EventBus.getDefault().unregister(this);
        // A null token removes every queued message, including a pending poll tick.
        mHandler.removeCallbacksAndMessages(null);
    }
    /**
     * 沉浸式状态栏
     */

    private void fullScreen(Activity activity) {
        // Below KitKat nothing changes. On Lollipop and later the status bar is made transparent
        // and drawn behind; on KitKat the translucent status flag is set instead. Both cases then
        // add the padded background bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // A transparent status bar color takes effect only when the window draws the
                // system bar backgrounds, so the flag is added first.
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

    private void addStatusBarBlue() {
        //内容空间位置向下移动
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        // The content is pushed down by the status bar height so the views drawn under the bar are
        // not covered.
        rootView.setPadding(0, getStatusBarHeight(this), 0, 0);
        //DecorView设定背景色
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View statusBarView = new View(this);
        statusBarView.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_gradient_bg));
        // Width -1 is MATCH_PARENT, so the gradient view spans the top of the screen at status-bar
        // height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-
                1, this.getStatusBarHeight(this));
        decorView.addView(statusBarView, lp);

    }


    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            // The height comes from the platform dimension status_bar_height and is read through
            // this activity's resources, not the argument's.
            int resourceId = this.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            // A missing resource gives id 0, so the result stays 0 and no padding or bar height is
            // applied.
            if (resourceId > 0) {
                result = this.getResources().getDimensionPixelSize(
                        resourceId);
            }
        }
        return result;
    }
}
