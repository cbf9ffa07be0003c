/*
 * Shows each safety item's name as a title and passes its content through Html.fromHtml, so markup
 * in the content shows as styled text rather than as literal tags.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.SafeBean;

import java.util.List;

public class SafeAdapter extends BaseQuickAdapter<SafeBean> {

    public SafeAdapter(Context context, int layoutResId, List<SafeBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SafeBean item, int position) {
        TextView mTvTitle = holder.getView(R.id.tv_title);
        TextView mTvContent = holder.getView(R.id.tv_content);
        mTvTitle.setText(item.getName());
        mTvContent.setText(Html.fromHtml(item.getContent()));
    }
}
