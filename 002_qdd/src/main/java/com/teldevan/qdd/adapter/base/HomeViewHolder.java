/*
 * Binds one recommended-loan card from a ReommendBean: title, yearly rate, amount, and a term or
 * remaining-time figure with its unit and caption. It adds an optional activity rate badge and
 * either a countdown or a progress bar, colored by whether the item is flagged hot. bindData
 * stores the bean first, so that refreshTime reads the same bean both during the bind and on later
 * calls with a newer clock. getBean hands that bean back. Because holders are recycled, each
 * branch sets the visibility and colors of the views it touches in both cases.
 */
package com.teldevan.qdd.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.bean.ReommendBean;
import com.teldevan.qdd.ui.widget.progress.NewNumberProgressBar;
import com.teldevan.qdd.util.DensityUtil;
import com.teldevan.qdd.util.StrUtils;

public class HomeViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvRate;
    private TextView mTvMoney;
    private TextView mTvTimeLimit;
    private TextView mTvTimeUnit;
    private TextView mTvOtherFour;
    private TextView mTvAddRate;
    private NewNumberProgressBar mProgressbar;
    private CountdownView mCountdownView;
    /**
     * Bean from the latest bindData. It is null until the first bind; while it is null,
     * refreshTime does nothing and getBean returns null.
     */
    private ReommendBean mItemInfo;
    private DrawableRequestBuilder mDrawableRequest;
    private View mInvestLine;

    public HomeViewHolder(View itemView, Context context, DrawableRequestBuilder drawableRequest) {
        super(itemView);
        mContext = context;
        mDrawableRequest = drawableRequest;
        mProgressbar = (NewNumberProgressBar) itemView.findViewById(R.id.number_progress);
        mCountdownView = (CountdownView) itemView.findViewById(R.id.cv_countdownView);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvRate = (TextView) itemView.findViewById(R.id.tv_rate);
        mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        mTvTimeLimit = (TextView) itemView.findViewById(R.id.tv_timelimit);
        mTvTimeUnit = (TextView) itemView.findViewById(R.id.tv_time_unit);
        mTvOtherFour = (TextView) itemView.findViewById(R.id.tv_other_four);
        mTvAddRate = (TextView) itemView.findViewById(R.id.tv_addRate);
        mInvestLine = itemView.findViewById(R.id.line);
    }

    public void bindData(ReommendBean itemInfo) {
        // Must be assigned before refreshTime is called further down, since refreshTime reads the
        // countdown and end time from this field.
        mItemInfo = itemInfo;

        mTvTitle.setText(itemInfo.getTitle());
        mTvRate.setText(itemInfo.getYearrate());
        mTvMoney.setText(StrUtils.removeUnit(itemInfo.getLoanmoney_format(), "万"));

        if (itemInfo.getIs_rand().equals("1")) {
            if (!TextUtils.isEmpty(itemInfo.getRand_icon_two())) {
            }
        }

        // 期限
        if (itemInfo.getLoan_attribute().equals("1")) {
            // Loan attribute 1 shows the remaining raising days with a remaining-time caption. An
            // empty value shows 0 instead of going through StrUtils.removeUnit.
            if (TextUtils.isEmpty(itemInfo.getLoan_raise_residue_format_days())) {
                mTvTimeLimit.setText("0");
            } else {
                mTvTimeLimit.setText(StrUtils.removeUnit(itemInfo.getLoan_raise_residue_format_days(), "天"));
            }
            mTvTimeUnit.setText("天");
            mTvOtherFour.setText("剩余时间");
        } else {
            // Otherwise, a type 2 loan with isloanday 1 shows loanday directly in days. Every
            // other case shows the month count, again with 0 for an empty value.
            if (itemInfo.getType().equals("2") && itemInfo.getIsloanday().equals("1")) {
                mTvOtherFour.setText("借款期限");
                mTvTimeLimit.setText(itemInfo.getLoanday());
                mTvTimeUnit.setText("天");
            } else {
                if (TextUtils.isEmpty(itemInfo.getLoanmonth())) {
                    mTvTimeLimit.setText("0");
                } else {
                    mTvTimeLimit.setText(StrUtils.removeUnit(itemInfo.getLoanmonth(), "月"));
                }
                mTvTimeUnit.setText("月");
                mTvOtherFour.setText("借款期限");
            }
        }

        // 额外收益率(利率活动)
        if (itemInfo.getTender_interest_back_money().equals("1")) {
            // The badge appears only when the flag is 1 and both the info object and its yearrate
            // are non-null; a yearrate of 1.5 reads 活动+1.5%. Any failing check hides it, so a
            // recycled row keeps no old badge.
            if (itemInfo.getTender_interest_back_money_info() != null &&
                    itemInfo.getTender_interest_back_money_info().getYearrate() != null) {

                mTvAddRate.setVisibility(View.VISIBLE);
                mTvAddRate.setText("活动+" + itemInfo.getTender_interest_back_money_info().getYearrate() + "%");
            } else {
                mTvAddRate.setVisibility(View.GONE);
            }
        } else {
            mTvAddRate.setVisibility(View.GONE);
        }

        // 界面状态
        if (itemInfo.getIs_rand().equals("1")) {    // 是热门标
            // A positive countdown draws the remaining time at once; otherwise the countdown view
            // shows all zeros.
            if (itemInfo.getCountdown() > 0) {
                refreshTime(System.currentTimeMillis());
            } else {
                mCountdownView.allShowZero();
            }

            // Loan status 0 shows the countdown in place of the progress bar; any other status
            // shows the bar instead.
            if (itemInfo.getLoanstatus().equals("0")) {
                mCountdownView.setVisibility(View.VISIBLE);
                mProgressbar.setVisibility(View.GONE);
            } else {
                mCountdownView.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);
            }

            mProgressbar.setFgColorStartAndEnd(0xFFFF6F06, 0xFFFFA95D);
            mProgressbar.setProgressTextColor(0xFFFD7900);
            mInvestLine.setVisibility(View.GONE);
            mTvTitle.setTextColor(0xFFFFFFFF);
        } else {
            // Items not flagged hot hide the countdown, show the divider line, and set their own
            // gradient and text colors. This undoes what a previous hot row set on this holder.
            mCountdownView.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.VISIBLE);
            mProgressbar.setFgColorStartAndEnd(0xFF135FE9, 0xFF2BA2FE);
            mProgressbar.setProgressTextColor(0xFF4389EB);
            mInvestLine.setVisibility(View.VISIBLE);
            mTvTitle.setTextColor(0xFF999999);
        }

        mProgressbar.setProgress(itemInfo.getTending_speed_ratio());
    }

    /**
     * Builds a wrap-content label TextView with a 4dp left margin and 5dp horizontal, 1dp vertical
     * padding, converted through DensityUtil. It uses the shape_corner_line_blue background and
     * 11sp text.
     */
    private TextView createTextView(String text) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams flowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int leftMargin = DensityUtil.dip2px(mContext, 4);
        int horizontalPadding = DensityUtil.dip2px(mContext, 5);
        int verticalPadding = DensityUtil.dip2px(mContext, 1);
        flowParams.setMargins(leftMargin, 0, 0, 0);
        textView.setLayoutParams(flowParams);
        textView.setBackgroundResource(R.drawable.shape_corner_line_blue);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setText(text);
        textView.setTextColor(mContext.getResources().getColor(R.color.text_blue));
        textView.setTextSize(11f);
        return textView;
    }

    /**
     * Subtracts the given time from the bean's end time and passes the difference to
     * CountdownView.updateShow as remaining milliseconds. With an end time of 1,000,000 and a
     * current time of 940,000, it shows 60,000 ms, one minute. Without a bound bean, or with a
     * countdown of zero or less, it does nothing, so the all-zero display stays.
     */
    public void refreshTime(long curTimeMillis) {
        if (mItemInfo != null && mItemInfo.getCountdown() > 0) {
            mCountdownView.updateShow(mItemInfo.getEndTime() - curTimeMillis);
        }
    }

    public ReommendBean getBean() {
        return mItemInfo;
    }
}
