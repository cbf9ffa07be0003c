/*
 * Shows filter options as text cells, each one fifth of the screen wide. A cell's selected state
 * mirrors the bean's press flag, so the drawable or colour state lists can highlight the chosen
 * filter.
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
import com.teldevan.qdd.object.bean.FilterTypeBean;

import java.util.List;

public class InvestRecordFilterAdapter extends BaseQuickAdapter<FilterTypeBean> {
    /**
     * A single LayoutParams instance, sized once in the constructor, is set on every cell's text
     * view.
     */
    private RelativeLayout.LayoutParams layoutParams;

    public InvestRecordFilterAdapter(Context context, int layoutResId, List<FilterTypeBean> data) {
        super(context, layoutResId, data);
        int screenWidth = MyApplication.getScreenWidth();
        // For example, a 1080-pixel-wide screen gives 216-pixel cells, and the height wraps the
        // text.
        layoutParams = new RelativeLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterTypeBean item, int position) {
        TextView mTvType = holder.getView(R.id.tv_type);
        mTvType.setText(item.getTitle());
        mTvType.setLayoutParams(layoutParams);
        // Selection is set in both branches so that a recycled cell does not keep the previous
        // item's state.
        if (item.isPress()) {
            mTvType.setSelected(true);
        } else {
            mTvType.setSelected(false);
        }
    }
}
