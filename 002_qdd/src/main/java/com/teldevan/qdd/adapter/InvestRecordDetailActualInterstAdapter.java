/*
 * Lists rate components as rows of a type label and a rate value. The add_tv view is hidden on the
 * first row and shown on every later one. Colours depend on the type: type 1 colours the rate
 * black, type 2 colours both add_tv and the rate blue, and type 3 colours both yellow.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.RateTypeBean;

import java.util.List;

/**
 * <des>利率展示</des>
 */

public class InvestRecordDetailActualInterstAdapter extends BaseQuickAdapter<RateTypeBean> {

    public InvestRecordDetailActualInterstAdapter(Context context, int layoutResId, List<RateTypeBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RateTypeBean item, int position) {
        TextView addTv = holder.getView(R.id.add_tv);
        TextView typeTv = holder.getView(R.id.rete_type_tv);
        TextView rateTv = holder.getView(R.id.rete_tv);
        // Visibility is set in both branches because holders are recycled. A holder first used at
        // position 0 must show add_tv again when it is reused further down the list.
        if (position == 0){
            addTv.setVisibility(View.GONE);
        }else {
            addTv.setVisibility(View.VISIBLE);
        }
        typeTv.setText(item.getTypeStr());
        rateTv.setText(item.getRate());
        // Type 1 leaves add_tv's colour untouched. Any type other than 1, 2 or 3 sets no colour at
        // all, so a recycled row keeps whatever colours its previous item set.
        switch (item.getType()) {
            case 1:
                rateTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
                break;
            case 2:
                addTv.setTextColor(mContext.getResources().getColor(R.color.p_invest_record_detail_highlight_blue));
                rateTv.setTextColor(mContext.getResources().getColor(R.color.p_invest_record_detail_highlight_blue));
                break;
            case 3:
                addTv.setTextColor(mContext.getResources().getColor(R.color.duoduo_yellow));
                rateTv.setTextColor(mContext.getResources().getColor(R.color.duoduo_yellow));
                break;
        }


    }
}
