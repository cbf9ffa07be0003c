/*
 * Fills one notice row by copying four NoticeBean fields into their views with no formatting or
 * checks: title, view count, add time and summary.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.NoticeBean;
import com.teldevan.qdd.ui.widget.textview.JustifyTextView;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean> {

    public NoticeAdapter(Context context, int layoutResId, List<NoticeBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoticeBean item, int position) {

        // Each view is looked up by id in the holder's layout, so the layout passed to the
        // constructor must contain all four ids.
        final TextView mTvTitle = holder.getView(R.id.tv_title);
        final TextView mTvViewCount = holder.getView(R.id.tv_viewcount);
        final TextView mTvTime = holder.getView(R.id.tv_time);
        final JustifyTextView mTvContent = holder.getView(R.id.tv_content);

        mTvTitle.setText(item.getTitle());
        mTvViewCount.setText(item.getViewCount());
        mTvTime.setText(item.getAdd_time());
        mTvContent.setText(item.getSummary());

    }
}
