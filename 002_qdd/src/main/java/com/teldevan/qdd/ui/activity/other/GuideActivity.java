package com.teldevan.qdd.ui.activity.other;

import android.os.Bundle;

import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.util.SharePrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First-run guide pages. GuideFragmentFour's start button opens MainActivity and posts "guide";
 * this screen then marks the guide as seen (pref "guide" = "1", read by SplashActivity) and closes.
 */
public class GuideActivity extends ActivityPresenter<GuideDelegate> {

    @Override
    protected Class<GuideDelegate> getDelegateClass() {
        return GuideDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("guide".equals(event)) {
            SharePrefUtil.put(this, "guide", "1");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
