/*
 * Binds WelfareExBean items into rows of three text views holding the amount, the remark and the
 * add time, each copied as is.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.WelfareExBean;

import java.util.List;

public class ExRecordAdapter extends BaseQuickAdapter<WelfareExBean> {
    public ExRecordAdapter(Context context, int layoutResId, List<WelfareExBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WelfareExBean item, int position) {
        TextView mTvAmount = holder.getView(R.id.tv_amount);
        TextView mTvRemark = holder.getView(R.id.tv_remark);
        TextView mTvTime = holder.getView(R.id.tv_time);
        // Each value is set exactly as the bean returns it, so the bean must already hold
        // display-ready text.
        mTvAmount.setText(item.getAmount());
        mTvRemark.setText(item.getRemark());
        mTvTime.setText(item.getTimeadd());
    }
}
