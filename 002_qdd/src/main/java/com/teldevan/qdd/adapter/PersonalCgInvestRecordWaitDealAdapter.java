/*
 * Binds one pending-tender record: the status hint, title and type label, an optional bonus-rate
 * tag, the trimmed tender time, the amount, the rate with a percent sign and the repayment method.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.PCgInvestRecordBean;

import java.util.List;

public class PersonalCgInvestRecordWaitDealAdapter extends BaseQuickAdapter<PCgInvestRecordBean> {
    private Context context;

    public PersonalCgInvestRecordWaitDealAdapter(Context context, int layoutResId, List<PCgInvestRecordBean> data) {
        super(context, layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, PCgInvestRecordBean item, int position) {

        final TextView mTvTitle = helper.getView(R.id.tv_title);
        final TextView mTvTime = helper.getView(R.id.tv_time);
        final TextView mTvMoney = helper.getView(R.id.tv_money);
        final TextView mTvRate = helper.getView(R.id.tv_rate);
        final TextView mTvHandlerHint = helper.getView(R.id.hanlder_hint);

        final TextView mTvAddPercent = helper.getView(R.id.loan_add_percent);
        final TextView mTvType = helper.getView(R.id.tv_type);
        final TextView mPaymentWay = helper.getView(R.id.payment_way);

        // The hint is made visible on every bind and no branch hides it, so every row in this list
        // shows the status description.
        mTvHandlerHint.setVisibility(View.VISIBLE);

        mTvHandlerHint.setText(item.getLoanstatus_desc());

        // A nonempty debt serial selects the fixed label and the debt title. Otherwise
        // getIs_rand() must be non-null: "1" takes the type from the activity column, and anything
        // else takes it from the tender type column.
        if (!TextUtils.isEmpty(item.getTender_debtsn())) {
            mTvType.setText("债权转让");
            mTvTitle.setText(item.getTender_debt_title());
        } else {
            mTvTitle.setText(item.getTitle());//投资标题
            if (item.getIs_rand().equals("1")){
                mTvType.setText(item.getLefttop_activity_col().getDesc());
            }else {
                mTvType.setText(item.getLoan_tender_type_col().getDesc());
            }

        }

        // The tag is hidden for an empty value or the exact string "0"; a value of "0.5" becomes
        // "+0.5%".
        if (!TextUtils.isEmpty(item.getTotal_activity_rate()) && !item.getTotal_activity_rate().equals("0")) {
            mTvAddPercent.setVisibility(View.VISIBLE);
            mTvAddPercent.setText("+" + item.getTotal_activity_rate() + "%");
        } else {
            mTvAddPercent.setVisibility(View.GONE);
        }
        String time = item.getTender_timeadd();
        // Trims at the last colon, so "14:05:59" shows "14:05"; null or colon-free text is shown
        // unchanged.
        if (time != null && time.lastIndexOf(":") != -1) {
            time = time.substring(0, time.lastIndexOf(":"));
            mTvTime.setText(time);//投资时间
        } else {
            mTvTime.setText(item.getTender_timeadd());//投资时间
        }

        mTvMoney.setText(item.getTender_money());//投资金额
        // A yearly rate of "8" is shown as "8%".
        mTvRate.setText(item.getYearrate() + "%");//预期收益
        mPaymentWay.setText(item.getRepayment_desc()); //还款方式
    }
}
