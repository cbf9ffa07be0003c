/*
 * Shows the details of one investment record. onCreate reads the record identifiers and flags from
 * the launching intent, makes the status bar area show a gradient, gives three rate-list adapters
 * to the delegate and sends a single "home_lend_detail" request. The reply is handled in one of
 * two ways: as a typed PInvestRecordDetailResponse in response, or, when typed parsing fails, as
 * raw JSON that parseErrorData reads field by field. Both paths store the same data, fill the
 * three rate lists and hand everything to the delegate. The loan, debt and contract values saved
 * from the reply then decide which screen onClick opens for each tapped row.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestRecordDetailActualInterstAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.InvestAddRateBean;
import com.teldevan.qdd.object.bean.LoanBean;
import com.teldevan.qdd.object.bean.PInvestRecordDetailBean;
import com.teldevan.qdd.object.bean.PreviewBean;
import com.teldevan.qdd.object.bean.RateTypeBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.PInvestRecordDetailResponse;
import com.teldevan.qdd.object.response.dataresult.PInvestRecordDetailData;
import com.teldevan.qdd.ui.activity.invest.InvestAssembleDetailActivity;
import com.teldevan.qdd.ui.activity.invest.InvestDebtDetailActivity;
import com.teldevan.qdd.ui.activity.invest.InvestDetailActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.util.StrUtils;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for the record detail screen; the delegate type comes from getDelegateClass, and
 * viewDelegate receives the toolbar, the adapters and the loaded data through setToolbar,
 * setAdapter and setData.
 */
public class PersonalRecordDetailActivity extends ActivityPresenter<PersonalRecordDetailDelegate> {
    /**
     * Intent extra sent as the tendersn key in the request.
     */
    private String tendersn;
    /**
     * loansn and debtsn are filled from the reply; onClick opens the debt detail when debtsn is
     * non-empty and otherwise the loan detail keyed by loansn.
     */
    private String loansn;
    private String debtsn;
    private String loan_attribute;
    private boolean isCustody;
    /**
     * Repayment rows from the reply's allot array, passed whole to the repayment plan screen; it
     * is only appended to, and request runs once from onCreate, so it holds one reply's rows.
     */
    private ArrayList<PInvestRecordDetailBean> lists = new ArrayList<PInvestRecordDetailBean>();
    /**
     * Each of the three lists is the same instance given to its adapter in onCreate, so rows are
     * added in place and followed by notifyDataSetChanged instead of replacing the list.
     */
    private List<RateTypeBean> rateTypeLists = new ArrayList<>();
    private List<RateTypeBean> expectLists = new ArrayList<>();
    private List<RateTypeBean> reciverLists = new ArrayList<>();
    private PInvestRecordDetailData pInvestRecordDetailData;
    private InvestRecordDetailActualInterstAdapter actualAdapter;
    private InvestRecordDetailActualInterstAdapter expectAdapter;
    private InvestRecordDetailActualInterstAdapter reciverAdapter;

    /**
     * Both URLs stay null until a reply is stored; until then the protocol rows show a toast
     * instead of opening the web view.
     */
    private String mContractUrl;
    private String mDDSetUrl;
    private String packagetendersn;
    private String packagesn;
    /**
     * True only when packagetendersn is non-empty and not "0"; passed on to setData.
     */
    private boolean isDDSet;
    private String title;
    /**
     * Intent flag that decides the show_ddj_detail value sent in the request.
     */
    private boolean isDDSetSub;

    @Override
    protected Class<PersonalRecordDetailDelegate> getDelegateClass() {
        return PersonalRecordDetailDelegate.class;
    }

    /**
     * Shows the loading dialog and sends the request; it is called once, from onCreate, and
     * replies are handled in response or responseParseError.
     */
    private void request() {
        showDialog();
        httpRequest(new DiverseRequest<>(this, this, "home_lend_detail", PInvestRecordDetailResponse.class, getRequestData()));
    }

