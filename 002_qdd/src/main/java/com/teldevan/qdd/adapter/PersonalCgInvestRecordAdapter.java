/*
 * Binds one record of the user's investment list. A package serial switches the row to a package
 * layout, and a debt-transfer serial switches the title and type label. A bonus rate adds a
 * "+rate%" tag, and the tender time loses its part after the last colon before display.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.PCgInvestRecordBean;

import java.util.List;

public class PersonalCgInvestRecordAdapter extends BaseQuickAdapter<PCgInvestRecordBean> {

    private Context context;

    public PersonalCgInvestRecordAdapter(Context context, int layoutResId, List<PCgInvestRecordBean> data) {
        super(context, layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, PCgInvestRecordBean item, int position) {

        final TextView mTvTitle = holder.getView(R.id.tv_title);
        final TextView mTvTime = holder.getView(R.id.tv_time);
        final TextView mTvMoney = holder.getView(R.id.tv_money);
        final TextView mTvRate = holder.getView(R.id.tv_rate);
        final TextView mTvPaycount = holder.getView(R.id.tv_paycount);
        final TextView mTvAddPercent = holder.getView(R.id.loan_add_percent);
        final TextView mTvType = holder.getView(R.id.tv_type);
        final TextView mLivedays = holder.getView(R.id.tv_livedays);
        final TextView mEndTime = holder.getView(R.id.tv_endtime);
        final TextView mPaymentWay = holder.getView(R.id.payment_way);
        final LinearLayout mLayoutEndtime = holder.getView(R.id.ll_endtime);
        final LinearLayout mLayoutPaycount = holder.getView(R.id.ll_paycount);
        final LinearLayout ddset_detail = holder.getView(R.id.ddset_detail);

        // Both branches set all four visibilities, so a reused holder always takes the layout of
        // its current item. A serial of "0" counts like an empty one and keeps remaining days, end
        // time and period count visible.
        if(!TextUtils.isEmpty(item.getPackagetendersn()) && !item.getPackagetendersn().equals("0")) {
            mLivedays.setVisibility(View.GONE);
            mLayoutEndtime.setVisibility(View.GONE);
            mLayoutPaycount.setVisibility(View.GONE);
            ddset_detail.setVisibility(View.VISIBLE);
        } else {
            mLivedays.setVisibility(View.VISIBLE);
            mLayoutEndtime.setVisibility(View.VISIBLE);
            mLayoutPaycount.setVisibility(View.VISIBLE);
            ddset_detail.setVisibility(View.GONE);
        }

        // A debt-transfer record gets the fixed type label and the debt title. Otherwise, is_rand
        // "1" takes the type text from the top-left activity column and any other value takes it
        // from the tender type column; getIs_rand() must then be non-null.
        if (!TextUtils.isEmpty(item.getTender_debtsn())) {
            mTvType.setText("债权转让");
            mTvTitle.setText(item.getTender_debt_title());
        } else {
            mTvTitle.setText(item.getTitle());//投资标题
            if (item.getIs_rand().equals("1")) {
                mTvType.setText(item.getLefttop_activity_col().getDesc());
            } else {
                mTvType.setText(item.getLoan_tender_type_col().getDesc());
            }
        }

        // Only an empty value or the exact string "0" hides the tag; for example, "1.5" shows
        // "+1.5%".
        if (!TextUtils.isEmpty(item.getTotal_activity_rate()) && !item.getTotal_activity_rate().equals("0")) {
            mTvAddPercent.setVisibility(View.VISIBLE);
            mTvAddPercent.setText("+" + item.getTotal_activity_rate() + "%");
        } else {
            mTvAddPercent.setVisibility(View.GONE);
        }

        String time = item.getTender_timeadd();
        // Everything from the last colon on is dropped, so "10:30:45" becomes "10:30"; a null
        // value or one with no colon is passed through unchanged.
        if (time != null && time.lastIndexOf(":") != -1) {
            time = time.substring(0, time.lastIndexOf(":"));
            mTvTime.setText(time);//投资时间
        } else {
            mTvTime.setText(item.getTender_timeadd());//投资时间
        }

        mTvMoney.setText(item.getTender_money());//投资金额
        mTvRate.setText(item.getYearrate() + "%");//预期收益
        // Shows received periods over total periods; for example, 3 and 12 give "3/12".
        mTvPaycount.setText(item.getReceived_payments_qi_cur() + "/" + item.getReceived_payments_qi_total());//投资期数
        mPaymentWay.setText(item.getRepayment_desc()); //还款方式
        mEndTime.setText(item.getProjectendtime());
        mLivedays.setText("剩余:" + item.getLivedays() + "天");

    }
}
