/*
 * Shows a hint page with the delegate's default title. When opened with a "withdraw" flag in its
 * extras, it sets the title and loads the withdraw_hint string as the body; otherwise the body
 * keeps the layout's content.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;

/**
 * 充值中提示
 */
public class RechargeHintActivity extends ActivityPresenter<RechargeHintDelegate> {
    @Override
    protected Class<RechargeHintDelegate> getDelegateClass() {
        return RechargeHintDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if ("withdraw".equals(mBundle.getString("flag"))) {
                viewDelegate.setPageTitle("温馨提示");
                viewDelegate.setConent(getString(R.string.withdraw_hint));
            }
        }
    }
}
