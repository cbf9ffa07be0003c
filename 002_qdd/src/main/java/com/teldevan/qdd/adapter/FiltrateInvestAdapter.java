/*
 * Binds FilterBean titles to cells one fifth of the screen wide and marks a cell selected when its
 * item's press flag is set. The constructor builds one layout object, and convert shares it across
 * every cell it binds.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.FilterBean;

import java.util.List;

public class FiltrateInvestAdapter extends BaseQuickAdapter<FilterBean> {
    private RelativeLayout.LayoutParams layoutParams;

    public FiltrateInvestAdapter(Context context, int layoutResId, List<FilterBean> data) {
        super(context, layoutResId, data);

        int screenWidth = MyApplication.getScreenWidth();

        // The width uses integer division. A 720 px screen gives 720 / 5 = 144 px per cell, so
        // five cells span the row.
        layoutParams = new RelativeLayout.LayoutParams(screenWidth / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterBean item, int position) {

        TextView mTvType = holder.getView(R.id.tv_type);
        mTvType.setText(item.getTitle());

        mTvType.setLayoutParams(layoutParams);

        // Selection is set in both branches, so a cell shows only the current item's press flag.
        if (item.isPress()) {
            mTvType.setSelected(true);
        } else {
            mTvType.setSelected(false);
        }
    }
}
