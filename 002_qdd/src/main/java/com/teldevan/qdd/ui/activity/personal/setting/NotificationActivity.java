/*
 * Lets the user turn push notifications on or off with a switch backed directly by JPush stopPush
 * and resumePush. The switch starts from JPush's current stopped state and is set without firing
 * its listener, so opening the screen does not stop or resume push. request(type) sends an
 * "app_notice" request built by getRequestData, and response() does no handling beyond the base
 * class.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.kyleduo.switchbutton.SwitchButton;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.ViewFinder;

import java.util.HashMap;

public class NotificationActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title, getString(R.string.personal_notification));

        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // isPushStopped returns true when push is stopped, so the switch is checked with the
        // negated value.
        boolean isPush = JPushInterface.isPushStopped(this);

        SwitchButton mSwitchButton = (SwitchButton) mViewFinder.find(R.id.switch_button_notification);
        // The NoEvent setter keeps the listener below from running for this initial state.
        mSwitchButton.setCheckedImmediatelyNoEvent(!isPush);

        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle takes effect immediately through JPush, using the application
                // context.
                if (!isChecked) {
                    JPushInterface.stopPush(getApplicationContext());
                } else {
                    JPushInterface.resumePush(getApplicationContext());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void request(int type) {
        httpRequest(new DiverseRequest<>(this, this, "app_notice",
                BaseResponse.class, getRequestData(type)));
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof BaseResponse) {

        }
    }

    /**
     * The map carries the device id as the notice token, the fixed type "init" and the flag as
     * text, so type 1 is sent as "1".
     */
    private HashMap<String, Object> getRequestData(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("notice_token", MyApplication.getDeviceId_2());
        map.put("type", "init");
        map.put("noticeflag", String.valueOf(type));

        return map;
    }
}
