/*
 * Binds each investment record's time, amount and user name into its row. A status label shared by
 * every row comes from setLoanStatus rather than from the record.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.InvestRecordBean;

import java.util.List;

/**
 * <des>投资记录的持有人信息的适配器</des>
 */

public class InvestRecordAdapter extends BaseQuickAdapter<InvestRecordBean> {

    /**
     * Only rows bound after this call see the new status, because the adapter is not notified
     * here.
     */
    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    private String loanStatus;

    public InvestRecordAdapter(Context context, int layoutResId, List<InvestRecordBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, InvestRecordBean item, int position) {
        TextView mTvUsername = holder.getView(R.id.tv_username);
        TextView mTvMoney = holder.getView(R.id.tv_money);
        TextView mTvTime = holder.getView(R.id.tv_time);
        TextView mTvStatus = holder.getView(R.id.tv_status);
        mTvTime.setText(item.getTimeadd());
        mTvMoney.setText(item.getMoney());
        mTvUsername.setText(item.getUsername());
        // A null or empty status hides the label with GONE, so it takes up no space.
        if (TextUtils.isEmpty(loanStatus)) {
            mTvStatus.setVisibility(View.GONE);
        } else {
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(loanStatus);
        }
    }
}
