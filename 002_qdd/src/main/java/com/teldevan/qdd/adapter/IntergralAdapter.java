/*
 * Binds one points-history record to a list row. It writes the record's time and type text, and
 * prefixes the amount with "+ " when the in/out flag is "1" and "- " otherwise. It then picks the
 * type icon by matching the type text against five fixed labels. The base adapter calls convert
 * once for each row it shows, passing that row's item and position.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.ShopIntegralBean;

import java.util.List;

public class IntergralAdapter extends BaseQuickAdapter<ShopIntegralBean>
{

    public IntergralAdapter (Context context, int layoutResId, List<ShopIntegralBean> data)
    {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert (BaseViewHolder holder, ShopIntegralBean item, int position)
    {
        TextView          mTvNum   = (TextView) holder.getView(R.id.tv_number);
        TextView          mTvTime  = (TextView) holder.getView(R.id.tv_time);
        TextView          mTvType  = (TextView) holder.getView(R.id.tv_type);
        ImageView         mImgType = (ImageView) holder.getView(R.id.img_type);
        mTvTime.setText(item.getTimeadd());
        String type = item.getType();
        mTvType.setText(type);
        // Calling equals on the flag throws NullPointerException when the record has no flag. Any
        // value other than "1", including an empty string, is shown as a deduction: integral 20
        // with flag "0" renders "- 20".
        if (item.getIntegral_inout().equals("1")) {
            mTvNum.setText("+ " + item.getIntegral());
        } else {
            mTvNum.setText("- " + item.getIntegral());
        }
        // A type that matches none of the five labels sets no icon, so a reused row keeps whatever
        // icon it showed before. Switching on a null type throws, although setText above accepts
        // null.
        switch (type) {
            case "积分兑换":
                mImgType.setImageResource(R.drawable.intergral_exchange);
                break;
            case "积分退还":
                mImgType.setImageResource(R.drawable.intergral_return);
                break;
            case "投资标的":
                mImgType.setImageResource(R.drawable.intergral_invest);
                break;
            case "活动参与":
                mImgType.setImageResource(R.drawable.intergral_activity);
                break;
            case "每日签到":
                mImgType.setImageResource(R.drawable.intergral_sign);
                break;
        }
    }
}
