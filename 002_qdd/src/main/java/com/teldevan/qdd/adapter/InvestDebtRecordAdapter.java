/*
 * Binds one debt-transfer record to a row, writing its time, amount and username exactly as the
 * bean holds them. The status view is looked up but never written, so it shows the layout's
 * default text or whatever a previous item left.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.DebtRecordBean;

import java.util.List;

public class InvestDebtRecordAdapter extends BaseQuickAdapter<DebtRecordBean>
{

    public InvestDebtRecordAdapter (Context context, int layoutResId, List<DebtRecordBean> data)
    {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert (BaseViewHolder holder, DebtRecordBean item, int position)
    {
        TextView    mTvUsername = (TextView) holder.getView(R.id.tv_username);
        TextView    mTvMoney    = (TextView) holder.getView(R.id.tv_money);
        TextView    mTvTime     = (TextView) holder.getView(R.id.tv_time);
        TextView    mTvStatus   = (TextView) holder.getView(R.id.tv_status);

        mTvTime.setText(item.getTimeadd());
        // The amount is not formatted, unlike the debt list, which passes its amount through
        // StrUtils.
        mTvMoney.setText(item.getMoney());
        mTvUsername.setText(item.getUsername());

    }
}
