/*
 * Fills one row per welfare coupon with its source, condition, title and description. A background
 * and a validity area are picked from two string flags. A status of "1" uses the welfare_increase
 * background, and any other value, including null, uses the gray one. A forever value of "1" shows
 * the permanent label and hides the date range. Otherwise start and end times are formatted with
 * StrUtils.basicTimeToDate.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;
import com.teldevan.qdd.util.StrUtils;

import java.util.List;

/**
 * 福利券 适配器
 */

public class WelfareCouponAdapter extends BaseQuickAdapter<PWelfareCouponBean> {

    private Context context;

    public WelfareCouponAdapter(Context context, int layoutResId, List<PWelfareCouponBean> data) {
        super(context, layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, PWelfareCouponBean item, int position) {
        TextView mCouponTitle = holder.getView(R.id.coupon_title);
        TextView mStartTime = holder.getView(R.id.start_time);
        TextView mEndTime = holder.getView(R.id.end_time);
        TextView mCoupon = holder.getView(R.id.coupon_desc);
        TextView mCouponCategory = holder.getView(R.id.coupon_category);
        TextView mCouponStr = holder.getView(R.id.coupon_str);
        TextView mEffectTime = holder.getView(R.id.effective_forever);
        LinearLayout mEffectLayout = holder.getView(R.id.effective_date);
        LinearLayout mCouponRateLayout = holder.getView(R.id.coupon_rate_layou);


        mCouponTitle.setText(item.getComefrom());
        // Newlines are removed so the condition stays on one run of text. The condition must not
        // be null, or replace throws.
        mCoupon.setText(item.getCondition().replace("\n", ""));
        mCouponCategory.setText(item.getTitle());
        mCouponStr.setText(item.getWeal_desc());


        // The null check comes first, so a missing status counts as unusable instead of throwing.
        if (item.getStatus() != null && item.getStatus().equals("1"))  // 可用
        {
            mCouponRateLayout.setBackgroundResource(R.drawable.welfare_increase);
        } else //不可用
        {
            mCouponRateLayout.setBackgroundResource(R.drawable.welfare_increase_gray);
        }


        // Both views get their visibility set in each branch, so a recycled row never shows both
        // the permanent label and the date range.
        if (item.getForever() != null && item.getForever().equals("1")) //永久
        {
            mEffectLayout.setVisibility(View.GONE);
            mEffectTime.setVisibility(View.VISIBLE);

        } else {
            mEffectLayout.setVisibility(View.VISIBLE);
            mEffectTime.setVisibility(View.GONE);
            mStartTime.setText(StrUtils.basicTimeToDate(item.getStarttime()));
            mEndTime.setText(StrUtils.basicTimeToDate(item.getEndtime()));
        }
    }
}
