/*
 * Binds one investment record row from PInvestRecordBean. Title, add time and amount are shown as
 * returned, the yearly rate gets a percent sign, and paid periods are shown over total periods.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.PInvestRecordBean;

import java.util.List;

public class PersonalInvestRecordAdapter extends BaseQuickAdapter<PInvestRecordBean> {

    public PersonalInvestRecordAdapter(Context context, int layoutResId, List<PInvestRecordBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PInvestRecordBean item, int position) {
        final TextView mTvTitle = holder.getView(R.id.tv_title);
        final TextView mTvTime = holder.getView(R.id.tv_time);
        final TextView mTvMoney = holder.getView(R.id.tv_money);
        final TextView mTvRate = holder.getView(R.id.tv_rate);
        final TextView mTvPaycount = holder.getView(R.id.tv_paycount);

        mTvTitle.setText(item.getTitle());//投资标题
        mTvTime.setText(item.getTimeadd());//投资时间
        mTvMoney.setText(item.getMoney());//投资金额
        // A yearly rate of "9.6" is shown as "9.6%".
        mTvRate.setText(item.getYearrate() + "%");//预期收益
        // The paid count and the loan months form the period text; for example, 2 and 12 give
        // "2/12" followed by the unit 期.
        mTvPaycount.setText(item.getPaycount() + "/" + item.getLoanmonth() + "期");//投资期数
    }
}
