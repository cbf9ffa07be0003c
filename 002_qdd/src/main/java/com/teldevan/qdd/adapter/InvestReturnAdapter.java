/*
 * Fills each repayment-plan row with the current period, total periods, end time and status
 * description, copied straight from the bean into four text views.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.InvestReturnBean;

import java.util.List;

/**
 * <des>回款计划的adapter</des>
 */

public class InvestReturnAdapter extends BaseQuickAdapter<InvestReturnBean> {
    public InvestReturnAdapter(Context context, int layoutResId, List<InvestReturnBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, InvestReturnBean item, int position) {
        TextView mTvCur = holder.getView(R.id.cur_tv);
        TextView mTvTotal = holder.getView(R.id.total_tv);
        TextView mTvTime = holder.getView(R.id.tv_time);
        TextView mTvStatus = holder.getView(R.id.tv_status);
        // Values go to setText unchanged, so any formatting must already be present in the bean.
        mTvCur.setText(item.getCur_qishu());
        mTvTotal.setText(item.getTotal_qishu());
        mTvTime.setText(item.getEndtime());
        mTvStatus.setText(item.getIsrepayment_desc());
    }
}
