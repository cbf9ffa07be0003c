/*
 * Shows each ForumSearchModel as one text row holding its search content, set in convert whenever
 * a row is bound. No other model field is read, and no click handling is defined here.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.sqlmodel.ForumSearchModel;

import java.util.List;

public class ForumSearchAdapter extends BaseQuickAdapter<ForumSearchModel> {

    public ForumSearchAdapter(Context context, int layoutResId, List<ForumSearchModel> data) {
        super(context, layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, ForumSearchModel item, int position) {

        TextView mTvName = holder.getView(R.id.tv_name);

        mTvName.setText(item.getSearchContent());

    }
}
