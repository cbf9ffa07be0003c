/*
 * Shows one withdrawal record per row: the time, the amount, and a state label chosen from a
 * status code. The action button is shown for status 0 and hidden for codes 1 to 4. Tapping it
 * posts the row's bean on the default EventBus, where a subscriber elsewhere acts on that record.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.WithDrawRecordBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WithDrawRecordAdapter extends BaseQuickAdapter<WithDrawRecordBean> {

    public WithDrawRecordAdapter(Context context, int layoutResId, List<WithDrawRecordBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final WithDrawRecordBean item, int position) {
        final TextView mTvState = holder.getView(R.id.tv_state);
        TextView mTvTime = holder.getView(R.id.tv_time);
        TextView mTvNum = holder.getView(R.id.tv_num);
        final TextView mTvBtn = holder.getView(R.id.tv_btn);

        mTvTime.setText(item.getTimeadd());
        mTvNum.setText(item.getAmount() + "");
        String status = item.getStatus();
        // Codes 0 to 4 map to pending, approved, rejected, paid out and cancelled by the user.
        // Only pending (0) makes the button visible.
        switch (status) {
            case "0":
                mTvState.setText("待处理");
                mTvBtn.setVisibility(View.VISIBLE);
                break;
            case "1":
                mTvState.setText("已通过");
                mTvBtn.setVisibility(View.GONE);
                break;
            case "2":
                mTvState.setText("已拒绝");
                mTvBtn.setVisibility(View.GONE);
                break;
            case "3":
                mTvState.setText("已打款");
                mTvBtn.setVisibility(View.GONE);
                break;
            case "4":
                mTvState.setText("个人取消");
                mTvBtn.setVisibility(View.GONE);
                break;
        }
        // The listener is set on every bind and captures this call's final item. A recycled row
        // therefore posts the bean it currently shows, not the one it showed before.
        mTvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(item);
            }
        });

    }
}
