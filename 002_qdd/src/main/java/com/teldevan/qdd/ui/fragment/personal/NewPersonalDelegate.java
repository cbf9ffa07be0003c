/*
 * Holds the personal-centre header: balance, pending income, total income, avatar, a hide toggle
 * and a spinning refresh icon. setUIData and refreshCgAail cache the latest amounts in string
 * fields. hideOrShow uses those fields to mask all three amounts as "****" and later put them
 * back. startRotate and endRotate spin the refresh icon with an animation loaded in initWidget.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人中心
 */
public class NewPersonalDelegate extends AppDelegate {

    private SwipeToLoadLayout swipeToLoadLayout;
    public TextView mTvBalance;//可用余额
    private CircleImageView mImgHead;//头像
    private TextView mTvFutureIncome;//待收金额
    private TextView mTvTotalIncome;//总收益
    private String balance;
    private String futureIncome;
    private String totalIncome;
    private ImageView mImgAvail;//可用余额后面的刷新
    private Animation operatingAnim;

    private ImageView mImgHide;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_new_personal;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mImgHead = get(R.id.img_head);
        mImgHide = get(R.id.img_hide);
        mTvBalance = get(R.id.tv_balance);
        mTvFutureIncome = get(R.id.tv_future_income);
        mTvTotalIncome = get(R.id.tv_total_income);
        mImgAvail = get(R.id.avail_img);
        // A linear interpolator keeps the rotation at a constant speed with no easing at the ends.
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_always);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    /**
     * 设置UI数据
     *
     * @param date 可用余额、待收金额、总收益
     */
    public void setUIData(String... date) {
        // Needs at least three values, in the order balance, pending income, total income. Fewer
        // values throw ArrayIndexOutOfBoundsException.
        mTvBalance.setText(date[0]);
        balance = date[0];
        mTvFutureIncome.setText(date[1]);
        futureIncome = date[1];
        mTvTotalIncome.setText(date[2]);
        totalIncome = date[2];
    }

    public void refreshCgAail(String avail) {
        // Updates only the balance and its cached copy.
        mTvBalance.setText(avail);
        balance = avail;
    }

    public void setLoginState(boolean isLogin) {
        // A logged-out state writes "0.00" into the views only. The cached strings keep their last
        // values, which hideOrShow(true) would show again.
        if (!isLogin) {
            mTvBalance.setText("0.00");
            mTvFutureIncome.setText("0.00");
            mTvTotalIncome.setText("0.00");
        }
    }

    public void setListener(OnRefreshListener refresh, View.OnClickListener click) {
        swipeToLoadLayout.setOnRefreshListener(refresh);
    }

    public void stopRefresh() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    public void hideOrShow(boolean isShow) {
        if (isShow) {
            mImgHide.setBackgroundResource(R.drawable.balance_show);
            // Puts back the cached amounts. Before any setUIData call these are null.
            mTvBalance.setText(balance);
            mTvFutureIncome.setText(futureIncome);
            mTvTotalIncome.setText(totalIncome);
        } else {
            mImgHide.setBackgroundResource(R.drawable.balance_hide);
            mTvBalance.setText("****");
            mTvFutureIncome.setText("****");
            mTvTotalIncome.setText("****");
        }
    }

    public void startRotate() {
        // Null check before starting the animation on the refresh icon.
        if (operatingAnim != null) {
            mImgAvail.startAnimation(operatingAnim);
        }
    }

    public void endRotate() {
        mImgAvail.clearAnimation();
    }
}
