/*
 * Fills one row per welfare record with its source, formatted add time, amount and status. A label
 * and date pair is chosen by the invite-tender flag. Status 0 turns the status view into a
 * clickable blue "立即领取" button. Any other status shows status_str in gray, with no background, and
 * the view cannot be clicked. Taps reach the OnReceiveInter registered through setOnReceiveInter,
 * together with the item and its bind-time position.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.WelfareBean;
import com.teldevan.qdd.util.StrUtils;

import java.util.List;

/**
 * 福利领取记录 适配器
 */

public class RedRecordAdapter extends BaseQuickAdapter<WelfareBean> {

    private Context context;
    public OnReceiveInter onReceiveInter;

    public RedRecordAdapter(Context context, int layoutResId, List<WelfareBean> data) {
        super(context, layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final WelfareBean item, final int position) {
        TextView mTvGetTime = holder.getView(R.id.get_time);
        TextView mTvReceiveDeadLine = holder.getView(R.id.receive_deadline);
        TextView mTimeUnit = holder.getView(R.id.tv_time_unit);

        TextView mTvFrom = holder.getView(R.id.tv_red_package_from);
        TextView mTvAmount = holder.getView(R.id.tv_amount);
        TextView mTvStatus = holder.getView(R.id.tv_status);
        mTvFrom.setText(item.getComefrom());
        mTvGetTime.setText(StrUtils.basicTimeToDate(item.getAddtime()));
        mTvAmount.setText(item.getMoney());
        mTvStatus.setText(item.getStatus_str());
        //点击立即领取
        mTvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReceiveInter != null) {
                    onReceiveInter.onReceive(item, position);
                }
            }
        });

        // 红包的可领取日期或领取截止日期
        if (!TextUtils.isEmpty(item.getIs_invite_reg_tender_bouns()) && item.getIs_invite_reg_tender_bouns().equals("T")) {
            mTimeUnit.setText("可领取日期");
            mTvReceiveDeadLine.setText(item.getCan_get_time());


        } else if (!TextUtils.isEmpty(item.getIs_invite_reg_tender_bouns()) && item.getIs_invite_reg_tender_bouns().equals("F")) {
            mTimeUnit.setText("领取截止");
            mTvReceiveDeadLine.setText(item.getEndtime());
        } else {
            mTimeUnit.setText("");
            mTvReceiveDeadLine.setText("");
        }

        // This switch must run after setOnClickListener, because Android makes a view clickable
        // when a listener is set. The setClickable(false) in the default branch only holds because
        // it comes afterwards.
        switch (item.getStatus()) {

            //可以领取
            case 0:
                mTvStatus.setClickable(true);
                mTvStatus.setText("立即领取");
                mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
                mTvStatus.setBackgroundResource(R.drawable.shape_corner_blue_and_white_bg);

                break;

            //不能领取
            default:
                mTvStatus.setClickable(false);
                mTvStatus.setText(item.getStatus_str());
                mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                // Resource id 0 removes any background left by a recycled row that was once
                // claimable.
                mTvStatus.setBackgroundResource(0);
                break;
        }
    }

    public void setOnReceiveInter(OnReceiveInter onReceiveInter) {
        this.onReceiveInter = onReceiveInter;
    }

    public interface OnReceiveInter {
        void onReceive(WelfareBean item, int position);
    }
}
