/*
 * Binds welfare coupons to list rows and tracks one selected row. The row whose position equals
 * the stored checked position gets the selected icon, and every other row gets the normal one.
 * Each row shows the coupon's title, condition, category and description. The background is the
 * active one when the status is "1" and the gray one otherwise. Depending on the forever flag, the
 * row shows either a permanent-validity label or a start and end date pair. setCheckedPosition
 * stores a new position and redraws every row.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;
import com.teldevan.qdd.util.StrUtils;

import java.util.List;

public class InvestCouponAdapter extends BaseQuickAdapter<PWelfareCouponBean>
{
    /**
     * -1 means no coupon is selected. The value is a row position, so after items are reordered or
     * inserted it points to whatever coupon now sits at that position.
     */
    private int     currentCheckedItemPosition;
    private Context context;

    public InvestCouponAdapter (Context context, int layoutResId, List<PWelfareCouponBean> data)
    {
        super(context, layoutResId, data);
        this.context = context;
        currentCheckedItemPosition = -1;
    }

    @Override
    protected void convert (BaseViewHolder holder, PWelfareCouponBean item, int position)
    {
        ImageView         checkedImg        = (ImageView) holder.getView(R.id.arrow_right);
        // Both branches set an image, so a reused row never keeps the previous item's check state.
        if (currentCheckedItemPosition == position) {
            checkedImg.setImageResource(R.drawable.icon_coupon_selected);
        } else {
            checkedImg.setImageResource(R.drawable.icon_coupon_normal);
        }
        TextView          mCouponTitle      = (TextView) holder.getView(R.id.coupon_title);
        TextView          mStartTime        = (TextView) holder.getView(R.id.start_time);
        TextView          mEndTime          = (TextView) holder.getView(R.id.end_time);
        TextView          mCoupon           = (TextView) holder.getView(R.id.coupon_desc);
        TextView          mCouponCategory   = (TextView) holder.getView(R.id.coupon_category);
        TextView          mCouponStr        = (TextView) holder.getView(R.id.coupon_str);
        TextView          mEffectTime       = (TextView) holder.getView(R.id.effective_forever);
        LinearLayout      mEffectLayout     = (LinearLayout) holder.getView(R.id.effective_date);
        LinearLayout      mCouponRateLayout = (LinearLayout) holder.getView(R.id.coupon_rate_layou);

        mCouponTitle.setText(item.getComefrom());
        // Newlines are stripped so the condition shows on one line: "a\nb" becomes "ab". A null
        // condition throws here.
        mCoupon.setText(item.getCondition()
                            .replace("\n", ""));
        mCouponCategory.setText(item.getTitle());
        mCouponStr.setText(item.getWeal_desc());

        // With the null checks, a missing status or forever flag takes the gray or dated branch
        // instead of throwing.
        if (item.getStatus() != null && item.getStatus()
                                            .equals("1")) {
            mCouponRateLayout.setBackgroundResource(R.drawable.welfare_increase);
        } else {
            mCouponRateLayout.setBackgroundResource(R.drawable.welfare_increase_gray);
        }

        if (item.getForever() != null && item.getForever()
                                             .equals("1")) {
            mEffectLayout.setVisibility(View.GONE);
            mEffectTime.setVisibility(View.VISIBLE);
        } else {
            mEffectLayout.setVisibility(View.VISIBLE);
            mEffectTime.setVisibility(View.GONE);
            // Dates are written only in the dated branch, and StrUtils.basicTimeToDate turns the
            // raw start and end values into display text.
            mStartTime.setText(StrUtils.basicTimeToDate(item.getStarttime()));
            mEndTime.setText(StrUtils.basicTimeToDate(item.getEndtime()));
        }

    }

    public void setCheckedPosition (int position)
    {
        currentCheckedItemPosition = position;
        // Redrawing every row resets the old selection's icon and draws the new one. Passing -1
        // clears the selection.
        this.notifyDataSetChanged();
    }

    public int getCheckedPosition ()
    {
        return currentCheckedItemPosition;
    }
}
