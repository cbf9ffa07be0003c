/*
 * Shows the detail page of a bundled "多多集" investment product and handles investing in it. On
 * create it reads the product serial and status extras, then asks the server for the package
 * detail and the tender protocols. The replies fill the view delegate and a four-tab pager
 * adapter; every reply arrives through the single response method, which tells them apart by their
 * response type. Pressing invest runs a chain of account checks, submits the tender, then polls a
 * callback endpoint about every two seconds until the server returns either a message or a web
 * page to finish in. EventBus events for login, finished tenders and recharges trigger reloads,
 * and the page draws its own gradient strip behind the status bar.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestAssembleDetailAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.interf.SoftInputInter;
import com.teldevan.qdd.object.bean.InvestDetailLoanInfo;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;
import com.teldevan.qdd.object.bean.RechargeSucceedEvent;
import com.teldevan.qdd.object.bean.TenderProBean;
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
 *  说明：多多集详情页
 *
 */

public class InvestAssembleDetailActivity extends ActivityPresenter<InvestAssembleDelegate> implements OnRefreshListener
        ,InvestAssembleDelegate.ProtocolInter,SoftInputInter{

    /**
     * Product serial read from the "sn" extra; it is sent as "sn" for the detail, "loansn" for
     * protocols and coupons, and "packagesn" when tendering.
     */
    private String loansn;
    private InvestAssembleDetailAdapter adapter;
    private TwoBtnDialog twoBtnDialog;
    private TenderHintPopWindow popWindow;

    private InvestAuthDialog authDialog;

    /**
     * Remembers which flow the user left for, so a RechargeSucceedEvent knows whether to re-query
     * investment authorization (OPER_AUTH) or refresh the available balance (OPER_CHARGE); 0 means
     * neither, and the event is ignored.
     */
    private static final int OPER_AUTH = 11;
    private static final int OPER_CHARGE = 12;
    private int operType = 0;

    /**
     * True until the first successful detail reply. Only that reply feeds the tab adapter and
     * attaches the tabs; later reloads refresh the header UI only.
     */
    private boolean isFirstRequest = true;

    private ArrayList<String> titleList = new ArrayList<>();

    /**
     * Rate-bonus and status strings start from the intent extras and are overwritten by each
     * detail reply; onResume and response pass the status pair to isAbleInvest.
     */
    private String is_add_rate,add_rate;
    private String loanstatus_desc,may_tending;
    /**
     * Coupon picked on the coupon page (request 102, result 1002); set to null when that page
     * returns no data.
     */
    private PWelfareCouponBean couponBean;
    /**
     * Keys from a successful tender submission; both must be non-empty for tenderCallBackRequest
     * to poll.
     */
    private String pkey;
    private String packagesn;

    /**
     * Ticks left before the next callback poll; see MyHandler for how the value 2 gives about two
     * seconds between polls.
     */
    private int limitTime = 2;
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Poll attempt number sent as "count". It starts at 1 for each tender, grows by one per "still
     * processing" reply, and returns to 1 on a final answer or a network error.
     */
    private int requestCount = 1;

    /**
     * URL of the second tender protocol entry, handed to the adapter for the risk notice tab.
     */
    private String riskNoticeUrl;

    /**
     * Tags for which TwoBtnDialog message is on screen; btnFlag stores the last one shown so the
     * confirm button opens the matching setup page.
     */
    private static final int BTN_CG = 0;
    private static final int BTN_BANK = 1;
    private static final int BTN_PSD = 2;
    private static final int BTN_AVIL = 3;
    private int btnFlag;


    @Override
    protected Class<InvestAssembleDelegate> getDelegateClass() {
        return InvestAssembleDelegate.class;
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_invest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.addActivity(this);

        // Sets up the transparent status bar and the gradient strip behind it; see fullScreen.
        fullScreen(this);

        // Paired with unregister in onDestroy; the three @Subscribe handlers below depend on this
        // registration.
        EventBus.getDefault().register(this);

        viewDelegate.setToolbar(getSupportActionBar(),true);
        viewDelegate.setListener(this,this);
        viewDelegate.setProtocolInter(this);
        viewDelegate.setSoftInputInter(this);

        initData();
        // The loading dialog shown here is closed by the closeDialog calls in the branches of
        // response.
        showDialog();
        request();
        requestTenderPro();

        // With no network, no reply will come to reveal the page, so it is made visible right
        // away; noNetworkConnection also stops the refresh spinner.
        if(!MyApplication.isNetConnected()){
            viewDelegate.setUIVisible(true);
        }
    }


    private void initData()
    {
        // When the bundle is missing, none of these fields are set and the title is left
        // unchanged.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            loansn = bundle.getString("sn");
            loanstatus_desc = bundle.getString("loanstatus_desc");
            may_tending = bundle.getString("may_tending");
            is_add_rate = bundle.getString("is_add_rate");
            add_rate = bundle.getString("add_rate");

            viewDelegate.setAssembleTitle(bundle.getString("title"));
        }

        // Authorization state is only evaluated for a logged-in user, that is, when a token
        // exists.
        judgeAuthInvest();

        // When the start countdown of a not-yet-open product ends, the detail is reloaded so the
        // new status and button state appear.
        viewDelegate.setCountDownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                request();
            }
        });

        // Tab titles in pager order: investment notes, project list, investment records, risk
        // notice; the adapter receives this same list.
        titleList.add("投资说明");
        titleList.add("项目列表");
        titleList.add("投资记录");
        titleList.add("风险告知");

        adapter = new InvestAssembleDetailAdapter(getSupportFragmentManager(),titleList);
    }


    /*判断是否授权投资*/
    private void judgeAuthInvest()
    {
        // The cached flag holds "0" (not authorized), "1" (authorized) or "2" (unknown). Only "2"
        // asks the server, and the reply in response stores "0" or "1", or "2" again on failure.
        // Any other value leaves the UI untouched.
        if(!TextUtils.isEmpty(MyApplication.getToken())){
            switch (MyApplication.getIsAuthInvest()){
                case "0":
                    viewDelegate.isAuthInvest(false);
                    break;
                case "1":
                    viewDelegate.isAuthInvest(true);
                    break;
                case "2":
                    requestHasAuth();
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the invest button each time the page comes back to the front, so returning
        // from login enables it. This is skipped until both status strings are known.
        if(!TextUtils.isEmpty(loanstatus_desc) && !TextUtils.isEmpty(may_tending)){
            if(!TextUtils.isEmpty(MyApplication.getToken())){
                viewDelegate.isAbleInvest(true,loanstatus_desc,may_tending);
            }else{
                viewDelegate.isAbleInvest(false,loanstatus_desc,may_tending);
            }
        }
    }


    private void request()
    {
        // Fetches the base page data; the reply is handled in the InvestDetailResponse branch of
        // response. Called on create, pull to refresh, countdown end, login and a finished tender.
        httpRequest(new DiverseRequest<>(this, this, "loan_package_detail", InvestDetailResponse.class, getRequestData()));
    }


    private void requestTenderPro()
    {
        // Asks for the tender protocols of type "duoduoji"; the reply fills the protocol links and
        // the risk notice URL.
        httpRequest(new DiverseRequest<>(this, this, "public_tenderpro", InvestTenderProResponse.class, getRequestTenderProData()));
    }


    /**
     * Queries the available balance through cg_approve with type refresh_amount. It runs after a
     * recharge so the balance shown is current.
     */
    private void refreshAvil()
    {
        HashMap<String,Object> params = new HashMap<>();
        params.put("type","refresh_amount");

        httpRequest(new DiverseRequest<>(this,this, "cg_approve", CgAvailResponse.class,params));
    }

    private void requestHasAuth()
    {
        // Checks whether automatic bid authorization is granted; the reply updates both the cached
        // flag in MyApplication and the UI.
        httpRequest(new DiverseRequest<>(this, this, "cg_member_autobidauthplus", InvestDetailAutoResponse.class, getRequestAuthData()));
    }

    private HashMap<String,Object> getRequestTenderProData()
    {
        HashMap<String,Object> map = new HashMap<>();

        map.put("loansn",loansn);
        map.put("type","duoduoji");


        return map;
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("sn", loansn);
        map.put("page_type","base");

        return map;
    }

    private HashMap<String, Object> getRequestAuthData() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("action", "autobidauthsearch");

        return map;
    }

    @Override
    public void response(Object obj) {

        // Each branch is chosen by reply type. The first four branches also require a non-null
        // viewDelegate; the last two do not.
        if (obj instanceof InvestDetailResponse && viewDelegate != null) {
            viewDelegate.stopRefresh();
            viewDelegate.setUIVisible(true);

            InvestDetailResponse response = (InvestDetailResponse) obj;

            // Codes are compared as strings, with "0" meaning success.
            if(response.getCode().equals("0")){
                closeDialog();

                setBasicData(response);

                // Adapter data and tabs are attached only once, so later refreshes do not rebuild
                // the fragments.
                if(isFirstRequest){
                    adapter.setDetailData(response.getData());
                    viewDelegate.setTabLayoutAdapter(adapter,titleList);
                    isFirstRequest = false;
                }

                // An empty InvestDetailResponse is posted so any subscriber for this type learns
                // that the detail was reloaded.
                EventBus.getDefault().post(new InvestDetailResponse());

                // The status fields were just refreshed by setBasicData, so the button reflects
                // the latest server state.
                if(!TextUtils.isEmpty(MyApplication.getToken())){
                    viewDelegate.isAbleInvest(true,loanstatus_desc,may_tending);
                }else{
                    viewDelegate.isAbleInvest(false,loanstatus_desc,may_tending);
                }
            }else if (response.getCode().equals("NOT_LOGIN")) {
                closeDialog();
                finish();
                Tools.showToast(MyApplication.getGlobalContext(),"您的登录已失效，请您重新登录");
            }else{
                closeDialog();
                viewDelegate.toast(response.getMsg());
            }
        }

        else if(obj instanceof CgTenderTResponse && viewDelegate != null){
            CgTenderTResponse response = (CgTenderTResponse) obj;

            // Tender accepted: keep the keys and start polling at count 1. The loading dialog
            // stays open until polling ends.
            if(response.getCode().equals("0")){
                viewDelegate.investSuccess();

                pkey = response.getData().getPkey();
                packagesn = response.getData().getPackagesn();

                requestCount = 1;
                tenderCallBackRequest();
            }else{
                closeDialog();
                viewDelegate.toast(response.getMsg());
            }
        }

        else if (obj instanceof CgTenderCallBackResponse && viewDelegate != null){
            CgTenderCallBackResponse response = (CgTenderCallBackResponse) obj;

            if(response.getCode().equals("0")){
                CgTenderCallBackInfo info = response.getData().getInfo();
                // The inner info code decides the outcome. "0" means still processing, so for
                // example count goes from 1 to 2 and the handler waits about two seconds before
                // asking again. "2" ends with the server's message. "1" opens the returned URL in
                // a web view.
                String code = info.getCode();

                if(code.equals("0")){                    //0 请求中  需要重新请求
                    requestCount++;
                    mHandler.sendEmptyMessage(0);
                }else if(code.equals("2")){              //2 提示返回信息
                    closeDialog();
                    requestCount = 1;
                    viewDelegate.toast(info.getMsg());
                }else if(code.equals("1")){
                    closeDialog();
                    requestCount = 1;
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("title","投资");
                    bundle.putCharSequence("url",info.getReturl());

                    Intent intent = new Intent(this,WebViewActivity.class);
                    intent.putExtras(bundle);
                    // Result code 1000 from this page is handled in onActivityResult as a finished
                    // tender.
                    startActivityForResult(intent,101);
                }
            }else{
                closeDialog();
                viewDelegate.toast(response.getMsg());
            }
        }

        else if (obj instanceof InvestDetailAutoResponse && viewDelegate != null){
            closeDialog();
            InvestDetailAutoResponse response = (InvestDetailAutoResponse) obj;

            if(response.getCode().equals("0")){
                InvestDetailAuthData info = response.getData();

                // Any status other than "unautobidauth" is taken as authorized.
                if(info.getStatus().equals("unautobidauth")){
                    MyApplication.setIsAuthInvest("0");
                    viewDelegate.isAuthInvest(false);
                }else{
                    MyApplication.setIsAuthInvest("1");
                    viewDelegate.isAuthInvest(true);
                }
            }else{
                // A failed check stores "2", so the next judgeAuthInvest asks the server again.
                MyApplication.setIsAuthInvest("2");
            }
        }

        else if(obj instanceof CgAvailResponse){
            closeDialog();
            CgAvailResponse response = (CgAvailResponse) obj;

            if(response.getCode().equals("0")){
                // Only the balance label changes; a non-"0" code leaves it as it was.
                viewDelegate.setAvilAmount(response.getData().getAvailBal());
            }
        }

        else if(obj instanceof InvestTenderProResponse){
            closeDialog();

            InvestTenderProResponse response = (InvestTenderProResponse) obj;

            if(response.getCode().equals("0")){
                viewDelegate.setTenderPro(response.getData());

                // Expects at least two protocol entries; the URL of the second one becomes the
                // risk notice shown in the adapter's tab.
                riskNoticeUrl = response.getData().get(1).getProtocol_tenderpro_url();
                adapter.setRiskNoticeUrl(riskNoticeUrl);
            }
        }

    }

    @Override
    protected void noNetworkConnection() {
        if(viewDelegate != null){
            viewDelegate.stopRefresh();
        }
    }

    private void setBasicData(InvestDetailResponse response)
    {
        if(response != null){
            InvestDetailLoanInfo loanInfo = response.getData().getLoan_info();

            // Overwrites the extras with server values, so onResume and later replies use the
            // current status.
            loanstatus_desc = loanInfo.getLoanstatus_desc();
            may_tending = loanInfo.getMay_tending();
            is_add_rate = loanInfo.getTender_interest_back_money();
            add_rate = loanInfo.getTender_interest_yearrate();

            viewDelegate.setBasicUI(loanInfo);
            viewDelegate.setCgUI(loanInfo);
            viewDelegate.setAcRate(is_add_rate,add_rate);

                /*无优惠券隐藏优惠券layout*/
            if(TextUtils.isEmpty(loanInfo.getMay_wealing()) || loanInfo.getMay_wealing().equals("0")) {
                viewDelegate.hiddenCouponLayout();
            }

                /*倒计时*/
            if(loanInfo.getIs_rand().equals("1") && loanInfo.getLoanstatus().equals("0")){
                viewDelegate.isShowCountDown(true,loanInfo.getBegin_remaining_time());
            }
        }else{
            LogUtil.d("InvestDetailResponse == null");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101/1000 means the web tender page reported success. Posting CgTenderResponse reaches
        // this activity's own subscriber, which reloads the detail, and also reaches any other
        // registered subscriber.
        if(requestCode == 101 && resultCode == 1000){        //投资成功
            EventBus.getDefault().post(new CgTenderResponse());
        }

        else if(requestCode == 102 && resultCode == 1001){  //返回后唤起输入法
            // 102/1001 means the coupon page closed without a choice; after a 300 ms delay the
            // soft keyboard is toggled back.
            Handler handle=new Handler();
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 300);

        }else if(requestCode == 102 && resultCode == 1002){     //选择优惠券
            // Selection is marked even when data is null, so a cleared choice also suppresses the
            // recommended coupon at tender time.
            viewDelegate.setUserHasSelectCoupon(true);
            bindSelectCoupon(data);
        }
    }

    private void bindSelectCoupon(Intent data)
    {
        // No data means the user cleared the coupon: drop it and hide its label.
        if(data == null){
            couponBean = null;

            viewDelegate.hideCouponTv();
        }else{
            couponBean = (PWelfareCouponBean) data.getSerializableExtra("coupon");

            viewDelegate.setCouponTv(couponBean);
        }

        // The keyboard was hidden before the coupon page opened in onClick, so it is toggled back
        // after 300 ms.
        Handler handle=new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    @Override
    public void tenderPro(TenderProBean bean) {
        // Opens the chosen protocol in the web view, using its name as the page title.
        Bundle riskBundle = new Bundle();
        riskBundle.putString("title",bean.getProtocol_tenderpro_name());
        riskBundle.putString("url",bean.getProtocol_tenderpro_url());
        startActivty(WebViewActivity.class,riskBundle);
    }

    @Override
    public void softShow()
    {
        // Keyboard shown: reveal the invest panel. In both this and softHidden, showOrHideOptions
        // is called only when pvOptions is showing.
        viewDelegate.showDialogInvest();

        if(viewDelegate.pvOptions.isShowing()){
            viewDelegate.showOrHideOptions();
        }
    }

    @Override
    public void softHidden()
    {
        viewDelegate.hiddenDialogInvest();

        if(viewDelegate.pvOptions.isShowing()){
            viewDelegate.showOrHideOptions();
        }
    }

    /**
     * Paces the callback polls. A message arriving at limitTime 2 drops it to 1 and reposts in 1
     * s; at 1 it drops to 0 and reposts in 1 s; at 0 it polls and resets to 2. Each poll therefore
     * comes about two seconds after the "still processing" reply. limitTime and mHandler are the
     * activity's own fields.
     */
    private class MyHandler extends Handler {
        private WeakReference<InvestAssembleDetailActivity> mActivity = null;

        public MyHandler(InvestAssembleDetailActivity fragment) {
            mActivity = new WeakReference<InvestAssembleDetailActivity>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InvestAssembleDetailActivity activity = mActivity.get();

            // Nothing happens once the referenced activity is gone; onDestroy also removes pending
            // messages.
            if (activity != null) {

                if (limitTime > 0) {
                    limitTime--;
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    tenderCallBackRequest();
                    limitTime = 2;
                }
            }
        }

    }

    private void tenderCallBackRequest()
    {
        // Both keys from the tender reply are required. Without them the dialog is closed and a
        // failure toast is shown instead of polling.
        if(!TextUtils.isEmpty(pkey) && !TextUtils.isEmpty(packagesn)){
            HashMap<String,Object> params = new HashMap<>();

            params.put("dotype","tender_callback");
            params.put("pkey",pkey);
            params.put("packagesn",packagesn);
            // count tells the server which attempt this is, sent as a string.
            params.put("count",""+requestCount);

            httpRequest(new DiverseRequest<>(this,this,"cg_do_tender_package", CgTenderCallBackResponse.class,params));
        }else{
            closeDialog();
            Tools.showToast(MyApplication.getGlobalContext(),"未知错误，投资失败");
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        // A network error ends the current poll chain, since no further message is posted, and the
        // next tender starts counting from 1.
        requestCount = 1;
        viewDelegate.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads only the detail, not the protocols or the authorization.
        request();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.tv_invest:
                MobclickAgent.onEvent(this, "invest_confirm");
                                  /*验证是否登陆*/
                String isCg = (String) SharePrefUtil.get(this,"is_cg","1");
                String isPsdBind = (String) SharePrefUtil.get(this,"paypasswordbindsta","1");

                // Checks run in order: login, bank custody, bank card, trade password, then the
                // delegate's conditions and amount. The first failing check shows its dialog and
                // sets btnFlag for the confirm handler.
                if(TextUtils.isEmpty(MyApplication.getToken()))
                {
                    startActivty(LoginAndRegActivity.class);
                }else if(isCg.equals("0")){
                    if(twoBtnDialog == null){
                        twoBtnDialog = new TwoBtnDialog(this,this);
                    }
                    twoBtnDialog.showDilog("提示","尚未开通银行存管","dialog_cg");
                    btnFlag = BTN_CG;
                }else if(MyApplication.getIsBankBind().equals("0")){
                    if(twoBtnDialog == null){
                        twoBtnDialog = new TwoBtnDialog(this,this);
                    }
                    twoBtnDialog.showDilog("提示","尚未绑定银行卡","dialog_bankbind");
                    btnFlag = BTN_BANK;
                }else if(isPsdBind.equals("0")){
                    if(twoBtnDialog == null){
                        twoBtnDialog = new TwoBtnDialog(this,this);
                    }
                    twoBtnDialog.showDilog("提示","尚未设置交易密码","dialog_psd");
                    btnFlag = BTN_PSD;
                }else if (!viewDelegate.judgeCodition()) {
                    if(viewDelegate.getInputAount()){
                        HashMap<String,Object> params = new HashMap<>();
                        params.put("packagesn",loansn);
                        params.put("dotype","tender_in_redis");

                        // A coupon the user chose wins over the delegate's recommended one. Once
                        // the user has made a selection, no couponsn is sent unless couponBean
                        // holds a serial.
                        if(viewDelegate.isHasSelectCoupon()){
                            if(couponBean != null && couponBean.getSn() != null){
                                params.put("couponsn",couponBean.getSn());
                            }
                        }else{
                            if(viewDelegate.getRecommedCoupon() != null && viewDelegate.getRecommedCoupon().getSn() != null){
                                params.put("couponsn",viewDelegate.getRecommedCoupon().getSn());
                            }
                        }

                        // Delegate params are added last and overwrite any key above with the same
                        // name.
                        params.putAll(viewDelegate.getParams());

                        // The dialog stays up through the tender reply and all callback polling.
                        showDialog();
                        httpRequest(new DiverseRequest<>(this,this,"cg_do_tender_package", CgTenderTResponse.class,params));
                    }else{
                        if(twoBtnDialog == null){
                            twoBtnDialog = new TwoBtnDialog(this,this);
                        }
                        twoBtnDialog.showDilog("提示","余额不足","dialog_avil");
                        btnFlag = BTN_AVIL;
                    }
                }
                break;

            case R.id.invest_tender_hint:
                // The popup and the auth dialog are created on first use and reused afterwards.
                if(popWindow == null){
                    popWindow = new TenderHintPopWindow(this);
                }

                popWindow.showPopupWindow(viewDelegate.getAnchorImg());

                break;

            case R.id.invest_duodou_hint_layout:
                if(authDialog == null){
                    authDialog = new InvestAuthDialog(this,R.style.loading_dialog,"开启一键投资，可投资多多集");
                }

                authDialog.show();
                break;

            case R.id.invest_auto_btn:

                // Same checks as the invest button except login. Passing them opens the
                // authorization page and sets OPER_AUTH, so a later RechargeSucceedEvent
                // re-queries authorization.
                String ifCg = (String) SharePrefUtil.get(this,"is_cg","1");
                String ifPsdBind = (String) SharePrefUtil.get(this,"paypasswordbindsta","1");


                if(ifCg.equals("0")){
                    if(twoBtnDialog == null){
                        twoBtnDialog = new TwoBtnDialog(this,this);
                    }
                    twoBtnDialog.showDilog("提示","尚未开通银行存管","dialog_cg");
                    btnFlag = BTN_CG;
                }else if(MyApplication.getIsBankBind().equals("0")){
                    if(twoBtnDialog == null){
                        twoBtnDialog = new TwoBtnDialog(this,this);
                    }
                    twoBtnDialog.showDilog("提示","尚未绑定银行卡","dialog_bankbind");
                    btnFlag = BTN_BANK;
                }else if(ifPsdBind.equals("0")){
                    if(twoBtnDialog == null){
                        twoBtnDialog = new TwoBtnDialog(this,this);
                    }
                    twoBtnDialog.showDilog("提示","尚未设置交易密码","dialog_psd");
                    btnFlag = BTN_PSD;
                }else{
                    operType = OPER_AUTH;
                    startActivty(InvestAuthActivity.class);
                }

                break;

            case R.id.tv_two_btn_confirm:
                // Routes by btnFlag to the page that resolves the gap the dialog reported.
                twoBtnDialog.close();

                switch (btnFlag){
                    case BTN_CG:
                        startActivty(BankRegisterActivity.class);
                        break;

                    case BTN_BANK:
                        Bundle mBundleBank = new Bundle();
                        mBundleBank.putString("flag","cginfo");
                        startActivty(BankActivity.class,mBundleBank);

                        break;

                    case BTN_PSD:
                        Bundle mBundle = new Bundle();
                        mBundle.putString("flag","psdinfo");
                        startActivty(BankActivity.class,mBundle);

                        break;

                    case BTN_AVIL:
                        // Marks the recharge flow so a RechargeSucceedEvent refreshes the balance.
                        // Directrechargepage "1" opens the recharge form directly; any other value
                        // opens RechargeMessageActivity.
                        operType = OPER_CHARGE;
                        if(!TextUtils.isEmpty(MyApplication.getDirectrechargepage()) && MyApplication.getDirectrechargepage().equals("1")){
                            startActivty(RechargeActivity.class);
                        }else{
                            startActivty(RechargeMessageActivity.class);
                        }

                        break;
                }

                break;

            case R.id.coupon_layout:
                /*跳转时隐藏输出法*/
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before leaving; bindSelectCoupon or the 1001 result
                // toggles it back later.
                imm.hideSoftInputFromWindow(viewDelegate.getFocusaEditView().getWindowToken(), 0);

                viewDelegate.hiddenDialogInvest();

                /*加载优惠券页面*/
                Intent intent = new Intent(InvestAssembleDetailActivity.this,InvestCouponActivity.class);

                Bundle couponBundle = new Bundle();
                // The coupon page receives the current choice: the user's pick if one was made,
                // otherwise the recommendation.
                if(viewDelegate.isHasSelectCoupon()){
                    couponBundle.putSerializable("coupon",couponBean);
                    intent.putExtras(couponBundle);
                }else{
                    couponBundle.putSerializable("coupon",viewDelegate.getRecommedCoupon());
                    intent.putExtras(couponBundle);
                }


                // isddj "1" and loansn go along with the coupon; results come back under request
                // 102.
                intent.putExtra("isddj","1");
                intent.putExtra("loansn",loansn);
                startActivityForResult(intent,102);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(LoginResponse response){
        // After login, the next RechargeSucceedEvent is treated as an authorization change, and
        // the detail is reloaded to show the logged-in state.
        operType = OPER_AUTH;
        request();
    }


    @Subscribe
    public void onEventMainThread(CgTenderResponse response)
    {
        // A finished tender, posted from onActivityResult or elsewhere, reloads the detail so
        // amounts and status update.
        request();
    }

    @Subscribe
    public void onEventMainThread(RechargeSucceedEvent response){
        // operType decides what RechargeSucceedEvent refreshes, and nothing happens when neither
        // value is set. operType is not reset here, so later events repeat the same refresh.
        if(operType == OPER_AUTH){
            requestHasAuth();
        }else if(operType == OPER_CHARGE){
            refreshAvil();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);

        // Dropping pending poll messages stops callback requests after the page closes.
        mHandler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
    }


    private void fullScreen(Activity activity) {
        // Below KitKat nothing changes. Lollipop and later lay content under a transparent status
        // bar, while KitKat sets the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

            // Both paths then pad the content and place the gradient strip where the status bar
            // sits.
            addStatusBarBlue();
        }
    }

    private void addStatusBarBlue() {
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
        // Content is pushed down by the status bar height. A view of that height with
        // shape_gradient_bg is then added to the decor view at its top, so it shows through the
        // status bar.
        rootView.setPadding(0, getStatusBarHeight(this), 0, 0);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View statusBarView = new View(this);

        statusBarView.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_gradient_bg));

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        decorView.addView(statusBarView, lp);
    }

    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            // Reads the platform dimen status_bar_height. It returns 0 when activity is null or
            // the resource is missing, which leaves no padding and a zero-height strip. Resources
            // come from this activity, not from the argument.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }




}
