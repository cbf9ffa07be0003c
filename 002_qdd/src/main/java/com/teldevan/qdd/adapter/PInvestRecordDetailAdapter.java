/*
 * Binds one investment-detail row: the payment amount, reply status and payment time as given,
 * plus an extra-interest label shown only when the activity rate money is a nonzero number.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.PInvestRecordDetailBean;

import java.util.List;

public class PInvestRecordDetailAdapter extends BaseQuickAdapter<PInvestRecordDetailBean> {

    public PInvestRecordDetailAdapter(Context context, int layoutResId, List<PInvestRecordDetailBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PInvestRecordDetailBean item, int position) {
        TextView tv_p_invest_price = holder.getView(R.id.tv_p_invest_price);
        TextView tv_p_invest_status = holder.getView(R.id.tv_p_invest_status);
        TextView tv_p_invest_time = holder.getView(R.id.tv_p_invest_time);
        TextView tv_p_invest_price_extra = holder.getView(R.id.tv_p_invest_price_extra);

        tv_p_invest_price.setText(item.getPaymoney_desc());
        tv_p_invest_status.setText(item.getReply_desc());
        tv_p_invest_time.setText(item.getPaytime_desc());

        // The emptiness check runs first, so parseDouble never sees null or an empty string; text
        // that is not a number still throws. For example, "0.00" parses to 0 and hides the label,
        // while "1.5" shows "+1.5" using the original text.
        if (!TextUtils.isEmpty(item.getTotal_activity_ratemoney()) && !(Double.parseDouble(item.getTotal_activity_ratemoney()) == 0)) {
            tv_p_invest_price_extra.setVisibility(View.VISIBLE);
            tv_p_invest_price_extra.setText("+" + item.getTotal_activity_ratemoney());
        } else {
            tv_p_invest_price_extra.setVisibility(View.GONE);
        }
    }
}
