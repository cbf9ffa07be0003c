/*
 * Binds transfer-record rows from three fields. The amount string is parsed and reformatted to two
 * decimals, and the time string is shown as given. The numeric status code picks both the status
 * text and its color from the context's resources.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.response.FundTransRecordData;

import java.text.DecimalFormat;
import java.util.List;

public class FundTransRecordAdapter extends BaseQuickAdapter<FundTransRecordData> {

    private Context context;

    private DecimalFormat format;

    public FundTransRecordAdapter(Context context, int layoutResId, List<FundTransRecordData> data) {
        super(context, layoutResId, data);
        this.context = context;
        // "#.00" always prints two decimals and drops a lone leading zero, so "1234.5" becomes
        // "1234.50" and "0.5" becomes ".50".
        format = new DecimalFormat("#.00");
    }

    @Override
    protected void convert(BaseViewHolder holder, FundTransRecordData item, int position) {

        TextView feeTv = holder.getView(R.id.transfer_fee);
        TextView timeTv = holder.getView(R.id.transfer_time);
        TextView statusTv = holder.getView(R.id.transfer_status);

        // parseDouble throws NumberFormatException when the amount is not numeric.
        feeTv.setText(format.format(Double.parseDouble(item.getAmount())));
        timeTv.setText(item.getTimeadd());

        // The status must parse as an int. Code 0 shows under review and frozen, 1 shows
        // transferred in, and 2 shows transfer failed. Any other code leaves the row's status text
        // and color as they already were.
        switch (Integer.parseInt(item.getStatus())) {

            case 0:

                statusTv.setText("审核冻结中");
                statusTv.setTextColor(context.getResources().getColor(R.color.shop_text_black_light));

                break;
            case 1:

                statusTv.setText("转入成功");
                statusTv.setTextColor(context.getResources().getColor(R.color.text_little_gray));

                break;
            case 2:
                statusTv.setText("转入失败");
                statusTv.setTextColor(context.getResources().getColor(R.color.text_highlight_blue));

                break;
            default:

                break;
        }

    }
}
