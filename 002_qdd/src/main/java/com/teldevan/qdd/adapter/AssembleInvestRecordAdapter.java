/*
 * Binds InvestRecordBean items to investment record rows, copying the username, money, add time
 * and tender status description into four text views without any formatting.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.InvestRecordBean;

import java.util.List;

public class AssembleInvestRecordAdapter extends BaseQuickAdapter<InvestRecordBean> {
    public AssembleInvestRecordAdapter(Context context, int layoutResId, List<InvestRecordBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, InvestRecordBean item, int position) {
        TextView mTvUsername = holder.getView(R.id.tv_username);
        TextView mTvMoney = holder.getView(R.id.tv_money);
        TextView mTvTime = holder.getView(R.id.tv_time);
        TextView mTvStatus = holder.getView(R.id.tv_status);
        // Each value is shown exactly as the bean returns it, so any formatting must already be
        // done by whoever builds the InvestRecordBean list.
        mTvTime.setText(item.getTimeadd());
        mTvMoney.setText(item.getMoney());
        mTvUsername.setText(item.getUsername());
        mTvStatus.setText(item.getTender_status_desc());
    }
}
