/*
 * A dialog-style screen backed by CouponDialogDelegate. It reads the PWelfareCouponResponse extra,
 * hands its coupon list to the delegate and binds the two buttons. Every click handled here
 * finishes the screen, and tv_look first opens the welfare screen.
 */
package com.teldevan.qdd.ui.activity.other;

import android.os.Bundle;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.response.PWelfareCouponResponse;
import com.teldevan.qdd.ui.activity.personal.PersonalNewWelfareActivity;

/**
 * Home pop-up listing the user's coupons (extra "obj" = PWelfareCouponResponse, list non-empty);
 * "立即查看" opens the welfare screen, whose first tab is the coupons.
 */
public class CouponDialogActivity extends ActivityPresenter<CouponDialogDelegate> {

    @Override
    protected Class<CouponDialogDelegate> getDelegateClass() {
        return CouponDialogDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present with its data and list set; otherwise the next line fails.
        PWelfareCouponResponse response = (PWelfareCouponResponse) getIntent().getSerializableExtra("obj");
        viewDelegate.setCoupons(response.getData().getList());
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_look, R.id.tv_close);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_look) {
            startActivty(PersonalNewWelfareActivity.class);
        }
        // Runs for both buttons, so look and close each dismiss the pop-up.
        finish();
    }
}
