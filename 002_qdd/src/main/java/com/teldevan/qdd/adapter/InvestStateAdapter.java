/*
 * Draws one cell per project stage. Each cell holds a circular progress bar and percentage built
 * from the ratio string, an amount with a 万 suffix and a completion time, and each cell is a
 * quarter of the screen wide.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.InvestDetailIssueBean;
import com.teldevan.qdd.ui.widget.progress.CircleProgressBar;

import java.util.List;

/**
 * <des>项目状态的adapter</des>
 */

public class InvestStateAdapter extends BaseQuickAdapter<InvestDetailIssueBean> {
    /**
     * Cell width in pixels, taken once at construction as a quarter of the screen width.
     */
    private int with;

    public InvestStateAdapter(Context context, int layoutResId, List<InvestDetailIssueBean> data) {
        super(context, layoutResId, data);
        with = MyApplication.getScreenWidth() / 4;
    }

    @Override
    protected void convert(BaseViewHolder holder, InvestDetailIssueBean item, int position) {
        CircleProgressBar progressBar = holder.getView(R.id.circle_progress);
        TextView mTvPercent = holder.getView(R.id.tv_percent);
        String progress = item.getRatio();
        // The same ratio string drives both the bar and the label. For example, "62.5" passes
        // 62.5f to setPercent and displays "62.5%". A string that is not numeric makes parseFloat
        // throw NumberFormatException.
        progressBar.setPercent(Float.parseFloat(progress));
        mTvPercent.setText(progress + "%");
        TextView mTvStateMoney = holder.getView(R.id.tv_state_money);
        mTvStateMoney.setText(item.getLoanmoney_w() + "万");
        TextView mTvStateTime = holder.getView(R.id.tv_state_time);
        String time = item.getCompele_time();
            // A time of "0" is shown as blank text instead of the literal zero.
            if (time.equals("0")) {
                mTvStateTime.setText("");
            } else {
                mTvStateTime.setText(time);
            }
            // Each bind sets new quarter-width LayoutParams on the whole cell, overriding the
            // width from the layout file.
            holder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(with, ViewGroup.LayoutParams.WRAP_CONTENT));

    }
}