    /**
     * Builds the request body from tendersn plus show_ddj_detail, which is "1" when isDDSetSub is
     * false and "0" when it is true; for example, a missing isDDSetSub extra defaults to false and
     * sends show_ddj_detail=1.
     */
    public HashMap<String, Object> getRequestData() {
        HashMap<String, Object> requestData = new HashMap<String, Object>();
        requestData.put("tendersn", tendersn);
        if (!isDDSetSub) {
            requestData.put("show_ddj_detail", "1");
        }else {
            requestData.put("show_ddj_detail", "0");
        }
        return requestData;
    }

    /**
     * fullScreen runs right after super.onCreate. The extras are read before request because
     * getRequestData reads tendersn and isDDSetSub. The adapters reach the delegate before the
     * request, so the reply fills lists that the views already hold. Missing string extras come
     * back null and missing booleans false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        loan_attribute = getIntent().getStringExtra("loan_attribute");
        isCustody = getIntent().getBooleanExtra("isCustody", false);
        tendersn = getIntent().getStringExtra("tendersn");
        packagesn = getIntent().getStringExtra("packagesn");
        packagetendersn = getIntent().getStringExtra("packagetendersn");
        isDDSetSub = getIntent().getBooleanExtra("isDDSetSub", false);
        title = getIntent().getStringExtra("title");
        // Example: packagetendersn "12" sets isDDSet, while null, "" or "0" leave it false.
        if (!TextUtils.isEmpty(packagetendersn) && !packagetendersn.equals("0")) {
            isDDSet = true;
        }

        viewDelegate.setToolbar(getSupportActionBar(), true);
        actualAdapter = new InvestRecordDetailActualInterstAdapter(this, R.layout.item_actual_interst, rateTypeLists);
        expectAdapter = new InvestRecordDetailActualInterstAdapter(this, R.layout.item_actual_interst, expectLists);
        reciverAdapter = new InvestRecordDetailActualInterstAdapter(this, R.layout.item_actual_interst, reciverLists);
        viewDelegate.setAdapter(actualAdapter, expectAdapter, reciverAdapter);
        request();
    }

    /**
     * Builds the rate rows as percentages. The base row is always added, so yearrate "8" gives
     * "8%". A coupon row is added only when coupons_rate is non-empty, and an activity row only
     * when tender_interest_back_money is 1. Each row carries type 1, 2 or 3 for the adapter. This
     * must run after pInvestRecordDetailData is set, since every row reads it.
     */
    private void setActualListData() {
        RateTypeBean actualBasicRate = new RateTypeBean();
        actualBasicRate.setType(1);
        actualBasicRate.setTypeStr("基础");
        actualBasicRate.setRate(pInvestRecordDetailData.getLoan().getYearrate() + "%");
        rateTypeLists.add(actualBasicRate);
        if (!TextUtils.isEmpty(pInvestRecordDetailData.getPreview_data().getCoupons_rate())) {
            RateTypeBean actualCouponRate = new RateTypeBean();
            actualCouponRate.setType(2);
            actualCouponRate.setTypeStr("加息券");
            actualCouponRate.setRate(pInvestRecordDetailData.getPreview_data().getCoupons_rate() + "%");
            rateTypeLists.add(actualCouponRate);
        }
        if (pInvestRecordDetailData.getLoan().getTender_interest_back_money() == 1) {
            RateTypeBean actualActiveRate = new RateTypeBean();
            actualActiveRate.setType(3);
            actualActiveRate.setTypeStr("活动加息");
            actualActiveRate.setRate(pInvestRecordDetailData.getLoan().getTender_interest_back_money_info().getYearrate() + "%");
            rateTypeLists.add(actualActiveRate);
        }
        actualAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the amount rows from preview_data, each formatted by StrUtils.formatAmount. The base
     * row is always present; the others appear only when their field is non-empty, or, for the
     * activity row, when tender_interest_back_money is 1. All three coupon-style rows share type
     * 2.
     */
    private void setExpectListData() {
        RateTypeBean basicRate = new RateTypeBean();
        basicRate.setType(1);
        basicRate.setTypeStr("基础");
        basicRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getLoan_allot_ratemoney()));
        expectLists.add(basicRate);
        if (!TextUtils.isEmpty(pInvestRecordDetailData.getPreview_data().getCoupons_rate())) {
            RateTypeBean couponRate = new RateTypeBean();
            couponRate.setType(2);
            couponRate.setTypeStr("加息券");
            couponRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getCoupons_ratemoney()));
            expectLists.add(couponRate);
        }
        if (!TextUtils.isEmpty(pInvestRecordDetailData.getPreview_data().getDouble_ratemoney())) {
            RateTypeBean doubleRate = new RateTypeBean();
            doubleRate.setType(2);
            doubleRate.setTypeStr("翻倍券");
            doubleRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getDouble_ratemoney()));
            expectLists.add(doubleRate);
        }
        if (!TextUtils.isEmpty(pInvestRecordDetailData.getPreview_data().getCashback_ratemoney())) {
            RateTypeBean doubleRate = new RateTypeBean();
            doubleRate.setType(2);
            doubleRate.setTypeStr("返现券");
            doubleRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getCashback_ratemoney()));
            expectLists.add(doubleRate);
        }
        if (pInvestRecordDetailData.getLoan().getTender_interest_back_money() == 1) {
            RateTypeBean activeRate = new RateTypeBean();
            activeRate.setType(3);
            activeRate.setTypeStr("活动加息");
            activeRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getActivity_ratemoney()));
            expectLists.add(activeRate);
        }
        // The bonus row also needs a value above zero: "0" or "0.00" is skipped, while "5" adds a
        // row labelled with tender_reback_bounsmoney_description. A non-numeric value makes
        // parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(pInvestRecordDetailData.getPreview_data().getTender_reback_bounsmoney()) && Double.parseDouble(pInvestRecordDetailData.getPreview_data().getTender_reback_bounsmoney()) > 0) {
            RateTypeBean subRate = new RateTypeBean();
            subRate.setType(3);
            subRate.setTypeStr(pInvestRecordDetailData.getPreview_data().getTender_reback_bounsmoney_description());
            subRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getTender_reback_bounsmoney()));
            expectLists.add(subRate);
        }

        expectAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors setExpectListData row for row. Each condition tests the same preview_data field as
     * there, so both lists get the same kinds of rows in the same order. The amounts, though, come
     * from the total_reply_, reply_total_ and reply_ fields.
     */
    private void setReceiverListData() {
        RateTypeBean reciverBasicRate = new RateTypeBean();
        reciverBasicRate.setType(1);
        reciverBasicRate.setTypeStr("基础");
        reciverBasicRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getTotal_reply_loan_allot_ratemoney()));
        reciverLists.add(reciverBasicRate);
        if (!TextUtils.isEmpty(pInvestRecordDetailData.getPreview_data().getCoupons_rate())) {
            RateTypeBean reciverCouponRate = new RateTypeBean();
            reciverCouponRate.setType(2);
            reciverCouponRate.setTypeStr("加息券");
            reciverCouponRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getReply_total_coupons_ratemoney()));
            reciverLists.add(reciverCouponRate);
        }
        if (!TextUtils.isEmpty(pInvestRecordDetailData.getPreview_data().getDouble_ratemoney())) {
            RateTypeBean doubleRate = new RateTypeBean();
            doubleRate.setType(2);
            doubleRate.setTypeStr("翻倍券");
            doubleRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getReply_total_double_ratemoney()));
            reciverLists.add(doubleRate);
        }
        if (!TextUtils.isEmpty(pInvestRecordDetailData.getPreview_data().getCashback_ratemoney())) {
            RateTypeBean cashbackRate = new RateTypeBean();
            cashbackRate.setType(2);
            cashbackRate.setTypeStr("返现券");
            cashbackRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getReply_total_cashback_ratemoney()));
            reciverLists.add(cashbackRate);
        }
        if (pInvestRecordDetailData.getLoan().getTender_interest_back_money() == 1) {
            RateTypeBean reciverActiveRate = new RateTypeBean();
            reciverActiveRate.setType(3);
            reciverActiveRate.setTypeStr("活动加息");
            reciverActiveRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getReply_total_activity_ratemoney()));
            reciverLists.add(reciverActiveRate);
        }
        if (!TextUtils.isEmpty(pInvestRecordDetailData.getPreview_data().getTender_reback_bounsmoney()) && Double.parseDouble(pInvestRecordDetailData.getPreview_data().getTender_reback_bounsmoney()) > 0) {
            RateTypeBean reciverSubRate = new RateTypeBean();
            reciverSubRate.setType(3);
            reciverSubRate.setTypeStr(pInvestRecordDetailData.getPreview_data().getTender_reback_bounsmoney_description());
            reciverSubRate.setRate(StrUtils.formatAmount(pInvestRecordDetailData.getPreview_data().getReply_tender_reback_bounsmoney()));
            reciverLists.add(reciverSubRate);
        }

        reciverAdapter.notifyDataSetChanged();
    }

    /**
     * Routes taps on the six row views to onClick; a row id missing from this call never reaches
     * its case in onClick.
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.rl_loan_detail, R.id.rl_service_protocol, R.id.rl_return_plan, R.id.rl_duoduoset_project, R.id.rl_duoduoset_protocol, R.id.rl_origin_duoduoset_detail);
    }

    /**
     * Handles the typed reply; only code "0" stores data, and other codes leave the screen
     * unfilled in this method. pInvestRecordDetailData is assigned first because the three list
     * builders and setData all read it.
     */
    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof PInvestRecordDetailResponse) {
            PInvestRecordDetailResponse response = (PInvestRecordDetailResponse) obj;
            if (response.getCode().equals("0")) {
                pInvestRecordDetailData = response.getpInvestRecordDetailData();
                loansn = response.getpInvestRecordDetailData().getLoan().getLoansn();
                debtsn = response.getpInvestRecordDetailData().getTender().getDebtsn();
                // Stored for the rl_duoduoset_protocol row in onClick.
                mDDSetUrl = response.getpInvestRecordDetailData().getLoan().getShouquanweituo_xieyidizhi();
                lists.addAll(pInvestRecordDetailData.getAllot());
                setActualListData();
                setExpectListData();
                setReceiverListData();
                viewDelegate.setData(pInvestRecordDetailData, loan_attribute, isCustody, isDDSet);
                mContractUrl = pInvestRecordDetailData.getTender().getContract_view_url();
            }
        }
    }

    /**
     * Runs when the typed parse of a reply fails; after the parent's handling, the raw text is
     * read by hand so the screen can still be filled.
     */
    @Override
    public void responseParseError(String response, String dataArrayName) {
        super.responseParseError(response, dataArrayName);
        parseErrorData(response, dataArrayName);
    }

    /**
     * Rebuilds PInvestRecordDetailData from raw JSON, then repeats the success steps of response.
     * getString, getInt, getJSONObject and getJSONArray throw JSONException on missing keys, so
     * data, loan, tender, allot and their listed fields are required. Optional keys are read
     * through has or opt calls. Any exception is printed and stops the fill at that point, and
     * fields assigned before it keep their values.
     */
    private void parseErrorData(String response, String dataArrayName) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            pInvestRecordDetailData = new PInvestRecordDetailData();
            //loan
            LoanBean loanBean = new LoanBean();
            JSONObject loanJsonObj = dataObj.getJSONObject("loan");
            // loansn goes into the field as well as the bean so onClick can open the loan detail.
            loansn = loanJsonObj.getString("loansn");
            loanBean.setLoansn(loanJsonObj.getString("loansn"));
            loanBean.setLoan_type_desc(loanJsonObj.getString("loan_type_desc"));
            loanBean.setLoan_replayment_desc(loanJsonObj.getString("loan_replayment_desc"));
            loanBean.setCg_type(loanJsonObj.getInt("cg_type"));
            loanBean.setYearrate_desc(loanJsonObj.getString("yearrate_desc"));
            loanBean.setYearrate(loanJsonObj.getString("yearrate"));
            loanBean.setLoan_interest_total_days(loanJsonObj.getString("loan_interest_total_days"));
            loanBean.setLockdays(loanJsonObj.getInt("lockdays"));
            loanBean.setTender_interest_back_money(loanJsonObj.getInt("tender_interest_back_money"));
            loanBean.setIsloanday(loanJsonObj.getString("isloanday"));
            loanBean.setType(loanJsonObj.getString("type"));
            loanBean.setLoanday(loanJsonObj.getString("loanday"));
            if (loanJsonObj.has("shouquanweituo_xieyidizhi")) {
                loanBean.setShouquanweituo_xieyidizhi(loanJsonObj.getString("shouquanweituo_xieyidizhi"));
                mDDSetUrl = loanJsonObj.getString("shouquanweituo_xieyidizhi");
            }

            // optJSONObject returns null when the key is absent or not an object, and that null is
            // stored as the info bean.
            JSONObject tenderBackMoneyInfoObj = loanJsonObj.optJSONObject("tender_interest_back_money_info");
            if (tenderBackMoneyInfoObj == null) {
                loanBean.setTender_interest_back_money_info(null);
            } else {
                InvestAddRateBean addRateBean = new InvestAddRateBean();
                addRateBean.setYearrate(tenderBackMoneyInfoObj.getString("yearrate"));
                loanBean.setTender_interest_back_money_info(addRateBean);
            }
            pInvestRecordDetailData.setLoan(loanBean);

            // preview_data is optional here; when it is absent, no preview bean is set on the
            // data.
            if (dataObj.has("preview_data")) {
                //preview_data
                PreviewBean previewBean = new PreviewBean();
                JSONObject previewObj = dataObj.getJSONObject("preview_data");
                previewBean.setTotal_activity_rate(previewObj.getString("total_activity_rate"));
                previewBean.setTotal_activity_ratemoney(previewObj.getString("total_activity_ratemoney"));
                previewBean.setTotal_reply_activity_ratemoney(previewObj.getString("total_reply_activity_ratemoney"));
                previewBean.setLoan_allot_ratemoney(previewObj.getString("loan_allot_ratemoney"));
                previewBean.setTotal_reply_loan_allot_ratemoney(previewObj.getString("total_reply_loan_allot_ratemoney"));
                previewBean.setTotal_reply_allmoney(previewObj.getString("total_reply_allmoney"));
                previewBean.setTotal_unreply_allmoney(previewObj.getString("total_unreply_allmoney"));
                previewBean.setTotal_unreply_loan_allot_ratemoney(previewObj.getString("total_unreply_loan_allot_ratemoney"));
                previewBean.setTotal_allmoney(previewObj.getString("total_allmoney"));
                // Within preview_data each has check guards a group: once the first key of a group
                // is present, the other keys read inside that block must also exist or getString
                // throws.
                if (previewObj.has("debt_loan_allot_ratemoney_status"))
                    previewBean.setDebt_loan_allot_ratemoney_status(previewObj.getString("debt_loan_allot_ratemoney_status"));
                if (previewObj.has("unreply_total_activity_ratemoney")) {
                    previewBean.setUnreply_total_activity_ratemoney(previewObj.getString("unreply_total_activity_ratemoney"));
                    previewBean.setReply_total_activity_ratemoney(previewObj.getString("reply_total_activity_ratemoney"));
                    previewBean.setActivity_ratemoney(previewObj.getString("activity_ratemoney"));
                }
                if (previewObj.has("coupons_rate")) {
                    previewBean.setCoupons_rate(previewObj.getString("coupons_rate"));
                    previewBean.setCoupons_ratemoney(previewObj.getString("coupons_ratemoney"));
                }
                if (previewObj.has("double_ratemoney")) {
                    previewBean.setDouble_ratemoney(previewObj.getString("double_ratemoney"));
                    previewBean.setReply_total_double_ratemoney(previewObj.getString("reply_total_double_ratemoney"));
                    previewBean.setUnreply_total_double_ratemoney(previewObj.getString("unreply_total_double_ratemoney"));
                }
                if (previewObj.has("cashback_ratemoney")) {
                    previewBean.setCashback_ratemoney(previewObj.getString("cashback_ratemoney"));
                    previewBean.setReply_total_cashback_ratemoney(previewObj.getString("reply_total_cashback_ratemoney"));
                    previewBean.setUnreply_total_cashback_ratemoney(previewObj.getString("unreply_total_cashback_ratemoney"));
                }
                if (previewObj.has("unreply_total_coupons_ratemoney")) {
                    previewBean.setUnreply_total_coupons_ratemoney(previewObj.getString("unreply_total_coupons_ratemoney"));
                    previewBean.setReply_total_coupons_ratemoney(previewObj.getString("reply_total_coupons_ratemoney"));
                }
                if (previewObj.has("tender_reback_bounsmoney")) {
                    previewBean.setTender_reback_bounsmoney(previewObj.getString("tender_reback_bounsmoney"));
                    previewBean.setReply_tender_reback_bounsmoney(previewObj.getString("reply_tender_reback_bounsmoney"));
                    previewBean.setUnreply_tender_reback_bounsmoney(previewObj.getString("unreply_tender_reback_bounsmoney"));
                    previewBean.setTender_reback_bounsmoney_description(previewObj.getString("tender_reback_bounsmoney_description"));
                }
                // Read outside any has check, so this key is required whenever preview_data
                // exists.
                previewBean.setTotal_unreply_activity_ratemoney(previewObj.getString("total_unreply_activity_ratemoney"));
                pInvestRecordDetailData.setPreview_data(previewBean);
            }

            //tender
            PInvestRecordDetailData.Tender tender = Objects.requireNonNull(pInvestRecordDetailData).new Tender();
            // Tender is an inner class of PInvestRecordDetailData, which is why it is created
            // through the data instance above.
            JSONObject tenderJsonObj = dataObj.getJSONObject("tender");
            tender.setTender_time(tenderJsonObj.getString("tender_time"));
            tender.setTender_money(tenderJsonObj.getString("tender_money"));
            tender.setTender_style_desc(tenderJsonObj.getString("tender_style_desc"));
            tender.setReply_interest_total_money(tenderJsonObj.getString("reply_interest_total_money"));
            tender.setUnreply_interest_total_money(tenderJsonObj.getString("unreply_interest_total_money"));
            tender.setContract_view_url(tenderJsonObj.getString("contract_view_url"));
            tender.setTender_debt_status(tenderJsonObj.getString("tender_debt_status"));
            tender.setProjectstarttime(tenderJsonObj.getString("projectstarttime"));
            tender.setProjectendtime(tenderJsonObj.getString("projectendtime"));
            // optString yields "" when debtsn is absent, so onClick then falls back to the loan
            // detail.
            debtsn = tenderJsonObj.optString("debtsn");
            tender.setDebtsn(debtsn);
            pInvestRecordDetailData.setTender(tender);

            //allot
            ArrayList<PInvestRecordDetailBean> allotList = new ArrayList<>();
            // Each allot entry becomes one PInvestRecordDetailBean in array order; an empty array
            // gives an empty repayment plan.
            JSONArray allotArray = dataObj.getJSONArray("allot");
            for (int i = 0; i < allotArray.length(); i++) {
                JSONObject allotObj = allotArray.getJSONObject(i);
                PInvestRecordDetailBean recordDetailBean = new PInvestRecordDetailBean();
                recordDetailBean.setQishu_desc(allotObj.getString("qishu_desc"));
                recordDetailBean.setPaystatus(allotObj.getString("paystatus"));
                recordDetailBean.setReply_desc(allotObj.getString("reply_desc"));
                recordDetailBean.setQishu_days(allotObj.getString("qishu_days"));
                recordDetailBean.setPaymoney_desc(allotObj.getString("paymoney_desc"));
                recordDetailBean.setPaytime_desc(allotObj.getString("paytime_desc"));
                recordDetailBean.setTotal_activity_ratemoney(allotObj.getString("total_activity_ratemoney"));
                allotList.add(recordDetailBean);
            }
            pInvestRecordDetailData.setAllot(allotList);
            // From here the steps match the success path in response.
            lists.addAll(pInvestRecordDetailData.getAllot());
            setActualListData();
            setExpectListData();
            setReceiverListData();
            viewDelegate.setData(pInvestRecordDetailData, loan_attribute, isCustody, isDDSet);
            mContractUrl = pInvestRecordDetailData.getTender().getContract_view_url();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the screen for the tapped row after the parent's onClick runs; ids without a case fall
     * through with no action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_loan_detail:
                Bundle bundle = new Bundle();
                // A non-empty debtsn opens the debt detail keyed by debtsn; null or "" opens the
                // loan detail with loansn under the key sn.
                if (!TextUtils.isEmpty(debtsn)) {
                    bundle.putString("debtsn", debtsn);
                    startActivty(InvestDebtDetailActivity.class, bundle);
                } else {
                    bundle.putString("sn", loansn);
                    startActivty(InvestDetailActivity.class, bundle);
                }
                break;
            case R.id.rl_service_protocol:
                // mContractUrl is null until a reply is stored, so an early tap shows the toast;
                // the page title also depends on whether debtsn is set.
                if (!TextUtils.isEmpty(mContractUrl)) {
                    Bundle webBundle = new Bundle();
                    if (!TextUtils.isEmpty(debtsn))
                        webBundle.putString("title", "债权转让服务协议");
                    else
                        webBundle.putString("title", "借款协议");
                    webBundle.putString("url", mContractUrl);
                    startActivty(WebViewActivity.class, webBundle);
                } else {
                    Tools.showToast(this, "协议还没生成~");
                }
                break;
            case R.id.rl_return_plan:
                Bundle returnBundle = new Bundle();
                // The whole allot list is passed as one Serializable extra.
                returnBundle.putSerializable("lists", lists);
                startActivty(PersonalRepaymentPlanActivity.class, returnBundle);
                break;
            case R.id.rl_duoduoset_project:
                Bundle duoduosetBundle = new Bundle();
                // Passes the intent's packagetendersn unchanged, which is null when the screen was
                // opened without that extra.
                duoduosetBundle.putString("packagetendersn", packagetendersn);
                startActivty(PersonalDDSetInvestRecordListActivity.class, duoduosetBundle);
                break;
            case R.id.rl_origin_duoduoset_detail:
                Bundle originduoduosetBundle = new Bundle();
                originduoduosetBundle.putString("sn", packagesn);
                originduoduosetBundle.putString("title", title);
                startActivty(InvestAssembleDetailActivity.class, originduoduosetBundle);
                break;
            case R.id.rl_duoduoset_protocol:
                if (!TextUtils.isEmpty(mDDSetUrl)) {
                    Bundle webBundle = new Bundle();
                    webBundle.putString("title", "授权委托书");
                    webBundle.putString("url", mDDSetUrl);
                    startActivty(WebViewActivity.class, webBundle);
                } else {
                    Tools.showToast(this, "协议还没生成~");
                }
                break;
        }
    }

    /**
     * Lets the layout draw behind the status bar. On API 21 and later it sets the layout flags and
     * a transparent status bar. On API 19 and 20 it sets the translucent-status flag, and below 19
     * nothing changes. In both drawn cases addStatusBarBlue then fills the bar area.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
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

    /**
     * Pads the content view down by the status bar height so the bar does not cover it. It then
     * adds a view of exactly that height with the gradient drawable to the decor view, where it
     * sits at the top over the bar area.
     */
    private void addStatusBarBlue() {
        ViewGroup contentView = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
        contentView.setPadding(0, getStatusBarHeight(this), 0, 0);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View view = new View(this);
        view.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gradient_bg));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(this));
        decorView.addView(view, lp);
    }

    /**
     * Looks up the platform dimen status_bar_height by name and returns its pixel size. It returns
     * 0 when activity is null or the lookup gives id 0, which leaves no padding and a zero-height
     * strip. The activity argument is only checked for null.
     */
    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}
