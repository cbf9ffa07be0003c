/*
 * Fills one row per debt still on transfer, in the same way as the transferred list. It also shows
 * expected income, computed as the transfer amount minus the invested principal, and passes the
 * end time through StrUtils before showing it. Tapping the cancel area hands the item and its
 * bind-time position to the CancelTransferInter registered through setCancelTransferInter.
 * removeItem deletes an entry from the list kept by this adapter and tells the RecyclerView which
 * rows moved.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.PTransferBean;
import com.teldevan.qdd.util.StrUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 转让管理—转让中适配器
 */
public class PersonalTransferingAdapter extends BaseQuickAdapter<PTransferBean> {
    /**
     * Holds the same list object that was passed to the base adapter's constructor, and removeItem
     * changes this object.
     */
    private List<PTransferBean> datas;
    /**
     * Checked for null at click time, so clicks are ignored until a listener is set.
     */
    public CancelTransferInter cancelTransferInter;

    public PersonalTransferingAdapter(Context context, int layoutResId, List<PTransferBean> datas) {
        super(context, layoutResId, datas);
        this.datas = datas;
    }

    @Override
    protected void convert(BaseViewHolder holder, final PTransferBean item, final int position) {
        TextView tv_tender_sn = holder.getView(R.id.tv_tender_sn);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_transfer_principal = holder.getView(R.id.tv_transfer_principal);
        TextView tv_transfered_principal = holder.getView(R.id.tv_transfered_principal);
        TextView tv_expected_income = holder.getView(R.id.tv_expected_income);

        TextView tv_yearrate = holder.getView(R.id.tv_yearrate);

        TextView tv_deadline_date = holder.getView(R.id.tv_deadline_date);

        TextView tv_service_fee = holder.getView(R.id.tv_service_fee);
        TextView tv_manage_fee = holder.getView(R.id.tv_manage_fee);

        RelativeLayout rl_cancel_transfer = holder.getView(R.id.rl_cancel_transfer);

        tv_tender_sn.setText(item.getDebt().getDebttitle());
        tv_time.setText(item.getDebt().getDebtstarttime());
        tv_transfer_principal.setText(item.getDebt().getDebtoutmoney() + "元");
        tv_transfered_principal.setText(item.getDebt().getTendermoney() + "元");

        // Both amounts must parse as numbers, or the BigDecimal constructor throws. For example,
        // "1050" minus "1000" shows as "50元", keeping the decimal places of the amounts.
        BigDecimal expect_interst = new BigDecimal(item.getDebt().getDebtoutmoney())
                .subtract(new BigDecimal(item.getDebt().getTendermoney()));
        tv_expected_income.setText(expect_interst.toPlainString() + "元");

        if (!TextUtils.isEmpty(item.getDebt().getFuwufee())) {
            tv_service_fee.setText(item.getDebt().getFuwufee());
        } else {
            tv_service_fee.setText("");
        }
        if (!TextUtils.isEmpty(item.getDebt().getGuanlifee())) {
            tv_manage_fee.setText(item.getDebt().getGuanlifee());
        } else {
            tv_manage_fee.setText("");
        }
        // The raw end-time string is turned into a timestamp by DataToTimestamp and formatted
        // again by TimeStampToTimeOne, so the text shown can differ in format from the server
        // value.
        tv_deadline_date.setText(StrUtils.TimeStampToTimeOne(StrUtils.DataToTimestamp(item.getDebt().getDebtendtime())));

        String rate = item.getLoan().getYearrate_desc() + "%";
        if (!TextUtils.isEmpty(item.getActivity_yearrate())) {
            rate += "+" + item.getActivity_yearrate() + "%";
        }
        tv_yearrate.setText(rate);

        // The position is captured at bind time. After removeItem, the rows after the removed one
        // are rebound through notifyItemRangeChanged, so their listeners pick up the shifted
        // positions.
        rl_cancel_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelTransferInter != null) {
                    cancelTransferInter.cancelTransfer(item, position);
                }
            }
        });
    }

    /**
     * position must lie between 0 and size minus 1, or List.remove throws
     * IndexOutOfBoundsException before any notification is sent.
     */
    public void removeItem(int position) {
        datas.remove(position); //删除数据源,移除集合中当前下标的数据
        notifyItemRemoved(position);//刷新被删除的地方
        // Example: with 5 items, removing index 2 leaves 4, so rows 2 and 3 are refreshed (4 - 2 =
        // 2 rows). Removing index 4 leaves size 4, which equals the position, so no range update
        // is sent.
        if (position != datas.size()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, datas.size() - position);//更新被删除的后面的数据
        }
    }

    public void setCancelTransferInter(CancelTransferInter cancelTransferInter) {
        this.cancelTransferInter = cancelTransferInter;
    }

    public interface CancelTransferInter {
        void cancelTransfer(PTransferBean item, int position);
    }
}
