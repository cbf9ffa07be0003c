/*
 * Hosts two-step password recovery with the RegDelegate view. onCreate places step one in
 * frame_container; when step one posts a FindPsdRequest on EventBus, the handler swaps in step two
 * with that request as its argument. Back and the up arrow both go through onBackPressed, which
 * asks for confirmation while step two is shown and its static SENDCODE_SUCCESS flag is set.
 */
package com.teldevan.qdd.ui.activity.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.FindPsdRequest;
import com.teldevan.qdd.ui.fragment.reg.FindPsdOneFragment;
import com.teldevan.qdd.ui.fragment.reg.FindPsdTwoFragment;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 找回密码: step one checks phone and captcha, step two takes the SMS code and the new password.
 */
public class FindPsdActivity extends ActivityPresenter<RegDelegate> {
    private TwoBtnDialog dialog;

    @Override
    protected Class<RegDelegate> getDelegateClass() {
        return RegDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setTitle("找回密码");
        // Only on a fresh start: after recreation the fragment manager restores the current step
        // itself, and adding step one again would cover it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new FindPsdOneFragment(), "stepOne").commit();
        }
    }

    /**
     * Step one posts the checked phone and captcha; step two gets them as "obj".
     */
    @Subscribe
    public void onEventMainThread(FindPsdRequest request) {
        // A new fragment every time, under the tag stepTwo that onBackPressed looks for.
        FindPsdTwoFragment fragment = new FindPsdTwoFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("obj", request);
        fragment.setArguments(mBundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes step one, and no back stack entry is added, so leaving is decided only
        // by onBackPressed.
        ft.replace(R.id.frame_container, fragment, "stepTwo");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed, so the up arrow gets the same confirmation as the Back
            // key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * While a code is on its way, leaving asks first.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentByTag("stepTwo") != null && FindPsdTwoFragment.SENDCODE_SUCCESS) {
            // Created once and reused on later presses.
            if (dialog == null) {
                dialog = new TwoBtnDialog(this, this);
            }
            // The dialog is built with this activity as listener, so its confirm click comes back
            // to onClick below.
            dialog.showDilog("提示", "验证码正飞奔而来请稍加等待", "reg_and_findpsd");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the dialog's confirm button closes the screen; other clicks go to the base class
        // alone.
        if (v.getId() == R.id.tv_two_btn_confirm) {
            dialog.close();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        MyApplication.remove(this);
    }
}
