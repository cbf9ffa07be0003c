/*
 * Binds each help recommendation to a row by showing its title in the tv_name view.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.HelpRecomendBean;

import java.util.List;

public class HelpCenterAdapter extends BaseQuickAdapter<HelpRecomendBean> {

    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Passes the context, row layout and data straight to the base adapter, which calls convert
     * for each bound position.
     */
    public HelpCenterAdapter(Context context, int layoutResId, List<HelpRecomendBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HelpRecomendBean item, int position) {
        TextView mTvType = (TextView) holder.getView(R.id.tv_name);
        mTvType.setText(item.getTitle());
    }
}
