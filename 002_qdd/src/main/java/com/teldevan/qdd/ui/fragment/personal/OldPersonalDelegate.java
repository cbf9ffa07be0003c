/*
 * Holds the views of the old personal center screen: a pull-to-refresh layout, a balance, two
 * future-amount texts and a mask toggle icon. setUIData both shows and caches the three strings,
 * so that hideOrShow can mask them with '****' and later restore them.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

/**
 * 个人中心
 */
public class OldPersonalDelegate extends AppDelegate  {

    private SwipeToLoadLayout swipeToLoadLayout;



    public TextView mTvBalance;
    private ImageView mImgHide;

    private TextView mTvFutrueIncome;
    private TextView mTvFutrueOwner;

    /**
     * These fields cache the last values passed to setUIData; hideOrShow(true) restores them.
     */
    private String balance,futureIncome,futureOwner;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_old_personal;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);

        mTvBalance = get(R.id.tv_balance);
        mImgHide = get(R.id.img_hide);

        mTvFutrueIncome = get(R.id.tv_futrue_income);
        mTvFutrueOwner = get(R.id.tv_futrue_owner);

    }


    /**
     * Expects at least three values in the order balance, future income, future owner; fewer than
     * three throws an index exception.
     */
    public void setUIData(String... array) {
        mTvBalance.setText(array[0]);
        balance = array[0];
        mTvFutrueIncome.setText(array[1]);
        futureIncome = array[1];
        mTvFutrueOwner.setText(array[2]);
        futureOwner = array[2];
    }

    public void stopRefresh() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    /**
     * Only the refresh listener is attached here; the click listener parameter is not used.
     */
    public void setListener(OnRefreshListener refreshListener, View.OnClickListener listener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);

    }

    //隐藏数字
    public void hideOrShow(boolean isShow){
        // Swaps the icon background and switches all three texts between the cached values and
        // '****'.
        if(isShow){
            mImgHide.setBackgroundResource(R.drawable.balance_show);
            mTvBalance.setText(balance);
            mTvFutrueIncome.setText(futureIncome);
            mTvFutrueOwner.setText(futureOwner);
        }else{
            mImgHide.setBackgroundResource(R.drawable.balance_hide);
            mTvBalance.setText("****");
            mTvFutrueIncome.setText("****");
            mTvFutrueOwner.setText("****");
        }
    }

    /**
     * On logout it sets two texts to '0.00' but leaves the cached values unchanged, so a later
     * hideOrShow(true) shows the cached values again.
     */
    public void setLoginState(boolean isLogin) {
        if (!isLogin) {
            mTvBalance.setText("0.00");
            mTvFutrueIncome.setText("0.00");
        }

    }
}
