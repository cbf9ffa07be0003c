/*
 * Fills one row per repayment record with the title, period, end time, money, principal and
 * interest amount, plus an optional type tag. When is_rand is "1", the tag text comes from the
 * activity column. Otherwise it comes from the tender type column. An empty description hides the
 * tag.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.ReturnBean;

import java.util.List;

public class ReturnAdvanceAdapter extends BaseQuickAdapter<ReturnBean> {


    public ReturnAdvanceAdapter(Context context, int layoutResId, List<ReturnBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReturnBean item, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_issue = holder.getView(R.id.tv_issue);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_own = holder.getView(R.id.tv_own);
        TextView tv_rate = holder.getView(R.id.tv_rate);
        TextView mTvType = holder.getView(R.id.tv_type);

        tv_title.setText(item.getTitle());
        // Example: period 3 of 12 shows as "3/12期".
        tv_issue.setText(item.getPeriod() + "/" + item.getTotal_periods() + "期");
        tv_time.setText(item.getEndtime());
        tv_price.setText(item.getMoney());
        tv_own.setText(item.getPrincipal());
        tv_rate.setText(item.getRatemoney());

        String desc;
        // equals is called on is_rand directly, so it must not be null, and the column object
        // picked must also be present.
        if (item.getIs_rand().equals("1")) {
            desc = item.getLefttop_activity_col().getDesc();
        } else {
            desc = item.getLoan_tender_type_col().getDesc();
        }

        // Visibility is set in both branches because the row view may be recycled from an item
        // that had the other state.
        if (!TextUtils.isEmpty(desc)) {
            mTvType.setVisibility(View.VISIBLE);
            mTvType.setText(desc);
        } else {
            mTvType.setVisibility(View.GONE);
        }
    }
}
