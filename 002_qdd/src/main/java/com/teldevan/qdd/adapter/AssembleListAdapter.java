/*
 * Shows AssembleListBean items as rows holding the loan serial, the formatted loan amount and the
 * loan status description. Views are looked up from the holder on each bind and filled directly
 * from the bean's getters.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.AssembleListBean;

import java.util.List;

public class AssembleListAdapter extends BaseQuickAdapter<AssembleListBean> {

    private Context mContext;

    public AssembleListAdapter(Context context, int layoutResId, List<AssembleListBean> data) {
        super(context, layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, AssembleListBean item, int position) {
        TextView mTvSn = holder.getView(R.id.tv_sn);
        TextView mTvStatus = holder.getView(R.id.tv_status);
        TextView mTvTotal = holder.getView(R.id.tv_total);
        mTvSn.setText(item.getLoansn());
        // Uses the already formatted amount string from the bean, so the adapter does no number
        // formatting of its own.
        mTvTotal.setText(item.getLoanmoney_format());
        mTvStatus.setText(item.getLoanstatus_desc());
    }
}
