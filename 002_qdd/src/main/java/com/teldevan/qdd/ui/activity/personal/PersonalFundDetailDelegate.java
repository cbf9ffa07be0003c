/*
 * Holds the fund-detail layout: nine amount TextViews and a pie chart drawn as a ring of three
 * slices. The slices stand for withdrawable funds, pending income and pending principal.
 * initWidget binds the views and draws a placeholder chart of three equal slices. setDatas later
 * fills the texts and, when all three chart amounts are non-empty, redraws the chart from them.
 * Each redraw builds a new PieChartData, keeps it in pieData and replaces the chart's data with
 * it.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class PersonalFundDetailDelegate extends AppDelegate {

    private PieChartView pieChartView;
    private PieChartData pieData;

    //总资产
    private TextView mTvTotalAmount;
    //可提现
    private TextView mTvCanCashout;
    //待收收益
    private TextView mTvDRate;
    //待收本金
    private TextView mTvDMoney;
    //可投金额
    private TextView mTvAvailAmount;
    //体验金
    private TextView mTvExpAmount;
    //处理中
    private TextView mTvDealAmount;
    //累计投资
    private TextView mTvTotalInvest;
    //累计收益
    private TextView mTvTotalIncome;



    @Override
    public int getRootLayoutId() {
        return R.layout.activity_personal_fund_detail;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.personal_fund_detail));

        pieChartView = get(R.id.chart);

        mTvTotalAmount = get(R.id.tv_total_amount);
        mTvCanCashout = get(R.id.tv_can_cashout);
        mTvDRate = get(R.id.tv_dai_rate);
        mTvDMoney = get(R.id.tv_dai_money);
        mTvAvailAmount = get(R.id.tv_ktje_num);
        mTvExpAmount = get(R.id.tv_tyj_num);
        mTvDealAmount = get(R.id.tv_clz_num);
        mTvTotalInvest = get(R.id.tv_ljtz_num);
        mTvTotalIncome = get(R.id.tv_ljsy_num);

        // Three equal 0.01 slices give an even placeholder ring before the server data arrives.
        generatePieChartData(0.01f,0.01f,0.01f);
    }

    /**
     * 生成饼图数据
     */
    private void generatePieChartData(float cashout,float daiRate,float daiMoney){
        // When all three values are zero, no slice would have any share of the ring, so each
        // becomes 0.01. For example, 0,0,0 is drawn as three equal thirds, while 0,5,5 is kept as
        // it is and shows two halves.
        if (cashout == 0f && daiRate == 0f && daiMoney == 0f){
            cashout = daiRate = daiMoney = 0.01f;
        }
        List<SliceValue> values = new ArrayList<>();
        // Slice order is fixed by the index: 0 is withdrawable, 1 is pending income and 2 is
        // pending principal, each with its own fixed colour.
        for (int i = 0;i < 3;i++){
            SliceValue sliceValue = new SliceValue();
            if (i == 0){
                sliceValue.setValue(cashout);
                sliceValue.setColor(Color.parseColor("#538FFF"));
            }else if (i == 1){
                sliceValue.setValue(daiRate);
                sliceValue.setColor(Color.parseColor("#FF7A71"));
            }else if (i == 2){
                sliceValue.setValue(daiMoney);
                sliceValue.setColor(Color.parseColor("#5ED6D7"));
            }
            values.add(sliceValue);
        }

        pieData = new PieChartData(values);
        // Labels are turned off, slices touch with no spacing, and the centre circle turns the pie
        // into a ring.
        pieData.setHasLabels(false);
        pieData.setHasLabelsOnlyForSelected(false);
        pieData.setHasLabelsOutside(false);
        pieData.setSlicesSpacing(0);
        pieData.setHasCenterCircle(true);
        pieChartView.setPieChartData(pieData);


    }

    private void prepareDataAnimation(float cashout,float daiRate,float daiMoney) {
        for (SliceValue value : pieData.getValues()) {
            value.setTarget((float) Math.random() * 30 + 15);
        }

    }

    /**
     * Needs at least nine strings, read by position in the order the activity passes them; only
     * the available amount gets a " + " prefix.
     */
    public void setDatas(String... strings){
        mTvTotalAmount.setText(strings[0]);
        mTvCanCashout.setText(strings[1]);
        mTvDRate.setText(strings[2]);
        mTvDMoney.setText(strings[3]);
        mTvAvailAmount.setText(" + " + strings[4]);
        mTvExpAmount.setText(strings[5]);
        mTvDealAmount.setText(strings[6]);
        mTvTotalInvest.setText(strings[7]);
        mTvTotalIncome.setText(strings[8]);
        // If any of the three chart amounts is empty, the chart keeps its previous data. Commas
        // are stripped first so that thousands separators parse, e.g. "1,200.50" becomes 1200.5.
        // Each value must then be a valid number.
        if (!TextUtils.isEmpty(strings[1]) && !TextUtils.isEmpty(strings[2]) && !TextUtils.isEmpty(strings[3])) {
            String s1 = strings[1].replace(",", "");
            String s2 = strings[2].replace(",", "");
            String s3 = strings[3].replace(",", "");
            generatePieChartData(Float.parseFloat(s1),Float.parseFloat(s2),Float.parseFloat(s3));
        }
    }
}
