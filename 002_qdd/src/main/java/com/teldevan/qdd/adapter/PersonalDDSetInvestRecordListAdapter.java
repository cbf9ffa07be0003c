/*
 * Binds one sub-record of a package investment. Each value is copied as returned: the type label
 * from the tender type column, title, amount, repaid over total periods, add time, repayment end
 * date and status description.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.DDSetSubRecordBean;

import java.util.List;

public class PersonalDDSetInvestRecordListAdapter extends BaseQuickAdapter<DDSetSubRecordBean>{

    public PersonalDDSetInvestRecordListAdapter(Context context, int layoutResId, List<DDSetSubRecordBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final DDSetSubRecordBean item, int position) {

        final TextView mTvType = holder.getView(R.id.tv_type);
        final TextView mTvTitle = holder.getView(R.id.tv_title);
        final TextView mTvMoney = holder.getView(R.id.tv_money);
        final TextView mTvPaycount = holder.getView(R.id.tv_paycount);
        final TextView mTvTime = holder.getView(R.id.tv_time);
        final TextView mTvEndTime = holder.getView(R.id.tv_endtime);
        final TextView mTvStatus = holder.getView(R.id.tv_status);

        // getLoan_tender_type_col() must return an object here, because its description is read
        // with no null check.
        mTvType.setText(item.getLoan_tender_type_col().getDesc());
        mTvTitle.setText(item.getTitle());
        mTvMoney.setText(item.getMoneystatic());
        // Joins repaid and total periods with a slash; for example, 2 and 6 give "2/6".
        mTvPaycount.setText(item.getRepay_qishu()+"/"+item.getTotal_qishu());
        mTvTime.setText(item.getTimeadd());
        mTvEndTime.setText(item.getRepay_end_date());
        mTvStatus.setText(item.getLoanstatus_desc());
    }
}
