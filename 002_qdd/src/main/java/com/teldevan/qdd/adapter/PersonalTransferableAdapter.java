/*
 * Lists investments that can be transferred and reports taps on each row's apply area. convert
 * fills a row from the bean's loan and tender parts and attaches a listener that passes the item
 * and its bound position to the registered ApplyTransferInter. removeItem then deletes a row by
 * position and refreshes the rows after it.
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

import java.util.List;

/**
 * 可转让债权申请适配器
 */
public class PersonalTransferableAdapter extends BaseQuickAdapter<PTransferBean> {

    /**
     * Kept so removeItem can edit the list. It must be the same list the adapter displays, or
     * removal and notifications fall out of step.
     */
    private List<PTransferBean> data;
    public  ApplyTransferInter applyTransferInter;
    private  Context context;
    public PersonalTransferableAdapter(Context context, int layoutResId, List<PTransferBean> data) {

        super(context, layoutResId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final PTransferBean item, final int position) {

        final TextView tv_type = holder.getView(R.id.tv_type);
        final TextView tv_tender_sn = holder.getView(R.id.tv_tender_sn);
        final TextView tv_money = holder.getView(R.id.tv_money);
        final TextView tv_rate = holder.getView(R.id.tv_rate);
        final TextView tv_expected_income = holder.getView(R.id.tv_expected_income);
        final TextView tv_hold_days = holder.getView(R.id.tv_hold_days);
        final TextView tv_interest_days = holder.getView(R.id.tv_interest_days);
        final TextView tv_repayment_date = holder.getView(R.id.tv_repayment_date);

        final RelativeLayout rl_app_transfer = holder.getView(R.id.rl_app_transfer);


        tv_type.setText(item.getLoan().getCatename());  //投资类型
        tv_tender_sn.setText(item.getLoan().getTitle());  //标题
        // Base rate plus any activity rate: for example, "8" and "1.5" give "8%+1.5%", while an
        // empty activity rate leaves just "8%".
        String rate = item.getLoan().getYearrate_desc()+"%";

        if (!TextUtils.isEmpty(item.getActivity_yearrate())) {
            rate+= "+"+item.getActivity_yearrate()+"%";
        }
        tv_rate.setText(rate); //预期收益
        tv_money.setText(item.getTender().getTender_money()+"元");  //本金
        tv_expected_income.setText(item.getTender().getLivedaysrate()+"元"); //到期收益
        tv_hold_days.setText(item.getTender().getGonedays()+"天"); //持有天数
        tv_interest_days.setText(item.getTender().getLivedays()+"天");  //计息天数
        tv_repayment_date.setText(item.getTender().getNextrepaymentdate());  //回款日期

        // A new listener is set on every bind and captures this item and position; a tap does
        // nothing until a callback has been registered.
        rl_app_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(applyTransferInter!=null){
                    applyTransferInter.applyTransfer(item, position);
                }
            }
        });

    }

    /**
     * 把该项从列表中删除
     * @param position
     */
    public void removeItem(int position){

        // Removes the row and notifies, then rebinds the following rows so their captured
        // positions shift down. With 5 items, removing position 1 leaves 4 and refreshes positions
        // 1 to 3. Removing the last row skips the range update because the position equals the new
        // size.
        data.remove(position);
        notifyItemRemoved(position);
        if(position != data.size()){
            notifyItemRangeChanged(position, data.size()-position);
        }
    }


    public interface  ApplyTransferInter {
        void applyTransfer(PTransferBean item,int position);
    }

    public void setApplyTransferInter(ApplyTransferInter applyTransferInter){
        this.applyTransferInter = applyTransferInter;
    }

}
