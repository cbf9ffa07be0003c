/*
 * Shows each project material's code name and makes the icon view visible only on the last row,
 * judged against the list that was passed to the constructor.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.ProjectMaterialBean;

import java.util.List;

public class ProjectMaterialAdapter extends BaseQuickAdapter<ProjectMaterialBean> {

    private List<ProjectMaterialBean> lists;

    public ProjectMaterialAdapter(Context context, int layoutResId, List<ProjectMaterialBean> data) {
        super(context, layoutResId, data);
        this.lists = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectMaterialBean item, int position) {
        TextView mTvName = holder.getView(R.id.tv_name);
        mTvName.setText(item.getCode_name());
        View mLine = holder.getView(R.id.icon);
        // For a list of 3 items, only position 2 shows the icon. Both branches set the visibility
        // because a recycled row may still carry the other state.
        if (lists.size()-1==position) {
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
        }


    }
}
