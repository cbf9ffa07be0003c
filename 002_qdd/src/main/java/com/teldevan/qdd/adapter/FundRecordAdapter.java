/*
 * Binds fund record beans to list rows, showing the amount, the trimmed name and the date. Only in
 * "old" mode, which is chosen at construction, it also shows a sign marker before the amount.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.FundRecordBean;

import java.util.List;

public class FundRecordAdapter extends BaseQuickAdapter<FundRecordBean> {
    /**
     * Mode string set once per adapter. convert calls equals on it for every row, so it must not
     * be null.
     */
    private String flag;

    public FundRecordAdapter(Context context, int layoutResId, List<FundRecordBean> data, String flag) {
        super(context, layoutResId, data);
        this.flag = flag;
    }

    @Override
    protected void convert(BaseViewHolder holder, FundRecordBean item, int position) {
        TextView mTvMount = holder.getView(R.id.tv_mount);
        TextView mTvType = holder.getView(R.id.tv_type);
        TextView mTvTime = holder.getView(R.id.tv_time);
        TextView mTvFlag = holder.getView(R.id.tv_flag);
        mTvType.setText(item.getName().trim());
        mTvMount.setText(item.getAmount());
        mTvTime.setText(item.getDate());
        if (flag.equals("old")) {
            mTvFlag.setVisibility(View.VISIBLE);
            // Only an add value of exactly "0" shows "- "; any other value shows "+ ".
            if (item.getAdd().equals("0")) {
                mTvFlag.setText("- ");
            } else {
                mTvFlag.setText("+ ");
            }
        } else {
            mTvFlag.setVisibility(View.GONE);
        }
    }
}
