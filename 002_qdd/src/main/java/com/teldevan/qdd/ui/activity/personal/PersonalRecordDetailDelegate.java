/*
 * Fills the investment record detail screen from a PInvestRecordDetailData response. initWidget
 * looks up every view, gives the three interest lists horizontal layout managers, records the
 * header height once after the first layout pass, and builds the rate formatter. setData and
 * setAdapter only work after initWidget, because they use the view and formatter fields it
 * assigns. setData picks the loan-term text, the single versus set section, the hold-period row
 * and the protocol label from the caller's loan_attribute, isCustody and isDDSet flags together
 * with fields of the response.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestRecordDetailActualInterstAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.response.dataresult.PInvestRecordDetailData;
import com.teldevan.qdd.util.LinearGradientUtil;
import com.teldevan.qdd.util.StrUtils;

import java.text.DecimalFormat;

public class PersonalRecordDetailDelegate extends AppDelegate{

    private RecyclerView mActualInterstRecycle;
    private RecyclerView mExpectInterstRecycle;
    private RecyclerView mReceivedInterstRecycle;
    private LinearLayout record_detail_head;
    /**
     * Stays 0 until the one-shot global layout listener in initWidget stores the measured height
     * of record_detail_head.
     */
    private int mHeaderHeight;
    private TextView tv_tender_money,tv_coming_interest,tv_total_interest,tv_tender_time;
    private TextView tv_loan_time,tv_repay_way,tv_hold_day,tv_actual_interest;
    private TextView tv_expect_interest,tv_reciver_interest,tv_start_time,tv_end_time;
    private TextView service_protocol;
    private LinearLayout ll_hold_time,ll_singal_tender,ll_duoduoset_tender;
    private Toolbar toolbar;
    private LinearGradientUtil gradientUtil;
    private DecimalFormat format;
    private TextView tv_p_invest_loanmonth_shorthand;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_personal_record_detail;
    }

    @Override
    public Toolbar getToolbar() {
        return (Toolbar)get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        toolbar = (Toolbar)get(R.id.toolbar);
        setTitle("投资记录详情");
        record_detail_head = (LinearLayout)get(R.id.record_detail_head);
        mActualInterstRecycle = (RecyclerView)get(R.id.actual_interst_recycle);
        mExpectInterstRecycle = (RecyclerView)get(R.id.expect_interst_recycle);
        mReceivedInterstRecycle = (RecyclerView)get(R.id.received_interst_recycle);
        tv_tender_money = (TextView)get(R.id.tv_tender_money);
        tv_coming_interest = (TextView)get(R.id.tv_coming_interest);
        tv_total_interest = (TextView)get(R.id.tv_total_interest);
        tv_tender_time = (TextView)get(R.id.tv_tender_time);
        tv_loan_time = (TextView)get(R.id.tv_loan_time);
        tv_p_invest_loanmonth_shorthand =  (TextView)get(R.id.tv_p_invest_loanmonth_shorthand);
        tv_repay_way = (TextView)get(R.id.tv_repay_way);
        tv_hold_day = (TextView)get(R.id.tv_hold_day);
        ll_hold_time = (LinearLayout)get(R.id.ll_hold_time);
        tv_actual_interest = (TextView)get(R.id.tv_actual_interest);
        tv_expect_interest = (TextView)get(R.id.tv_expect_interest);
        tv_reciver_interest = (TextView)get(R.id.tv_reciver_interest);
        tv_start_time = (TextView)get(R.id.tv_start_time);
        tv_end_time = (TextView)get(R.id.tv_end_time);
        service_protocol = (TextView)get(R.id.service_protocol);
        ll_singal_tender = (LinearLayout)get(R.id.ll_singal_tender);//单标投资
        ll_duoduoset_tender = (LinearLayout)get(R.id.ll_duoduoset_tender); //多多乐投资
        // Each RecyclerView gets its own LinearLayoutManager, because one manager can be attached
        // to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mActualInterstRecycle.setLayoutManager(linearLayoutManager);
        LinearLayoutManager ept_linearLayoutManager = new LinearLayoutManager(mContext);
        ept_linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mExpectInterstRecycle.setLayoutManager(ept_linearLayoutManager);
        LinearLayoutManager rcv_linearLayoutManager = new LinearLayoutManager(mContext);
        rcv_linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mReceivedInterstRecycle.setLayoutManager(rcv_linearLayoutManager);
        record_detail_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getHeight is only meaningful once layout has run, which is why it is read inside
                // a global layout callback and not directly in initWidget.
                mHeaderHeight = record_detail_head.getHeight();
                record_detail_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);//避免重复调用
            }
        });
        // The pattern always prints two decimals and at least one integer digit, so 0.5 becomes
        // "0.50" and 12.345 becomes "12.35" under DecimalFormat's default HALF_EVEN rounding.
        format = new DecimalFormat("######0.00");
    }
    public void setData(PInvestRecordDetailData data,String loan_attribute,boolean isCustody,boolean isDDSet)
    {
        tv_tender_money.setText(StrUtils.formatAmount(data.getTender().getTender_money()));
        tv_coming_interest.setText(StrUtils.formatAmount(data.getPreview_data().getTotal_unreply_allmoney()));
        tv_total_interest.setText(StrUtils.formatAmount(data.getPreview_data().getTotal_allmoney()));
        tv_tender_time.setText(data.getTender().getTender_time());
        // The custody path distinguishes day and month terms, and the non-custody path always
        // shows the interest day count with the unit label hidden.
        if(isCustody)
        {
            // loan_attribute is dereferenced here without a null check, so a custody caller must
            // pass a non-null value; the protocol block below checks it for emptiness first.
            if(loan_attribute.equals("1"))
            {
                tv_loan_time.setText(data.getLoan().getLoan_interest_total_days());
            }else
            if(data.getLoan().getType().equals("2")&&data.getLoan().getIsloanday().equals("1"))
            {
                tv_loan_time.setText(data.getLoan().getLoanday());
            }
            else
            {
                // Every other custody case shows the total days value and sets the unit label to
                // "月".
                tv_loan_time.setText(data.getLoan().getLoan_interest_total_days());
                tv_p_invest_loanmonth_shorthand.setText("月");
            }
        }
        else {
            tv_loan_time.setText(data.getLoan().getLoan_interest_total_days());
            tv_p_invest_loanmonth_shorthand.setVisibility(View.GONE);
        }
        if(isDDSet) //多多乐
        {
            ll_singal_tender.setVisibility(View.GONE);
            ll_duoduoset_tender.setVisibility(View.VISIBLE);
        }
        else {
            ll_singal_tender.setVisibility(View.VISIBLE);
            ll_duoduoset_tender.setVisibility(View.GONE);
        }
        tv_repay_way.setText(data.getLoan().getLoan_replayment_desc());
        // With lockdays 30 the row reads "持有30天后可债转"; with 0 or a negative value the row is
        // hidden.
        if(data.getLoan().getLockdays() > 0)
        {
            ll_hold_time.setVisibility(View.VISIBLE);
            tv_hold_day.setText("持有"+data.getLoan().getLockdays()+"天后可债转");
        }else{
            ll_hold_time.setVisibility(View.GONE);
        }
        // Both rates arrive as strings, and Double.parseDouble throws NumberFormatException on
        // non-numeric text and NullPointerException on null.
        double yearate = Double.parseDouble(data.getLoan().getYearrate());
        double activeRate = Double.parseDouble(data.getPreview_data().getTotal_activity_rate());
        // The shown rate is the base year rate plus the activity rate, for example "8.5" and "1.2"
        // give "9.70%".
        tv_actual_interest.setText(format.format(yearate+activeRate)+"%");
        // The expected-interest field shows the same formatted total_allmoney value as
        // tv_total_interest.
        tv_expect_interest.setText(StrUtils.formatAmount(data.getPreview_data().getTotal_allmoney()));
        tv_reciver_interest.setText(data.getPreview_data().getTotal_reply_allmoney());
        tv_start_time.setText(data.getTender().getProjectstarttime());
        tv_end_time.setText(data.getTender().getProjectendtime());
        // An empty debt serial leads to the attribute-based label: "2" gives "借款协议" and "1" gives
        // "债权转让服务协议". With any other or empty attribute the label keeps its previous text, and any
        // non-empty debt serial always gives the transfer agreement label.
        if(TextUtils.isEmpty(data.getTender().getDebtsn()))
        {
            if(!TextUtils.isEmpty(loan_attribute)&&loan_attribute.equals("2"))
            {
                service_protocol.setText("借款协议");
            }
            else
                if(!TextUtils.isEmpty(loan_attribute)&&loan_attribute.equals("1"))
                {
                    service_protocol.setText("债权转让服务协议");
                }
        }else{
            service_protocol.setText("债权转让服务协议");
        }

    }
    /**
     * The three adapters map in order to the actual, expected and received lists, and the layout
     * managers set in initWidget must already be in place.
     */
    public void setAdapter(InvestRecordDetailActualInterstAdapter adapter,InvestRecordDetailActualInterstAdapter expectAdapter,InvestRecordDetailActualInterstAdapter receiveAdapter){
        mActualInterstRecycle.setAdapter(adapter);
        mExpectInterstRecycle.setAdapter(expectAdapter);
        mReceivedInterstRecycle.setAdapter(receiveAdapter);
    }
}
