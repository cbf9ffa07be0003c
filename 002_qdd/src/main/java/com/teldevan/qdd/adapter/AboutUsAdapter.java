/*
 * Binds SafeBean items into rows that show each item's name, and shows the R.id.icon view only on
 * the final row while hiding it on every other row.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.SafeBean;

import java.util.List;

public class AboutUsAdapter extends BaseQuickAdapter<SafeBean> {
    /**
     * Holds the list handed to the constructor; its size decides which position counts as the last
     * row.
     */
    private List<SafeBean> lists;

    public AboutUsAdapter(Context context, int layoutResId, List<SafeBean> data) {
        super(context, layoutResId, data);
        lists = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, SafeBean item, int position) {
        TextView mTvName = holder.getView(R.id.tv_name);
        mTvName.setText(item.getName());
        View mLine = holder.getView(R.id.icon);
        // With three items only position 2 equals size minus one, so only that row gets the
        // visible view.
        if (lists.size() - 1 == position) {
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
        }
    }
}
