/*
 * Binds one InvestBean to an investment-list row. The constructor looks up the row's views once.
 * bindData fills the text, labels, rate-boost badge, activity marker, countdown and progress from
 * the bean, and refreshTime redraws only the countdown. bindData must run first, since refreshTime
 * reads the bean that bindData stores and does nothing while none is stored. Most checks set a
 * view in both branches because a recycled holder would otherwise keep values from its previous
 * item.
 */
package com.teldevan.qdd.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class InvestViewHolder extends RecyclerView.ViewHolder {

    private final NewNumberProgressBar mProgressbar;
    private CountdownView mCountdownView;
    private TextView mTvRate;
    private TextView mTvMoney, mTvTitle;
    private TextView mTvTimeLimit;
    private final RecyclerView mRecyclerLabel;
    private TextView mTvType, mTvAddRate, mTvCountdown;
    private ImageView mImgHot;
    private Context mContext;
    /**
     * Bean from the latest bindData. It stays null until the first bind, and refreshTime treats
     * null as nothing to draw.
     */
    private InvestBean mItemInfo;
    /**
     * Image request builder supplied by whoever creates the holder; the activity image in mImgHot
     * is loaded through it by GlideProvider.
     */
    private DrawableRequestBuilder mDrawableRequest;
    private TextView mTvTimeUnit;
    private TextView mTvOtherThree;
    private TextView mTvOtherFour;

    public InvestViewHolder(View itemView, Context context, DrawableRequestBuilder drawableRequest) {
        super(itemView);
        this.mContext = context;
        this.mDrawableRequest = drawableRequest;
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
        // The label list gets its horizontal layout manager once here, so each rebind only has to
        // swap the label adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerLabel.setLayoutManager(linearLayoutManager);
    }

    public void bindData(InvestBean itemInfo) {
        mItemInfo = itemInfo;
        mTvRate.setText(itemInfo.getYearrate());
        mTvMoney.setText(StrUtils.removeUnit(itemInfo.getLoanmoney_format(), "万"));
        mTvTitle.setText(itemInfo.getTitle());
        //设置其他字段
        if (itemInfo.getLoan_tender_type_col().getType().equals("7")) {
            mTvOtherThree.setText("金额");
        } else {
            mTvOtherThree.setText("借款");
        }
        //设置期限
        if (itemInfo.getLoan_attribute().equals("1")) {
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
        //设置标签
        ArrayList<InvestBean.TenderLabels> labelList = itemInfo.getSub_labels();
        // A null or empty label list hides the label row. Otherwise a new InvestLabelAdapter is
        // built over the bean's list on every bind.
        if (labelList == null || labelList.size() == 0) {
            mRecyclerLabel.setVisibility(View.GONE);
        } else {
            mRecyclerLabel.setVisibility(View.VISIBLE);
            InvestLabelAdapter labelAdapter = new InvestLabelAdapter(mContext, R.layout.item_single_textview, labelList);
            mRecyclerLabel.setAdapter(labelAdapter);
        }
        //设置加息活动
        if (itemInfo.getTender_interest_back_money().equals("1")) {
            if (itemInfo.getTender_interest_back_money_info() != null &&
                    itemInfo.getTender_interest_back_money_info().getYearrate() != null) {
                mTvAddRate.setVisibility(View.VISIBLE);
                mTvAddRate.setText("活动" + "+" + itemInfo.getTender_interest_back_money_info().getYearrate() + "%");
            } else {
                mTvAddRate.setVisibility(View.GONE);
            }

        } else {
            mTvAddRate.setVisibility(View.GONE);
        }
        //设置热销标记
        if (itemInfo.getIs_rand().equals("1")) {
            String desc = itemInfo.getLefttop_activity_col().getDesc();
            mTvType.setVisibility(View.VISIBLE);
            mTvType.setText(desc);
            mTvType.setTextColor(Color.parseColor("#"+itemInfo.getLefttop_activity_col().getColor()));
            mImgHot.setVisibility(View.VISIBLE);
            GlideProvider.loadImg(mDrawableRequest, mImgHot, itemInfo.getLefttop_activity_col().getImg_two(), 0, 0);
            // A positive countdown draws the remaining time right away from the current clock.
            // Otherwise every countdown field shows zero.
            if (itemInfo.getCountdown() > 0) {
                refreshTime(System.currentTimeMillis());
            } else {
                mCountdownView.allShowZero();

            }
            // Loan status "0" replaces the progress bar with the countdown and its caption. Any
            // other status shows the progress bar instead.
            if (itemInfo.getLoanstatus().equals("0")) {
                mCountdownView.setVisibility(View.VISIBLE);
                mTvCountdown.setVisibility(View.VISIBLE);
                mProgressbar.setVisibility(View.GONE);
            } else {
                mCountdownView.setVisibility(View.GONE);
                mTvCountdown.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);
            }
            // The progress gradient is orange for one activity description. Every other
            // description gets blue, the same blue used for non-activity items.
            if (desc.equals("多多标")) {
                mProgressbar.setFgColorStartAndEnd(0xFFFFC028, 0xFFFF9A49);
            } else {
                mProgressbar.setFgColorStartAndEnd(0xFF31BEFF, 0xFF2491F7);
            }

        } else {
            mCountdownView.setVisibility(View.GONE);
            mTvCountdown.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.VISIBLE);
            mProgressbar.setFgColorStartAndEnd(0xFF31BEFF, 0xFF2491F7);

            // A non-empty is_duoduoji of "1" hides the type tag and makes the title bold in dark
            // grey. Otherwise the tender type description is shown as the tag, and the title is
            // drawn at normal weight in a different grey.
            if(!TextUtils.isEmpty(itemInfo.getIs_duoduoji())&&itemInfo.getIs_duoduoji().equals("1")){
                mTvType.setVisibility(View.GONE);
                mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvTitle.setTextColor(0xFF333333);
            }else {
                mTvType.setVisibility(View.VISIBLE);
                mTvType.setText(itemInfo.getLoan_tender_type_col().getDesc());
                mTvType.setTextColor(0xFF333333);
                mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvTitle.setTextColor(0xFF728888);
            }

            mImgHot.setVisibility(View.GONE);
        }
        // Progress is set last for every item, whatever bar colors were chosen above.
        mProgressbar.setProgress(itemInfo.getTending_speed_ratio());
    }

    /**
     * Shows endTime minus the given time. If endTime is 90,000 ms after curTimeMillis, the view
     * shows 90 seconds left. Calling it again with a later time advances the display. It does
     * nothing before the first bind or when the bean's countdown is not positive.
     */
    public void refreshTime(long curTimeMillis) {
        if (mItemInfo != null) {
            if (mItemInfo.getCountdown() > 0) {
                long timeLeft = mItemInfo.getEndTime() - curTimeMillis;
                mCountdownView.updateShow(timeLeft);
            }
        }
    }

    /**
     * Returns the bean from the latest bindData, or null before any bind.
     */
    public InvestBean getBean() {
        return mItemInfo;
    }
}
