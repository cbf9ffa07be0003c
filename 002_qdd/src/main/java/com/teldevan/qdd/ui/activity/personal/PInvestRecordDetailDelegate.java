/*
 * Holds the view layer of the investment record detail screen. initWidget looks up the period list
 * and the summary text views, setAdapter binds the period list, and setData fills the summary from
 * one PInvestRecordDetailData. From that data it chooses the term text and unit, the lock-period
 * hint, the "+" bonus figures and which serial is shown as the number. setServiceProtocol only
 * sets the label text; the activity decides which text to pass.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PInvestRecordDetailAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.response.dataresult.PInvestRecordDetailData;

public class PInvestRecordDetailDelegate extends AppDelegate {

    private RecyclerView mRcyclerView;
    private TextView service_protocol;
    private TextView text_four;
    private TextView tv_p_invest_detail_time;
    private TextView tv_p_invest_reciverate;
    private TextView tv_p_invest_detail_price;
    private TextView tv_p_invest_detail_title;
    private TextView tv_p_invest_detail_yearrate;
    private TextView tv_p_invest_detail_loanmonth;
    private TextView tv_p_invest_detail_payment;
    private TextView tv_p_invest_detail_ratemoney;
    private TextView tv_transfer_time;
    /**
     * Bonus figures shown beside the base amount, received amount and rate; each is hidden when
     * its preview value is empty or "0".
     */
    private TextView tv_p_invest_detail_ratemoney_extra, tv_p_invest_reciverate_extra,
            tv_p_invest_detail_yearrate_extra;
    private TextView tv_p_invest_loanmonth_shorthand;//月
    private TextView tv_tender_debt;//债权

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_p_invest_record_detail;
    }

    @Override
    public Toolbar getToolbar(){
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("投资记录详情");
        // The views must be looked up here before setAdapter or setData run, since those calls use
        // these fields directly.
        mRcyclerView= (RecyclerView) get(R.id.recyclerview);
        mRcyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        tv_p_invest_detail_time= (TextView) get(R.id.tv_p_invest_detail_time);
       tv_p_invest_reciverate= (TextView) get(R.id.tv_p_invest_reciverate);
        tv_p_invest_detail_price= (TextView) get(R.id.tv_p_invest_detail_price);
        tv_p_invest_detail_title= (TextView) get(R.id.tv_p_invest_detail_title);
        tv_p_invest_detail_yearrate= (TextView) get(R.id.tv_p_invest_detail_yearrate);
        tv_p_invest_detail_loanmonth= (TextView) get(R.id.tv_p_invest_detail_loanmonth);
        tv_p_invest_detail_payment= (TextView) get(R.id.tv_p_invest_detail_payment);
        tv_p_invest_detail_ratemoney= (TextView) get(R.id.tv_p_invest_detail_ratemoney);
        tv_p_invest_loanmonth_shorthand = get(R.id.tv_p_invest_loanmonth_shorthand);
        tv_transfer_time = get(R.id.tv_transfer_time);
        text_four = get(R.id.text_four);
        service_protocol = get(R.id.service_protocol);
        tv_p_invest_detail_ratemoney_extra = (TextView) get(R.id.tv_p_invest_detail_ratemoney_extra);
        tv_p_invest_reciverate_extra = (TextView) get(R.id.tv_p_invest_reciverate_extra);
        tv_p_invest_detail_yearrate_extra = (TextView) get(R.id.tv_p_invest_detail_yearrate_extra);
        tv_tender_debt = get(R.id.tv_tender_debt);
    }

    public void setAdapter(PInvestRecordDetailAdapter adapter){
        mRcyclerView.setAdapter(adapter);
    }

    /**
     * In custody mode, loan_attribute "1" shows loan_interest_total_days. Otherwise, type "2" with
     * isloanday "1" shows loanday, and anything else shows the total days with the unit "月".
     * Outside custody the total days are shown and the unit view is hidden. Example: isCustody
     * true, attribute null, type "2" and isloanday "0" give the total days plus "月". In the first
     * two custody cases the unit view keeps its layout state.
     */
    public void setData(PInvestRecordDetailData dataBean, String loan_attribute, boolean isCustody) {
        if (isCustody) {
            if ("1".equals(loan_attribute)) {
                tv_p_invest_detail_loanmonth.setText(dataBean.getLoan().getLoan_interest_total_days());
            } else {
                if (dataBean.getLoan().getType().equals("2") && dataBean.getLoan().getIsloanday().equals("1")) {
                    tv_p_invest_detail_loanmonth.setText(dataBean.getLoan().getLoanday());
                } else {
                    tv_p_invest_detail_loanmonth.setText(dataBean.getLoan().getLoan_interest_total_days());
                    tv_p_invest_loanmonth_shorthand.setText("月");
                }
            }
        } else {
            tv_p_invest_detail_loanmonth.setText(dataBean.getLoan().getLoan_interest_total_days());
            tv_p_invest_loanmonth_shorthand.setVisibility(View.GONE);
        }
        tv_p_invest_detail_time.setText(dataBean.getTender().getTender_time());
        // The received figure is total_reply_loan_allot_ratemoney and the interest figure is
        // loan_allot_ratemoney, both taken from preview_data.
        tv_p_invest_reciverate.setText(dataBean.getPreview_data().getTotal_reply_loan_allot_ratemoney());
        tv_p_invest_detail_price.setText(dataBean.getTender().getTender_money() );
        tv_p_invest_detail_yearrate.setText(dataBean.getLoan().getYearrate_desc());
        tv_p_invest_detail_payment.setText(dataBean.getLoan().getLoan_replayment_desc());
        tv_p_invest_detail_ratemoney.setText(dataBean.getPreview_data().getLoan_allot_ratemoney());
        // A positive lockdays shows the hint, for example "30天后可转" for 30. Zero or a negative
        // value hides it.
        if (dataBean.getLoan().getLockdays() > 0) {
            tv_transfer_time.setVisibility(View.VISIBLE);
            tv_transfer_time.setText(dataBean.getLoan().getLockdays() + "天后可转");
        } else {
            tv_transfer_time.setVisibility(View.GONE);
        }

        // Each bonus is compared as text, so only the exact string "0" counts as none and "0.00"
        // would still show. Values get a "+" prefix, and the rate also gets a "%" suffix, so "1.5"
        // becomes "+1.5%".
        if (!TextUtils.isEmpty(dataBean.getPreview_data().getTotal_activity_ratemoney()) && !dataBean.getPreview_data().getTotal_activity_ratemoney().equals("0")) {
            tv_p_invest_detail_ratemoney_extra.setVisibility(View.VISIBLE);
            tv_p_invest_detail_ratemoney_extra.setText("+" + dataBean.getPreview_data().getTotal_activity_ratemoney());
        } else {
            tv_p_invest_detail_ratemoney_extra.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dataBean.getPreview_data().getTotal_reply_activity_ratemoney()) && !dataBean.getPreview_data().getTotal_reply_activity_ratemoney().equals("0")) {
            tv_p_invest_reciverate_extra.setVisibility(View.VISIBLE);
            tv_p_invest_reciverate_extra.setText("+" + dataBean.getPreview_data().getTotal_reply_activity_ratemoney());
        } else {
            tv_p_invest_reciverate_extra.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dataBean.getPreview_data().getTotal_activity_rate()) && !dataBean.getPreview_data().getTotal_activity_rate().equals("0")) {
            tv_p_invest_detail_yearrate_extra.setVisibility(View.VISIBLE);
            tv_p_invest_detail_yearrate_extra.setText("+" + dataBean.getPreview_data().getTotal_activity_rate() + "%");
        } else {
            tv_p_invest_detail_yearrate_extra.setVisibility(View.GONE);
        }
        // A transferred record shows its debtsn as the number and makes the debt marker visible.
        // Otherwise the loan serial is shown, with the same tab-separated prefix.
        if (!TextUtils.isEmpty(dataBean.getTender().getDebtsn())) {
            tv_tender_debt.setVisibility(View.VISIBLE);
            tv_p_invest_detail_title.setText("编号\t\t" + dataBean.getTender().getDebtsn());
        } else {
            tv_tender_debt.setVisibility(View.GONE);
            tv_p_invest_detail_title.setText("编号\t\t" + dataBean.getLoan().getLoansn());
        }
    }

    /**
     * The activity calls this after setData, passing the label it picked from debtsn and
     * loan_attribute.
     */
    public void setServiceProtocol(String txt){
        service_protocol.setText(txt);
    }
}
