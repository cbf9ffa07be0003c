/*
 * Binds one investment card from an InvestBean: rate, amount, bold title, and a term with its unit
 * and caption. It also shows a horizontal strip of sub-labels and an optional activity rate badge.
 * Hot items add a type tag, a corner image, and either a countdown or a progress bar. bindData
 * stores the bean first, so refreshTime reads it both during the bind and on later calls; getBean
 * returns it.
 */
package com.teldevan.qdd.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestLabelAdapter;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.InvestBean;
import com.teldevan.qdd.ui.widget.progress.NewNumberProgressBar;
import com.teldevan.qdd.util.StrUtils;

import java.util.ArrayList;

public class InvestAssembleViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private TextView mTvRate;
    private TextView mTvMoney;
    private TextView mTvTimeLimit;
    private TextView mTvTitle;
    private TextView mTvTimeUnit;
    private TextView mTvOtherThree;
    private TextView mTvOtherFour;
    private TextView mTvAddRate;
    private ImageView mImgHot;
    private TextView mTvType;
    private final NewNumberProgressBar mProgressbar;
    private final RecyclerView mRecyclerLabel;
    private CountdownView mCountdownView;
    private TextView mTvCountdown;
    /**
     * Bean from the latest bindData, read by refreshTime and getBean; it is null before the first
     * bind.
     */
    private InvestBean mItemInfo;
    /**
     * Glide request given by the creator and reused for every hot-item image load.
     */
    private DrawableRequestBuilder mDrawableRequest;

    public InvestAssembleViewHolder(View itemView, Context context, DrawableRequestBuilder drawableRequest) {
        super(itemView);
        mContext = context;
        mDrawableRequest = drawableRequest;
        mProgressbar = (NewNumberProgressBar) itemView.findViewById(R.id.number_progress);
        mCountdownView = (CountdownView) itemView.findViewById(R.id.cv_countdownView);
        mTvCountdown = (TextView) itemView.findViewById(R.id.tv_countdown);
        mTvRate = (TextView) itemView.findViewById(R.id.tv_rate);
        mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        mTvTimeLimit = (TextView) itemView.findViewById(R.id.tv_timelimit);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvTimeUnit = (TextView) itemView.findViewById(R.id.tv_time_unit);
        mTvOtherThree = (TextView) itemView.findViewById(R.id.tv_other_three);
        mTvOtherFour = (TextView) itemView.findViewById(R.id.tv_other_four);
        mTvAddRate = (TextView) itemView.findViewById(R.id.tv_addRate);
        mTvType = (TextView) itemView.findViewById(R.id.tv_type);
        mImgHot = (ImageView) itemView.findViewById(R.id.img_hot);
        mRecyclerLabel = (RecyclerView) itemView.findViewById(R.id.recycler_labels);
        // The label RecyclerView gets its horizontal layout manager once per holder, so bindData
        // only has to swap adapters.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerLabel.setLayoutManager(linearLayoutManager);
    }

    public void bindData(InvestBean itemInfo) {
        mItemInfo = itemInfo;
        // 利率
        mTvRate.setText(itemInfo.getYearrate());
        // 金额
        mTvMoney.setText(StrUtils.removeUnit(itemInfo.getLoanmoney_format(), "万"));
        // 标题
        mTvTitle.setText(itemInfo.getTitle());
        // Title style and color are set on every bind, so nothing from an earlier row carries
        // over.
        mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvTitle.setTextColor(0XFF333333);
        // 期限
        if (itemInfo.getLoan_attribute().equals("1")) {
            // Loan attribute 1 shows the remaining raising days. Otherwise, type 2 with isloanday
            // 1 shows loanday in days, and any other loan shows months. Unlike the home card,
            // empty values go straight to StrUtils.removeUnit.
            mTvTimeLimit.setText(StrUtils.removeUnit(itemInfo.getLoan_raise_residue_format_days(), "天"));
            mTvTimeUnit.setText("天");
            mTvOtherFour.setText("时间");
        } else {
            if (itemInfo.getType().equals("2") && itemInfo.getIsloanday().equals("1")) {
                mTvOtherFour.setText("期限");
                mTvTimeLimit.setText(itemInfo.getLoanday());
                mTvTimeUnit.setText("天");
            } else {
                mTvTimeLimit.setText(StrUtils.removeUnit(itemInfo.getLoanmonth(), "月"));
                mTvTimeUnit.setText("月");
                mTvOtherFour.setText("期限");
            }
        }

        // 标签
        ArrayList<InvestBean.TenderLabels> labelList = itemInfo.getSub_labels();
        // A null or empty label list hides the strip. Otherwise a new InvestLabelAdapter over this
        // bean's list replaces the previous row's adapter.
        if (labelList != null && labelList.size() != 0) {
            mRecyclerLabel.setVisibility(View.VISIBLE);
            InvestLabelAdapter labelAdapter = new InvestLabelAdapter(mContext, R.layout.item_single_textview, labelList);
            mRecyclerLabel.setAdapter(labelAdapter);
        } else {
            mRecyclerLabel.setVisibility(View.GONE);
        }

        // 额外收益率(利率活动)
        if (itemInfo.getTender_interest_back_money().equals("1")) {
            // The badge shows only when the flag is 1 and both the info object and its yearrate
            // are non-null; a yearrate of 2 reads 活动+2%. Every other case hides it.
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

        // 热门标
        if (itemInfo.getIs_rand().equals("1")) {
            // Hot items take their tag text, color and image from lefttop_activity_col. The color
            // string gets a leading # before Color.parseColor, so FF6600 becomes #FF6600.
            String desc = itemInfo.getLefttop_activity_col().getDesc();
            mTvType.setText(desc);
            mTvType.setTextColor(Color.parseColor("#" + itemInfo.getLefttop_activity_col().getColor()));
            mTvType.setVisibility(View.VISIBLE);
            mImgHot.setVisibility(View.VISIBLE);
            GlideProvider.loadImg(mDrawableRequest,
                    mImgHot, itemInfo.getLefttop_activity_col().getImg_two(), 0, 0);

            // A positive countdown draws the remaining time now; otherwise every countdown field
            // shows zero.
            if (itemInfo.getCountdown() > 0) {
                refreshTime(System.currentTimeMillis());
            } else {
                mCountdownView.allShowZero();
            }

            // Status 0 shows the countdown and its caption instead of the progress bar; any other
            // status shows the bar and hides both.
            if (itemInfo.getLoanstatus().equals("0")) {
                mCountdownView.setVisibility(View.VISIBLE);
                mTvCountdown.setVisibility(View.VISIBLE);
                mProgressbar.setVisibility(View.GONE);
            } else {
                mCountdownView.setVisibility(View.GONE);
                mTvCountdown.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);
            }

            // The 多多标 tag gets its own gradient. Every other hot tag uses the same gradient as
            // non-hot items.
            if (desc.equals("多多标")) {
                mProgressbar.setFgColorStartAndEnd(0xFFFFC028, 0xFFFF9A49);// 渐变色
            } else {
                mProgressbar.setFgColorStartAndEnd(0xFF31BEFF, 0xFF2491F7);
            }
        } else {
            // Non-hot items hide the countdown, its caption, the tag and the image that a recycled
            // hot row may have shown.
            mCountdownView.setVisibility(View.GONE);
            mTvCountdown.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.VISIBLE);
            mProgressbar.setFgColorStartAndEnd(0xFF31BEFF, 0xFF2491F7);
            mTvType.setVisibility(View.GONE);
            mImgHot.setVisibility(View.GONE);
        }

        mProgressbar.setProgress(itemInfo.getTending_speed_ratio());
    }

    /**
     * Passes the bean's end time minus the given time to updateShow as remaining milliseconds.
     * With an end time of 500,000 and a current time of 470,000, it shows 30,000 ms. It does
     * nothing before a bind or when the countdown is zero or less.
     */
    public void refreshTime(long curTimeMillis) {
        if (mItemInfo != null && mItemInfo.getCountdown() > 0) {
            mCountdownView.updateShow(mItemInfo.getEndTime() - curTimeMillis);
        }
    }

    public InvestBean getBean() {
        return mItemInfo;
    }
}
