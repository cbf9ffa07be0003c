/*
 * Binds one message row: the title, the creation time as returned by StrUtils.getTimeShowString,
 * and the subtitle, then picks text colors by read state.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.MessageBean;
import com.teldevan.qdd.ui.widget.textview.JustifyTextView;
import com.teldevan.qdd.util.StrUtils;

import java.util.List;

public class MessageOldAdapter extends BaseQuickAdapter<MessageBean> {

    public MessageOldAdapter(Context context, int layoutResId, List<MessageBean> data) {
        super(context, layoutResId, data);
    }

    /**
     * getIs_view() must not be null because equals is called on it. Only the exact value "1"
     * selects the read colors; any other value, "0" included, gets the unread colors.
     */
    @Override

    protected void convert(BaseViewHolder holder, MessageBean item, int position) {

        final TextView mTvTitle = holder.getView(R.id.tv_title);
        final TextView mTvTime = holder.getView(R.id.tv_time);
        final JustifyTextView mTvContent = holder.getView(R.id.tv_content);

        mTvTitle.setText(item.getTitle());
        mTvTime.setText(StrUtils.getTimeShowString(item.getCreate_time()));
        mTvContent.setText(item.getSub_title());

        // Both branches set all three colors, so a holder bound earlier to the other state never
        // keeps its old colors. Read rows use one color for every view.
        if (item.getIs_view().equals("1")) {
            mTvTitle.setTextColor(0xFFCCCCCC);
            mTvTime.setTextColor(0xFFCCCCCC);
            mTvContent.setTextColor(0xFFCCCCCC);
        } else {
            mTvTitle.setTextColor(0xFF252525);
            mTvTime.setTextColor(0xFF999999);
            mTvContent.setTextColor(0xFF7B7B7B);
        }

    }
}
