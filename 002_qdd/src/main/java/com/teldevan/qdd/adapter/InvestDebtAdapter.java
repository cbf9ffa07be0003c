/*
 * Binds a debt-transfer listing to a row. It sets the progress from the item's ratio and shows the
 * title, yearly rate, transfer amount formatted by StrUtils.formatAmountInt, and remaining days.
 * Two optional labels are set for each item: a lock label shown when lockdays is non-empty, and an
 * activity extra-rate label shown when the interest-back flag is "1".
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.InvestDebtBean;
import com.teldevan.qdd.ui.widget.progress.NewNumberProgressBar;
import com.teldevan.qdd.ui.widget.textview.JustifyTextView;
import com.teldevan.qdd.util.StrUtils;

import java.util.List;

public class InvestDebtAdapter extends BaseQuickAdapter<InvestDebtBean>
{

    public InvestDebtAdapter (Context context, int layoutResId, List<InvestDebtBean> data)
    {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert (BaseViewHolder holder, InvestDebtBean item, int position)
    {
        NewNumberProgressBar numberProgressBar = (NewNumberProgressBar) holder.getView(R.id.number_progress);
        JustifyTextView      mTvDebtSn          = (JustifyTextView) holder.getView(R.id.tv_debt_sn);
        TextView             mTvRate            = (TextView) holder.getView(R.id.tv_rate);
        TextView             mTvAddRate            = (TextView) holder.getView(R.id.tv_addRate);
        TextView             mTvMoney           = (TextView) holder.getView(R.id.tv_money);
        TextView             mTvLimit           = (TextView) holder.getView(R.id.tv_timelimit);
        TextView             mTvLabel           = (TextView) holder.getView(R.id.tv_label);

        numberProgressBar.setProgress(item.getRatio());
        mTvDebtSn.setText(item.getDebttitle());
        mTvRate.setText(item.getYearrate());
        mTvMoney.setText(StrUtils.formatAmountInt(item.getDebtoutmoney()));
        mTvLimit.setText(item.getLoan_raise_residue_format_days());
        // TextUtils.isEmpty treats null and "" alike, and either one hides the label. Lockdays
        // "30" shows "30" followed by the fixed suffix.
        if (!TextUtils.isEmpty(item.getLockdays())){
            mTvLabel.setVisibility(View.VISIBLE);
            mTvLabel.setText(item.getLockdays() + "天后可转");
        }else{
            mTvLabel.setVisibility(View.GONE);
        }
        // Unlike lockdays, this flag is not null-checked, so equals throws when it is missing. An
        // activity rate of "1.5" gives the label "活动+1.5%".
        if(item.getTender_interest_back_money().equals("1")) {
            mTvAddRate.setVisibility(View.VISIBLE);
            mTvAddRate.setText("活动+" + item.getActivity_yearrate() + "%");
        }else{
            mTvAddRate.setVisibility(View.GONE);
        }
    }
}
