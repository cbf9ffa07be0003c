/*
 * Shows the detail of one investment record. onCreate reads the tender serial, custody flag and
 * loan attribute from the launching intent, binds an adapter over the repayment-period list and
 * sends one home_lend_detail request. A typed response with code "0" and the raw text handed to
 * responseParseError both end in the same steps: the delegate is filled, loansn, debtsn and the
 * contract URL are kept for clicks, the periods are appended and the protocol label is chosen.
 * onClick then uses those saved fields to open the loan or debt detail or the contract page.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PInvestRecordDetailAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.InvestAddRateBean;
import com.teldevan.qdd.object.bean.LoanBean;
import com.teldevan.qdd.object.bean.PInvestRecordDetailBean;
import com.teldevan.qdd.object.bean.PreviewBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.PInvestRecordDetailResponse;
import com.teldevan.qdd.object.response.dataresult.PInvestRecordDetailData;
import com.teldevan.qdd.ui.activity.invest.InvestDebtDetailActivity;
import com.teldevan.qdd.ui.activity.invest.InvestDetailActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PInvestRecordDetailActivity extends ActivityPresenter<PInvestRecordDetailDelegate>{

    /**
     * tendersn comes from the intent and keys the request. loansn is filled from the response and
     * used when opening the loan detail.
     */
    private String tendersn,loansn;
    private boolean isCustody;
    private PInvestRecordDetailAdapter adapter;
    /**
     * Backing list of the adapter; responses append to it and then notify the adapter, and nothing
     * here clears it.
     */
    private ArrayList<PInvestRecordDetailBean>lists=new ArrayList<>();
    /**
     * A non-empty debtsn marks a transferred debt record and switches the protocol label, the
     * contract page title and the detail page opened on click. loan_attribute comes from the
     * intent, and its values "1" and "2" pick the label when there is no debtsn.
     */
    private String debtsn,loan_attribute;
    /**
     * Empty or null until a response arrives, in which case tapping the protocol shows a toast
     * instead of opening the page.
     */
    private String mContractUrl;
    private int is_add_rate;
    private String add_rate;

    @Override
    protected Class<PInvestRecordDetailDelegate> getDelegateClass() {
        return PInvestRecordDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(),true);
        // getStringExtra yields null for a missing extra, and isCustody defaults to false.
        tendersn=getIntent().getStringExtra("tendersn");
        isCustody=getIntent().getBooleanExtra("isCustody",false);
        loan_attribute = getIntent().getStringExtra("loan_attribute");
        adapter=new PInvestRecordDetailAdapter(this,R.layout.item_p_invest_record,lists);
        viewDelegate.setAdapter(adapter);
        request();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Routes taps on the protocol text and the origin-detail row to onClick.
        viewDelegate.setOnClickListener(this, R.id.service_protocol, R.id.rl_origin_detail);
    }

    private void request() {
        showDialog();
        // The parsed result reaches response; raw text passed to responseParseError is parsed by
        // hand in parseErrorData.
        httpRequest(new DiverseRequest<PInvestRecordDetailResponse>(
                this,
                this,
                "home_lend_detail",
                PInvestRecordDetailResponse.class,
                getRequestData()
        ));
    }

    @Override
    public void responseParseError(String response, String action) {
        super.responseParseError(response, action);
        parseErrorData(response,action);
    }
    /**
     * Rebuilds a PInvestRecordDetailData from the raw JSON by hand, reading the same fields
     * response takes from the typed object, then makes the same updates to the delegate, the list
     * and the protocol label. Required keys are read with getString, getInt, getJSONObject and
     * getJSONArray, which throw JSONException when a key is missing. The catch then only prints
     * the trace, and the screen stays unfilled.
     */
    private void parseErrorData(String response,String action){

        try {
            JSONObject jsonObject=new JSONObject(response);
            JSONObject data=jsonObject.getJSONObject("data");
            PInvestRecordDetailData responsData=new PInvestRecordDetailData();
            LoanBean loanBean=new LoanBean();
            JSONObject loandata=data.getJSONObject("loan");
            loansn = loandata.getString("loansn");
            loanBean.setLoansn(loandata.getString("loansn"));
            loanBean.setLoan_type_desc(loandata.getString("loan_type_desc"));
            loanBean.setLoan_replayment_desc(loandata.getString("loan_replayment_desc"));
            loanBean.setCg_type(loandata.getInt("cg_type"));
            loanBean.setYearrate_desc(loandata.getString("yearrate_desc"));
            loanBean.setLoan_interest_total_days(loandata.getString("loan_interest_total_days"));
            loanBean.setLockdays(loandata.getInt("lockdays"));
            loanBean.setTender_interest_back_money(loandata.getInt("tender_interest_back_money"));
            is_add_rate = loandata.getInt("tender_interest_back_money");
            loanBean.setIsloanday(loandata.getString("isloanday"));
            loanBean.setType(loandata.getString("type"));
            loanBean.setLoanday(loandata.getString("loanday"));
            // optJSONObject returns null when the key is missing or is not an object, so add_rate
            // is only set when the block exists.
            JSONObject loanbean_info = loandata.optJSONObject("tender_interest_back_money_info");
            if (loanbean_info==null){
                loanBean.setTender_interest_back_money_info(null);
            }else{
                InvestAddRateBean investAddRateBean = new InvestAddRateBean();
                investAddRateBean.setYearrate(loanbean_info.getString("yearrate"));
                add_rate = loanbean_info.getString("yearrate");
                loanBean.setTender_interest_back_money_info(investAddRateBean);
            }
            responsData.setLoan(loanBean);

            // Preview figures are read only when the key exists; each of the five fields inside it
            // is then required.
            if(data.has("preview_data")){
                PreviewBean previewBean=new PreviewBean();
                JSONObject previewdata=data.getJSONObject("preview_data");
                previewBean.setTotal_activity_rate(previewdata.getString("total_activity_rate"));
                previewBean.setTotal_activity_ratemoney(previewdata.getString("total_activity_ratemoney"));
                previewBean.setTotal_reply_activity_ratemoney(previewdata.getString("total_reply_activity_ratemoney"));
                previewBean.setLoan_allot_ratemoney(previewdata.getString("loan_allot_ratemoney"));
                previewBean.setTotal_reply_loan_allot_ratemoney(previewdata.getString("total_reply_loan_allot_ratemoney"));
                responsData.setPreview_data(previewBean);
            }

            // Tender is an inner class, so it has to be created through the data instance.
            PInvestRecordDetailData.Tender tender=responsData.new Tender();
            JSONObject tenderdata=data.getJSONObject("tender");
            tender.setTender_time(tenderdata.getString("tender_time"));
            tender.setTender_money(tenderdata.getString("tender_money"));
            tender.setTender_style_desc(tenderdata.getString("tender_style_desc"));
            tender.setReply_interest_total_money(tenderdata.getString("reply_interest_total_money"));
            tender.setUnreply_interest_total_money(tenderdata.getString("unreply_interest_total_money"));
            tender.setContract_view_url(tenderdata.getString("contract_view_url"));
            tender.setTender_debt_status(tenderdata.getString("tender_debt_status"));
            // optString yields an empty string when debtsn is missing, and the TextUtils.isEmpty
            // checks below treat that as a plain loan record.
            debtsn = tenderdata.optString("debtsn");
            tender.setDebtsn(debtsn);
            responsData.setTender(tender);

            ArrayList<PInvestRecordDetailBean> alloatlist=new ArrayList<>();
            JSONArray jsonArray=data.getJSONArray("allot");
            // Each allot entry becomes one row bean. All seven fields are required, so a single
            // incomplete entry aborts the whole parse.
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject1=jsonArray.getJSONObject(i);
                PInvestRecordDetailBean pInvestRecordDetailBean=new PInvestRecordDetailBean();
                pInvestRecordDetailBean.setQishu_desc(jsonObject1.getString("qishu_desc"));
                pInvestRecordDetailBean.setPaystatus(jsonObject1.getString("paystatus"));
                pInvestRecordDetailBean.setReply_desc(jsonObject1.getString("reply_desc"));
                pInvestRecordDetailBean.setQishu_days(jsonObject1.getString("qishu_days"));
                pInvestRecordDetailBean.setPaymoney_desc(jsonObject1.getString("paymoney_desc"));
                pInvestRecordDetailBean.setPaytime_desc(jsonObject1.getString("paytime_desc"));
                pInvestRecordDetailBean.setTotal_activity_ratemoney(jsonObject1.getString("total_activity_ratemoney"));
                alloatlist.add(pInvestRecordDetailBean);
            }
            responsData.setAllot(alloatlist);

            viewDelegate.setData(responsData, loan_attribute, isCustody);
            mContractUrl=responsData.getTender().getContract_view_url();
            lists.addAll(responsData.getAllot());
            adapter.notifyDataSetChanged();
            // With a debtsn the label is the transfer-service agreement. Without one,
            // loan_attribute "2" gives the loan agreement and "1" the transfer agreement. Any
            // other value, such as null or "3", leaves the label as the layout set it.
            if (TextUtils.isEmpty(debtsn)) {
                if (!TextUtils.isEmpty(loan_attribute) && loan_attribute.equals("2")) {
                    viewDelegate.setServiceProtocol("借款协议 >");
                }else if (!TextUtils.isEmpty(loan_attribute) && loan_attribute.equals("1")) {
                    viewDelegate.setServiceProtocol("债权转让服务协议 >");
                }
            } else {
                viewDelegate.setServiceProtocol("债权转让服务协议 >");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request body holds only tendersn, which is put in the map even when it is null.
     */
    public HashMap<String,Object>getRequestData(){
        HashMap<String,Object>data=new HashMap<>();
        data.put("tendersn",tendersn);
        return data;
    }


    @Override
    public void response(Object object) {
        super.response(object);
        // Other object types get only the superclass handling, and a code other than "0" leaves
        // the screen unfilled.
        if(object instanceof PInvestRecordDetailResponse){
            PInvestRecordDetailResponse responseObj=(PInvestRecordDetailResponse)object;
            if(responseObj.getCode().equals("0")){
                // Keeps loansn for the origin-detail click before filling the delegate, then keeps
                // debtsn and the contract URL, appends the periods and refreshes the adapter.
                loansn = responseObj.getpInvestRecordDetailData().getLoan().getLoansn();
                viewDelegate.setData(responseObj.getpInvestRecordDetailData(), loan_attribute, isCustody);
                debtsn = responseObj.getpInvestRecordDetailData().getTender().getDebtsn();
                mContractUrl=responseObj.getpInvestRecordDetailData().getTender().getContract_view_url();
                lists.addAll(responseObj.getpInvestRecordDetailData().getAllot());
                adapter.notifyDataSetChanged();
                is_add_rate = responseObj.getpInvestRecordDetailData().getLoan().getTender_interest_back_money();
                // the add-rate info is absent for loans without an extra rate
                InvestAddRateBean addRateInfo = responseObj.getpInvestRecordDetailData().getLoan().getTender_interest_back_money_info();
                add_rate = addRateInfo != null ? addRateInfo.getYearrate() : null;
                if (TextUtils.isEmpty(debtsn)) {
                    if (!TextUtils.isEmpty(loan_attribute) && loan_attribute.equals("2")) {
                        viewDelegate.setServiceProtocol("借款协议 >");
                    }else if (!TextUtils.isEmpty(loan_attribute) && loan_attribute.equals("1")) {
                        viewDelegate.setServiceProtocol("债权转让服务协议 >");
                    }
                } else {
                    viewDelegate.setServiceProtocol("债权转让服务协议 >");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // A transferred record opens the debt detail keyed by debtsn. Otherwise the loan
            // detail opens with loansn under "sn", which is null if no response has arrived yet.
            case R.id.rl_origin_detail:
                Bundle bundle2 = new Bundle();
                if (!TextUtils.isEmpty(debtsn)) {
                    bundle2.putString("debtsn", debtsn);
                    startActivty(InvestDebtDetailActivity.class, bundle2);
                } else {
                    bundle2.putString("sn", loansn);
                    startActivty(InvestDetailActivity.class, bundle2);
                }
                break;
            case R.id.service_protocol:
                // The web page title is chosen by debtsn alone: the transfer agreement when it is
                // present, the loan agreement otherwise.
                if (!TextUtils.isEmpty(mContractUrl)) {
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(debtsn)) {
                        bundle.putString("title","债权转让服务协议");
                    } else {
                        bundle.putString("title", "借款协议");
                    }
                    bundle.putString("url", mContractUrl);
                    startActivty(WebViewActivity.class, bundle);
                } else {
                    Tools.showToast(this, "协议还没生成~");
                }
                break;
        }
    }
}
