/*
 * Renders coupon rows in one of two styles chosen by coupon type. A "double" coupon shows for how
 * many days its returns double, on orange backgrounds. Any other type shows an added rate, on red
 * backgrounds. Both styles show the validity range from start to end.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;

import java.util.List;

public class HomeCouponAdapter extends BaseQuickAdapter<PWelfareCouponBean> {

    List<PWelfareCouponBean> lists;

    public HomeCouponAdapter(Context context, int layoutResId, List<PWelfareCouponBean> data) {
        super(context, layoutResId, data);
        lists = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, PWelfareCouponBean item, int position) {
        TextView mTvAddRate = holder.getView(R.id.tv_add_rate);
        TextView mTvLimit = holder.getView(R.id.tv_limit);
        TextView mContainerOne = holder.getView(R.id.container_one);
        LinearLayout mContainerTwo = holder.getView(R.id.container_two);
        mTvLimit.setText("有效期: " + item.getStarttime() + " 至 " + item.getEndtime());
        // The comparison is exact and case-sensitive, so only "double" picks the doubling style. A
        // null type throws.
        if (item.getCouponstype().equals("double")) {
            mTvAddRate.setText(item.getDay() + "天收益翻倍");
            mContainerOne.setText("翻倍卷");
            mContainerOne.setBackgroundResource(R.drawable.home_coupon_orangebg_one);
            mContainerTwo.setBackgroundResource(R.drawable.home_coupon_orangebg_two);
        } else {
            mTvAddRate.setText("+ " + item.getRate() + "%");
            mContainerOne.setText("加息卷");
            mContainerOne.setBackgroundResource(R.drawable.home_coupon_redbg_one);
            mContainerTwo.setBackgroundResource(R.drawable.home_coupon_redbg_two);
        }
    }
}
