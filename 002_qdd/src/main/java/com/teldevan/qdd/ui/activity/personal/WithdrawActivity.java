package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.response.dataresult.WithdrawData;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.fragment.personal.WithdrawNewFragment;
import com.teldevan.qdd.ui.fragment.personal.WithdrawOldFragment;
import com.teldevan.qdd.util.ViewFinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 个人中心 - 提现
 * Hosts WithdrawNewFragment (custody, action "newpersonal") or WithdrawOldFragment (legacy, action
 * "oldpersonal"). The new fragment reports a finished withdrawal with result 200.
 */
public class WithdrawActivity extends BaseActivity {

    private boolean isNew;
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        MyApplication.addActivity(this);

        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title, "提现");
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        isNew = "newpersonal".equals(getIntent().getAction());
        // After a recreation the FragmentManager has already restored the fragment.
        FragmentManager manager = getSupportFragmentManager();
        fragment = manager.findFragmentById(R.id.frame_container);
        if (fragment == null) {
            fragment = isNew ? new WithdrawNewFragment() : new WithdrawOldFragment();
            manager.beginTransaction().add(R.id.frame_container, fragment).commit();
        }
    }

    /**
     * The right item is 提现须知 for the custody flow and 提现记录 for the legacy one.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_right, menu);
        menu.findItem(R.id.single_right).setTitle(isNew ? "提现须知" : getString(R.string.personal_withdraw_record));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.single_right) {
            if (isNew) {
                // WithdrawNewFragment opens the notes page on this event.
                EventBus.getDefault().post(new WithdrawData());
            } else {
                startActivty(WithdrawRecordActivity.class);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first closes the coupon picker when it is open.
     */
    @Override
    public void onBackPressed() {
        if (fragment instanceof WithdrawNewFragment && ((WithdrawNewFragment) fragment).isPickerViewShow()) {
            ((WithdrawNewFragment) fragment).closeOptionPickerView();
        } else if (fragment instanceof WithdrawOldFragment && ((WithdrawOldFragment) fragment).isPickerViewShow()) {
            ((WithdrawOldFragment) fragment).closeOptionPickerView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The fragment asks for CALL_PHONE through this activity, so the answer is handed on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }
}
