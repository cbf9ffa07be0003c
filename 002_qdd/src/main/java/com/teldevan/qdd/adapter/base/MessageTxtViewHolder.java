/*
 * Binds a text-only MessageBean row. bindData shows the formatted creation time, the title, and
 * the subtitle parsed as HTML. It then greys both title and content when the message is marked as
 * viewed.
 */
package com.teldevan.qdd.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.object.bean.MessageBean;
import com.teldevan.qdd.util.StrUtils;

public class MessageTxtViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final TextView mTvTime;

    public MessageTxtViewHolder(View itemView) {
        super(itemView);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
    }

    public void bindData(final MessageBean itemInfo) {
        mTvTime.setText(StrUtils.getTimeShowString(itemInfo.getCreate_time()));
        mTvTitle.setText(itemInfo.getTitle());
        // Html.fromHtml turns the subtitle's markup into styled text, so tags are rendered rather
        // than shown literally.
        mTvContent.setText(Html.fromHtml(itemInfo.getSub_title()));
        // Both branches set both colors, so a recycled row never keeps the read grey of a previous
        // message.
        if (itemInfo.getIs_view().equals("1")) {
            mTvTitle.setTextColor(0xFFCCCCCC);
            mTvContent.setTextColor(0xFFCCCCCC);
        } else {
            mTvTitle.setTextColor(0xFF333333);
            mTvContent.setTextColor(0xFF333333);
        }
    }

}
