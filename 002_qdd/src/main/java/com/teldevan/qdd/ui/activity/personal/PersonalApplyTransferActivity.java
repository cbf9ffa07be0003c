/*
 * Drives a screen for applying to transfer one holding, named by the "tendersn" extra, as a debt.
 * On creation it requests the debt detail and a protocol list, fills the view delegate and builds
 * a picker of transfer days. Every request goes through httpRequest with a DiverseRequest, and
 * each reply returns through response(), which branches on the response class; if automatic
 * parsing of the detail fails, parseErrorData rebuilds it by hand from the raw JSON. Requesting an
 * SMS or voice code starts a one-second countdown in MyHandler on the shared limitTime field.
 * Submitting passes through a confirmation dialog, then the apply request, then a success dialog
 * whose callbacks set result 1000 and finish.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.InvestAddRateBean;
import com.teldevan.qdd.object.bean.LoanBean;
import com.teldevan.qdd.object.bean.PreviewBean;
import com.teldevan.qdd.object.bean.TenderBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.InvestTenderProResponse;
import com.teldevan.qdd.object.response.PersonalApplyDebtResponse;
import com.teldevan.qdd.object.response.PersonalDebtApplyDetailResponse;
import com.teldevan.qdd.object.response.VoiceCodeResponse;
import com.teldevan.qdd.object.response.dataresult.PersonalDebtApplyDetailData;
import com.teldevan.qdd.ui.activity.invest.InvestDebtDetailActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.dialog.DebtApplyConfirmDialog;
import com.teldevan.qdd.ui.widget.dialog.DebtApplySucDialog;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class PersonalApplyTransferActivity extends ActivityPresenter<PersonalApplyTransferDelegate> implements DebtApplyConfirmDialog.DebtApplyDialogInter, DebtApplySucDialog.DebtApplySucInter {
    /**
     * Message "what" values for MyHandler: MSG_CODE drives the SMS countdown and MSG_VOICE the
     * voice countdown.
     */
    public static final int MSG_CODE = 0;
    public static final int MSG_VOICE = 1;

    private OneBtnDialog oneBtnDialog;
    private TwoBtnDialog twoBtnDialog;
    private DebtApplyConfirmDialog debtApplyConfirmDialog;
    private DebtApplySucDialog debtApplySucDialog;

    private String tendersn;
    private String transferUrl;
    private String debtsn;
    private String debtUrl;

    /**
     * Seconds left on the countdown, shared by both message types; it is decremented once per tick
     * and put back to 60 when a countdown reaches 0.
     */
    private int limitTime = 60;
    /**
     * Set to VERIFY_LIMIT_HINT when a code request answers -90004, so that the two-button dialog's
     * confirm, handled in onClick, opens the dialer.
     */
    private int btnFlag;
    private static final int VERIFY_LIMIT_HINT = 2;

    /**
     * Built during field initialisation with the no-argument Handler constructor, so it posts to
     * the looper of the thread constructing the activity.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected Class<PersonalApplyTransferDelegate> getDelegateClass() {
        return PersonalApplyTransferDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        // 接收bundle
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras tendersn stays null and is sent as null in the detail and apply
            // requests.
            tendersn = bundle.getString("tendersn");

        }
        // The loading dialog spans both startup requests; the InvestTenderProResponse branch of
        // response() is where this class calls closeDialog.
        showDialog();
        requestDebtDetail();
        requestTenderPro();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so no delayed message reaches the delegate after the
        // screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // tv_two_btn_confirm is not among these ids; its case in onClick relies on clicks coming
        // from the TwoBtnDialog, which is built with this activity as an argument.
        viewDelegate.setOnClickListener(this, R.id.tv_send_code, R.id.tv_voice, R.id.img_select_days, R.id.tv_submit,
                R.id.tv_all_transfer, R.id.tv_debt_protocol, R.id.ll_agree_debt);
    }

    private void requestDebtDetail() {
        // The response class passed here decides which branch of response() handles the reply, and
        // a failed parse comes back to parseErrorData.
        httpRequest(new DiverseRequest<>(this, this, "cg_member_debt_detail", PersonalDebtApplyDetailResponse.class,
                getDebtDetailData()));
    }

    private void requestDebtSmsCode() {
        showDialog();
        // SMS and voice requests share the endpoint and action and differ only in sms_type and
        // response class; the class is what lets response() tell the two replies apart.
        httpRequest(new DiverseRequest<>(this, this, "cg_do_cashout", GetCodeResponse.class, getRequestSmsData()));
    }

    private void requestDebtVoiceCode() {
        showDialog();
        httpRequest(new DiverseRequest<>(this, this, "cg_do_cashout", VoiceCodeResponse.class, getRequestVoiceData()));
    }

    private void requestApplyDebt() {
        showDialog();
        // Uses the same endpoint as the detail request; the "dodebtapply" action and
        // PersonalApplyDebtResponse distinguish it.
        httpRequest(new DiverseRequest<>(this, this, "cg_member_debt_detail", PersonalApplyDebtResponse.class,
                getApplyDetailData()));
    }

    /**
     * 查询某标的协议列表
     */
    private void requestTenderPro() {
        httpRequest(new DiverseRequest<>(this, this, "public_tenderpro", InvestTenderProResponse.class, getRequestTenderProData()));
    }

    /**
     * 查询某标的协议列表
     */
    private HashMap<String, Object> getRequestTenderProData() {
        // Each builder creates a HashMap behind a Map reference, so the cast on return always
        // succeeds.
        Map<String, Object> map = new HashMap<>();
        map.put("debtsn", "debtsn");
        return (HashMap<String, Object>) map;
    }

    /**
     * 获取短信
     */
    private HashMap<String, Object> getRequestSmsData() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "debtsmscodeapply");
        map.put("dotype", "get_smscode");
        map.put("sms_type", "short");
        return (HashMap<String, Object>) map;
    }

    /**
     * 获取语音
     */
    private HashMap<String, Object> getRequestVoiceData() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "debtsmscodeapply");
        map.put("dotype", "get_smscode");
        map.put("sms_type", "voice");
        return (HashMap<String, Object>) map;
    }

    /**
     * 债权详情
     */
    private HashMap<String, Object> getDebtDetailData() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "debtdetail");
        map.put("tendersn", tendersn);
        return (HashMap<String, Object>) map;
    }

    /**
     * 申请债转
     */
    private HashMap<String, Object> getApplyDetailData() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "dodebtapply");
        map.put("tendersn", tendersn);
        // Amount, day and code are read from the delegate when the request is built, that is,
        // after the user confirms in the dialog.
        map.put("debtoutmoney", viewDelegate.getDebtMoney());
        map.put("debtoutdays", viewDelegate.getSelectDay());
        map.put("smsverifycode", viewDelegate.getSmsCode());
        return (HashMap<String, Object>) map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);

        // Only this branch checks viewDelegate for null; the other branches use it directly.
        if (obj instanceof PersonalDebtApplyDetailResponse && viewDelegate != null) {
            PersonalDebtApplyDetailResponse response = (PersonalDebtApplyDetailResponse) obj;
            // A code of "0" means success; any other code leaves the form empty without a message.
            if (response.getCode().equals("0")) {
                PersonalDebtApplyDetailData debtApplyDetailData = response.getData();
                viewDelegate.setBasicUI(debtApplyDetailData);

                // Kept for the toolbar menu item that opens the transfer rules page.
                transferUrl = debtApplyDetailData.getLoan().getZhuanrangguizeurl();
                // 到期天数
                int minDay = debtApplyDetailData.getLoan().getDebtoutdays().getMindebtoutdays();
                int maxDay = debtApplyDetailData.getLoan().getDebtoutdays().getMaxdebtoutdays();
                // 设置选择器数据
                ArrayList<String> days = new ArrayList<>();
                // The range is inclusive, so min 30 and max 32 give "30", "31", "32"; if min
                // exceeds max the picker gets an empty list.
                for (int i = minDay; i <= maxDay; i++) {
                    days.add("" + i);
                }
                viewDelegate.setPvOptions(days);
            }
        } else if (obj instanceof PersonalApplyDebtResponse) {
            PersonalApplyDebtResponse response = (PersonalApplyDebtResponse) obj;
            if (response.getCode().equals("0")) {
                // Saved so viewDebtRecord can open the detail of the new transfer.
                debtsn = response.getData().getDebtsn();
                // The success dialog is created once and reused, while the listener is set again
                // before every show.
                if (debtApplySucDialog == null) {
                    debtApplySucDialog = new DebtApplySucDialog(this);
                }
                debtApplySucDialog.setDebtApplySucInter(this);
                debtApplySucDialog.show();
            } else {
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            String code = response.getCode();
            // 发送短信倒计时
            viewDelegate.showVoiceCode();
            if (code.equals("0")) {
                // The first tick runs at once and shows the full 60 seconds; each later tick comes
                // one second after the previous one.
                mHandler.sendEmptyMessage(MSG_CODE);
                viewDelegate.controlCountDownUi("0");
                viewDelegate.toast(response.getMsg());
            } else if (code.equals("-90002")) {
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(this);
                }
                oneBtnDialog.showDilog("提示", response.getMsg());
            } else if (code.equals("-90004")) {
                btnFlag = VERIFY_LIMIT_HINT;
                twoBtnDialog = new TwoBtnDialog(this, this);
                twoBtnDialog.showDilog("提示", response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof VoiceCodeResponse) {
            VoiceCodeResponse response = (VoiceCodeResponse) obj;
            String code = response.getCode();
            if (code.equals("0")) {
                // 发送语言倒计时
                mHandler.sendEmptyMessage(MSG_VOICE);
                viewDelegate.controlCountDownUi("1");
            } else if (code.equals("-90003")) {
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(this);
                }
                oneBtnDialog.showDilog("提示", response.getMsg());
            } else if (code.equals("-90004")) {
                btnFlag = VERIFY_LIMIT_HINT;
                twoBtnDialog = new TwoBtnDialog(this, this);
                twoBtnDialog.showDilog("提示", response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof InvestTenderProResponse) {
            closeDialog();
            InvestTenderProResponse response = (InvestTenderProResponse) obj;
            // The protocol URL is read only when the call succeeded and the list has at least
            // three entries.
            if (response.getCode().equals("0") && response.getData().size() > 2) {
                // The protocol URL is taken from the third entry of the list; a list with fewer
                // than three entries leaves it unset.
                debtUrl = response.getData().get(2).getProtocol_tenderpro_url();
            }
        }
    }

    @Override
    public void responseParseError(String json, String tag) {
        // After the superclass handling, the raw JSON and tag are passed on for manual parsing.
        super.responseParseError(json, tag);
        parseErrorData(json, tag);
    }

    /**
     * 自动解析失败时手动解析数据
     */
    private void parseErrorData(String json, String tag) {
        // 债权申请详情
        if (tag.equals("PersonalDebtApplyDetailResponse")) {
            // Each getString, getInt or getDouble throws JSONException on a missing key, which the
            // catch below swallows, leaving the form unfilled; fields set before the failure, such
            // as transferUrl, keep their values.
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.getJSONObject("data");
                PersonalDebtApplyDetailData debtApplyDetailData = new PersonalDebtApplyDetailData();
                // loanBean
                LoanBean loanBean = new LoanBean();
                JSONObject loanObj = data.getJSONObject("loan");
                loanBean.setLoansn(loanObj.getString("loansn"));
                loanBean.setLoan_type_desc(loanObj.getString("loan_type_desc"));
                loanBean.setYearrate_desc(loanObj.getString("yearrate_desc"));
                loanBean.setTitle(loanObj.getString("title"));
                loanBean.setZhuanrangguizeurl(loanObj.getString("zhuanrangguizeurl"));
                // Set here rather than after the whole parse, so the rules link works even if a
                // later field is missing.
                transferUrl = loanObj.getString("zhuanrangguizeurl");
                loanBean.setTender_interest_back_money(loanObj.getInt("tender_interest_back_money"));
                // 出借人加息信息 对象
                JSONObject tenderBackMoneyInfoObj = loanObj.optJSONObject("tender_interest_back_money_info");
                if (tenderBackMoneyInfoObj == null) {
                    loanBean.setTender_interest_back_money_info(null);
                } else {
                    InvestAddRateBean addRateBean = new InvestAddRateBean();
                    addRateBean.setYearrate(tenderBackMoneyInfoObj.getString("yearrate"));
                    loanBean.setTender_interest_back_money_info(addRateBean);
                }

                // 转让天数对象
                JSONObject debtOutDaysObj = loanObj.optJSONObject("debtoutdays");
                // DebtDays is an inner class and needs an enclosing LoanBean; a fresh one is used,
                // and the result is attached to loanBean below.
                LoanBean.DebtDays debtDays = Objects.requireNonNull(new LoanBean()).new DebtDays();
                // When "debtoutdays" is absent, the min and max setters are skipped.
                if (debtOutDaysObj != null) {
                    debtDays.setMindebtoutdays(debtOutDaysObj.getInt("mindebtoutdays"));
                    debtDays.setMaxdebtoutdays(debtOutDaysObj.getInt("maxdebtoutdays"));
                }
                loanBean.setDebtoutdays(debtDays);
                loanBean.setCatename(loanObj.getString("catename"));
                loanBean.setLoan_replayment_desc(loanObj.getString("loan_replayment_desc"));
                debtApplyDetailData.setLoan(loanBean);
                // tenderBean
                TenderBean tenderBean = new TenderBean();
                JSONObject tenderObj = data.getJSONObject("tender");
                tenderBean.setTendersn(tenderObj.getString("tendersn"));
                tenderBean.setTender_time(tenderObj.getString("tender_time"));
                tenderBean.setTender_money(tenderObj.getString("tender_money"));
                tenderBean.setTender_style_desc(tenderObj.getString("tender_style_desc"));
                tenderBean.setReply_interest_total_money(tenderObj.getString("reply_interest_total_money"));
                tenderBean.setUnreply_interest_total_money(tenderObj.getString("unreply_interest_total_money"));
                tenderBean.setContract_url(tenderObj.getString("contract_url"));
                tenderBean.setContract_view_url(tenderObj.getString("contract_view_url"));
                tenderBean.setGonedays(tenderObj.getString("gonedays"));
                tenderBean.setLivedays(tenderObj.getString("livedays"));
                tenderBean.setMindebtmoney(tenderObj.getString("mindebtmoney"));
                tenderBean.setMaxdebtmoney(tenderObj.getString("maxdebtmoney"));
                tenderBean.setNextrepaymentdate(tenderObj.getString("nextrepaymentdate"));
                tenderBean.setIntegralforday(tenderObj.getDouble("integralforday"));
                debtApplyDetailData.setTender(tenderBean);
                // PreviewBean
                PreviewBean previewBean = new PreviewBean();
                JSONObject previewObj = data.getJSONObject("preview_data");
                previewBean.setTotal_activity_rate(previewObj.getString("total_activity_rate"));
                previewBean.setTotal_activity_ratemoney(previewObj.getString("total_activity_ratemoney"));
                previewBean.setTotal_reply_activity_ratemoney(previewObj.getString("total_reply_activity_ratemoney"));
                previewBean.setLoan_allot_ratemoney(previewObj.getString("loan_allot_ratemoney"));
                previewBean.setTotal_reply_loan_allot_ratemoney(previewObj.getString("total_reply_loan_allot_ratemoney"));
                previewBean.setTotal_reply_allmoney(previewObj.getString("total_reply_allmoney"));
                previewBean.setTotal_unreply_allmoney(previewObj.getString("total_unreply_allmoney"));
                previewBean.setTotal_unreply_loan_allot_ratemoney(previewObj.getString("total_unreply_loan_allot_ratemoney"));
                // Keys checked with has() are optional; every other preview key is required and
                // aborts the parse when missing.
                if (previewObj.has("debt_loan_allot_ratemoney_status")) {
                    previewBean.setDebt_loan_allot_ratemoney_status(previewObj.getString("debt_loan_allot_ratemoney_status"));
                }
                // 活动加息数据
                if (previewObj.has("unreply_total_activity_ratemoney")) {
                    previewBean.setUnreply_total_activity_ratemoney(previewObj.getString("unreply_total_activity_ratemoney"));
                    // activity_rate is read only together with unreply_total_activity_ratemoney,
                    // and once that key is present it becomes required.
                    previewBean.setActivity_rate(previewObj.getString("activity_rate"));
                }
                // 抵扣劵利率
                if (previewObj.has("coupons_rate")) {
                    previewBean.setCoupons_rate(previewObj.getString("coupons_rate"));
                }
                // 抵扣劵待收加息金额
                if (previewObj.has("unreply_total_coupons_ratemoney")) {
                    previewBean.setUnreply_total_coupons_ratemoney(previewObj.getString("unreply_total_coupons_ratemoney"));
                }
                previewBean.setTotal_unreply_activity_ratemoney(previewObj.getString("total_unreply_activity_ratemoney"));
                previewBean.setDiffdays_activity_rate_money(previewObj.getString("diffdays_activity_rate_money"));
                previewBean.setDiffdays_coupons_rate_money(previewObj.getString("diffdays_coupons_rate_money"));
                previewBean.setDiffdays_loan_yearrate_money(previewObj.getString("diffdays_loan_yearrate_money"));
                debtApplyDetailData.setPreview_data(previewBean);

                // From here on the steps match the success branch of response(): fill the UI, then
                // build the inclusive day list for the picker.
                viewDelegate.setBasicUI(debtApplyDetailData);

                // 到期天数
                int minDay = debtApplyDetailData.getLoan().getDebtoutdays().getMindebtoutdays();
                int maxDay = debtApplyDetailData.getLoan().getDebtoutdays().getMaxdebtoutdays();
                // 设置选择器数据
                ArrayList<String> days = new ArrayList<>();
                for (int i = minDay; i <= maxDay; i++) {
                    days.add(i + "");
                }
                viewDelegate.setPvOptions(days);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the transfer rules page; before the detail has loaded, transferUrl is still null.
        if (item.getItemId() == R.id.single_right) {
            Bundle mBundle = new Bundle();
            mBundle.putString("title", "转让规则");
            mBundle.putString("url", transferUrl);
            startActivty(WebViewActivity.class, mBundle);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Bundle mDebtBundle;
        switch (v.getId()) {
            case R.id.tv_send_code:
                // 发送短信验证码
                if (viewDelegate.checkSendCode()) {
                    requestDebtSmsCode();
                }
                break;
            case R.id.img_select_days:
                // 选择转出天数
                viewDelegate.showOptions();
                break;
            case R.id.tv_voice:
                // 语音验证码
                requestDebtVoiceCode();
                break;
            case R.id.tv_submit:
                // 申请债转（确定申请）
                if (viewDelegate.checkSubmit()) {
                    if (debtApplyConfirmDialog == null) {
                        debtApplyConfirmDialog = new DebtApplyConfirmDialog(this);
                    }
                    debtApplyConfirmDialog.setDebtApplyDialogInter(this);
                    debtApplyConfirmDialog.show();
                    debtApplyConfirmDialog.setData(viewDelegate.getDebtMoney(), viewDelegate.getSelectDay());
                }
                break;
            case R.id.tv_all_transfer:
                viewDelegate.allTransfer();
                break;
            case R.id.ll_agree_debt:
                viewDelegate.setAgreeDebtToggle();
                break;
            case R.id.tv_debt_protocol:
                mDebtBundle = new Bundle();
                mDebtBundle.putString("title", "债权转让协议");
                mDebtBundle.putString("url", debtUrl);
                // debtUrl stays null until the protocol list has answered with at least three
                // entries.
                startActivty(WebViewActivity.class, mDebtBundle);
                break;
            case R.id.tv_two_btn_confirm:
                // Acts only after a -90004 reply has set btnFlag; nothing in this class clears it
                // afterwards.
                if (btnFlag == VERIFY_LIMIT_HINT) {
                    if (twoBtnDialog != null) {
                        twoBtnDialog.close();
                    }
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:000-000-0000"));
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    public void debtApplyConfirm() {
        // Confirming closes the dialog and sends the apply request with the fields as they are at
        // that moment.
        debtApplyConfirmDialog.dismiss();
        requestApplyDebt();
    }

    @Override
    public void viewDebtRecord() {
        // 查看债转详情
        Intent intent = new Intent();
        // Result code 1000 with the tendersn is what the calling screen receives.
        intent.putExtra("tendersn", tendersn);
        setResult(1000, intent);
        // finish() only schedules the close, so the following startActivty still runs from this
        // activity.
        finish();

        Bundle bundle = new Bundle();
        bundle.putString("debtsn", debtsn);
        startActivty(InvestDebtDetailActivity.class, bundle);
    }

    @Override
    public void applySucees() {
        // 点击“我知道了”
        Intent intent = new Intent();
        intent.putExtra("tendersn", tendersn);
        setResult(1000, intent);
        finish();

    }

    @Override
    public void onBackPressed() {
        // Back closes the days picker when it is open and otherwise leaves the screen, skipping
        // the superclass handling.
        if (viewDelegate.pvOptions.isShowing()) {
            viewDelegate.closeOptionsPickerView();
        } else {
            finish();
        }
    }

    /**
     * 验证码倒计时Handler
     */
    private class MyHandler extends Handler {
        /**
         * Holds the activity weakly, so a queued message does not keep it reachable.
         */
        private WeakReference<PersonalApplyTransferActivity> mActivity = null;

        public MyHandler(PersonalApplyTransferActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PersonalApplyTransferActivity activity = mActivity.get();
            // Ends the tick if the activity has been collected or the delegate is gone, which also
            // stops further rescheduling.
            if (activity == null || viewDelegate == null) {
                return;
            }

            if (msg.what == MSG_CODE) {
                // 验证码短信计时
                viewDelegate.codeCountDown(limitTime);
                if (limitTime > 0) {
                    limitTime--;
                    // Reschedules through the outer mHandler, which is this same instance, so
                    // removeCallbacksAndMessages in onDestroy cancels it.
                    mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                } else {
                    limitTime = 60;
                }

            } else if (msg.what == MSG_VOICE) {
                // 语音验证码计时
                viewDelegate.voiceCountDown(limitTime);
                if (limitTime > 0) {
                    limitTime--;
                    mHandler.sendEmptyMessageDelayed(MSG_VOICE, 1000);
                } else {
                    limitTime = 60;
                }
            }
        }

    }


}
