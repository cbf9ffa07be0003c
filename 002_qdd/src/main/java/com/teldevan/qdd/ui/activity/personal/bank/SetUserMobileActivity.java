/*
 * Hosts a two-step flow for changing the mobile number of the electronic account, showing one
 * fragment at a time in frame_container. It starts with the first fragment, which gets the user's
 * mobile. A UserMobileBean event of type 0 swaps in the second fragment with the bank mobile, and
 * type 1 posts UpdataBankInfoEvent and closes the screen. The activity is registered with EventBus
 * from onCreate until onDestroy.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.object.bean.UpdataBankInfoEvent;
import com.teldevan.qdd.object.bean.UserMobileBean;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.fragment.personal.SetUserMobileOneFragment;
import com.teldevan.qdd.ui.fragment.personal.SetUserMobileTwoFragment;
import com.teldevan.qdd.util.ViewFinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Class annotation:银行设置电子账户手机号码
 */

public class SetUserMobileActivity extends BaseActivity {
    private TextView title;
    private String bankMobile;
    private String mobile;
    private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_mobile);
        // Registered before any fragment exists, so the first fragment's events are not missed.
        EventBus.getDefault().register(this);
        ViewFinder mViewFinder = new ViewFinder(this);
        title = (TextView) mViewFinder.find(R.id.tv_title);
        title.setText("修改电子账户手机号码");

        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // getStringExtra returns null when an extra is absent, and that null is passed on to the
        // fragments unchanged.
        bankMobile = getIntent().getStringExtra("bank-mobile");
        mobile = getIntent().getStringExtra("user-mobile");
        manager = getSupportFragmentManager();
        SetUserMobileOneFragment userMobileOne=new SetUserMobileOneFragment();
        Bundle mBundle=new Bundle();
        mBundle.putSerializable("user-mobile", mobile);
        userMobileOne.setArguments(mBundle);
        FragmentTransaction ft=manager.beginTransaction();
        // replace with a tag leaves a single fragment in the container at a time.
        ft.replace(R.id.frame_container,userMobileOne,"setUserMobileOne");
        ft.commit();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
    }

    @Subscribe
    public void onEventMainThread(UserMobileBean mobileBean) {
        if (mobileBean.getType() == 0) {
            title.setText("设置电子账户手机号码");
            SetUserMobileTwoFragment userMobileTwo=new SetUserMobileTwoFragment();
            Bundle mBundle=new Bundle();
            mBundle.putString("bank-mobile", bankMobile);
            userMobileTwo.setArguments(mBundle);
            FragmentTransaction ft=manager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.replace(R.id.frame_container,userMobileTwo,"setUserMobileTwo");
            ft.commit();
        } else if (mobileBean.getType() == 1) {
            // Notifies EventBus subscribers of UpdataBankInfoEvent before this screen closes.
            EventBus.getDefault().post(new UpdataBankInfoEvent());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without going back to the first step.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
