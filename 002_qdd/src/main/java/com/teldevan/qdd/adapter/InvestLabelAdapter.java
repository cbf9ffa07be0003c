/*
 * Styles each tender label as a small tag. The text comes from desc, and the text color and
 * background shape come from the skin value.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.InvestBean;

import java.util.List;

public class InvestLabelAdapter extends BaseQuickAdapter<InvestBean.TenderLabels>
{
    private Context mContext;

    public InvestLabelAdapter (Context context, int layoutResId, List<InvestBean.TenderLabels> data)
    {
        super(context, layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert (BaseViewHolder holder, InvestBean.TenderLabels item, int position)
    {
        TextView mTvLabel = (TextView) holder.getView(R.id.tv_label);
        mTvLabel.setText(item.getDesc());
        // Four skins are recognised, and any other value gets the same styling as "red". Every row
        // therefore has both a color and a background set, and reused rows don't keep old styles.
        // A null skin throws NullPointerException in the switch.
        switch (item.getSkin()){
            case "red":
                mTvLabel.setTextColor(0xFFF25858);
                mTvLabel.setBackgroundResource(R.drawable.shape_corner_line_red);
                break;
            case "orange":
                mTvLabel.setTextColor(0xFFFF9649);
                mTvLabel.setBackgroundResource(R.drawable.shape_corner_line_orange);
                break;
            case "gray":
                // Gray reads its color from a resource through the stored context. The other skins
                // use fixed ARGB literals.
                mTvLabel.setTextColor(ContextCompat.getColor(mContext,R.color.text_gray));
                mTvLabel.setBackgroundResource(R.drawable.shape_corner_line_gray);
                break;
            case "blue":
                mTvLabel.setTextColor(0xFF4389EB);
                mTvLabel.setBackgroundResource(R.drawable.shape_corner_line_blue_solid);
                break;
            default:
                mTvLabel.setTextColor(0xFFF25858);
                mTvLabel.setBackgroundResource(R.drawable.shape_corner_line_red);
                break;
        }
    }
}
